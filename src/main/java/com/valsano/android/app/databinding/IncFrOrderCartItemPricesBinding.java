/*
 * Declares the view references and the bindable order variable for the
 * inc_fr_order_cart_item_prices layout. It also offers static factories that inflate that layout
 * or attach to an already inflated view. Subclasses fill the fields through the protected
 * constructor and supply setOrder, which decides how the order reaches the views. The overloads
 * without a component pass DataBindingUtil's default component; the ones taking a component are
 * deprecated.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderCartItemPricesBinding extends ViewDataBinding {
  @NonNull
  public final Button btVoucherCode;

  @NonNull
  public final RelativeLayout containerTitle;

  @NonNull
  public final TextView couponAmountItem;

  @NonNull
  public final RelativeLayout couponContainer;

  @NonNull
  public final TextView couponItem;

  @NonNull
  public final TextView couponQuantity;

  @NonNull
  public final ImageButton ibVoucherCode;

  @NonNull
  public final RelativeLayout ivExpandHideView;

  @NonNull
  public final RelativeLayout llOrderList;

  @NonNull
  public final LinearLayout llVoucherCode;

  @NonNull
  public final LinearLayout rlPhotobookListItem;

  @NonNull
  public final TextView tvShoppingBasketEmpty;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected OrderVM mOrder;

  /**
   * Takes views already found in the inflated hierarchy. _localFieldCount is the number of
   * observable slots the subclass will use with updateRegistration.
   */
  protected IncFrOrderCartItemPricesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btVoucherCode, RelativeLayout containerTitle, TextView couponAmountItem,
      RelativeLayout couponContainer, TextView couponItem, TextView couponQuantity,
      ImageButton ibVoucherCode, RelativeLayout ivExpandHideView, RelativeLayout llOrderList,
      LinearLayout llVoucherCode, LinearLayout rlPhotobookListItem,
      TextView tvShoppingBasketEmpty, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btVoucherCode = btVoucherCode;
    this.containerTitle = containerTitle;
    this.couponAmountItem = couponAmountItem;
    this.couponContainer = couponContainer;
    this.couponItem = couponItem;
    this.couponQuantity = couponQuantity;
    this.ibVoucherCode = ibVoucherCode;
    this.ivExpandHideView = ivExpandHideView;
    this.llOrderList = llOrderList;
    this.llVoucherCode = llVoucherCode;
    this.rlPhotobookListItem = rlPhotobookListItem;
    this.tvShoppingBasketEmpty = tvShoppingBasketEmpty;
    this.tvTitle = tvTitle;
  }

  /**
   * IncFrOrderCartItemPricesBindingImpl implements this by registering the order for change events
   * and scheduling a rebind rather than touching views at once.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  /**
   * Returns null until an order has been set.
   */
  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static IncFrOrderCartItemPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderCartItemPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. The cast relies on this layout
    // id producing this binding type.
    return ViewDataBinding.<IncFrOrderCartItemPricesBinding>inflateInternal(inflater, R.layout.inc_fr_order_cart_item_prices, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderCartItemPricesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderCartItemPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderCartItemPricesBinding>inflateInternal(inflater, R.layout.inc_fr_order_cart_item_prices, null, false, component);
  }

  /**
   * Attaches to a hierarchy already inflated from this layout instead of inflating a new one.
   */
  public static IncFrOrderCartItemPricesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncFrOrderCartItemPricesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from inc_fr_order_cart_item_prices.
    return (IncFrOrderCartItemPricesBinding)bind(component, view, R.layout.inc_fr_order_cart_item_prices);
  }
}
