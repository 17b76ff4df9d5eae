/*
 * Declares the binding type for the fr_split_screen layout and exposes its two FrameLayout
 * containers as fields. Each overload without a component argument passes DataBindingUtil's
 * default component to the overload that takes one. Every path ends in inflateInternal or bind
 * with R.layout.fr_split_screen.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public abstract class FrSplitScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer1;

  @NonNull
  public final FrameLayout fragmentContainer2;

  /**
   * _localFieldCount is the number of observed slots a subclass tracks. The subclasses in this
   * package pass 0.
   */
  protected FrSplitScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer1, FrameLayout fragmentContainer2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer1 = fragmentContainer1;
    this.fragmentContainer2 = fragmentContainer2;
  }

  @NonNull
  public static FrSplitScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrSplitScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrSplitScreenBinding>inflateInternal(inflater, R.layout.fr_split_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FrSplitScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrSplitScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is not attached, and no parent layout params apply.
    return ViewDataBinding.<FrSplitScreenBinding>inflateInternal(inflater, R.layout.fr_split_screen, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static FrSplitScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrSplitScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fr_split_screen.
    return (FrSplitScreenBinding)bind(component, view, R.layout.fr_split_screen);
  }
}
