/*
 * Concrete binding for ac_main. The constructor uses mapBindings to collect the inflated views
 * into a six-slot array, passes them to the base class and registers the included split-screen
 * binding as contained. Its only state is one dirty-flag word guarded by synchronized(this).
 * invalidateAll sets that flag and requests a rebind, and executeBindings clears it and then runs
 * the include's pending bindings. Invalidation and the lifecycle owner are both forwarded to
 * splitScreen, so the two bindings update together.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

/**
 * ac_main binding: holds only views. The included fr_split_screen binding is invalidated, bound
 * and given the lifecycle owner together with this one.
 */
public class AcMainBindingImpl extends AcMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the drawer root, 1 the content column holding the include at slot 2, and
        // 3-5 the views found by id: 6 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include lives under parent slot 1. Its binding is stored in slot 2 and is inflated
        // from fr_split_screen.
        sIncludes.setIncludes(1, 
            new String[] {"fr_split_screen"},
            new int[] {2},
            new int[] {com.valsano.android.app.R.layout.fr_split_screen});
        // This maps each view id to its slot, so mapBindings stores those views at 3, 4 and 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbToolbar, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.tv_info_no_images, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * -1L sets every bit, so the binding starts fully dirty until its first pass.
     */
    private long mDirtyFlags = -1L;

    public AcMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 6-element array whose indices follow the slot layout
        // described by sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AcMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.valsano.android.app.databinding.FrSplitScreenBinding) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Once mapped, the tags on the drawer root and the column are cleared.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registering splitScreen as contained makes its pending work run during this binding's
        // pass.
        setContainedBinding(this.splitScreen);
        // setRootTag stores this binding on the root view, so a later bind or getBinding on that
        // view finds it.
        setRootTag(root);
        // This schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only marks that a pass is due, since there are no variables
                // that would need other bits.
                mDirtyFlags = 0x1L;
        }
        // The include is invalidated as well, so the next pass rebinds it too.
        splitScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if either this binding or the include is dirty. The lock is released
            // before the include is asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (splitScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, every id is ignored and still reported as handled by returning true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed on so that observable data in fr_split_screen follows this
        // lifecycle.
        splitScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change can ever trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock. With no expressions of its own, the pass only
            // executes the include's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(splitScreen);
    }
}
