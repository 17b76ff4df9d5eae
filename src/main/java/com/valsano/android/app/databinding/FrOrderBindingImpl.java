/*
 * Binds an OrderVM to the order screen: reads its properties into view visibilities, the buy
 * button text, the card number field and the terms text, wires two click callbacks back into the
 * model, and writes edited text back through inverse listeners. Changes are tracked as bits in
 * mDirtyFlags: setOrder, model notifications routed through onFieldChange, and invalidateAll each
 * set bits, requestRebind schedules executeBindings, and executeBindings snapshots and clears the
 * bits and updates only the views whose masks match. Five included layouts receive the same model
 * and are invalidated, given lifecycle owners and flushed together with this binding.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.generated.callback.OnClickListener;
import com.valsano.android.app.util.ValidationUtil;
import com.valsano.android.app.viewmodels.OrderVM;

/**
 * Implements the callback Listener so both OnClickListener instances route clicks into
 * _internalCallbackOnClick, told apart by source id.
 */
public class FrOrderBindingImpl extends FrOrderBinding implements com.valsano.android.app.generated.callback.OnClickListener.Listener {

    /**
     * Describes the nested layouts: for each containing view index, the include tags, the binding
     * slots that receive them and their layout ids.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 20 is the size of the bindings array that mapBindings fills; slots 0 to 19 hold views,
        // included bindings and id-only views.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // Includes inside view 1 go to slots 13, 14 and 15, which the constructor casts to the
        // cart prices, payment shipment payback and payment bindings, in that order.
        sIncludes.setIncludes(1, 
            new String[] {"inc_fr_order_cart_item_prices", "inc_fr_order_payment_shipment_payback", "inc_fr_order_payment"},
            new int[] {13, 14, 15},
            new int[] {com.valsano.android.app.R.layout.inc_fr_order_cart_item_prices,
                com.valsano.android.app.R.layout.inc_fr_order_payment_shipment_payback,
                com.valsano.android.app.R.layout.inc_fr_order_payment});
        sIncludes.setIncludes(4, 
            new String[] {"inc_fr_order_address"},
            new int[] {12},
            new int[] {com.valsano.android.app.R.layout.inc_fr_order_address});
        sIncludes.setIncludes(8, 
            new String[] {"inc_fr_order_terms_and_conditions_and_privacy_notice"},
            new int[] {16},
            new int[] {com.valsano.android.app.R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice});
        // Views with an id but no binding expression are placed in slots 17 to 19, so they can
        // still be handed to the base class fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.valsano.android.app.R.id.checkout_banner, 17);
        sViewsWithIds.put(com.valsano.android.app.R.id.loewencard_title, 18);
        sViewsWithIds.put(com.valsano.android.app.R.id.loewencard_text, 19);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderCartItemPricesBinding mboundView11;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderPaymentShipmentPaybackBinding mboundView12;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderPaymentBinding mboundView13;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding mboundView8;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * mCallback1 goes on mboundView3 and mCallback2 on the buy button; both are attached in
     * executeBindings only on full invalidation.
     */
    private final View.OnClickListener mCallback1;

    public FrOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills the 20 slots using the layout tags, the include table
        // and the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FrOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves slot 0 for the address binding and slot 1 for the model
        // registered in setOrder; the array indexes here must match the static tables.
        super(bindingComponent, root, 2
            , (com.valsano.android.app.databinding.IncFrOrderAddressBinding) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[2]
            , null
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.bnBuy.setTag(null);
        this.checkoutBannerContainer.setTag(null);
        this.containerConditions.setTag(null);
        this.logo.setTag(null);
        this.logo2.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.valsano.android.app.databinding.IncFrOrderCartItemPricesBinding) bindings[13];
        // Each included binding is linked as contained; this binding then drives its pending work
        // through executeBindingsOn.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.valsano.android.app.databinding.IncFrOrderPaymentShipmentPaybackBinding) bindings[14];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.valsano.android.app.databinding.IncFrOrderPaymentBinding) bindings[15];
        setContainedBinding(this.mboundView13);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (com.valsano.android.app.databinding.IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding) bindings[16];
        setContainedBinding(this.mboundView8);
        this.rlLoewencard.setTag(null);
        this.tvCard.setTag(null);
        this.tvTermsConditions.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after every field is assigned, so the first executeBindings pass sees 0x80 and
        // binds all views and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x80 is contained in every mask executeBindings tests, so
                // any narrower pending bits add nothing.
                mDirtyFlags = 0x80L;
        }
        // Included bindings keep their own dirty state, so each is invalidated separately.
        address.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView8.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the same lock the writers use; the included bindings are checked
        // afterwards, and the first pending one returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (address.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the order variable returns false, telling the caller the variable was
        // not handled here.
        boolean variableSet = true;
        // 42 is the id of the "order" variable
        if (42 == variableId) {
            setOrder((com.valsano.android.app.viewmodels.OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrder(@Nullable com.valsano.android.app.viewmodels.OrderVM Order) {
        // Registers the model in local field slot 1, so its property notifications reach
        // onFieldChange case 1 and a previously set model stops being observed.
        updateRegistration(1, Order);
        this.mOrder = Order;
        synchronized(this) {
            // 0x2 is part of every model-dependent mask in executeBindings, so replacing the model
            // redoes all reads from it.
            mDirtyFlags |= 0x2L;
        }
        // 42 lets observers of this binding learn that the order variable changed.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to each included binding so they observe with the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        address.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true asks the base class
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAddress((com.valsano.android.app.databinding.IncFrOrderAddressBinding) object, fieldId);
            case 1 :
                return onChangeOrder((com.valsano.android.app.viewmodels.OrderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddress(IncFrOrderAddressBinding Address, int fieldId) {
        // Only the whole-object notification (field id 0) is acted on; it sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        // The whole-object notification is treated like a new model, since 0x2 refreshes every
        // model-derived view. Example: a notification for field 4 sets only 0x8, so
        // executeBindings enters just the 0x8a blocks and rewrites the card field text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // fields 7 and 8 drive the checkout banner visibility
        else if (fieldId == 7) {
            // Fields 7 and 8 both set 0x4, so either one triggers the 0x86 block that recomputes
            // the banner visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // bonus number
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Klarna
        else if (fieldId == 35) {
            // 0x10 is tested by mask 0x92, which recomputes only the containerConditions
            // visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // payment button text
        else if (fieldId == 6) {
            // 0x20 is tested by mask 0xa2, which re-reads only the buy button text.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Any other field id returns false, so notifications for properties not listed here cause
        // no rebind of this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: bits set while views are being updated remain for the
        // next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonPaymentOrderButtonPayment = null;
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;
        int orderIsKlarnaViewGONEViewVISIBLE = 0;
        int orderShowLogoInOrderFragmentViewVISIBLEViewGONE = 0;
        int orderUsesLoewenCardViewVISIBLEViewGONE = 0;
        java.lang.String bonusNumberOrderBonusNumber = null;
        java.lang.String orderPrivacyUrlOrderTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderTermsUrlOrderPrivacyUrlTvTermsConditionsAndroidStringApp_brand_name = null;
        int orderIsCheckoutBannerVisibleViewVISIBLEViewGONE = 0;
        int orderIsTermsAndConditionsAndPrivacyNoticeVisibleViewGONEViewVISIBLE = 0;

        // 0xfe is every bit except 0x1, so model reads happen for any flag this method binds.
        if ((dirtyFlags & 0xfeL) != 0) {


                // 0x82 (new model or full invalidation) recomputes values that no single property
                // notification refreshes.
                if ((dirtyFlags & 0x82L) != 0) {
                        boolean orderUsesLoewenCard = false;
                        boolean orderIsTermsAndConditionsAndPrivacyNoticeVisible = false;
                        boolean orderShowLogoInOrderFragment = false;
                        java.lang.String orderPrivacyUrl = null;
                        java.lang.String orderTermsUrl = null;
                        // With a null order the defaults stay false and null: the Loewencard row
                        // and both logos become GONE, the terms text becomes VISIBLE, and the
                        // formatted string receives null URLs.
                        if (order != null) {
                            // read order.usesLoewenCard
                            orderUsesLoewenCard = order.usesLoewenCard();
                            // read order.isTermsAndConditionsAndPrivacyNoticeVisible
                            orderIsTermsAndConditionsAndPrivacyNoticeVisible = order.isTermsAndConditionsAndPrivacyNoticeVisible();
                            // read order.showLogoInOrderFragment
                            orderShowLogoInOrderFragment = order.isShowLogoInOrderFragment();
                            // read order.privacyUrl
                            orderPrivacyUrl = order.getPrivacyUrl();
                            // read order.termsUrl
                            orderTermsUrl = order.getTermsUrl();
                        }
                    // These extra bits record which branch each condition took; they are set only
                    // in the local copy, never in mDirtyFlags.
                    if((dirtyFlags & 0x82L) != 0) {
                        if(orderUsesLoewenCard) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if((dirtyFlags & 0x82L) != 0) {
                        if(orderIsTermsAndConditionsAndPrivacyNoticeVisible) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0x82L) != 0) {
                        if(orderShowLogoInOrderFragment) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }

                        // read order.usesLoewenCard ? View.VISIBLE : View.GONE
                        orderUsesLoewenCardViewVISIBLEViewGONE = ((orderUsesLoewenCard) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read order.isTermsAndConditionsAndPrivacyNoticeVisible ? View.GONE : View.VISIBLE
                        orderIsTermsAndConditionsAndPrivacyNoticeVisibleViewGONEViewVISIBLE = ((orderIsTermsAndConditionsAndPrivacyNoticeVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read order.showLogoInOrderFragment ? View.VISIBLE : View.GONE
                        orderShowLogoInOrderFragmentViewVISIBLEViewGONE = ((orderShowLogoInOrderFragment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read @string/accept_terms_conditions_privacy_notice(order.termsUrl, order.privacyUrl, @string/app_brand_name)
                        orderPrivacyUrlOrderTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderTermsUrlOrderPrivacyUrlTvTermsConditionsAndroidStringApp_brand_name = tvTermsConditions.getResources().getString(R.string.accept_terms_conditions_privacy_notice, orderTermsUrl, orderPrivacyUrl, tvTermsConditions.getResources().getString(R.string.app_brand_name));
                }
                // 0x92 adds bit 0x10; the choice is inverted, so containerConditions is GONE when
                // isKlarna is true and VISIBLE when it is false or order is null.
                if ((dirtyFlags & 0x92L) != 0) {
                        boolean orderIsKlarna = false;

                        if (order != null) {
                            // read order.isKlarna
                            orderIsKlarna = order.isKlarna();
                        }
                        if((dirtyFlags & 0x92L) != 0) {
                            if(orderIsKlarna) {
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                            }
                        }


                        // read order.isKlarna ? View.GONE : View.VISIBLE
                        orderIsKlarnaViewGONEViewVISIBLE = ((orderIsKlarna) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Under 0xa2 only the payment button text is read; a null order leaves it null.
                if ((dirtyFlags & 0xa2L) != 0) {


                        if (order != null) {
                            // read order.button_payment
                            buttonPaymentOrderButtonPayment = order.getButtonPayment();
                        }
                }
                // 0x86 adds bit 0x4 from fields 7 or 8; the banner container is VISIBLE only when
                // isCheckoutBannerVisible returns true.
                if ((dirtyFlags & 0x86L) != 0) {
                        boolean orderIsCheckoutBannerVisible = false;

                        if (order != null) {
                            // read order.isCheckoutBannerVisible()
                            orderIsCheckoutBannerVisible = order.isCheckoutBannerVisible();
                        }
                    if((dirtyFlags & 0x86L) != 0) {
                        if(orderIsCheckoutBannerVisible) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }

                        // read order.isCheckoutBannerVisible() ? View.VISIBLE : View.GONE
                        orderIsCheckoutBannerVisibleViewVISIBLEViewGONE = ((orderIsCheckoutBannerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // onChangeOrder sets no 0x40 bit, so this read runs here on model replacement or
                // full invalidation.
                if ((dirtyFlags & 0xc2L) != 0) {


                        if (order != null) {
                            // read order.isCheckoutBannerClosed(); the result is not bound
                            order.isCheckoutBannerClosed();
                        }
                }
                // 0x8a adds bit 0x8 from field 4; the bonus number read here becomes the card
                // field text.
                if ((dirtyFlags & 0x8aL) != 0) {


                        if (order != null) {
                            // read order.bonus_number
                            bonusNumberOrderBonusNumber = order.getBonusNumber();
                        }
                }
        }
        // Views set here share the 0x82 condition; included bindings receive the same model, even
        // when null, and are flushed at the end through executeBindingsOn.
        if ((dirtyFlags & 0x82L) != 0) {
            this.address.setOrder(order);
            this.logo.setVisibility(orderShowLogoInOrderFragmentViewVISIBLEViewGONE);
            this.logo2.setVisibility(orderShowLogoInOrderFragmentViewVISIBLEViewGONE);
            this.mboundView11.setOrder(order);
            this.mboundView12.setOrder(order);
            this.mboundView13.setOrder(order);
            this.mboundView8.setOrder(order);
            this.rlLoewencard.setVisibility(orderUsesLoewenCardViewVISIBLEViewGONE);
            // Card validation reruns whenever the model is set or fully invalidated, with the
            // error text resolved from resources each time.
            ValidationUtil.validateLoewencard(this.tvCard, order, this.tvCard.getResources().getString(R.string.err_invalid_card));
            this.tvTermsConditions.setVisibility(orderIsTermsAndConditionsAndPrivacyNoticeVisibleViewGONEViewVISIBLE);
            // htmlToSpannable receives the terms string formatted with the terms URL, privacy URL
            // and app brand name, in that argument order.
            OrderVM.htmlToSpannable(this.tvTermsConditions, order, orderPrivacyUrlOrderTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderTermsUrlOrderPrivacyUrlTvTermsConditionsAndroidStringApp_brand_name);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            this.checkoutBannerContainer.setVisibility(orderIsCheckoutBannerVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            this.containerConditions.setVisibility(orderIsKlarnaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // the inverse listener does not echo an identical value back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bnBuy, buttonPaymentOrderButtonPayment);
        }
        // Listeners and text watchers are attached only on full invalidation, which the
        // constructor triggers, so ordinary model changes do not reattach them.
        if ((dirtyFlags & 0x80L) != 0) {
            this.bnBuy.setOnClickListener(mCallback2);
            // The watcher calls the inverse listener below on every text change; the before,
            // on-change and after callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bnBuy, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bnBuyandroidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCard, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCardandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            // When the text differs, setting it fires the watcher, whose listener writes the same
            // value back through setBonusNumber.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCard, bonusNumberOrderBonusNumber);
        }
        // Included bindings are flushed last, after receiving the model above, so their views
        // reflect this pass.
        executeBindingsOn(address);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView8);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model current at click time receives the call; with no model set, either click does
        // nothing.
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;
        // order != null
        boolean orderJavaLangObjectNull = false;



        switch(sourceId) {
            // Source id 2 is the buy button listener created in the constructor.
            case 2: {
                // order != null
                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {



                    order.onBuyClicked();
                }
                break;
            }
            // Source id 1 is the listener on mboundView3, which closes the checkout banner.
            case 1: {
                // order != null
                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {



                    order.onCheckoutBannerCloseClicked();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener bnBuyandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change of bnBuy; the current text is stored through setButtonPayment,
        // and nothing is stored when no model is set.
        @Override
        public void onChange() {
            // Inverse of order.button_payment
            //         is order.setButtonPayment((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bnBuy);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;



            // order != null
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.setButtonPayment(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener tvCardandroidTextAttrChanged = new InverseBindingListener() {
        // Copies every edit of the card field into the model through setBonusNumber; edits made
        // while mOrder is null stay only in the view.
        @Override
        public void onChange() {
            // Inverse of order.bonus_number
            //         is order.setBonusNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCard);
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            // order != null
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.setBonusNumber(((java.lang.String) callbackArg_0));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
