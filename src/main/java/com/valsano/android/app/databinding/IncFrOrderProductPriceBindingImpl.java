/*
 * Shows an OrderVM's total amount without shipping in a TextView inside a LinearLayout. setOrder
 * observes the order as local field 0, sets dirty bit 0x1 and requests a rebind. A whole-object
 * change notification from the order sets the same bit through onFieldChange, while invalidateAll
 * sets the generic bit 0x2 instead. executeBindings takes and clears the bits under the lock and
 * writes the total into the TextView when either bit is set.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncFrOrderProductPriceBindingImpl extends IncFrOrderProductPriceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public IncFrOrderProductPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 2-slot array from root, with index 0 the LinearLayout and index 1
        // the TextView; both static tables are null, so there are no included layouts or id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IncFrOrderProductPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields; slot 0 holds the order, matching
        // updateRegistration(0, ...) in setOrder.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.llOrderPrice.setTag(null);
        this.tvTotalAmountWithoutShipping.setTag(null);
        setRootTag(root);
        // Schedules a first pass; with no order set yet, the TextView text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces every pending bit, including the all-ones
                // starting value, with just the generic bit, which the 0x3 mask in executeBindings
                // still matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until executeBindings clears the bits, and again after any
            // setOrder or whole-object change.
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
            // Any id other than 42 is reported as not set, and the bound order is left as it was.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable com.valsano.android.app.viewmodels.OrderVM Order) {
        // Moves observation from the previous order to this one, or stops observing when Order is
        // null, so only the current object's notifications reach onFieldChange.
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
                return onChangeOrder((com.valsano.android.app.viewmodels.OrderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(com.valsano.android.app.viewmodels.OrderVM Order, int fieldId) {
        // 0: the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true reports the binding as dirty; any other fieldId returns false and
            // marks nothing.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change that arrives while views are being
            // set adds fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsano.android.app.viewmodels.OrderVM order = mOrder;
        java.lang.String orderTotalAmountWithoutShipping = null;

        // 0x3 is order bit 0x1 OR generic bit 0x2; for example, after invalidateAll dirtyFlags is
        // 0x2 and 0x2 & 0x3 = 0x2, so the total is read, and a null order gives null text.
        if ((dirtyFlags & 0x3L) != 0) {
            // read order.totalAmountWithoutShipping
            orderTotalAmountWithoutShipping = (order != null) ? order.getTotalAmountWithoutShipping() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmountWithoutShipping, orderTotalAmountWithoutShipping);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): generic
    flag mapping end*/
}
