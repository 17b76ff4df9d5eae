/*
 * Holds the views of the inc_fr_order_address layout, a country Spinner, a label and the binding
 * of an included shipping address layout, plus the OrderVM variable that a subclass applies
 * through setOrder. The static inflate and bind methods create or attach the binding for that
 * layout, and the forms without a component argument fall back to the default binding component.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderAddressBinding extends ViewDataBinding {
  @NonNull
  public final Spinner country;

  @NonNull
  public final IncFrOrderShippingAddressBinding shippingAddress;

  @NonNull
  public final TextView tvAddressLabel;

  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner country, IncFrOrderShippingAddressBinding shippingAddress, TextView tvAddressLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.country = country;
    this.shippingAddress = shippingAddress;
    // Registers the included layout's binding as contained in this one, so its rebind requests
    // pass through this binding.
    setContainedBinding(this.shippingAddress);
    this.tvAddressLabel = tvAddressLabel;
  }

  /**
   * Subclasses store the order and schedule the views that depend on it to be refreshed.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    // Returns the last order a subclass stored, or null before any was set.
    return mOrder;
  }

  @NonNull
  public static IncFrOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderAddressBinding>inflateInternal(inflater, R.layout.inc_fr_order_address, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is not attached and gets no layout params from a parent.
    return ViewDataBinding.<IncFrOrderAddressBinding>inflateInternal(inflater, R.layout.inc_fr_order_address, null, false, component);
  }

  @NonNull
  public static IncFrOrderAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of inc_fr_order_address for the returned binding to fit it.
    return (IncFrOrderAddressBinding)bind(component, view, R.layout.inc_fr_order_address);
  }
}
