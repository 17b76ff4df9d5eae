/*
 * Binds the landscape frame menu layout. A LinearLayout root holds two RelativeLayouts; the nested
 * frame settings layout sits inside the first, and three Spaces sit at left, mid and right. Apart
 * from this view mapping it behaves like the default binding: it has no variables, a two-bit dirty
 * mask records a full refresh or a nested change, and executeBindings delegates to the nested
 * binding. The invalidateAll call at the end of construction schedules the first bind.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public class IncExpertEditorFrameMenuBindingLandImpl extends IncExpertEditorFrameMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eight slots: 0 is the root, 1 and 2 the inner RelativeLayouts, 3 the image
        // container, 4 the nested settings binding and 5 to 7 the spaces. The include sits under
        // slot 1, not under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"inc_expert_editor_frame_settings"},
            new int[] {4},
            new int[] {R.layout.inc_expert_editor_frame_settings});
        // Views located by their id; the three layouts and the include are found through their
        // binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameImageContainer, 3);
        sViewsWithIds.put(R.id.frameMenuSpaceLeft, 5);
        sViewsWithIds.put(R.id.frameMenuSpaceMid, 6);
        sViewsWithIds.put(R.id.frameMenuSpaceRight, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;

    public IncExpertEditorFrameMenuBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private IncExpertEditorFrameMenuBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In this layout frameMenuSpace is the absent view and gets null, while the left, mid and
        // right spaces are filled from slots 5 to 7.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.Space) null
            , (android.widget.Space) bindings[5]
            , (android.widget.Space) bindings[6]
            , (android.widget.Space) bindings[7]
            , (com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tagged container has its lookup tag cleared once it is mapped, so only the root tag
        // set below remains.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 requests a full refresh; the nested binding is invalidated too, so its own
                // views are rebound in the same pass.
                mDirtyFlags = 0x2L;
        }
        frameSettings.invalidateAll();
        // requestRebind defers executeBindings instead of running it now, so several invalidations
        // before the next frame lead to one bind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending nested rebind counts as pending here, even when this binding's own mask is
        // zero.
        if (frameSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value, because this binding stores no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        frameSettings.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the nested binding counted at construction; any other local
                // field id reports no change.
                return onChangeFrameSettings((com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFrameSettings(com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding FrameSettings, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0, which the next executeBindings clears before forwarding to the
                    // nested binding.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(frameSettings);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): frameSettings
        flag 1 (0x2L): null
    flag mapping end*/
}
