/*
 * Declares typed view handles and an order variable for the shipment, pickup point and Payback
 * layout, plus static ways to obtain a binding for it. inflate builds the tree from
 * inc_fr_order_payment_shipment_payback, and bind wraps a root that is already inflated. Both go
 * through ViewDataBinding and return an instance of a concrete subclass, which supplies setOrder.
 * The constructor only stores the views it is handed, and mOrder stays null until setOrder runs.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

/**
 * The view fields are fixed at construction, while pushing the order into them is left to the
 * subclass.
 */
public abstract class IncFrOrderPaymentShipmentPaybackBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null, assigned once in the constructor and never
   * replaced for the life of the binding.
   */
  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final LinearLayout llPickpointAddress;

  @NonNull
  public final LinearLayout llShipmentPayment;

  @NonNull
  public final AppCompatRadioButton rbHomeDelivery;

  @NonNull
  public final AppCompatRadioButton rbPickUpShop;

  @NonNull
  public final RadioGroup rgShipment;

  @NonNull
  public final RelativeLayout rlPaybackNumber;

  @NonNull
  public final RelativeLayout rlPickPointSelectedInfo;

  @NonNull
  public final TextView tvChangePayBackAccount;

  @NonNull
  public final TextView tvEnterPayBackAccount;

  @NonNull
  public final TextView tvInfoHomeDelivery;

  @NonNull
  public final TextView tvInfoPickUpShop;

  @NonNull
  public final TextView tvInfoPickUpShopNoRb;

  @NonNull
  public final TextView tvPayBackAccount;

  @NonNull
  public final TextView tvPayBackAccountNumber;

  @NonNull
  public final TextView tvPayBackAdvice;

  @NonNull
  public final TextView tvPayBackInfo;

  @NonNull
  public final TextView tvPickPointCity;

  @NonNull
  public final TextView tvPickPointName;

  @NonNull
  public final TextView tvPickPointStreet;

  @NonNull
  public final TextView tvPickPointZip;

  @NonNull
  public final TextView tvSelectAnotherPickPoint;

  @NonNull
  public final TextView tvShopFinder;

  /**
   * Holds the variable passed to setOrder. getOrder returns null before the first call.
   */
  @Bindable
  protected OrderVM mOrder;

  /**
   * _localFieldCount sizes the base class's table of observed objects. The views are stored
   * exactly as passed, so callers must supply them in this parameter order.
   */
  protected IncFrOrderPaymentShipmentPaybackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMap, LinearLayout llPickpointAddress,
      LinearLayout llShipmentPayment, AppCompatRadioButton rbHomeDelivery,
      AppCompatRadioButton rbPickUpShop, RadioGroup rgShipment, RelativeLayout rlPaybackNumber,
      RelativeLayout rlPickPointSelectedInfo, TextView tvChangePayBackAccount,
      TextView tvEnterPayBackAccount, TextView tvInfoHomeDelivery, TextView tvInfoPickUpShop,
      TextView tvInfoPickUpShopNoRb, TextView tvPayBackAccount, TextView tvPayBackAccountNumber,
      TextView tvPayBackAdvice, TextView tvPayBackInfo, TextView tvPickPointCity,
      TextView tvPickPointName, TextView tvPickPointStreet, TextView tvPickPointZip,
      TextView tvSelectAnotherPickPoint, TextView tvShopFinder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMap = ivMap;
    this.llPickpointAddress = llPickpointAddress;
    this.llShipmentPayment = llShipmentPayment;
    this.rbHomeDelivery = rbHomeDelivery;
    this.rbPickUpShop = rbPickUpShop;
    this.rgShipment = rgShipment;
    this.rlPaybackNumber = rlPaybackNumber;
    this.rlPickPointSelectedInfo = rlPickPointSelectedInfo;
    this.tvChangePayBackAccount = tvChangePayBackAccount;
    this.tvEnterPayBackAccount = tvEnterPayBackAccount;
    this.tvInfoHomeDelivery = tvInfoHomeDelivery;
    this.tvInfoPickUpShop = tvInfoPickUpShop;
    this.tvInfoPickUpShopNoRb = tvInfoPickUpShopNoRb;
    this.tvPayBackAccount = tvPayBackAccount;
    this.tvPayBackAccountNumber = tvPayBackAccountNumber;
    this.tvPayBackAdvice = tvPayBackAdvice;
    this.tvPayBackInfo = tvPayBackInfo;
    this.tvPickPointCity = tvPickPointCity;
    this.tvPickPointName = tvPickPointName;
    this.tvPickPointStreet = tvPickPointStreet;
    this.tvPickPointZip = tvPickPointZip;
    this.tvSelectAnotherPickPoint = tvSelectAnotherPickPoint;
    this.tvShopFinder = tvShopFinder;
  }

  /**
   * Each subclass decides how the new order is observed and when the views refresh.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  /**
   * Uses the default component and no parent, so the root's layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static IncFrOrderPaymentShipmentPaybackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, and returns the binding for a detached tree.
   */
  @NonNull
  @Deprecated
  public static IncFrOrderPaymentShipmentPaybackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderPaymentShipmentPaybackBinding>inflateInternal(inflater, R.layout.inc_fr_order_payment_shipment_payback, null, false, component);
  }

  /**
   * When attachToRoot is true, the new tree is added to root. The binding is returned in both
   * cases.
   */
  @NonNull
  public static IncFrOrderPaymentShipmentPaybackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderPaymentShipmentPaybackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderPaymentShipmentPaybackBinding>inflateInternal(inflater, R.layout.inc_fr_order_payment_shipment_payback, root, attachToRoot, component);
  }

  /**
   * The view passed in should be the root of this layout, and the default component is used.
   */
  public static IncFrOrderPaymentShipmentPaybackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncFrOrderPaymentShipmentPaybackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding type to build for this view.
    return (IncFrOrderPaymentShipmentPaybackBinding)bind(component, view, R.layout.inc_fr_order_payment_shipment_payback);
  }
}
