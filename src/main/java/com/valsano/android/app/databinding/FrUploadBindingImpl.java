/*
 * Drives the upload screen from an UploadViewModel: progress bar, percent text, order number,
 * advice texts, start/pause button, and pause and warning icons. Callbacks come into onFieldChange
 * from three observed slots (upload-status LiveData, order-id LiveData and the view model itself)
 * and only OR bits into mDirtyFlags under the lock. executeBindings then snapshots and clears the
 * bits, re-reads just the properties whose masks match and pushes them to the views. Bit 0x4
 * (model replaced) and 0x400 (full invalidation) are in every mask, so either one refreshes every
 * view.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public class FrUploadBindingImpl extends FrUploadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go into fixed slots 9 and 10 of the
        // 11-slot bindings array; slots 0 to 8 hold the root and the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvUploadTitleAdviceWrap, 9);
        sViewsWithIds.put(R.id.bottom_container, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FrUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FrUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observer slots: 0 is the upload-status LiveData, 1 the order-id LiveData and 2 the
        // view model. The array indexes put each view into the base constructor's parameter order.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.btStartPauseUpload.setTag(null);
        this.ivPauseSign.setTag(null);
        this.ivWarningSign.setTag(null);
        // The root RelativeLayout has no field in the base class, so it is kept here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbUploading.setTag(null);
        this.tvOrderInfoNr.setTag(null);
        this.tvUploadAdvice.setTag(null);
        this.tvUploadPercent.setTag(null);
        this.tvUploadTitleAdvice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is in every mask checked by executeBindings, so the first pass after
                // construction sets every bound view.
                mDirtyFlags = 0x400L;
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
        if (80 == variableId) {
            setViewModel((com.valsano.android.app.viewmodels.UploadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.valsano.android.app.viewmodels.UploadViewModel ViewModel) {
        // Slot 2 now listens to the new model, which sends its property notifications to
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUploadStatus((androidx.lifecycle.LiveData<com.valsano.android.app.service.UploadStatus>) object, fieldId);
            case 1 :
                return onChangeViewModelOrderId((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.valsano.android.app.viewmodels.UploadViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each upload-status emission ORs 0x379: progress 0x1 plus the bits for warning sign, pause
     * sign, advice title, advice text, button visibility and button text. Every status-dependent
     * view refreshes, but the order number (0x80) does not.
     */
    private boolean onChangeViewModelUploadStatus(androidx.lifecycle.LiveData<com.valsano.android.app.service.UploadStatus> ViewModelUploadStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x379L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x82 marks the order-id registration and the order-number text: 0x82 & 0x484 = 0x80 re-reads
     * orderInfoNr, so a new order id updates tvOrderInfoNr.
     */
    private boolean onChangeViewModelOrderId(androidx.lifecycle.LiveData<java.lang.String> ViewModelOrderId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x82L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each property id to the bit of the view that reads it: 34 warning sign, 79 everything
     * 0x379 covers, 32 pause sign, 2 advice title, 1 advice text, 44 and 43 order number, 33
     * button visibility, 75 button text. fieldId 0 means the whole model changed, and any other id
     * returns false.
     */
    private boolean onChangeViewModel(com.valsano.android.app.viewmodels.UploadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x379L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means notifications during this pass set
        // bits for the next rebind rather than being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsano.android.app.viewmodels.UploadViewModel viewModel = mViewModel;
        boolean viewModelIsStartPauseUploadButtonVisible = false;
        float viewModelUploadStatusProgressPercent = 0.0F;
        java.lang.String viewModelAdviceTitle = null;
        androidx.lifecycle.LiveData<com.valsano.android.app.service.UploadStatus> viewModelUploadStatus = null;
        boolean viewModelIsWarningSignVisible = false;
        java.lang.String viewModelUploadStatusProgressString = null;
        java.lang.String viewModelAdviceText = null;
        java.lang.String viewModelStartPauseButtonText = null;
        java.lang.String viewModelOrderInfoNr = null;
        boolean viewModelIsPauseSignVisible = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelOrderId = null;
        com.valsano.android.app.service.UploadStatus viewModelUploadStatusGetValue = null;

        // 0x7ff covers all eleven tracked bits. When the model or a LiveData value is null, the
        // views receive the defaults declared above: false, 0 or null.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x405L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadStatus
                        viewModelUploadStatus = viewModel.getUploadStatus();
                    }
                    // Registering even when the LiveData is null removes the observer from the
                    // previous model's LiveData.
                    updateLiveDataRegistration(0, viewModelUploadStatus);


                    if (viewModelUploadStatus != null) {
                        // read viewModel.uploadStatus.getValue()
                        viewModelUploadStatusGetValue = viewModelUploadStatus.getValue();
                    }


                    // Progress is read from the LiveData's current value at bind time; with no
                    // value yet, the bar gets 0 and the percent text null.
                    if (viewModelUploadStatusGetValue != null) {
                        // read viewModel.uploadStatus.getValue().progressPercent
                        viewModelUploadStatusProgressPercent = viewModelUploadStatusGetValue.getProgressPercent();
                        // read viewModel.uploadStatus.getValue().progressString
                        viewModelUploadStatusProgressString = viewModelUploadStatusGetValue.getProgressString();
                    }
            }
            if ((dirtyFlags & 0x406L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderId
                        viewModelOrderId = viewModel.getOrderId();
                    }
                    updateLiveDataRegistration(1, viewModelOrderId);
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStartPauseUploadButtonVisible
                        viewModelIsStartPauseUploadButtonVisible = viewModel.getIsStartPauseUploadButtonVisible();
                    }
                if((dirtyFlags & 0x504L) != 0) {
                    if(viewModelIsStartPauseUploadButtonVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            // Bit 0x80 is also set by order-id emissions, so this getter runs again whenever that
            // LiveData changes.
            if ((dirtyFlags & 0x484L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderInfoNr
                        viewModelOrderInfoNr = viewModel.getOrderInfoNr();
                    }
            }
            if ((dirtyFlags & 0x424L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adviceTitle
                        viewModelAdviceTitle = viewModel.getAdviceTitle();
                    }
            }
            if ((dirtyFlags & 0x414L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPauseSignVisible
                        viewModelIsPauseSignVisible = viewModel.getIsPauseSignVisible();
                    }
                if((dirtyFlags & 0x414L) != 0) {
                    if(viewModelIsPauseSignVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            if ((dirtyFlags & 0x444L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adviceText
                        viewModelAdviceText = viewModel.getAdviceText();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startPauseButtonText
                        viewModelStartPauseButtonText = viewModel.getStartPauseButtonText();
                    }
            }
            if ((dirtyFlags & 0x40cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isWarningSignVisible
                        viewModelIsWarningSignVisible = viewModel.getIsWarningSignVisible();
                    }
                if((dirtyFlags & 0x40cL) != 0) {
                    if(viewModelIsWarningSignVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x504L) != 0) {

            // One flag drives both the enabled state and visibility: a hidden button is also
            // disabled, and GONE removes it from the layout instead of leaving a gap.
            this.btStartPauseUpload.setEnabled(viewModelIsStartPauseUploadButtonVisible);
            this.btStartPauseUpload.setVisibility(viewModelIsStartPauseUploadButtonVisible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btStartPauseUpload, viewModelStartPauseButtonText);
        }
        if ((dirtyFlags & 0x414L) != 0) {

            this.ivPauseSign.setVisibility(viewModelIsPauseSignVisible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x40cL) != 0) {

            this.ivWarningSign.setVisibility(viewModelIsWarningSignVisible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The cast truncates the float toward zero; for example, 42.9 sets progress 42.
            this.pbUploading.setProgress((int) viewModelUploadStatusProgressPercent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUploadPercent, viewModelUploadStatusProgressString);
        }
        if ((dirtyFlags & 0x484L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderInfoNr, viewModelOrderInfoNr);
        }
        if ((dirtyFlags & 0x444L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUploadAdvice, viewModelAdviceText);
        }
        if ((dirtyFlags & 0x424L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUploadTitleAdvice, viewModelAdviceTitle);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x400 before
     * any bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
