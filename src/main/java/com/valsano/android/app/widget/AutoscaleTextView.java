/*
 * A non-editable TextView with the same AutoscaleHelper wiring as the editable variant, plus a
 * hardware layer when acceleration is reported at construction.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoscaleTextView extends TextView implements AutoscaleHelper.AutoscalableTextView {

    /**
     * Runs after the superclass constructor, so until then the helper field is null and the
     * overrides skip it.
     */
    private void init() {
        autoscaleHelper = new AutoscaleHelper(this);
        if(this.isHardwareAccelerated()) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public AutoscaleTextView(Context context) {
        super(context);
        init();
    }

    public AutoscaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoscaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private AutoscaleHelper autoscaleHelper;

    @Override
    public void setTextSize(int unit, float size) {
        if (autoscaleHelper!=null) {
            autoscaleHelper.onSetTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoscaleHelper !=null) {
            autoscaleHelper.onTextChanged(text);
        }
    }

    public void setMinTextSize(int unit, float size) {
        autoscaleHelper.setMinTextSize(unit, size);
    }

    @Override
    public TextView getTextView() {
        return this;
    }
}
