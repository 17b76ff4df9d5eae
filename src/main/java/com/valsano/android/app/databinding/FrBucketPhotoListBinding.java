/*
 * Abstract binding that exposes six views of the bucket photo list layout as public final fields.
 * The generated Impl subclass finds those views and passes them up through the protected
 * constructor. Every inflate and bind entry point ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fr_bucket_photo_list, and the library uses that layout id to create the matching
 * Impl. Overloads without a component argument fill in DataBindingUtil.getDefaultComponent().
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
import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;

/**
 * Binding for R.layout.fr_bucket_photo_list with no variables. Callers use only the root view.
 */
public abstract class FrBucketPhotoListBinding extends ViewDataBinding {
  @NonNull
  public final Button btForward;

  @NonNull
  public final FragmentContainerView frLegalText;

  @NonNull
  public final ProgressBar pdUploading;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The views arrive in the alphabetical order of the field names, not in slot order.
   * _localFieldCount is the number of observed fields the subclass tracks, and the Impl passes 0.
   */
  protected FrBucketPhotoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btForward,
      FragmentContainerView frLegalText,
      ProgressBar pdUploading,
      RecyclerView rvImages,
      TextView tvInfo,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btForward = btForward;
    this.frLegalText = frLegalText;
    this.pdUploading = pdUploading;
    this.rvImages = rvImages;
    this.tvInfo = tvInfo;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FrBucketPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up once here and then passed to the deprecated overload that
    // does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrBucketPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FrBucketPhotoListBinding>inflateInternal(inflater, R.layout.fr_bucket_photo_list, root, attachToRoot, component);
  }

  @NonNull
  public static FrBucketPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrBucketPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false skip both attaching and parent layout parameters, so the caller must
    // add the returned root itself.
    return ViewDataBinding.<FrBucketPhotoListBinding>inflateInternal(inflater, R.layout.fr_bucket_photo_list, null, false, component);
  }

  public static FrBucketPhotoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrBucketPhotoListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from fr_bucket_photo_list, since the library matches the
    // binding by that layout id before the cast.
    return (FrBucketPhotoListBinding)bind(component, view, R.layout.fr_bucket_photo_list);
  }
}
