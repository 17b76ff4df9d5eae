/*
 * Keeps a frame settings panel in step with a FrameSettingsViewModel: three LiveData<Boolean>
 * flags each show or hide one menu and swap its arrow icon, and clicks on three container rows
 * call the matching toggle on the view model. Changes arrive through onFieldChange, which sets
 * bits in mDirtyFlags and lets the base class schedule a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose bits are set. setViewModel
 * must be called for the flags to be read; with no view model all menus stay GONE and clicks do
 * nothing.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

/**
 * Implements OnClickListener.Listener so that the three click listeners built in the constructor
 * route back into _internalCallbackOnClick with their numeric source id.
 */
public class IncExpertEditorFrameSettingsBindingImpl extends IncExpertEditorFrameSettingsBinding implements com.valsano.android.app.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, each given a fixed slot from 10 to 21 in
     * the array that mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivIndicatorFrameWidth, 10);
        sViewsWithIds.put(R.id.subtractFrameWidth, 11);
        sViewsWithIds.put(R.id.addFrameWidth, 12);
        sViewsWithIds.put(R.id.sbFrameWidth, 13);
        sViewsWithIds.put(R.id.ivIndicatorFrameCornerRadius, 14);
        sViewsWithIds.put(R.id.subtractFrameCornerRadius, 15);
        sViewsWithIds.put(R.id.addFrameCornerRadius, 16);
        sViewsWithIds.put(R.id.sbFrameCornerRadius, 17);
        sViewsWithIds.put(R.id.rlIndicatorFrameColorContainer, 18);
        sViewsWithIds.put(R.id.ivIndicatorFrameColor, 19);
        sViewsWithIds.put(R.id.rvFrameColors, 20);
        sViewsWithIds.put(R.id.cbApplyToAll, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback15;
    /**
     * Click listeners for the three container rows; each wraps this binding with a source id
     * (mCallback14 uses 1, mCallback15 uses 2, mCallback16 uses 3) that _internalCallbackOnClick
     * switches on.
     */
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback14;

    public IncExpertEditorFrameSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: slots 0 to 9 hold views found by their layout tags and slots 10 to
        // 21 the id-mapped views above, so the highest index, 21 for cbApplyToAll, must stay below
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private IncExpertEditorFrameSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots: 0 to 2 for the three LiveData flags and 3 for the
        // view model itself, matching the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.CheckBox) bindings[21]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[17]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            );
        // Views in slots 0 to 9 were located by their layout tags; once captured, those tags are
        // cleared, and setRootTag then ties this binding to the root view.
        this.frameColorContainer.setTag(null);
        this.frameColorMenu.setTag(null);
        this.frameCornerRadiusContainer.setTag(null);
        this.frameCornerRadiusMenu.setTag(null);
        this.frameWidthContainer.setTag(null);
        this.frameWidthMenu.setTag(null);
        this.ivShowCollapseFrameColorMenu.setTag(null);
        this.ivShowHideFrameCornerRadiusMenu.setTag(null);
        this.ivShowHideFrameWidthMenu.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.valsano.android.app.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.valsano.android.app.generated.callback.OnClickListener(this, 3);
        mCallback14 = new com.valsano.android.app.generated.callback.OnClickListener(this, 1);
        // Forces the first bind to set every view, including the click listeners, which bind only
        // on the invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone satisfies every mask in executeBindings
                // (0x1f, 0x19, 0x1a, 0x1c and 0x10), so no other bit is needed, and it replaces
                // the all-ones starting value of the field.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one view is out of date; the lock keeps this read
            // consistent with observers setting bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 80, so the caller knows this layout has no such
        // variable.
        boolean variableSet = true;
        // 80: viewModel
        if (80 == variableId) {
            setViewModel((com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel ViewModel) {
        // Slot 3 observes the view model itself, so its property notifications reach
        // onChangeViewModel; registering a new object replaces the old observer.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of all three LiveData masks, so the next bind re-reads every flag
            // from the new view model and re-registers slots 0 to 2.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the viewModel variable, id 80, changed.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration;
        // returning true tells the base class a rebind is needed, while false for an unknown slot
        // leaves it idle.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsFrameCornerRadiusMenuVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsFrameColorMenuVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsFrameWidthMenuVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsFrameCornerRadiusMenuVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFrameCornerRadiusMenuVisible, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            // Marks only the corner radius menu for refresh; the value itself is read again in
            // executeBindings, not here.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFrameColorMenuVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFrameColorMenuVisible, int fieldId) {
        // Same rule for the color menu flag, which owns bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFrameWidthMenuVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFrameWidthMenuVisible, int fieldId) {
        // Same rule for the width menu flag, which owns bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel ViewModel, int fieldId) {
        // A notice for the whole view model sets 0x8 and refreshes all three menus, while a notice
        // for one property sets only that menu's bit; for example, a change to
        // isFrameWidthMenuVisible (31) sets 0x4 and updates only the width menu.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // 31: isFrameWidthMenuVisible
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 30: isFrameCornerRadiusMenuVisible
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 29: isFrameColorMenuVisible
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids of the view model need no view update here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a change that lands while views are
        // being set raises a new bit and is handled on the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelIsFrameCornerRadiusMenuVisibleIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowRightIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowDown = null;
        int viewModelIsFrameCornerRadiusMenuVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsFrameColorMenuVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFrameCornerRadiusMenuVisible = null;
        int viewModelIsFrameWidthMenuVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFrameColorMenuVisible = null;
        boolean viewModelIsFrameColorMenuVisibleValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFrameWidthMenuVisible = null;
        android.graphics.drawable.Drawable viewModelIsFrameColorMenuVisibleIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowRight = null;
        // Reads mViewModel once so every branch uses the same object even if setViewModel runs
        // during the bind.
        com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelIsFrameWidthMenuVisibleIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowRight = null;
        boolean viewModelIsFrameCornerRadiusMenuVisibleValue = false;
        boolean viewModelIsFrameWidthMenuVisibleValue = false;

        // 0x1f covers bits 0x1 to 0x10; if none is set, no LiveData is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1, so the corner radius flag is re-read on full invalidation,
            // on a new view model or on a change to that flag; with only 0x2 set, 0x2 & 0x19 = 0
            // and this block is skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFrameCornerRadiusMenuVisible
                    viewModelIsFrameCornerRadiusMenuVisible = viewModel.getIsFrameCornerRadiusMenuVisible();
                }
                // Observes slot 0 on the current LiveData; when the view model or its getter gives
                // null, null is registered, which drops any earlier observer on that slot.
                updateLiveDataRegistration(0, viewModelIsFrameCornerRadiusMenuVisible);


                if (viewModelIsFrameCornerRadiusMenuVisible != null) {
                    // read viewModel.isFrameCornerRadiusMenuVisible.getValue()
                    viewModelIsFrameCornerRadiusMenuVisibleValue = ViewDataBinding.safeUnbox(viewModelIsFrameCornerRadiusMenuVisible.getValue());
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsFrameCornerRadiusMenuVisibleValue) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // read viewModel.isFrameCornerRadiusMenuVisible.getValue() ? View.VISIBLE : View.GONE
                viewModelIsFrameCornerRadiusMenuVisibleViewVISIBLEViewGONE = ((viewModelIsFrameCornerRadiusMenuVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isFrameCornerRadiusMenuVisible.getValue() ? @drawable/ic_keyboard_arrow_down : @drawable/ic_keyboard_arrow_right
                viewModelIsFrameCornerRadiusMenuVisibleIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowRightIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowDown = ((viewModelIsFrameCornerRadiusMenuVisibleValue) ? (getDrawableFromResource(ivShowHideFrameCornerRadiusMenu, R.drawable.ic_keyboard_arrow_down)) : (getDrawableFromResource(ivShowHideFrameCornerRadiusMenu, R.drawable.ic_keyboard_arrow_right)));
            }

            // 0x1a is 0x10 | 0x8 | 0x2, the color menu's bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFrameColorMenuVisible
                    viewModelIsFrameColorMenuVisible = viewModel.getIsFrameColorMenuVisible();
                }
                // Slot 1 observes the color flag, matching case 1 of onFieldChange.
                updateLiveDataRegistration(1, viewModelIsFrameColorMenuVisible);


                if (viewModelIsFrameColorMenuVisible != null) {
                    // read viewModel.isFrameColorMenuVisible.getValue()
                    viewModelIsFrameColorMenuVisibleValue = ViewDataBinding.safeUnbox(viewModelIsFrameColorMenuVisible.getValue());
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsFrameColorMenuVisibleValue) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }
                // read viewModel.isFrameColorMenuVisible.getValue() ? View.VISIBLE : View.GONE
                viewModelIsFrameColorMenuVisibleViewVISIBLEViewGONE = ((viewModelIsFrameColorMenuVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isFrameColorMenuVisible.getValue() ? @drawable/ic_keyboard_arrow_down : @drawable/ic_keyboard_arrow_right
                viewModelIsFrameColorMenuVisibleIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowRight = ((viewModelIsFrameColorMenuVisibleValue) ? (getDrawableFromResource(ivShowCollapseFrameColorMenu, R.drawable.ic_keyboard_arrow_down)) : (getDrawableFromResource(ivShowCollapseFrameColorMenu, R.drawable.ic_keyboard_arrow_right)));
            }

            // 0x1c is 0x10 | 0x8 | 0x4, the width menu's bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFrameWidthMenuVisible
                    viewModelIsFrameWidthMenuVisible = viewModel.getIsFrameWidthMenuVisible();
                }
                // Slot 2 observes the width flag, matching case 2 of onFieldChange.
                updateLiveDataRegistration(2, viewModelIsFrameWidthMenuVisible);


                if (viewModelIsFrameWidthMenuVisible != null) {
                    // read viewModel.isFrameWidthMenuVisible.getValue()
                    viewModelIsFrameWidthMenuVisibleValue = ViewDataBinding.safeUnbox(viewModelIsFrameWidthMenuVisible.getValue());
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelIsFrameWidthMenuVisibleValue) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read viewModel.isFrameWidthMenuVisible.getValue() ? @drawable/ic_keyboard_arrow_down : @drawable/ic_keyboard_arrow_right
                viewModelIsFrameWidthMenuVisibleIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowRight = ((viewModelIsFrameWidthMenuVisibleValue) ? (getDrawableFromResource(ivShowHideFrameWidthMenu, R.drawable.ic_keyboard_arrow_down)) : (getDrawableFromResource(ivShowHideFrameWidthMenu, R.drawable.ic_keyboard_arrow_right)));
                // read viewModel.isFrameWidthMenuVisible.getValue() ? View.VISIBLE : View.GONE
                viewModelIsFrameWidthMenuVisibleViewVISIBLEViewGONE = ((viewModelIsFrameWidthMenuVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Listeners are attached only on the invalidate-all bit, which invalidateAll sets for the
        // first bind; they read mViewModel at click time, so a new view model needs no new
        // listeners.
        if ((dirtyFlags & 0x10L) != 0) {

            this.frameColorContainer.setOnClickListener(mCallback16);
            this.frameCornerRadiusContainer.setOnClickListener(mCallback15);
            this.frameWidthContainer.setOnClickListener(mCallback14);
        }
        // Each apply block uses the same mask as its compute block, so a view is written only with
        // values just computed above and the local defaults never reach the views.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.frameColorMenu.setVisibility(viewModelIsFrameColorMenuVisibleViewVISIBLEViewGONE);
            com.valsano.android.app.bindingadapters.ImageViewBindingAdapters.srcCompat(this.ivShowCollapseFrameColorMenu, viewModelIsFrameColorMenuVisibleIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowCollapseFrameColorMenuAndroidCompatDrawableIcKeyboardArrowRight);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.frameCornerRadiusMenu.setVisibility(viewModelIsFrameCornerRadiusMenuVisibleViewVISIBLEViewGONE);
            com.valsano.android.app.bindingadapters.ImageViewBindingAdapters.srcCompat(this.ivShowHideFrameCornerRadiusMenu, viewModelIsFrameCornerRadiusMenuVisibleIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowRightIvShowHideFrameCornerRadiusMenuAndroidCompatDrawableIcKeyboardArrowDown);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.frameWidthMenu.setVisibility(viewModelIsFrameWidthMenuVisibleViewVISIBLEViewGONE);
            com.valsano.android.app.bindingadapters.ImageViewBindingAdapters.srcCompat(this.ivShowHideFrameWidthMenu, viewModelIsFrameWidthMenuVisibleIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowDownIvShowHideFrameWidthMenuAndroidCompatDrawableIcKeyboardArrowRight);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor: 1 for width, 2 for
        // corner radius, 3 for color; any other id is ignored.
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick0(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                break;
            }
        }
    }
    // frame color container clicked
    private void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click before setViewModel, or after the view model is set to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // If this toggle changes isFrameColorMenuVisible, the observer on slot 1 sets bit 0x2
            // and the next bind flips the menu and its arrow.
            viewModel.toggleIsFrameColorMenuVisible();
        }
    }
    // frame corner radius container clicked
    private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // If this toggle changes isFrameCornerRadiusMenuVisible, slot 0 sets bit 0x1 and only
            // the corner radius menu and arrow are rebound.
            viewModel.toggleIsFrameCornerRadiusMenuVisible();
        }
    }
    // frame width container clicked
    private void _internalCallbackOnClick0(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // If this toggle changes isFrameWidthMenuVisible, slot 2 sets bit 0x4 and only the
            // width menu and arrow are rebound.
            viewModel.toggleIsFrameWidthMenuVisible();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.isFrameCornerRadiusMenuVisible
        0x2L: viewModel.isFrameColorMenuVisible
        0x4L: viewModel.isFrameWidthMenuVisible
        0x8L: viewModel
        0x10L: invalidate all
    */
}
