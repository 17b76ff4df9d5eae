/*
 * Declares the typed binding for the inc_preparing_upload layout. It exposes a progress bar and a
 * text view as final fields and binds no variables. The static factories either inflate the
 * layout, optionally into a parent, or attach to a view already inflated from it. Each one goes
 * through ViewDataBinding with the same layout resource, and the short overloads use
 * DataBindingUtil's default component.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public abstract class IncPreparingUploadBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbUploadingIndeterminate;

  @NonNull
  public final TextView tvPreparingUpload;

  /**
   * Only keeps the view references; this binding has no setter, so any change to the content goes
   * through these fields directly.
   */
  protected IncPreparingUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbUploadingIndeterminate, TextView tvPreparingUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbUploadingIndeterminate = pbUploadingIndeterminate;
    this.tvPreparingUpload = tvPreparingUpload;
  }

  @NonNull
  public static IncPreparingUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncPreparingUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncPreparingUploadBinding>inflateInternal(inflater, R.layout.inc_preparing_upload, root, attachToRoot, component);
  }

  @NonNull
  public static IncPreparingUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the returned root is not attached, so the caller must add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncPreparingUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncPreparingUploadBinding>inflateInternal(inflater, R.layout.inc_preparing_upload, null, false, component);
  }

  @NonNull
  public static IncPreparingUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncPreparingUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (IncPreparingUploadBinding)bind(component, view, R.layout.inc_preparing_upload);
  }
}
