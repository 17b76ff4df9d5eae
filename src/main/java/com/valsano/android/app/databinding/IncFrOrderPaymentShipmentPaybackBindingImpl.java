/*
 * Keeps the shipment-choice, pick-point and payback views of one included layout in step with an
 * OrderVM, and sends their taps and radio-button changes back to it. setOrder registers the model
 * as local field 0 and marks bit 0x1. onChangeOrder turns each property-change id into its own
 * dirty bit. executeBindings then takes and clears the bits under the object's lock, reads only
 * the model properties whose masks match, and writes only the views those masks guard. Bit 0x20000
 * marks a full pass, which is the only pass that also attaches the click, long-click and
 * checked-change listeners. Taps come back through _internalCallbackOnClick and
 * _internalCallbackOnLongClick, keyed by the source id given to each callback object.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

/**
 * Implements both listener interfaces so the six callback objects made in the constructor can
 * route back to this instance together with a source id.
 */
public class IncFrOrderPaymentShipmentPaybackBindingImpl extends IncFrOrderPaymentShipmentPaybackBinding implements com.valsano.android.app.generated.callback.OnClickListener.Listener, com.valsano.android.app.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so there are no included bindings to map.
        sIncludes = null;
        // These views carry no binding expression but are still looked up by id, and each id maps
        // to its slot in the bindings array, so slots 22 to 25 are filled from this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvInfoPickUpShop, 22);
        sViewsWithIds.put(R.id.ivMap, 23);
        sViewsWithIds.put(R.id.llPickpointAddress, 24);
        sViewsWithIds.put(R.id.tvPayBackAccount, 25);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Callback fields are numbered by a counter, not by source id: mCallback8 carries id 1,
     * mCallback9 id 2, mCallback10 id 3, mCallback11 id 4, mCallback12 id 5 and mCallback13 id 6.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private androidx.databinding.InverseBindingListener rbHomeDeliveryandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the home-delivery radio button's checked state changes and copies that state
        // into the model; with no model set, the change stays on the view only.
        @Override
        public void onChange() {
            // Inverse of order.isHomeDelivery()
            //         is order.setHomeDelivery((boolean) callbackArg_0)
            boolean callbackArg_0 = rbHomeDelivery.isChecked();
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull14 = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;



            orderJavaLangObjectNull14 = (order) != (null);
            if (orderJavaLangObjectNull14) {



                order.setHomeDelivery(((boolean) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener rbPickUpShopandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same as the home-delivery listener, but for the pick-up-shop button and setPickupShop.
        @Override
        public void onChange() {
            // Inverse of order.isPickupShop()
            //         is order.setPickupShop((boolean) callbackArg_0)
            boolean callbackArg_0 = rbPickUpShop.isChecked();
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull4 = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;



            orderJavaLangObjectNull4 = (order) != (null);
            if (orderJavaLangObjectNull4) {



                order.setPickupShop(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks the inflated layout and fills 26 slots, by tag for bound views and by the
     * id table for the rest, then hands them to the private constructor.
     */
    public IncFrOrderPaymentShipmentPaybackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private IncFrOrderPaymentShipmentPaybackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, here only the order model; each cast
        // fixes which slot feeds which view of the base class, so a layout change that moves a
        // slot has to be matched in this list.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags that mapBindings used to find the bound views; setRootTag then tags the
        // root with this binding.
        this.llShipmentPayment.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.rbHomeDelivery.setTag(null);
        this.rbPickUpShop.setTag(null);
        this.rgShipment.setTag(null);
        this.rlPaybackNumber.setTag(null);
        this.rlPickPointSelectedInfo.setTag(null);
        this.tvChangePayBackAccount.setTag(null);
        this.tvEnterPayBackAccount.setTag(null);
        this.tvInfoHomeDelivery.setTag(null);
        this.tvInfoPickUpShopNoRb.setTag(null);
        this.tvPayBackAccountNumber.setTag(null);
        this.tvPayBackAdvice.setTag(null);
        this.tvPayBackInfo.setTag(null);
        this.tvPickPointCity.setTag(null);
        this.tvPickPointName.setTag(null);
        this.tvPickPointStreet.setTag(null);
        this.tvPickPointZip.setTag(null);
        this.tvSelectAnotherPickPoint.setTag(null);
        this.tvShopFinder.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.valsano.android.app.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.valsano.android.app.generated.callback.OnLongClickListener(this, 5);
        mCallback9 = new com.valsano.android.app.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.valsano.android.app.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.valsano.android.app.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.valsano.android.app.generated.callback.OnLongClickListener(this, 3);
        // Queues the first full pass with bit 0x20000; until it runs, no listener or text is set
        // on the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, because 0x20000 is part of every mask in executeBindings, so a
        // full pass recomputes every value and the older bits add nothing.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit, including the full-pass bit, means the views are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42 is the property id for order, the same id setOrder notifies with; any other id
        // returns false so the caller knows this layout has no such variable.
        if (42 == variableId) {
            setOrder((com.valsano.android.app.viewmodels.OrderVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrder(@Nullable com.valsano.android.app.viewmodels.OrderVM Order) {
        // Registers the new model as local field 0 so its property changes reach onFieldChange;
        // passing null drops the old registration.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x1 is part of every mask except the full-pass-only block, so a new model, or
            // none, refreshes every bound view but leaves the fixed title text and the listeners
            // alone.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its own order property changed.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.valsano.android.app.viewmodels.OrderVM) object, fieldId);
        }
        return false;
    }
    // field ids are the generated property ids; each one marks the dirty bits read in executeBindings
    private boolean onChangeOrder(com.valsano.android.app.viewmodels.OrderVM Order, int fieldId) {
        // Id 0 means the model reported that all of its properties changed, which is handled the
        // same way as a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // The return value tells the framework whether to request a rebind: true for each id
            // listed here, false for ids this layout does not read.
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    // Example: a change to id 24 sets 0x8, which only the mask 0x20009 matches, so
                    // only homeDelivery is read and only rbHomeDelivery's checked state is
                    // rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 54) {
            // 54 sets three bits: 0x2000 refreshes the pick-point address texts (mask 0x22001),
            // 0x800 the shop finder visibility (mask 0x20801) and 0x1000 the selected pick point
            // visibility (mask 0x21001). Example: if only 54 fires, dirty is 0x3800, and each of
            // those masks picks its own bit.
            synchronized(this) {
                    mDirtyFlags |= 0x3800L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    // Ids 59 and 72 both land on 0x1000, so either one refreshes only the selected
                    // pick-point panel's visibility.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // Unknown ids return false, so a change to a property this layout never reads costs no
        // rebind pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and then zeroes the flags under the lock, so a change that arrives during this
        // pass sets fresh bits and asks for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when order is null: strings null and booleans
        // false, so most sections become GONE, while tvInfoHomeDelivery becomes VISIBLE because
        // its test is inverted.
        java.lang.String orderHandlingFee = null;
        java.lang.String orderPaybackInfoText = null;
        boolean orderHomeDelivery = false;
        boolean orderPickupShop = false;
        boolean orderHomeHintOrderFragment = false;
        int orderHomeHintOrderFragmentViewGONEViewVISIBLE = 0;
        boolean orderOnlyShopVisible = false;
        int orderOnlyShopVisibleViewVISIBLEViewGONE = 0;
        boolean orderShipmentSelectorVisible = false;
        int orderShipmentSelectorVisibleViewVISIBLEViewGONE = 0;
        boolean orderPaybackOrActiveBeautyNumberSet = false;
        int orderPaybackOrActiveBeautyNumberSetViewVISIBLEViewGONE = 0;
        // Reads mOrder once so the whole pass works on one model even if setOrder runs meanwhile.
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;
        boolean orderSelectedPickpointVisible = false;
        int orderSelectedPickpointVisibleViewVISIBLEViewGONE = 0;
        java.lang.String orderShippingFee = null;
        boolean orderPaybackOrActiveBeauty = false;
        int orderPaybackOrActiveBeautyViewVISIBLEViewGONE = 0;
        boolean orderShopFinderVisible = false;
        int orderShopFinderVisibleViewVISIBLEViewGONE = 0;
        boolean orderPaybackEntryPossible = false;
        int orderPaybackEntryPossibleViewVISIBLEViewGONE = 0;
        com.valsano.android.app.dao.Pickpoint orderPickpoint = null;
        java.lang.String orderPickpointCity = null;
        java.lang.String orderPickpointCompany = null;
        java.lang.String orderPickpointZip = null;
        java.lang.String orderBonusNumber = null;
        java.lang.String orderPickpointStreet = null;
        java.lang.String rbHomeDeliveryText = null;
        java.lang.String rbPickUpShopText = null;

        // 0x3ffff covers every bit that onChangeOrder, setOrder and invalidateAll can set; the
        // higher bits are set only inside this pass.
        if ((dirtyFlags & 0x3ffffL) != 0L) {

            // Each mask has the form 0x20000 | 0x1 | the property's own bit, so a value is read on
            // a full pass, on a new model, or when that one property changed.
            if ((dirtyFlags & 0x20401L) != 0) {

                if (order != null) {
                    // read order.onlyShopVisible
                    orderOnlyShopVisible = order.isOnlyShopVisible();
                }
                if((dirtyFlags & 0x20401L) != 0) {
                    if(orderOnlyShopVisible) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // read order.onlyShopVisible ? View.VISIBLE : View.GONE
                orderOnlyShopVisibleViewVISIBLEViewGONE = ((orderOnlyShopVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x30001L) != 0) {

                if (order != null) {
                    // read order.singlePickpoint, not bound to any view
                    order.isSinglePickpoint();
                }
            }
            if ((dirtyFlags & 0x20101L) != 0) {

                if (order != null) {
                    // read order.paybackInfoText
                    orderPaybackInfoText = order.getPaybackInfoText();
                }
            }
            if ((dirtyFlags & 0x20021L) != 0) {

                if (order != null) {
                    // read order.pickupShop
                    orderPickupShop = order.isPickupShop();
                }
            }
            // The pick-up label is rebuilt from the shop_label resource with the handling fee as
            // its format argument; with no model, that argument is null.
            if ((dirtyFlags & 0x20041L) != 0) {

                if (order != null) {
                    // read order.handlingFee
                    orderHandlingFee = order.getHandlingFee();
                }

                // read rbPickUpShop.getResources().getString(R.string.shop_label, order.handlingFee)
                rbPickUpShopText = rbPickUpShop.getResources().getString(R.string.shop_label, orderHandlingFee);
            }
            if ((dirtyFlags & 0x20801L) != 0) {

                if (order != null) {
                    // read order.shopFinderVisible
                    orderShopFinderVisible = order.isShopFinderVisible();
                }
                if((dirtyFlags & 0x20801L) != 0) {
                    if(orderShopFinderVisible) {
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                // read order.shopFinderVisible ? View.VISIBLE : View.GONE
                orderShopFinderVisibleViewVISIBLEViewGONE = ((orderShopFinderVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x20081L) != 0) {

                if (order != null) {
                    // read order.paybackOrActiveBeauty
                    orderPaybackOrActiveBeauty = order.isPaybackOrActiveBeauty();
                }
                if((dirtyFlags & 0x20081L) != 0) {
                    if(orderPaybackOrActiveBeauty) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // read order.paybackOrActiveBeauty ? View.VISIBLE : View.GONE
                orderPaybackOrActiveBeautyViewVISIBLEViewGONE = ((orderPaybackOrActiveBeauty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The four pick-point strings stay null when either the model or its pick point is
            // null, which clears all four address texts.
            if ((dirtyFlags & 0x22001L) != 0) {

                if (order != null) {
                    // read order.pickpoint
                    orderPickpoint = order.getPickpoint();
                }

                if (orderPickpoint != null) {
                    // read order.pickpoint.company
                    orderPickpointCompany = orderPickpoint.getCompany();
                    // read order.pickpoint.city
                    orderPickpointCity = orderPickpoint.getCity();
                    // read order.pickpoint.street
                    orderPickpointStreet = orderPickpoint.getStreet();
                    // read order.pickpoint.zip
                    orderPickpointZip = orderPickpoint.getZip();
                }
            }
            if ((dirtyFlags & 0x24001L) != 0) {

                if (order != null) {
                    // read order.paybackOrActiveBeautyNumberSet
                    orderPaybackOrActiveBeautyNumberSet = order.isPaybackOrActiveBeautyNumberSet();
                }
                if((dirtyFlags & 0x24001L) != 0) {
                    if(orderPaybackOrActiveBeautyNumberSet) {
                        dirtyFlags |= 0x200000000L;
                    }
                    else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // read order.paybackOrActiveBeautyNumberSet ? View.VISIBLE : View.GONE
                orderPaybackOrActiveBeautyNumberSetViewVISIBLEViewGONE = ((orderPaybackOrActiveBeautyNumberSet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // This flag works in reverse: true hides tvInfoHomeDelivery and false shows it.
            if ((dirtyFlags & 0x20011L) != 0) {

                if (order != null) {
                    // read order.homeHintOrderFragment
                    orderHomeHintOrderFragment = order.isHomeHintOrderFragment();
                }

                if((dirtyFlags & 0x20011L) != 0) {
                    if(orderHomeHintOrderFragment) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // read order.homeHintOrderFragment ? View.GONE : View.VISIBLE
                orderHomeHintOrderFragmentViewGONEViewVISIBLE = ((orderHomeHintOrderFragment) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Bit 0x2 comes from id 60; the same visibility goes to the header text and to the
            // radio group, so both appear or vanish together.
            if ((dirtyFlags & 0x20003L) != 0) {

                if (order != null) {
                    // read order.shipmentSelectorVisible
                    orderShipmentSelectorVisible = order.isShipmentSelectorVisible();
                }
                if((dirtyFlags & 0x20003L) != 0) {
                    if(orderShipmentSelectorVisible) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // read order.shipmentSelectorVisible ? View.VISIBLE : View.GONE
                orderShipmentSelectorVisibleViewVISIBLEViewGONE = ((orderShipmentSelectorVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x20009L) != 0) {

                if (order != null) {
                    // read order.homeDelivery
                    orderHomeDelivery = order.isHomeDelivery();
                }
            }
            if ((dirtyFlags & 0x20005L) != 0) {

                if (order != null) {
                    // read order.shippingFee
                    orderShippingFee = order.getShippingFee();
                }

                // read rbHomeDelivery.getResources().getString(R.string.home_label, order.shippingFee)
                rbHomeDeliveryText = rbHomeDelivery.getResources().getString(R.string.home_label, orderShippingFee);
            }
            // Bit 0x1000 comes from id 54, 59 or 72.
            if ((dirtyFlags & 0x21001L) != 0) {

                if (order != null) {
                    // read order.selectedPickpointVisible
                    orderSelectedPickpointVisible = order.isSelectedPickpointVisible();
                }
                if((dirtyFlags & 0x21001L) != 0) {
                    if(orderSelectedPickpointVisible) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // read order.selectedPickpointVisible ? View.VISIBLE : View.GONE
                orderSelectedPickpointVisibleViewVISIBLEViewGONE = ((orderSelectedPickpointVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Example: if isPaybackOrActiveBeautyEntryPossible() returns false,
            // tvEnterPayBackAccount gets View.GONE (8); true gives View.VISIBLE (0).
            if ((dirtyFlags & 0x20201L) != 0) {

                if (order != null) {
                    // read order.paybackOrActiveBeautyEntryPossible
                    orderPaybackEntryPossible = order.isPaybackOrActiveBeautyEntryPossible();
                }
                if((dirtyFlags & 0x20201L) != 0) {
                    if(orderPaybackEntryPossible) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // read order.paybackOrActiveBeautyEntryPossible ? View.VISIBLE : View.GONE
                orderPaybackEntryPossibleViewVISIBLEViewGONE = ((orderPaybackEntryPossible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x8000 comes from id 4.
            if ((dirtyFlags & 0x28001L) != 0) {

                if (order != null) {
                    // read order.bonusNumber
                    orderBonusNumber = order.getBonusNumber();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20003L) != 0) {

            // From here on, views are written; each guard repeats the mask used to compute its
            // value, so a view is written only when that value was computed in this pass.
            this.mboundView1.setVisibility(orderShipmentSelectorVisibleViewVISIBLEViewGONE);
            this.rgShipment.setVisibility(orderShipmentSelectorVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20081L) != 0) {

            this.mboundView6.setVisibility(orderPaybackOrActiveBeautyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20000L) != 0) {

            // Set only on a full pass: the title takes the brand name as its format argument and
            // does not depend on the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, this.mboundView9.getResources().getString(R.string.title_pick_up_shop, this.mboundView9.getResources().getString(R.string.app_brand_name)));
            // The checked-change hooks are attached once, on the full pass; with a null
            // OnCheckedChangeListener, only the inverse listener reacts to user taps.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbHomeDelivery, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbHomeDeliveryandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbPickUpShop, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbPickUpShopandroidCheckedAttrChanged);
            // Two click targets share each model action: ids 6 and 1 both end in
            // enterPaybackClicked, and ids 4 and 2 both end in searchPickpointClicked.
            this.tvChangePayBackAccount.setOnClickListener(mCallback13);
            this.tvEnterPayBackAccount.setOnClickListener(mCallback8);
            this.tvSelectAnotherPickPoint.setOnClickListener(mCallback11);
            this.tvSelectAnotherPickPoint.setOnLongClickListener(mCallback12);
            this.tvShopFinder.setOnClickListener(mCallback9);
            this.tvShopFinder.setOnLongClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x20401L) != 0) {

            this.mboundView9.setVisibility(orderOnlyShopVisibleViewVISIBLEViewGONE);
            this.tvInfoPickUpShopNoRb.setVisibility(orderOnlyShopVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rbHomeDelivery, rbHomeDeliveryText);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            // The adapter only touches the button when its state differs, so a pass that re-sends
            // the current value changes nothing on screen.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbHomeDelivery, orderHomeDelivery);
        }
        if ((dirtyFlags & 0x20021L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbPickUpShop, orderPickupShop);
        }
        if ((dirtyFlags & 0x20041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rbPickUpShop, rbPickUpShopText);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            // The payback number row and the advice text share one flag, so they show or hide
            // together.
            this.rlPaybackNumber.setVisibility(orderPaybackOrActiveBeautyNumberSetViewVISIBLEViewGONE);
            this.tvPayBackAdvice.setVisibility(orderPaybackOrActiveBeautyNumberSetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            this.rlPickPointSelectedInfo.setVisibility(orderSelectedPickpointVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20201L) != 0) {

            this.tvEnterPayBackAccount.setVisibility(orderPaybackEntryPossibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20011L) != 0) {

            this.tvInfoHomeDelivery.setVisibility(orderHomeHintOrderFragmentViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x28001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPayBackAccountNumber, orderBonusNumber);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPayBackInfo, orderPaybackInfoText);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickPointCity, orderPickpointCity);
            // The name view takes the pick point's company.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickPointName, orderPickpointCompany);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickPointStreet, orderPickpointStreet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickPointZip, orderPickpointZip);
        }
        if ((dirtyFlags & 0x20801L) != 0) {

            this.tvShopFinder.setVisibility(orderShopFinderVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20001L) != 0) {

                // Runs only on a full pass or when bit 0x1 is set (new model or id 0), not on
                // single property changes; it hands the shop finder view, the model and a null
                // third argument to ValidationUtil.
                com.valsano.android.app.util.ValidationUtil.validateShopFinder(this.tvShopFinder, order, (java.lang.String) null);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids are the ones given to the callback objects in the constructor; any other id
        // does nothing.
        switch(sourceId) {
            // Shop finder tap (id 2). mOrder is read at tap time, so a model set after binding is
            // used, and with no model the tap is ignored.
            case 2: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {




                    order.searchPickpointClicked();
                }
                break;
            }
            // Tap on the select-another-pick-point text (id 4), the same action as id 2.
            case 4: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {




                    order.searchPickpointClicked();
                }
                break;
            }
            // Tap on the enter-payback-account text (id 1).
            case 1: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {



                    order.enterPaybackClicked();
                }
                break;
            }
            // Tap on the change-payback-account text (id 6), the same action as id 1.
            case 6: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {




                    order.enterPaybackClicked();
                }
                break;
            }
        }
    }
    /**
     * Returns the model's answer as the long-click result, which tells Android whether the press
     * was consumed; with no model, or an unknown id, it returns false.
     */
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Long press on the shop finder (id 3).
            case 3: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order.searchPickpointLongClicked()
                boolean orderSearchPickpointLongClicked33 = false;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {




                    orderSearchPickpointLongClicked33 = order.searchPickpointLongClicked();
                }
                return orderSearchPickpointLongClicked33;
            }
            // Long press on the select-another-pick-point text (id 5), the same action as id 3.
            case 5: {
                // order
                com.valsano.android.app.viewmodels.OrderVM order = mOrder;
                // order.searchPickpointLongClicked()
                boolean orderSearchPickpointLongClicked34 = false;
                // order != null
                boolean orderJavaLangObjectNull = false;



                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {




                    orderSearchPickpointLongClicked34 = order.searchPickpointLongClicked();
                }
                return orderSearchPickpointLongClicked34;
            }
        }
        return false;
    }
}
