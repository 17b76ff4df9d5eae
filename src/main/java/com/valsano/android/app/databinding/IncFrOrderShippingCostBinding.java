/*
 * Declares the typed binding for the inc_fr_order_shipping_cost layout. It holds the OrderVM the
 * layout is bound to and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. Every factory ends in the ViewDataBinding machinery with the same
 * layout resource, and the overloads without a component argument pass DataBindingUtil's default
 * component. Callers then hand an order to setOrder, which a concrete subclass implements to
 * refresh the views.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderShippingCostBinding extends ViewDataBinding {
  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderShippingCostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static IncFrOrderShippingCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderShippingCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderShippingCostBinding>inflateInternal(inflater, R.layout.inc_fr_order_shipping_cost, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderShippingCostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderShippingCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderShippingCostBinding>inflateInternal(inflater, R.layout.inc_fr_order_shipping_cost, null, false, component);
  }

  @NonNull
  public static IncFrOrderShippingCostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderShippingCostBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout resource.
    return (IncFrOrderShippingCostBinding)bind(component, view, R.layout.inc_fr_order_shipping_cost);
  }
}
