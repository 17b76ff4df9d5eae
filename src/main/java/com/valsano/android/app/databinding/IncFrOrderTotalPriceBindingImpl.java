/*
 * Writes the order's total amount, followed by an asterisk, into the totalAmount text view
 * whenever the OrderVM is replaced or announces a whole-object change. There are only two dirty
 * bits, 0x1 for the order and 0x2 for a full invalidation, and both run the same single update.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public class IncFrOrderTotalPriceBindingImpl extends IncFrOrderTotalPriceBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tvTotalPrice has no bound expression, so it is located by id at index 2 instead of by a
        // binding tag; for the same reason its tag is not cleared below.
        sViewsWithIds.put(R.id.tvTotalPrice, 2);
    }

    public IncFrOrderTotalPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncFrOrderTotalPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.containerTotalPrice.setTag(null);
        this.totalAmount.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass fills in the amount.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Variable id 42 goes to setOrder; every other id is rejected with false.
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
        // Only field id 0 triggers a rebind, so a notification for a single property leaves the
        // amount view unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the flags under the lock, so a change during the pass is kept
            // for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String orderTotalAmountApkJavaLangString = null;
        OrderVM Order = mOrder;

        // Example: a total of 12.50 becomes 12.50*; with a null order or a null total, Java's
        // string concatenation gives null*.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read order.totalAmount
                    orderTotalAmountApkJavaLangString = (Order != null) ? Order.getTotalAmount() : null;


                    // read order.totalAmount + "*"
                    orderTotalAmountApkJavaLangString = orderTotalAmountApkJavaLangString + "*";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalAmount, orderTotalAmountApkJavaLangString);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
