/*
 * Wires the expert editor layout to its generated binding. The static tables place one included
 * layout in slot 1 and 24 views found by id in slots 2 to 25. mapBindings fills a 26-slot array
 * and creates the include's binding for slot 1. The dirty-flag long holds two bits: bit 0 for a
 * change reported by the frame menu, and bit 1 for a full invalidate. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings also pass through to rlFrameMenu, so
 * callers can treat the pair as one binding.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

/**
 * No variables of its own. Slot 1 holds the frame menu include, a direct child of the root,
 * whose changes and rebinds are forwarded; the other views are found by id.
 */
public class FrExpertEditorBindingImpl extends FrExpertEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the 26 slots. setIncludes(0, ...) declares the include as a
        // child of slot 0, the root, giving its tag name, its target slot 1 and its layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"inc_expert_editor_frame_menu"},
            new int[] {1},
            new int[] {R.layout.inc_expert_editor_frame_menu});
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids start at slot 2 because slot 1 belongs to the include. For example, R.id.btCancel is
        // slot 25, which becomes the first constructor argument.
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.editorCanvas, 3);
        sViewsWithIds.put(R.id.llLowDpi, 4);
        sViewsWithIds.put(R.id.ppPage, 5);
        sViewsWithIds.put(R.id.singlePageBlurBackground, 6);
        sViewsWithIds.put(R.id.ivBlurBackground, 7);
        sViewsWithIds.put(R.id.llCropMenu, 8);
        sViewsWithIds.put(R.id.sp_ratios, 9);
        sViewsWithIds.put(R.id.ll_debug_menu, 10);
        sViewsWithIds.put(R.id.bt_translate_up, 11);
        sViewsWithIds.put(R.id.bt_translate_down, 12);
        sViewsWithIds.put(R.id.bt_translate_left, 13);
        sViewsWithIds.put(R.id.bt_translate_right, 14);
        sViewsWithIds.put(R.id.bt_scale_plus, 15);
        sViewsWithIds.put(R.id.bt_scale_minus, 16);
        sViewsWithIds.put(R.id.rlRotateMenu, 17);
        sViewsWithIds.put(R.id.btRotate90Deg, 18);
        sViewsWithIds.put(R.id.fineRotationContainer, 19);
        sViewsWithIds.put(R.id.sbFineRotation, 20);
        sViewsWithIds.put(R.id.ivZeroIndicator, 21);
        sViewsWithIds.put(R.id.tvAddDegrees, 22);
        sViewsWithIds.put(R.id.tvSubtractDegrees, 23);
        sViewsWithIds.put(R.id.btDone, 24);
        sViewsWithIds.put(R.id.btCancel, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FrExpertEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots = root + include + 24 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FrExpertEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field id 0, which onFieldChange maps to rlFrameMenu.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[11]
            , (com.valsano.android.app.widget.EditorCanvas) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (com.valsano.android.app.widget.DoublePageBlurBackground) bindings[7]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (com.valsano.android.app.widget.PhotobookPageView) bindings[5]
            , (com.valsano.android.app.databinding.IncExpertEditorFrameMenuBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.SeekBar) bindings[20]
            , (com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView) bindings[6]
            , (android.widget.Spinner) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-invalidate bit. The include is then invalidated as well,
                // so its own views refresh in the same pass.
                mDirtyFlags = 0x2L;
        }
        rlFrameMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work can sit in either binding, so the include is checked once this binding's
        // own flags are zero.
        if (rlFrameMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include is given the same lifecycle owner so that its own expressions observe with
        // the same lifecycle as this binding.
        rlFrameMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only one reserved, so every other id falls through to false.
            case 0 :
                return onChangeRlFrameMenu((com.valsano.android.app.databinding.IncExpertEditorFrameMenuBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRlFrameMenu(com.valsano.android.app.databinding.IncExpertEditorFrameMenuBinding RlFrameMenu, int fieldId) {
        // fieldId 0 is the library's whole-object change id. Returning true after setting bit 0
        // asks for a rebind, while other field ids of the include return false and trigger nothing
        // here.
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
        synchronized(this) {
            // Flags are cleared under the lock before any work starts, so a change that arrives
            // while the include is executing sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        // This binding evaluates nothing itself. The only work is running the include's pending
        // bindings within this pass.
        executeBindingsOn(rlFrameMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rlFrameMenu
        flag 1 (0x2L): null
    flag mapping end*/
}
