/*
 * A check box the user cannot toggle by touch or click; its state changes only through code such
 * as setChecked.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Checkbox that can only be set to checked programatically
 */
public class NonToggleCheckBox extends AppCompatCheckBox {
    public NonToggleCheckBox(Context context) {
        super(context);
    }

    public NonToggleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonToggleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means the touch never reaches the toggle logic,
        // and the event is left for parent views.
        return false;
    }

    @Override
    public boolean performClick() {
        // CompoundButton toggles inside performClick, so skipping super blocks clicks from every
        // source, including accessibility.
        return false;
    }
}
