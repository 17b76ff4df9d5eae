/*
 * Binds an OrderVM to a small phone-number form: a container whose visibility follows whether the
 * order uses a split-up phone number, and three EditText fields for country calling code, area
 * code and local number. setOrder registers the order for property events. onChangeOrder turns
 * each event into a bit in mDirtyFlags. executeBindings later takes and clears those bits under a
 * lock and refreshes only the views whose bits are set. Area code and local number are two-way:
 * text watchers installed on the first full binding write the user's edits back into the order.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valsano.android.app.viewmodels.OrderVM;

public class IncFrOrderAddressSplitUpPhoneBindingImpl extends IncFrOrderAddressSplitUpPhoneBinding {

    /**
     * Both tables are null because this layout includes no other binding layouts and no view is
     * looked up by id alone; all four views come from bound indices.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * mapBindings walks the root and fills a 4-slot array with the views it finds, which the
     * private constructor then casts into fields.
     */
    public IncFrOrderAddressSplitUpPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The slot order must match the layout: index 0 is the container, 1 the country calling code,
     * 2 the area code and 3 the local number. The 1 passed to super reserves one observable slot,
     * the one updateRegistration(0, ...) uses for the order.
     */
    private IncFrOrderAddressSplitUpPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (EditText) bindings[3]
            );
        this.llSplitUpPhone.setTag(null);
        this.tvAreaCode.setTag(null);
        this.tvCountryCallingCode.setTag(null);
        this.tvLocalNumber.setTag(null);
        setRootTag(root);
        // Ends construction with a full invalidation, so the first pass installs the text watchers
        // and reads every order property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask tested in executeBindings (0x1f, 0x11, 0x13,
                // 0x15, 0x19 and 0x10) contains 0x10, so this one bit refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 42, telling the caller the variable does not belong to
     * this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42: order
        if (42 == variableId) {
            setOrder((OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrder(@Nullable OrderVM Order) {
        // Moves the slot-0 observer onto the new order so that its property events reach
        // onFieldChange.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x1 is part of every per-view mask, so a new order refreshes all four views on
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local field id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Maps property ids to dirty bits: 0 to 0x1 (all views), 10 to 0x2 (country calling code, mask
     * 0x13), 3 to 0x4 (area code, mask 0x15) and 39 to 0x8 (local number, mask 0x19). The
     * visibility mask 0x11 is hit only by 0x1 and 0x10, so usesSplitUpPhoneNumber is re-read only
     * on property 0, a new order or a full invalidation.
     */
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a change flagged while this pass runs
        // sets fresh bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderCountryCallingCode = null;
        java.lang.String orderLocalNumber = null;
        java.lang.String orderAreaCode = null;
        boolean orderUsesSplitUpPhoneNumber = false;
        int ViewVISIBLEViewGONE = 0;
        // Takes one snapshot of the order and uses it for the whole pass.
        OrderVM order = mOrder;

        // Example: property 3 leaves dirtyFlags at 0x4. 0x4 & 0x15 is nonzero, so only the area
        // code is read and set. 0x4 & 0x13 and 0x4 & 0x19 are zero, so the other fields keep their
        // text. With a null order every string stays null, and on a full pass the container is
        // hidden.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x13L) != 0) {
                    if (order != null) {
                        // read order.countryCallingCode
                        orderCountryCallingCode = order.getCountryCallingCode();
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (order != null) {
                        // read order.localNumber
                        orderLocalNumber = order.getLocalNumber();
                    }
                }
                if ((dirtyFlags & 0x11L) != 0) {
                    if (order != null) {
                        // read order.usesSplitUpPhoneNumber
                        orderUsesSplitUpPhoneNumber = order.usesSplitUpPhoneNumber();
                    }
                    if(orderUsesSplitUpPhoneNumber) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }

                    // read order.usesSplitUpPhoneNumber ? View.VISIBLE : View.GONE
                    ViewVISIBLEViewGONE = ((orderUsesSplitUpPhoneNumber) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (order != null) {
                        // read order.areaCode
                        orderAreaCode = order.getAreaCode();
                    }
                }
        }
        // The same 0x11 mask guards both computing and applying the visibility, so the unset
        // default is never written.
        if ((dirtyFlags & 0x11L) != 0) {
            this.llSplitUpPhone.setVisibility(ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the text is unchanged, which
            // keeps the cursor in place when the value came from the user's own edit.
            TextViewBindingAdapter.setText(this.tvAreaCode, orderAreaCode);
        }
        // Watchers are attached only on the full-invalidation bit, so they are set up once rather
        // than on every property change.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.tvAreaCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvAreaCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvLocalNumber, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvLocalNumberandroidTextAttrChanged);
        }
        // The country calling code is one-way: it has no watcher, so edits in that field are not
        // written back to the order.
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.tvCountryCallingCode, orderCountryCallingCode);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvLocalNumber, orderLocalNumber);
        }
    }
    /**
     * Fired by the area-code watcher on each text change, it reads the field's current text and
     * passes it to order.setAreaCode. With no order bound, the edit is dropped.
     */
    private InverseBindingListener tvAreaCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.areaCode
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvAreaCode);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // Reads mOrder when the event fires, so an edit goes to whichever order is bound at
            // that moment.
            OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setAreaCode(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Same pattern for the local number, feeding order.setLocalNumber.
     */
    private InverseBindingListener tvLocalNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.localNumber
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvLocalNumber);
            // order != null
            boolean orderJavaLangObjectNull = false;
            OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setLocalNumber(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
