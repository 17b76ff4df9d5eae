/*
 * Keeps the thanks-for-order text in step with a ThanksForOrderViewModel through the data-binding
 * dirty-flag cycle. setViewModel and the change handlers record work by OR-ing bits into
 * mDirtyFlags under the instance lock and requesting a rebind. executeBindings later snapshots and
 * clears those bits, re-reads only the view-model values whose masks match, re-registers LiveData
 * observers and formats the text. Bits 0x1, 0x2, 0x4 and 0x8 track observer slots 0–3 (first name,
 * view model, title, last name), 0x10 the salutation text and 0x20 a full invalidation, so a
 * change to any name part also marks the salutation for reformatting.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public class FrThanksForOrderBindingImpl extends FrThanksForOrderBinding {

    /**
     * Both tables are null because every view this binding keeps is reached through a binding
     * slot, so mapBindings needs no id table and no include data.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FrThanksForOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into a two-slot array before delegating: slot 0 becomes the
        // LinearLayout container and slot 1 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FrThanksForOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves observer slots 0–3, which onFieldChange dispatches on:
        // firstName, the view model itself, title and lastName.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views;
        // invalidateAll then schedules the first full bind.
        this.thanksContainer.setTag(null);
        this.tvThanksForOrder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 is part of every mask tested in executeBindings,
                // so the next pass recomputes the text and re-registers every LiveData.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including those left from the all-ones initial value, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 80 is the only one accepted; any other id leaves the binding unchanged and
        // returns false so the caller knows it was not handled.
        if (80 == variableId) {
            setViewModel((com.valsano.android.app.viewmodels.ThanksForOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.valsano.android.app.viewmodels.ThanksForOrderViewModel ViewModel) {
        // Moves the change listener from the old view model to the new one in slot 1 before
        // storing it, so later property notifications reach onFieldChange case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in the salutation mask and in all three LiveData masks, so a new view
            // model re-reads every value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot given at registration; each case casts the changed
        // object back to the type registered in that slot, and unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.valsano.android.app.viewmodels.ThanksForOrderViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLastName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole value changed. OR-ing 0x11 marks the first-name registration and
     * the salutation: 0x11 & 0x32 = 0x10 reformats the text, and 0x11 & 0x23 = 0x1 re-registers
     * the observer.
     */
    private boolean onChangeViewModelFirstName(androidx.lifecycle.LiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x11L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole model, as setViewModel does. Property ids 22, 77, 58 and 37 set
     * only 0x10, so just the salutation text is rebuilt and the LiveData registrations stay as
     * they are.
     */
    private boolean onChangeViewModel(com.valsano.android.app.viewmodels.ThanksForOrderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x14 pairs the title bit 0x4 with the salutation bit, in the same way as the first-name
     * handler.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x14L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x18 pairs the last-name bit 0x8 with the salutation bit.
     */
    private boolean onChangeViewModelLastName(androidx.lifecycle.LiveData<java.lang.String> ViewModelLastName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x18L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing the flags inside the lock means changes that arrive during this
        // pass set fresh bits for the next rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsano.android.app.viewmodels.ThanksForOrderViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFirstName = null;
        java.lang.String stringFormatThanksForOrderViewModelSalutation = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLastName = null;
        java.lang.String viewModelSalutation = null;

        // With a null view model the salutation stays null and is still passed to the format call,
        // so the text is rewritten whenever this mask matches.
        if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.salutation
                    viewModelSalutation = viewModel.getSalutation();
                }


                // format @string/thanks_for_order with the salutation
                stringFormatThanksForOrderViewModelSalutation = tvThanksForOrder.getResources().getString(R.string.thanks_for_order, viewModelSalutation);
        }
        if ((dirtyFlags & 0x23L) != 0) {

                if (viewModel != null) {
                    // read viewModel.firstName
                    viewModelFirstName = viewModel.getFirstName();
                }
                // Runs even when the LiveData is null, so replacing or clearing the view model
                // drops the observer from the previous LiveData in slot 0.
                updateLiveDataRegistration(0, viewModelFirstName);
        }
        if ((dirtyFlags & 0x26L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(2, viewModelTitle);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastName
                    viewModelLastName = viewModel.getLastName();
                }
                updateLiveDataRegistration(3, viewModelLastName);
        }
        // Uses the same 0x32 mask as the formatting step, so the text is only set after a fresh
        // string has been computed.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvThanksForOrder, stringFormatThanksForOrderViewModelSalutation);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows this to 0x20 before the
     * first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
