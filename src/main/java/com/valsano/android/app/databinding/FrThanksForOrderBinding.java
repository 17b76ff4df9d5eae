/*
 * Declares the binding type for fr_thanks_for_order. It exposes the container and the thanks
 * TextView and holds a ThanksForOrderViewModel in mViewModel. Subclasses must implement
 * setViewModel, and getViewModel returns whatever mViewModel holds. As in the other bindings,
 * overloads without a component use DataBindingUtil's default component. Every path ends in
 * inflateInternal or bind with R.layout.fr_thanks_for_order.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.ThanksForOrderViewModel;

public abstract class FrThanksForOrderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout thanksContainer;

  @NonNull
  public final TextView tvThanksForOrder;

  @Bindable
  protected ThanksForOrderViewModel mViewModel;

  protected FrThanksForOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout thanksContainer, TextView tvThanksForOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thanksContainer = thanksContainer;
    this.tvThanksForOrder = tvThanksForOrder;
  }

  /**
   * The only setter for the model. Each concrete binding decides how the views react to it.
   */
  public abstract void setViewModel(@Nullable ThanksForOrderViewModel viewModel);

  @Nullable
  public ThanksForOrderViewModel getViewModel() {
    // Returns null until a model has been stored.
    return mViewModel;
  }

  @NonNull
  public static FrThanksForOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrThanksForOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrThanksForOrderBinding>inflateInternal(inflater, R.layout.fr_thanks_for_order, root, attachToRoot, component);
  }

  @NonNull
  public static FrThanksForOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrThanksForOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root stays detached.
    return ViewDataBinding.<FrThanksForOrderBinding>inflateInternal(inflater, R.layout.fr_thanks_for_order, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  public static FrThanksForOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrThanksForOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fr_thanks_for_order.
    return (FrThanksForOrderBinding)bind(component, view, R.layout.fr_thanks_for_order);
  }
}
