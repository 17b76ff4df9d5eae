/*
 * Declares the view references and the bindable order variable for the inc_fr_order_payment
 * layout: three payment radio buttons and their radio group, a newsletter checkbox, their
 * containers and a heading. Static factories inflate the layout or attach to an already inflated
 * view, using DataBindingUtil's default component unless one is passed. setOrder is left to a
 * subclass, which decides how the order reaches the views.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderPaymentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbAcceptNewsletter;

  @NonNull
  public final LinearLayout containerNewsletter;

  @NonNull
  public final LinearLayout containerPayment;

  @NonNull
  public final AppCompatRadioButton rbInvoice;

  @NonNull
  public final AppCompatRadioButton rbKlarna;

  @NonNull
  public final AppCompatRadioButton rbPayPal;

  @NonNull
  public final RadioGroup rgPayment;

  @NonNull
  public final TextView tvPayment;

  /**
   * Set through the subclass's setOrder and returned by getOrder; null until an order is set.
   */
  @Bindable
  protected OrderVM mOrder;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount sizes the
   * observable slots the subclass can register.
   */
  protected IncFrOrderPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbAcceptNewsletter, LinearLayout containerNewsletter,
      LinearLayout containerPayment, AppCompatRadioButton rbInvoice, AppCompatRadioButton rbKlarna,
      AppCompatRadioButton rbPayPal, RadioGroup rgPayment, TextView tvPayment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAcceptNewsletter = cbAcceptNewsletter;
    this.containerNewsletter = containerNewsletter;
    this.containerPayment = containerPayment;
    this.rbInvoice = rbInvoice;
    this.rbKlarna = rbKlarna;
    this.rbPayPal = rbPayPal;
    this.rgPayment = rgPayment;
    this.tvPayment = tvPayment;
  }

  /**
   * Abstract, so the concrete binding handles registering the order and scheduling a rebind.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static IncFrOrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil.getDefaultComponent(), so callers
    // normally pass no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderPaymentBinding>inflateInternal(inflater, R.layout.inc_fr_order_payment, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view carries no container layout
    // parameters.
    return ViewDataBinding.<IncFrOrderPaymentBinding>inflateInternal(inflater, R.layout.inc_fr_order_payment, null, false, component);
  }

  public static IncFrOrderPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncFrOrderPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from inc_fr_order_payment.
    return (IncFrOrderPaymentBinding)bind(component, view, R.layout.inc_fr_order_payment);
  }
}
