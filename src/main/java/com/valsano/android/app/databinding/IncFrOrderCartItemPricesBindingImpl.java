/*
 * Binds an OrderVM to the cart price summary: the visibility of the voucher entry row, coupon row
 * and expand/hide view, a legal text, and two voucher click targets. It also forwards the same
 * order to two included layouts for shipping cost and total price. Order property events arrive
 * through onFieldChange and set bits in mDirtyFlags. executeBindings takes those bits, re-reads
 * only the affected getters, applies the results and then flushes the included bindings in the
 * same pass. invalidateAll, hasPendingBindings and setLifecycleOwner also reach both included
 * bindings, so parent and children are refreshed, queried and owned together.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.valsano.android.app.R;
import com.valsano.android.app.generated.callback.OnClickListener;
import com.valsano.android.app.viewmodels.OrderVM;

public class IncFrOrderCartItemPricesBindingImpl extends IncFrOrderCartItemPricesBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has 18 binding slots. View slot 6 contains the two included layouts, stored
        // at slots 8 and 9 in the order their names and layout ids are listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(6, 
            new String[] {"inc_fr_order_shipping_cost", "inc_fr_order_total_price"},
            new int[] {8, 9},
            new int[] {R.layout.inc_fr_order_shipping_cost,
                R.layout.inc_fr_order_total_price});
        // Views that have an id but no bound expression are found by id and stored in slots 10 to
        // 17. The constructor passes all eight straight to the superclass fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_title, 10);
        sViewsWithIds.put(R.id.tv_title, 11);
        sViewsWithIds.put(R.id.tvShoppingBasketEmpty, 12);
        sViewsWithIds.put(R.id.llOrderList, 13);
        sViewsWithIds.put(R.id.rlPhotobookListItem, 14);
        sViewsWithIds.put(R.id.couponQuantity, 15);
        sViewsWithIds.put(R.id.couponItem, 16);
        sViewsWithIds.put(R.id.couponAmountItem, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Included shipping-cost binding. It receives the order from executeBindings and is
     * invalidated, queried and rebound along with this binding.
     */
    @Nullable
    private final IncFrOrderShippingCostBinding mboundView61;
    @Nullable
    private final IncFrOrderTotalPriceBinding mboundView62;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final TextView mboundView7;
    // listeners
    private final View.OnClickListener mCallback6;
    /**
     * Created with source id 2 and set on btVoucherCode. mCallback6 uses id 1 and goes on
     * ibVoucherCode.
     */
    private final View.OnClickListener mCallback7;

    public IncFrOrderCartItemPricesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 18 slots using the include and id tables above before the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private IncFrOrderCartItemPricesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices must match the layout: 1 is the expand/hide view, 2 the voucher entry row,
        // 3 the image button, 4 the button and 5 the coupon row. The single observable slot is for
        // the order.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[17]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (ImageButton) bindings[3]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[13]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            );
        this.btVoucherCode.setTag(null);
        this.couponContainer.setTag(null);
        this.ibVoucherCode.setTag(null);
        this.ivExpandHideView.setTag(null);
        this.llVoucherCode.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView61 = (IncFrOrderShippingCostBinding) bindings[8];
        setContainedBinding(this.mboundView61);
        this.mboundView62 = (IncFrOrderTotalPriceBinding) bindings[9];
        setContainedBinding(this.mboundView62);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        // Runs last because invalidateAll calls invalidateAll on both included bindings, which
        // must already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings contains 0x10. This one bit therefore
                // refreshes all views, attaches the click listeners and pushes the order to both
                // included bindings.
                mDirtyFlags = 0x10L;
        }
        mboundView61.invalidateAll();
        mboundView62.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in either included binding counts as pending here, because their
        // bindings run inside this binding's executeBindings.
        if (mboundView61.hasPendingBindings()) {
            return true;
        }
        if (mboundView62.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 42 (order) is accepted; any other id returns false.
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
            // 0x1 is in every per-view mask, so a new order refreshes all visibilities, the legal
            // text and the included bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings so they observe on the parent's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView61.setLifecycleOwner(lifecycleOwner);
        mboundView62.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Property ids map to bits: 0 to 0x1, 82 to 0x2 (voucher entry row, mask 0x13), 81 to 0x4
     * (coupon row, mask 0x15) and 38 to 0x8 (legal text, mask 0x19). The expand/hide view and the
     * included bindings' setOrder (mask 0x11) run only for 0x1 or 0x10.
     */
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 38) {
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
            // Taken and cleared in one locked step, so bits set during this pass cause another
            // pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderLegalText = null;
        int ViewVISIBLEViewGONE1 = 0;
        boolean orderIsVoucherCodeVisible = false;
        boolean orderIsVoucherEntryVisible = false;
        int ViewVISIBLEViewGONE = 0;
        int ViewVISIBLEViewGONE2 = 0;
        OrderVM order = mOrder;
        boolean orderIsExpandHideViewVisible = false;

        // Example: property 81 leaves dirtyFlags at 0x4. 0x4 & 0x15 is nonzero, so only
        // isVoucherCodeVisible is read and the coupon row is shown or hidden. The 0x11, 0x13 and
        // 0x19 tests fail, so the rest is left alone. With a null order every flag stays false, so
        // a full pass sets all three sections to GONE.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {
                    if (order != null) {
                        // read order.legalText
                        orderLegalText = order.getLegalText();
                    }
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if (order != null) {
                        // read order.isVoucherCodeVisible
                        orderIsVoucherCodeVisible = order.isVoucherCodeVisible();
                    }
                    if(orderIsVoucherCodeVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }

                    // read order.isVoucherCodeVisible ? View.VISIBLE : View.GONE
                    ViewVISIBLEViewGONE = ((orderIsVoucherCodeVisible) ? (View.VISIBLE) : (View.GONE));
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if (order != null) {
                        // read order.isExpandHideViewVisible
                        orderIsExpandHideViewVisible = order.isExpandHideViewVisible();
                    }
                    if(orderIsExpandHideViewVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }

                    // read order.isExpandHideViewVisible ? View.VISIBLE : View.GONE
                    ViewVISIBLEViewGONE2 = ((orderIsExpandHideViewVisible) ? (View.VISIBLE) : (View.GONE));
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if (order != null) {
                        // read order.isVoucherEntryVisible
                        orderIsVoucherEntryVisible = order.isVoucherEntryVisible();
                    }
                    if(orderIsVoucherEntryVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }

                    // read order.isVoucherEntryVisible ? View.VISIBLE : View.GONE
                    ViewVISIBLEViewGONE1 = ((orderIsVoucherEntryVisible) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Click listeners are attached only on the full-invalidation bit, so they are set once
        // rather than on each property change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.btVoucherCode.setOnClickListener(mCallback7);
            this.ibVoucherCode.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.couponContainer.setVisibility(ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.ivExpandHideView.setVisibility(ViewVISIBLEViewGONE2);
            // The included bindings get the order only under mask 0x11, together with the
            // expand/hide view.
            this.mboundView61.setOrder(order);
            this.mboundView62.setOrder(order);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.llVoucherCode.setVisibility(ViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, orderLegalText);
        }
        // Flushes pending work in each included binding after their setOrder calls above, so they
        // bind in the same pass as this layout.
        executeBindingsOn(mboundView61);
        executeBindingsOn(mboundView62);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // order != null
        boolean orderJavaLangObjectNull = false;
        // order != null
        boolean orderJavaLangObjectNull1 = false;
        // Source id 1 comes from the image button and 2 from the button. Both call
        // order.voucherCodeClicked, and a click with no order bound does nothing.
        OrderVM order = mOrder;

        switch(sourceId) {
            case 1: {
                orderJavaLangObjectNull1 = (order) != (null);
                if (orderJavaLangObjectNull1) {
                    order.voucherCodeClicked();
                }
                break;
            }
            case 2: {
                orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {
                    order.voucherCodeClicked();
                }
                break;
            }
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x10, so
     * hasPendingBindings is true from the start.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
