/*
 * Declares the typed binding for the inc_fr_order_total_price layout. It exposes the container,
 * the amount view and the label view as final fields and holds the OrderVM the layout is bound to.
 * The static factories inflate that layout or attach to a view already inflated from it, all
 * through ViewDataBinding with the same layout resource. The short overloads use DataBindingUtil's
 * default component. setOrder is left to a concrete subclass, which fills totalAmount from the
 * order.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderTotalPriceBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerTotalPrice;

  /**
   * The subclass rewrites this view's text from the order's total on each rebind.
   */
  @NonNull
  public final TextView totalAmount;

  /**
   * Not bound to any expression; the subclass finds it by id.
   */
  @NonNull
  public final TextView tvTotalPrice;

  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderTotalPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout containerTotalPrice, TextView totalAmount, TextView tvTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerTotalPrice = containerTotalPrice;
    this.totalAmount = totalAmount;
    this.tvTotalPrice = tvTotalPrice;
  }

  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static IncFrOrderTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderTotalPriceBinding>inflateInternal(inflater, R.layout.inc_fr_order_total_price, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderTotalPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and must be added to a container by
    // the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderTotalPriceBinding>inflateInternal(inflater, R.layout.inc_fr_order_total_price, null, false, component);
  }

  @NonNull
  public static IncFrOrderTotalPriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTotalPriceBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncFrOrderTotalPriceBinding)bind(component, view, R.layout.inc_fr_order_total_price);
  }
}
