/*
 * Binds the order screen layout to an OrderVM. It maps the inflated view tree into fields and
 * passes the same order to five included child bindings. It turns the order's flags into view
 * visibilities, the card text and the terms text. Changes arrive through setOrder or through
 * onFieldChange, which set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, updates only the views whose bits are set, and then runs the child
 * bindings. Text typed into the card field is written back into the order, and a click on the buy
 * button calls onBuyClicked on the order.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsano.android.app.R;

/**
 * Implements the click Listener so that mCallback1 can route buy-button clicks back to
 * _internalCallbackOnClick.
 */
public class FrOrderBindingLargeLandImpl extends FrOrderBinding implements com.valsano.android.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 21 matches the bindings array length given to mapBindings. Each setIncludes
        // call names the slot of the parent view, the include names, the slots that receive the
        // child bindings and their layouts. For example, the address include inside slot 3 ends up
        // in bindings[11].
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(3, 
            new String[] {"inc_fr_order_address"},
            new int[] {11},
            new int[] {R.layout.inc_fr_order_address});
        sIncludes.setIncludes(4, 
            new String[] {"inc_fr_order_cart_item_prices"},
            new int[] {12},
            new int[] {R.layout.inc_fr_order_cart_item_prices});
        // Slot 5 holds two includes, so their bindings land in slots 13 and 14 in the same order
        // as the names.
        sIncludes.setIncludes(5, 
            new String[] {"inc_fr_order_payment_shipment_payback", "inc_fr_order_payment"},
            new int[] {13, 14},
            new int[] {R.layout.inc_fr_order_payment_shipment_payback,
                R.layout.inc_fr_order_payment});
        sIncludes.setIncludes(8, 
            new String[] {"inc_fr_order_terms_and_conditions_and_privacy_notice"},
            new int[] {15},
            new int[] {R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice});
        // Views that only need an id lookup get fixed slots 16 to 20, so the constructor can read
        // them straight from the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkout_banner, 16);
        sViewsWithIds.put(R.id.logo, 17);
        sViewsWithIds.put(R.id.container, 18);
        sViewsWithIds.put(R.id.loewencard_title, 19);
        sViewsWithIds.put(R.id.loewencard_text, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ScrollView mboundView3;
    @NonNull
    private final android.widget.ScrollView mboundView4;
    /**
     * Child bindings kept here are registered, invalidated, given the lifecycle owner and executed
     * together with this binding.
     */
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderCartItemPricesBinding cartItemPrices;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderPaymentShipmentPaybackBinding shipmentPaybackBinding;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderPaymentBinding paymentBinding;
    @NonNull
    private final com.valsano.android.app.databinding.IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding termsAndConditions;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener tvCardandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the card field's text changes. It reads the current text and stores it as the
        // order's bonus number, and does nothing while no order is set, so edits reach the model
        // without waiting for a rebind.
        @Override
        public void onChange() {
            // Inverse of order.bonusNumber
            //         is order.setBonusNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCard);
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = false;
            // order != null
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setBonusNumber(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pending-update bits, guarded by synchronized(this). 0x1 means the address include changed,
     * 0x2 the order was replaced or changed as a whole, 0x4 order property 7 or 8, 0x8 property 4,
     * 0x10 property 35, and 0x40 full invalidation. The start value -1 has every bit set.
     */
    private long mDirtyFlags = -1L;

    public FrOrderBindingLargeLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root tree once and returns a 21-entry array indexed by the slots
        // declared above, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FrOrderBindingLargeLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is the address include and slot 1 is
        // the order, matching the cases in onFieldChange. null fills a view parameter that has no
        // slot in this layout.
        super(bindingComponent, root, 2
            , (com.valsano.android.app.databinding.IncFrOrderAddressBinding) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , null
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // The tags that mapBindings used to find these views are cleared once the views are
        // captured.
        this.bnBuy.setTag(null);
        this.checkoutBannerContainer.setTag(null);
        this.containerConditions.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ScrollView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.cartItemPrices = (com.valsano.android.app.databinding.IncFrOrderCartItemPricesBinding) bindings[12];
        // Registers the include as a child of this binding.
        setContainedBinding(this.cartItemPrices);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.shipmentPaybackBinding = (com.valsano.android.app.databinding.IncFrOrderPaymentShipmentPaybackBinding) bindings[13];
        setContainedBinding(this.shipmentPaybackBinding);
        this.paymentBinding = (com.valsano.android.app.databinding.IncFrOrderPaymentBinding) bindings[14];
        setContainedBinding(this.paymentBinding);
        this.termsAndConditions = (com.valsano.android.app.databinding.IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding) bindings[15];
        setContainedBinding(this.termsAndConditions);
        this.rlLoewencard.setTag(null);
        this.tvCard.setTag(null);
        this.tvTermsConditions.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.valsano.android.app.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit, so the first pass fills every view and also attaches the
        // click listener and text watcher, which run only on 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough, because every mask tested in executeBindings includes
                // 0x40.
                mDirtyFlags = 0x40L;
        }
        // The children are invalidated too, so their views refresh in the same pass when
        // executeBindings runs them at the end.
        address.invalidateAll();
        cartItemPrices.invalidateAll();
        shipmentPaybackBinding.invalidateAll();
        paymentBinding.invalidateAll();
        termsAndConditions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding or any child has dirty bits. The checks stop at the
        // first true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (address.hasPendingBindings()) {
            return true;
        }
        if (cartItemPrices.hasPendingBindings()) {
            return true;
        }
        if (shipmentPaybackBinding.hasPendingBindings()) {
            return true;
        }
        if (paymentBinding.hasPendingBindings()) {
            return true;
        }
        if (termsAndConditions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 42 is accepted. Any other id returns false and changes nothing.
        boolean variableSet = true;
        // 42: the "order" variable
        if (42 == variableId) {
            setOrder((com.valsano.android.app.viewmodels.OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable com.valsano.android.app.viewmodels.OrderVM Order) {
        // Registers this order in local field slot 1, so its property changes arrive as
        // onFieldChange case 1.
        updateRegistration(1, Order);
        this.mOrder = Order;
        synchronized(this) {
            // Every mask in executeBindings includes 0x2, so a new order recomputes all
            // order-derived views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child binding gets the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        address.setLifecycleOwner(lifecycleOwner);
        cartItemPrices.setLifecycleOwner(lifecycleOwner);
        shipmentPaybackBinding.setLifecycleOwner(lifecycleOwner);
        paymentBinding.setLifecycleOwner(lifecycleOwner);
        termsAndConditions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Unknown ids return false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeAddress((com.valsano.android.app.databinding.IncFrOrderAddressBinding) object, fieldId);
            case 1 :
                return onChangeOrder((com.valsano.android.app.viewmodels.OrderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, which data binding uses for a change of all properties, marks 0x1. Other ids
     * are ignored.
     */
    private boolean onChangeAddress(com.valsano.android.app.databinding.IncFrOrderAddressBinding Address, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps order property ids to bits. Id 0 sets 0x2, ids 7 and 8 share 0x4 (checkout banner), 4
     * sets 0x8 (bonus number) and 35 sets 0x10 (Klarna container). Returning true makes the
     * framework request a rebind.
     */
    private boolean onChangeOrder(com.valsano.android.app.viewmodels.OrderVM Order, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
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
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTermsAndConditionsAndPrivacyNoticeVisible = false;
        boolean usesLoewenCard = false;
        boolean isKlarna = false;
        int ordersTermsConditionsPrivacyNoticeAcceptedVisibilityInt = 0;
        int orderUsesLoewenCardInt = 0;
        java.lang.String privacyUrl = null;
        boolean isCheckoutBannerVisible = false;
        int orderIsCheckoutBannerVisibleInt = 0;
        com.valsano.android.app.viewmodels.OrderVM Order = mOrder;
        int orderIsKlarnaInt = 0;
        java.lang.String orderTermsUrl = null;
        java.lang.String orderPrivacyUrlTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderVMTvTermsConditionsAndroidStringAppBrandName = null;
        boolean isShowLogoInOrderFragment = false;
        int showLogoInt = 0;
        java.lang.String orderBonusNumber = null;

        // 0x7e covers every bit that needs a read from the order. If none is set, the locals keep
        // their defaults.
        if ((dirtyFlags & 0x7eL) != 0) {


            // On a new or fully invalidated order, all these values are read at once. The terms
            // string is formatted with the terms URL, the privacy URL and the brand name, in that
            // order. With a null order the booleans stay false, so the logo and the Loewencard row
            // become GONE (8) while the terms text stays VISIBLE (0).
            if (((dirtyFlags & 0x42L) != 0)) {
                    if (Order != null) {
                        // read order.isTermsAndConditionsAndPrivacyNoticeVisible
                        isTermsAndConditionsAndPrivacyNoticeVisible = Order.isTermsAndConditionsAndPrivacyNoticeVisible();
                        // read order.usesLoewenCard
                        usesLoewenCard = Order.usesLoewenCard();
                        // read order.isShowLogoInOrderFragment
                        isShowLogoInOrderFragment = Order.isShowLogoInOrderFragment();
                        // read order.privacyUrl
                        privacyUrl = Order.getPrivacyUrl();
                        // read order.termsUrl
                        orderTermsUrl = Order.getTermsUrl();
                    }
                if((dirtyFlags & 0x42L) != 0) {
                    if(isTermsAndConditionsAndPrivacyNoticeVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x42L) != 0) {
                    if(usesLoewenCard) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x42L) != 0) {
                    if(isShowLogoInOrderFragment) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read order.isTermsAndConditionsAndPrivacyNoticeVisible ? View.GONE : View.VISIBLE
                    ordersTermsConditionsPrivacyNoticeAcceptedVisibilityInt = ((isTermsAndConditionsAndPrivacyNoticeVisible) ? (8) : (0));
                    // read order.usesLoewenCard ? View.VISIBLE : View.GONE
                    orderUsesLoewenCardInt = ((usesLoewenCard) ? (0) : (8));
                    // read order.isShowLogoInOrderFragment ? View.VISIBLE : View.GONE
                    showLogoInt = ((isShowLogoInOrderFragment) ? (0) : (8));
                    // read @string/accept_terms_conditions_privacy_notice
                    orderPrivacyUrlTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderVMTvTermsConditionsAndroidStringAppBrandName = tvTermsConditions.getResources().getString(R.string.accept_terms_conditions_privacy_notice, orderTermsUrl, privacyUrl, tvTermsConditions.getResources().getString(R.string.app_brand_name));
            }

            // The Klarna flag is read on a new order or on property 35 (0x10). When it is true,
            // the conditions container is hidden.
            if (((dirtyFlags & 0x52L) != 0)) {

                    // read order
                    Order = mOrder;


                    if (Order != null) {
                        // read order.isKlarna
                        isKlarna = Order.isKlarna();
                    }
                if((dirtyFlags & 0x52L) != 0) {
                    if(isKlarna) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read order.isKlarna ? View.GONE : View.VISIBLE
                    orderIsKlarnaInt = ((isKlarna) ? (8) : (0));
            }
            // The checkout banner flag is read on a new order or on property 7 or 8 (0x4). True
            // gives VISIBLE, false gives GONE.
            if (((dirtyFlags & 0x46L) != 0)) {
                    if (Order != null) {
                        // read order.isCheckoutBannerVisible
                        isCheckoutBannerVisible = Order.isCheckoutBannerVisible();
                    }
                if((dirtyFlags & 0x46L) != 0) {
                    if(isCheckoutBannerVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read order.isCheckoutBannerVisible ? View.VISIBLE : View.GONE
                    orderIsCheckoutBannerVisibleInt = ((isCheckoutBannerVisible) ? (0) : (8));
            }
            if (((dirtyFlags & 0x62L) != 0)) {

                    // read order
                    Order = mOrder;


                    if (Order != null) {
                        // read order.isCheckoutBannerClosed
                        Order.isCheckoutBannerClosed();
                    }
            }
            // The bonus number is read on a new order or on property 4 (0x8), then written to
            // tvCard below.
            if (((dirtyFlags & 0x4aL) != 0)) {

                    // read order
                    Order = mOrder;


                    if (Order != null) {
                        // read order.bonusNumber
                        orderBonusNumber = Order.getBonusNumber();
                    }
            }
        }
        // Only a new or fully invalidated order is pushed into the five children and re-applies
        // the logo, Loewencard, card validation and terms views. Changes to single properties skip
        // this block.
        if ((dirtyFlags & 0x42L) != 0) {
            this.address.setOrder(Order);
            this.mboundView2.setVisibility(showLogoInt);
            this.cartItemPrices.setOrder(Order);
            this.shipmentPaybackBinding.setOrder(Order);
            this.paymentBinding.setOrder(Order);
            this.termsAndConditions.setOrder(Order);
            this.rlLoewencard.setVisibility(orderUsesLoewenCardInt);
            com.valsano.android.app.util.ValidationUtil.validateLoewencard(this.tvCard, Order, tvCard.getResources().getString(R.string.err_invalid_card));
            this.tvTermsConditions.setVisibility(ordersTermsConditionsPrivacyNoticeAcceptedVisibilityInt);
            // The formatted terms string is handed to OrderVM.htmlToSpannable instead of being set
            // as plain text.
            com.valsano.android.app.viewmodels.OrderVM.htmlToSpannable(this.tvTermsConditions, Order, orderPrivacyUrlTermsUrlTvTermsConditionsAndroidStringAccept_terms_conditions_privacy_noticeOrderVMTvTermsConditionsAndroidStringAppBrandName);
        }
        // The listeners don't depend on order values, so they are attached only on full
        // invalidation: once after construction and after each invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            this.bnBuy.setOnClickListener(mCallback1);
            // Only the after-change inverse listener is installed; it feeds edits into
            // tvCardandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCard, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCardandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.checkoutBannerContainer.setVisibility(orderIsCheckoutBannerVisibleInt);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.containerConditions.setVisibility(orderIsKlarnaInt);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCard, orderBonusNumber);
        }
        // The children run after this binding's views are set, so they use the order just pushed
        // into them above.
        executeBindingsOn(address);
        executeBindingsOn(cartItemPrices);
        executeBindingsOn(shipmentPaybackBinding);
        executeBindingsOn(paymentBinding);
        executeBindingsOn(termsAndConditions);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // order != null
        boolean orderJavaLangObjectNull = false;
        // With no order set, the click does nothing.
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;



        orderJavaLangObjectNull = (order) != (null);
        if (orderJavaLangObjectNull) {


            order.onBuyClicked();
        }
    }
}
