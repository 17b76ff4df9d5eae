/*
 * Provides the typed handle for the fr_order layout: public final fields expose its views and the
 * nested address binding, and the bound OrderVM is kept in mOrder for the concrete subclass to
 * read. The static inflate overloads inflate R.layout.fr_order, and bind attaches to a view
 * already inflated from that layout. The overloads without a component pass DataBindingUtil's
 * default component, while the deprecated ones accept it as Object. setOrder is abstract, so the
 * subclass both stores the model and schedules the rebind that updates the views.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public abstract class FrOrderBinding extends ViewDataBinding {
  @NonNull
  public final IncFrOrderAddressBinding address;

  @NonNull
  public final Button bnBuy;

  @NonNull
  public final ImageView checkoutBanner;

  @NonNull
  public final RelativeLayout checkoutBannerContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout containerConditions;

  @NonNull
  public final TextView loewencardText;

  @NonNull
  public final TextView loewencardTitle;

  @NonNull
  public final LinearLayout logo;

  @NonNull
  public final LinearLayout logo2;

  @NonNull
  public final RelativeLayout rlLoewencard;

  @NonNull
  public final EditText tvCard;

  @NonNull
  public final TextView tvTermsConditions;

  /**
   * Assigned by the subclass in setOrder; getOrder only returns it, so it stays null until a model
   * has been set.
   */
  @Bindable
  protected OrderVM mOrder;

  /**
   * Receives views already located in the inflated hierarchy; _localFieldCount tells the base
   * class how many observable slots to reserve for change tracking.
   */
  protected FrOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncFrOrderAddressBinding address, Button bnBuy, ImageView checkoutBanner,
      RelativeLayout checkoutBannerContainer, LinearLayout container,
      RelativeLayout containerConditions, TextView loewencardText, TextView loewencardTitle,
      LinearLayout logo, LinearLayout logo2, RelativeLayout rlLoewencard, EditText tvCard,
      TextView tvTermsConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    // Links the nested address binding to this one as its containing binding, so the two are
    // treated as one hierarchy.
    setContainedBinding(this.address);
    this.bnBuy = bnBuy;
    this.checkoutBanner = checkoutBanner;
    this.checkoutBannerContainer = checkoutBannerContainer;
    this.container = container;
    this.containerConditions = containerConditions;
    this.loewencardText = loewencardText;
    this.loewencardTitle = loewencardTitle;
    this.logo = logo;
    this.logo2 = logo2;
    this.rlLoewencard = rlLoewencard;
    this.tvCard = tvCard;
    this.tvTermsConditions = tvTermsConditions;
  }

  /**
   * Implementations store the model and schedule a rebind; null is accepted and leaves the views
   * bound to no model.
   */
  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static FrOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is a DataBindingComponent, passed as Object.
   */
  @NonNull
  @Deprecated
  public static FrOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fr_order and builds the binding for it; root and attachToRoot keep
    // their LayoutInflater meaning.
    return ViewDataBinding.<FrOrderBinding>inflateInternal(inflater, R.layout.fr_order, root, attachToRoot, component);
  }

  @NonNull
  public static FrOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is a DataBindingComponent, passed as Object.
   */
  @NonNull
  @Deprecated
  public static FrOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false yields a detached hierarchy whose top view becomes the
    // binding's root.
    return ViewDataBinding.<FrOrderBinding>inflateInternal(inflater, R.layout.fr_order, null, false, component);
  }

  @NonNull
  public static FrOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is a DataBindingComponent, passed as Object.
   */
  @NonNull
  @Deprecated
  public static FrOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fr_order; the cast assumes the binding returned for that layout id
    // is an FrOrderBinding.
    return (FrOrderBinding)bind(component, view, R.layout.fr_order);
  }
}
