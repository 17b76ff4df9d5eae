/*
 * Binds the default frame menu layout, where a RelativeLayout root holds the image container, one
 * Space and the included frame settings layout. It declares no variables of its own. Its dirty
 * flags only record a full refresh or a change in the nested settings binding, and executeBindings
 * hands the work to that nested binding. The constructor maps the views once, then calls
 * invalidateAll so that a first bind is scheduled.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public class IncExpertEditorFrameMenuBindingImpl extends IncExpertEditorFrameMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four binding slots: 0 is the root, 1 the image container, 2 the nested
        // settings binding and 3 the space; the include is declared as a child of slot 0 and
        // placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"inc_expert_editor_frame_settings"},
            new int[] {2},
            new int[] {R.layout.inc_expert_editor_frame_settings});
        // Views found by their id rather than by a binding tag, each mapped to its slot index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameImageContainer, 1);
        sViewsWithIds.put(R.id.frameMenuSpace, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public IncExpertEditorFrameMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncExpertEditorFrameMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the nested binding, is observed as local field 0. The left, mid and
        // right spaces do not exist in this layout and are passed as null.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.Space) bindings[3]
            , (android.widget.Space) null
            , (android.widget.Space) null
            , (android.widget.Space) null
            , (com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so it is not read again as a
        // binding tag.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that a later bind or getBinding call on the view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full refresh that involves no variable; bit 0 is set only by
                // onChangeFrameSettings.
                mDirtyFlags = 0x2L;
        }
        frameSettings.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending nested rebind also counts, even when this binding's own mask is zero.
        if (frameSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because this binding holds no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding so that both observe under one lifecycle.
        frameSettings.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFrameSettings((com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFrameSettings(com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBinding FrameSettings, int fieldId) {
        // field id 0 stands for any change of the included binding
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
            // Flags are cleared before forwarding, so a change raised while the child binds sets
            // them again and is not lost.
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
