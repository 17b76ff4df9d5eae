/*
 * Typed view holder for the fr_upload layout: it stores ten views from that layout and the
 * bindable UploadViewModel, and leaves setViewModel and the flag handling to a subclass. Every
 * static inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fr_upload, and
 * bind goes through ViewDataBinding.bind with the same id. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.UploadViewModel;

public abstract class FrUploadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button btStartPauseUpload;

  @NonNull
  public final ImageView ivPauseSign;

  @NonNull
  public final ImageView ivWarningSign;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final TextView tvOrderInfoNr;

  @NonNull
  public final TextView tvUploadAdvice;

  @NonNull
  public final TextView tvUploadPercent;

  @NonNull
  public final TextView tvUploadTitleAdvice;

  @NonNull
  public final LinearLayout tvUploadTitleAdviceWrap;

  /**
   * Written by the subclass's setViewModel; getViewModel returns whatever was last set, which may
   * be null.
   */
  @Bindable
  protected UploadViewModel mViewModel;

  /**
   * _localFieldCount is how many observed objects the subclass tracks; the views arrive already
   * looked up by the subclass constructor.
   */
  protected FrUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomContainer, Button btStartPauseUpload, ImageView ivPauseSign,
      ImageView ivWarningSign, ProgressBar pbUploading, TextView tvOrderInfoNr,
      TextView tvUploadAdvice, TextView tvUploadPercent, TextView tvUploadTitleAdvice,
      LinearLayout tvUploadTitleAdviceWrap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.btStartPauseUpload = btStartPauseUpload;
    this.ivPauseSign = ivPauseSign;
    this.ivWarningSign = ivWarningSign;
    this.pbUploading = pbUploading;
    this.tvOrderInfoNr = tvOrderInfoNr;
    this.tvUploadAdvice = tvUploadAdvice;
    this.tvUploadPercent = tvUploadPercent;
    this.tvUploadTitleAdvice = tvUploadTitleAdvice;
    this.tvUploadTitleAdviceWrap = tvUploadTitleAdviceWrap;
  }

  /**
   * The implementation in this package registers the model for change callbacks, stores it and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable UploadViewModel viewModel);

  @Nullable
  public UploadViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FrUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FrUploadBinding>inflateInternal(inflater, R.layout.fr_upload, root, attachToRoot, component);
 }

  @NonNull
  public static FrUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view is detached and has no
    // parent layout parameters.
    return ViewDataBinding.<FrUploadBinding>inflateInternal(inflater, R.layout.fr_upload, null, false, component);
 }

  public static FrUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast relies on the view coming from fr_upload, because
    // bind is keyed on that layout id.
    return (FrUploadBinding)bind(component, view, R.layout.fr_upload);
  }
}
