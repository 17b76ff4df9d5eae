/*
 * Keeps the terms and privacy block in step with an OrderVM. On each pass it reads the terms and
 * privacy URLs and a visibility flag, formats both URLs into string resources and turns those into
 * spanned text for the two text views. It enables both checkboxes only while the block is visible
 * and registers checked-state validation with messages from resources. There are only two dirty
 * bits, 0x1 for the order and 0x2 for a full invalidation, so any change redoes every view.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

public class IncFrOrderTermsAndConditionsAndPrivacyNoticeBindingImpl extends IncFrOrderTermsAndConditionsAndPrivacyNoticeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The divider has no bound expression, so mapBindings finds it by id and stores it at
        // index 5, after the five views located by binding tags.
        sViewsWithIds.put(R.id.divider_terms, 5);
    }

    public IncFrOrderTermsAndConditionsAndPrivacyNoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncFrOrderTermsAndConditionsAndPrivacyNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array positions follow the binding tags: 0 is the root LinearLayout, 1 and 2 are the
        // terms checkbox and text, and 3 and 4 are the privacy checkbox and text.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only on the tag-located views; the divider, found by id, keeps its own
        // tag.
        this.cbAcceptPrivatePolicy.setTag(null);
        this.cbAcceptTermsConditions.setTag(null);
        this.llTermsAndConditionsAndPrivacyNotice.setTag(null);
        this.tvAcceptPrivatePolicy.setTag(null);
        this.tvAcceptTermsConditions.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, which the 0x3 mask includes, so the first
        // pass binds every view.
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
        // Variable id 42 is the only one routed to setOrder; other ids return false.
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
        // Moves the change listener from any previous order to this one; with null, only the old
        // listener is removed.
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
        // Only field id 0, a whole-object change, is acted on. A single-property notification
        // returns false, and the views keep their values until the order notifies as a whole or a
        // new order is set.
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
            // Snapshots and clears the flags under the lock, so changes during the pass mark bits
            // for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvAcceptPrivatePolicyAndroidStringAgbPrivatePolicyOrderPrivacyUrl = null;
        boolean isTermsAndConditionsAndPrivacyNoticeVisible = false;
        java.lang.String orderTermsUrl = null;
        java.lang.String orderPrivacyUrl = null;
        int noticeVisibility = 0;
        java.lang.String tvAcceptTermsConditionsAndroidStringAgbTermsConditionsOrderTermsUrl = null;
        OrderVM Order = mOrder;

        if ((dirtyFlags & 0x3L) != 0) {



                    // read order.termsUrl
                    orderTermsUrl = (Order != null) ? Order.getTermsUrl() : null;
                    // read order.privacyUrl
                    orderPrivacyUrl = (Order != null) ? Order.getPrivacyUrl() : null;
                    // read order.isTermsAndConditionsAndPrivacyNoticeVisible()
                    isTermsAndConditionsAndPrivacyNoticeVisible = (Order != null) ? Order.isTermsAndConditionsAndPrivacyNoticeVisible() : false;
                // A null order yields null URLs and false, so the block is GONE and both
                // checkboxes are disabled.
                if((dirtyFlags & 0x3L) != 0) {
                    if(isTermsAndConditionsAndPrivacyNoticeVisible) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read order.isTermsAndConditionsAndPrivacyNoticeVisible() ? View.VISIBLE : View.GONE
                    noticeVisibility = ((isTermsAndConditionsAndPrivacyNoticeVisible) ? (View.VISIBLE) : (View.GONE));


                    // read @string/agb_private_policy + order.privacyUrl
                    tvAcceptPrivatePolicyAndroidStringAgbPrivatePolicyOrderPrivacyUrl = (tvAcceptPrivatePolicy.getResources().getString(R.string.agb_private_policy, orderPrivacyUrl));
                    // read @string/agb_terms_conditions + order.termsUrl
                    tvAcceptTermsConditionsAndroidStringAgbTermsConditionsOrderTermsUrl = (tvAcceptTermsConditions.getResources().getString(R.string.agb_terms_conditions, orderTermsUrl));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.cbAcceptPrivatePolicy.setEnabled(isTermsAndConditionsAndPrivacyNoticeVisible);
            // The validation message is looked up from resources on each pass and handed to
            // ValidationUtil together with the checkbox and the order.
            com.valsano.android.app.util.ValidationUtil.validateChecked(this.cbAcceptPrivatePolicy, Order, this.cbAcceptPrivatePolicy.getResources().getString(R.string.private_policy_not_checked));
            this.cbAcceptTermsConditions.setEnabled(isTermsAndConditionsAndPrivacyNoticeVisible);
            com.valsano.android.app.util.ValidationUtil.validateChecked(this.cbAcceptTermsConditions, Order, this.cbAcceptTermsConditions.getResources().getString(R.string.terms_conditions_not_checked));
            this.llTermsAndConditionsAndPrivacyNotice.setVisibility(noticeVisibility);
            // The formatted resource strings, not the raw URLs, go to OrderVM.htmlToSpannable
            // along with the order.
            com.valsano.android.app.viewmodels.OrderVM.htmlToSpannable(this.tvAcceptPrivatePolicy, Order, tvAcceptPrivatePolicyAndroidStringAgbPrivatePolicyOrderPrivacyUrl);
            com.valsano.android.app.viewmodels.OrderVM.htmlToSpannable(this.tvAcceptTermsConditions, Order, tvAcceptTermsConditionsAndroidStringAgbTermsConditionsOrderTermsUrl);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
