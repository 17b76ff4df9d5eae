/*
 * Concrete binding for fr_web_canvas that only locates views: the WebView and the forward button
 * by id, and the root RelativeLayout by its binding slot. There are no variables or observed
 * fields, so the flag cycle has no effect on the views: invalidateAll sets a bit and
 * executeBindings clears it.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public class FrWebCanvasBindingImpl extends FrWebCanvasBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views go into slots 1 and 2 of the three-slot array; slot 0 is the root.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.btForward, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FrWebCanvasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FrWebCanvasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no LiveData or observable is ever registered, so onFieldChange
        // has nothing to dispatch and returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for every variable id without reading or storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings report false after the first pass; there are
        // no views to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
