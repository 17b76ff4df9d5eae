/*
 * Declares the typed binding for the inc_fr_order_terms_and_conditions_and_privacy_notice layout.
 * It exposes the layout's two checkboxes, their two text views, a divider and the enclosing
 * LinearLayout as final fields, and it holds the OrderVM the layout is bound to. The static
 * factories inflate the layout or attach to a view already inflated from it, and all of them pass
 * the same layout resource to ViewDataBinding. The short overloads use DataBindingUtil's default
 * component. A concrete subclass fills the view fields through the constructor and implements
 * setOrder.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public abstract class IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding extends ViewDataBinding {
  /**
   * Checkbox paired with tvAcceptPrivatePolicy; the subclass enables it only while the notice is
   * visible and passes it to the checked-state validation.
   */
  @NonNull
  public final AppCompatCheckBox cbAcceptPrivatePolicy;

  @NonNull
  public final AppCompatCheckBox cbAcceptTermsConditions;

  /**
   * Plain view with no bound expression; the subclass reaches it by its id rather than by a
   * binding tag.
   */
  @NonNull
  public final View dividerTerms;

  @NonNull
  public final LinearLayout llTermsAndConditionsAndPrivacyNotice;

  @NonNull
  public final TextView tvAcceptPrivatePolicy;

  @NonNull
  public final TextView tvAcceptTermsConditions;

  @Bindable
  protected OrderVM mOrder;

  protected IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatCheckBox cbAcceptPrivatePolicy,
      AppCompatCheckBox cbAcceptTermsConditions, View dividerTerms,
      LinearLayout llTermsAndConditionsAndPrivacyNotice, TextView tvAcceptPrivatePolicy,
      TextView tvAcceptTermsConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAcceptPrivatePolicy = cbAcceptPrivatePolicy;
    this.cbAcceptTermsConditions = cbAcceptTermsConditions;
    this.dividerTerms = dividerTerms;
    this.llTermsAndConditionsAndPrivacyNotice = llTermsAndConditionsAndPrivacyNotice;
    this.tvAcceptPrivatePolicy = tvAcceptPrivatePolicy;
    this.tvAcceptTermsConditions = tvAcceptTermsConditions;
  }

  public abstract void setOrder(@Nullable OrderVM order);

  @Nullable
  public OrderVM getOrder() {
    return mOrder;
  }

  @NonNull
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding>inflateInternal(inflater, R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice, root, attachToRoot, component);
  }

  @NonNull
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so placing the returned root in a container
    // is up to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding>inflateInternal(inflater, R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice, null, false, component);
  }

  @NonNull
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, and the returned binding is then
    // tied to that view.
    return (IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding)bind(component, view, R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice);
  }
}
