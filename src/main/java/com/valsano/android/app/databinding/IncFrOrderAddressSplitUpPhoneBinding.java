/*
 * Holds the views of the inc_fr_order_address_split_up_phone layout: a LinearLayout wrapping three
 * EditTexts for country calling code, area code and local number, plus the OrderVM variable that a
 * subclass applies through setOrder. The static inflate and bind methods create or attach the
 * binding for that layout, and the forms without a component argument use the default binding
 * component.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderAddressSplitUpPhoneBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llSplitUpPhone;

  @NonNull
  public final EditText tvAreaCode;

  @NonNull
  public final EditText tvCountryCallingCode;

  @NonNull
  public final EditText tvLocalNumber;

  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderAddressSplitUpPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llSplitUpPhone, EditText tvAreaCode,
      EditText tvCountryCallingCode, EditText tvLocalNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSplitUpPhone = llSplitUpPhone;
    this.tvAreaCode = tvAreaCode;
    this.tvCountryCallingCode = tvCountryCallingCode;
    // All four views come from the subclass, which finds them in the inflated layout before
    // calling this constructor.
    this.tvLocalNumber = tvLocalNumber;
  }

  /**
   * Subclasses store the order and schedule the phone fields that depend on it to be refreshed.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    // Returns the last order a subclass stored, or null before any was set.
    return mOrder;
  }

  @NonNull
  public static IncFrOrderAddressSplitUpPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressSplitUpPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; attachToRoot decides whether the new view is
    // added to root.
    return ViewDataBinding.<IncFrOrderAddressSplitUpPhoneBinding>inflateInternal(inflater, R.layout.inc_fr_order_address_split_up_phone, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderAddressSplitUpPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressSplitUpPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the view is not attached and must be added by the caller.
    return ViewDataBinding.<IncFrOrderAddressSplitUpPhoneBinding>inflateInternal(inflater, R.layout.inc_fr_order_address_split_up_phone, null, false, component);
  }

  @NonNull
  public static IncFrOrderAddressSplitUpPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderAddressSplitUpPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of inc_fr_order_address_split_up_phone for the returned binding to
    // fit it.
    return (IncFrOrderAddressSplitUpPhoneBinding)bind(component, view, R.layout.inc_fr_order_address_split_up_phone);
  }
}
