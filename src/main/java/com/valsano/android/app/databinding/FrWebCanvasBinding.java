/*
 * Typed holder for the fr_web_canvas layout, exposing its forward button and WebView. The layout
 * binds no variables, so there is no view-model field or setter. The static inflate overloads end
 * in ViewDataBinding.inflateInternal with R.layout.fr_web_canvas, and bind wraps an already
 * inflated view. The forms without a component argument pass DataBindingUtil's default component.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public abstract class FrWebCanvasBinding extends ViewDataBinding {
  @NonNull
  public final Button btForward;

  @NonNull
  public final WebView webView;

  /**
   * Both views are resolved by the subclass and passed in; the subclass gives a field count of
   * zero because it observes nothing.
   */
  protected FrWebCanvasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btForward, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btForward = btForward;
    this.webView = webView;
  }

  @NonNull
  public static FrWebCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrWebCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrWebCanvasBinding>inflateInternal(inflater, R.layout.fr_web_canvas, root, attachToRoot, component);
 }

  @NonNull
  public static FrWebCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrWebCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller attaches the returned root itself.
    return ViewDataBinding.<FrWebCanvasBinding>inflateInternal(inflater, R.layout.fr_web_canvas, null, false, component);
 }

  public static FrWebCanvasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrWebCanvasBinding bind(@NonNull View view, @Nullable Object component) {
    return (FrWebCanvasBinding)bind(component, view, R.layout.fr_web_canvas);
  }
}
