/*
 * An editable text field that forwards text and text-size changes to an AutoscaleHelper, which
 * shrinks the font until the lines fit the view width. getTextView hands the helper this view.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoscaleEditText extends AppCompatEditText implements AutoscaleHelper.AutoscalableTextView {


    private void init() {
        autoscaleHelper = new AutoscaleHelper(this);
    }

    public AutoscaleEditText(Context context) {
        super(context);
        init();
    }

    public AutoscaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoscaleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stays null while the superclass constructor runs, hence the null checks in the overrides
     * that the constructor may call.
     */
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
        if (autoscaleHelper !=null) {
            autoscaleHelper.setMinTextSize(unit, size);
        }
    }

    /**
     * This call has no null check, so it is only valid after construction.
     */
    public void scheduleRescale() {
        autoscaleHelper.scheduleRescale();
    }

    @Override
    public TextView getTextView() {
        return this;
    }
}
