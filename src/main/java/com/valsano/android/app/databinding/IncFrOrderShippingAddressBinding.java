/*
 * Abstract binding type for the layout inc_fr_order_shipping_address, holding the bound OrderVM in
 * mOrder and leaving setOrder to the concrete subclass. The inflate overloads without a component
 * pass DataBindingUtil's default component to their deprecated counterparts, which call
 * ViewDataBinding.inflateInternal with this layout id. bind takes the same route for a view that
 * already exists.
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

public abstract class IncFrOrderShippingAddressBinding extends ViewDataBinding {
  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderShippingAddressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount is the number of observable slots the subclass registers objects in; the
    // subclass passes 1, for the order.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static IncFrOrderShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root with attachToRoot false uses root only for layout parameters, leaving the view
    // detached.
    return ViewDataBinding.<IncFrOrderShippingAddressBinding>inflateInternal(inflater, R.layout.inc_fr_order_shipping_address, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the inflated view unattached and without parent layout
    // parameters.
    return ViewDataBinding.<IncFrOrderShippingAddressBinding>inflateInternal(inflater, R.layout.inc_fr_order_shipping_address, null, false, component);
  }

  @NonNull
  public static IncFrOrderShippingAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncFrOrderShippingAddressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view against this layout id; the cast narrows the
    // ViewDataBinding result to this type.
    return (IncFrOrderShippingAddressBinding)bind(component, view, R.layout.inc_fr_order_shipping_address);
  }
}
