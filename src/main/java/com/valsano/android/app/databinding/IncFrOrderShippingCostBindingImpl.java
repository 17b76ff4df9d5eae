/*
 * Keeps a shipping-cost row in step with an OrderVM: one text view shows the dispatch label, the
 * other shows the fee amount, and the order's fee flag shows or hides both together. setOrder and
 * the order's property notifications only set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads and clears those bits and touches only the views whose bits are set.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valsano.android.app.viewmodels.OrderVM;

public class IncFrOrderShippingCostBindingImpl extends IncFrOrderShippingCostBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public IncFrOrderShippingCostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and the two text views, found by their binding tags, into an array
        // indexed by binding position; with no includes and no id-only views, both lookup tables
        // are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncFrOrderShippingCostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x10 only, replacing the all-ones initial value; 0x10 lies in every
        // mask executeBindings tests, so the first pass refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted and forwarded to setOrder; any other id returns false.
        if (42 == variableId) {
            setOrder((OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable OrderVM Order) {
        // Moves the change listener from any previous order to this one at local field 0, so the
        // order's notifications reach onFieldChange; a null order only drops the old listener.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        // Each id sets its own bit: 0 marks the whole order (0x1), 18 the label (0x2), 21 the
        // visibility (0x4) and 20 the fee amount (0x8); returning true makes the base class
        // schedule a rebind, false ignores the event.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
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
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a change that arrives mid-pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderFeeAmount = null;
        boolean isFeeVisible = false;
        java.lang.String orderDispatchLabel = null;
        OrderVM Order = mOrder;
        int feeVisibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a notification with field id 21 leaves only 0x4 set; 0x4 & 0x15 is nonzero,
            // so visibility is recomputed, while the 0x13 and 0x19 tests fail and both texts stay
            // unchanged.
            if ((dirtyFlags & 0x15L) != 0) {
                    // read order.isFeeVisible
                    isFeeVisible = (Order != null) ? Order.isFeeVisible() : false;
                if((dirtyFlags & 0x15L) != 0) {
                    if(isFeeVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read order.isFeeVisible ? View.VISIBLE : View.GONE
                    feeVisibility = ((isFeeVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    // read order != null ? order.dispatchLabel : null
                    orderDispatchLabel = (Order != null) ? (Order.getDispatchLabel()) : (null);
            }
            if ((dirtyFlags & 0x19L) != 0) {


                    // read order.feeAmount
                    orderFeeAmount = (Order) != null ? Order.getFeeAmount() : null;
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, orderDispatchLabel);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // A null order counts as not visible, so both text views become GONE and take no
            // space.
            this.mboundView1.setVisibility(feeVisibility);
            this.mboundView2.setVisibility(feeVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, orderFeeAmount);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
