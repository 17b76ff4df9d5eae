/*
 * Declares the binding type for the fr_albums layout. It holds final references to that layout's
 * views, which are set once by the subclass constructor and never reassigned. Static factories
 * either inflate a new tree or bind an existing one. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated component-taking forms, which pass
 * R.layout.fr_albums to ViewDataBinding.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.R;

/**
 * Binding for R.layout.fr_albums with no variables. Callers use only the root view.
 */
public abstract class FrAlbumsBinding extends ViewDataBinding {
  @NonNull
  public final Button btForward;

  @NonNull
  public final Button btLogin;

  /**
   * As a FragmentContainerView, this view hosts a fragment rather than drawing content itself.
   */
  @NonNull
  public final FragmentContainerView frLegalText;

  @NonNull
  public final ProgressBar pdUploading;

  @NonNull
  public final RecyclerView rvAlbums;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvInfo;

  /**
   * The class is abstract, so a subclass supplies every view already found in the inflated tree,
   * and this constructor only stores them.
   */
  protected FrAlbumsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btForward,
      Button btLogin,
      FragmentContainerView frLegalText,
      ProgressBar pdUploading,
      RecyclerView rvAlbums,
      TabLayout tabs,
      TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btForward = btForward;
    this.btLogin = btLogin;
    this.frLegalText = frLegalText;
    this.pdUploading = pdUploading;
    this.rvAlbums = rvAlbums;
    this.tabs = tabs;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static FrAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root. With false, root is used only to
    // resolve layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrAlbumsBinding>inflateInternal(inflater, R.layout.fr_albums, root, attachToRoot, component);
  }

  @NonNull
  public static FrAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the returned tree is unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrAlbumsBinding>inflateInternal(inflater, R.layout.fr_albums, null, false, component);
  }

  public static FrAlbumsBinding bind(@NonNull View view) {
    // bind wraps an existing fr_albums view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrAlbumsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated fr_albums layout.
    return (FrAlbumsBinding)bind(component, view, R.layout.fr_albums);
  }
}
