/*
 * Binds an OrderVM two ways to a shipping form: a checkbox for choosing a differing shipping
 * address, six edit texts, a country label, and an icon and a text whose colors follow a mandatory
 * flag, inside two containers whose visibility follows order flags. The order is observed as local
 * field 0, and onChangeOrder turns each property notification into its own dirty bit; setOrder
 * sets the order bit 0x1 and invalidateAll the generic bit 0x1000. executeBindings snapshots the
 * bits, re-reads only properties whose own bit, the order bit or the generic bit is set, and
 * pushes them into the views with validation hooks. Edits flow back through the
 * InverseBindingListener fields into the order's setters.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.valsano.android.app.R;

public class IncFrOrderShippingAddressBindingImpl extends IncFrOrderShippingAddressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both null, so mapBindings fills the view array only from bound views, with no included
        // layouts and no views located purely by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.EditText mboundView5;
    @NonNull
    private final android.widget.EditText mboundView6;
    @NonNull
    private final android.widget.EditText mboundView7;
    @NonNull
    private final android.widget.EditText mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public IncFrOrderShippingAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of view slots, indexes 0 through 11, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private IncFrOrderShippingAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, slot 0, which setOrder registers the order in.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // The first pass also attaches the checkbox and text listeners, since that step runs only
        // on the generic bit; the listener fields are already assigned because instance field
        // initializers run before this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces all pending bits, including the all-ones initial value, with
                // the generic bit 0x1000; every mask tested in executeBindings includes that bit,
                // so a full rebind follows.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero until executeBindings takes and clears the bits; any notification or
            // setOrder makes it nonzero again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42: order
        if (42 == variableId) {
            setOrder((com.valsano.android.app.viewmodels.OrderVM) variable);
        }
        else {
            // Any id other than 42 is reported as not set, and the bound order is left unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable com.valsano.android.app.viewmodels.OrderVM Order) {
        // Drops the observer on the previous order and observes the new one, or none if Order is
        // null, so only the current object's notifications reach onFieldChange.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x1 is part of every property mask in executeBindings, so a new order re-reads
            // all values, re-runs validation with the new object and resets every field's text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.valsano.android.app.viewmodels.OrderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(com.valsano.android.app.viewmodels.OrderVM Order, int fieldId) {
        // 0: the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Each handled id returns true so the framework schedules a rebind; an id not
                    // listed falls through, returns false and marks nothing.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // differingShippingEnabledAndHomeDelivery
        else if (fieldId == 15) {
            synchronized(this) {
                    // Bit 0x2 is tested only through mask 0x1003, which sets the outer container's
                    // visibility.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // differingShippingSelected
        else if (fieldId == 17) {
            synchronized(this) {
                    // Bit 0x4 feeds mask 0x1005, which updates both the checkbox state and the
                    // address container's visibility.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // differingShippingMandatory
        else if (fieldId == 16) {
            synchronized(this) {
                    // Bit 0x8 feeds mask 0x1009, which covers checkbox enablement, the icon tint
                    // and the text color.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // shippingFirstName
        else if (fieldId == 64) {
            synchronized(this) {
                    // Each text property from here on has its own bit, so a first-name change
                    // (0x10, mask 0x1011) resets only the first-name field, not its neighbours.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // shippingLastName
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // shippingStreet
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // shippingHouseNumber
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // shippingZipCode
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // shippingZipCodeValidationRegex
        else if (fieldId == 70) {
            synchronized(this) {
                    // The regex has its own bit 0x200, so a new pattern re-runs zip validation
                    // (mask 0x1201) without rewriting the zip code text.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // shippingCity
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // defaultShippingCountryName
        else if (fieldId == 13) {
            synchronized(this) {
                    // Bit 0x800 feeds mask 0x1801 and updates only the country label.
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a notification arriving while views are being
            // set adds fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean orderIsDifferingShippingEnabledAndHomeDelivery = false;
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;
        java.lang.String orderShippingFirstName = null;
        int orderIsDifferingShippingEnabledAndHomeDeliveryViewVISIBLEViewGONE = 0;
        int orderIsDifferingShippingMandatoryTextColor = 0;
        java.lang.String orderShippingLastName = null;
        java.lang.String orderShippingStreet = null;
        boolean orderIsDifferingShippingMandatory = false;
        int orderIsDifferingShippingMandatoryIconTint = 0;
        java.lang.String orderShippingHouseNumber = null;
        java.lang.String orderShippingZipCodeValidationRegex = null;
        java.lang.String orderDefaultShippingCountryName = null;
        java.lang.String orderShippingCity = null;
        boolean orderIsDifferingShippingSelected = false;
        int orderIsDifferingShippingSelectedViewVISIBLEViewGONE = 0;
        java.lang.String orderShippingZipCode = null;

        // 0x1fff covers bits 0 to 12, meaning the order bit, each property bit and the generic
        // bit; bits above these are only ever added to the local copy inside this block.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Mask 0x1009 is generic 0x1000 OR mandatory 0x8 OR order 0x1; for example, a lone
            // mandatory notification gives dirtyFlags 0x8 and 0x8 & 0x1009 = 0x8, so this branch
            // runs while every text branch below is skipped.
            if ((dirtyFlags & 0x1009L) != 0) {
                    // read order.isDifferingShippingMandatory
                    orderIsDifferingShippingMandatory = (order != null) ? order.isDifferingShippingMandatory() : false;
                // Same test as the enclosing one, so it always holds here; the branch taken is
                // recorded only in the local copy's high bits, as listed in the flag mapping, and
                // mDirtyFlags is not touched.
                if((dirtyFlags & 0x1009L) != 0) {
                    if(orderIsDifferingShippingMandatory) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // read order.isDifferingShippingMandatory ? @color/warning_color : @color/info_text
                    orderIsDifferingShippingMandatoryIconTint = ((orderIsDifferingShippingMandatory) ? (getColorFromResource(mboundView10, R.color.warning_color)) : (getColorFromResource(mboundView10, R.color.info_text)));
                    // read order.isDifferingShippingMandatory ? @color/warning_color : @color/info_text
                    orderIsDifferingShippingMandatoryTextColor = ((orderIsDifferingShippingMandatory) ? (getColorFromResource(mboundView11, R.color.warning_color)) : (getColorFromResource(mboundView11, R.color.info_text)));
                    // read !order.isDifferingShippingMandatory
                    orderIsDifferingShippingMandatory = !orderIsDifferingShippingMandatory;
            }
            // Mask 0x1011 is generic OR first name 0x10 OR order; a null order yields null text.
            if ((dirtyFlags & 0x1011L) != 0) {
                    // read order.shippingFirstName
                    orderShippingFirstName = (order != null) ? order.getShippingFirstName() : null;
            }
            // A null order gives false, so the outer container becomes GONE.
            if ((dirtyFlags & 0x1003L) != 0) {
                    // read order.isDifferingShippingEnabledAndHomeDelivery
                    orderIsDifferingShippingEnabledAndHomeDelivery = (order != null) ? order.isDifferingShippingEnabledAndHomeDelivery() : false;
                if((dirtyFlags & 0x1003L) != 0) {
                    if(orderIsDifferingShippingEnabledAndHomeDelivery) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read order.isDifferingShippingEnabledAndHomeDelivery ? View.VISIBLE : View.GONE
                    orderIsDifferingShippingEnabledAndHomeDeliveryViewVISIBLEViewGONE = ((orderIsDifferingShippingEnabledAndHomeDelivery) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                    // read order.shippingLastName
                    orderShippingLastName = (order != null) ? order.getShippingLastName() : null;
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    // read order.shippingStreet
                    orderShippingStreet = (order != null) ? order.getShippingStreet() : null;
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                    // read order.shippingHouseNumber
                    orderShippingHouseNumber = (order != null) ? order.getShippingHouseNumber() : null;
            }
            // The regex is read apart from the zip code, so either can change without forcing the
            // other's update.
            if ((dirtyFlags & 0x1201L) != 0) {
                    // read order.shippingZipCodeValidationRegex
                    orderShippingZipCodeValidationRegex = (order != null) ? order.getShippingZipCodeValidationRegex() : null;
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                    // read order.defaultShippingCountryName
                    orderDefaultShippingCountryName = (order != null) ? order.getDefaultShippingCountryName() : null;
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                    // read order.shippingCity
                    orderShippingCity = (order != null) ? order.getShippingCity() : null;
            }
            // The selected flag drives both the checkbox and the address container; false or a
            // null order unchecks the box and hides the container.
            if ((dirtyFlags & 0x1005L) != 0) {
                    // read order.isDifferingShippingSelected
                    orderIsDifferingShippingSelected = (order != null) ? order.isDifferingShippingSelected() : false;
                if((dirtyFlags & 0x1005L) != 0) {
                    if(orderIsDifferingShippingSelected) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read order.isDifferingShippingSelected ? View.VISIBLE : View.GONE
                    orderIsDifferingShippingSelectedViewVISIBLEViewGONE = ((orderIsDifferingShippingSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    // read order.shippingZipCode
                    orderShippingZipCode = (order != null) ? order.getShippingZipCode() : null;
            }
        }
        // The outer container, and with it the whole form including the checkbox, is visible only
        // when differing shipping is enabled together with home delivery.
        if ((dirtyFlags & 0x1003L) != 0) {
            this.mboundView0.setVisibility(orderIsDifferingShippingEnabledAndHomeDeliveryViewVISIBLEViewGONE);
        }
        // A notification for the selected flag keeps the checkbox state and the container's
        // visibility in step.
        if ((dirtyFlags & 0x1005L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, orderIsDifferingShippingSelected);
            this.mboundView2.setVisibility(orderIsDifferingShippingSelectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // This holds the negated flag: when shipping is mandatory the checkbox is disabled and
            // the icon and text take warning_color, and otherwise it is enabled and both use
            // info_text.
            this.mboundView1.setEnabled(orderIsDifferingShippingMandatory);
            this.mboundView11.setTextColor(orderIsDifferingShippingMandatoryTextColor);
            // Image tint lists exist only from API 21, so on older devices the icon keeps its own
            // tint while the text color still changes.
            if(getBuildSdkInt() >= 21) {
                this.mboundView10.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(orderIsDifferingShippingMandatoryIconTint));
            }
        }
        // Runs only on the generic bit, so listeners are attached on the first pass and after each
        // invalidateAll, not on every order or property change; the checkbox gets only the inverse
        // listener, with no plain change listener.
        if ((dirtyFlags & 0x1000L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView1androidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, orderShippingFirstName);
        }
        // Re-attached with the current mOrder whenever the order or generic bit is set; the zip
        // field at index 7 is handled by the regex call below rather than by a not-empty check.
        if ((dirtyFlags & 0x1001L) != 0) {
            com.valsano.android.app.util.ValidationUtil.validateNotEmpty(this.mboundView3, mOrder, this.mboundView3.getResources().getString(R.string.hintFirstNameRequired));
            com.valsano.android.app.util.ValidationUtil.validateNotEmpty(this.mboundView4, mOrder, this.mboundView4.getResources().getString(R.string.hintLastNameRequired));
            com.valsano.android.app.util.ValidationUtil.validateNotEmpty(this.mboundView5, mOrder, this.mboundView5.getResources().getString(R.string.hintStreetRequired));
            com.valsano.android.app.util.ValidationUtil.validateNotEmpty(this.mboundView6, mOrder, this.mboundView6.getResources().getString(R.string.hintHouseNumberRequired));
            com.valsano.android.app.util.ValidationUtil.validateNotEmpty(this.mboundView8, mOrder, this.mboundView8.getResources().getString(R.string.hintCityRequired));
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, orderShippingLastName);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, orderShippingStreet);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, orderShippingHouseNumber);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, orderShippingZipCode);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            // With a null order both the regex and the order argument are null.
            com.valsano.android.app.util.ValidationUtil.validationRegex(this.mboundView7, orderShippingZipCodeValidationRegex, mOrder, this.mboundView7.getResources().getString(R.string.invalid_zip_code));
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // One-way only: the country label has no inverse listener, so it shows the order's
            // value but never writes back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, orderDefaultShippingCountryName);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, orderShippingCity);
        }
    }
    // callback impls
    private InverseBindingListener mboundView1androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.isDifferingShippingSelected()
            //         is order.setDifferingShippingSelected((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView1.isChecked();
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setDifferingShippingSelected(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the first-name field into the order, with getTextString giving the current text as a
     * String; nothing is written while no order is bound. The listeners below follow the same
     * pattern, each pairing one edit text with one setter.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingFirstName
            //         is order.setShippingFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Last-name field at index 4 to setShippingLastName, skipped when no order is bound.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingLastName
            //         is order.setShippingLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Street field at index 5 to setShippingStreet, skipped when no order is bound.
     */
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingStreet
            //         is order.setShippingStreet((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingStreet(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * House-number field at index 6 to setShippingHouseNumber, skipped when no order is bound.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingHouseNumber
            //         is order.setShippingHouseNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingHouseNumber(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * The zip code is written as typed; checking it against the regex is left to the
     * validationRegex hook attached in executeBindings.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingZipCode
            //         is order.setShippingZipCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingZipCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * City field at index 8 to setShippingCity, skipped when no order is bound.
     */
    private InverseBindingListener mboundView8androidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of order.shippingCity
            //         is order.setShippingCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.valsano.android.app.viewmodels.OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setShippingCity(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): order.isDifferingShippingEnabledAndHomeDelivery
        flag 2 (0x4L): order.isDifferingShippingSelected
        flag 3 (0x8L): order.isDifferingShippingMandatory
        flag 4 (0x10L): order.shippingFirstName
        flag 5 (0x20L): order.shippingLastName
        flag 6 (0x40L): order.shippingStreet
        flag 7 (0x80L): order.shippingHouseNumber
        flag 8 (0x100L): order.shippingZipCode
        flag 9 (0x200L): order.shippingZipCodeValidationRegex
        flag 10 (0x400L): order.shippingCity
        flag 11 (0x800L): order.defaultShippingCountryName
        flag 12 (0x1000L): generic
        flag 13 (0x2000L): !order.isDifferingShippingMandatory
        flag 14 (0x4000L): order.isDifferingShippingMandatory
        flag 15 (0x8000L): !order.isDifferingShippingSelected
        flag 16 (0x10000L): order.isDifferingShippingSelected
        flag 17 (0x20000L): !order.isDifferingShippingEnabledAndHomeDelivery
        flag 18 (0x40000L): order.isDifferingShippingEnabledAndHomeDelivery
        flag 19 (0x80000L): @color/info_text
        flag 20 (0x100000L): @color/warning_color
    flag mapping end*/
}
