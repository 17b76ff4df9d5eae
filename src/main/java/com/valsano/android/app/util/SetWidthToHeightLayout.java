/*
 * A RelativeLayout that hands its height spec to the measure pass as the width spec as well. An
 * exact 200 px height therefore gives a 200 by 200 layout.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SetWidthToHeightLayout extends RelativeLayout {
    public SetWidthToHeightLayout(Context context) {
        super(context);
    }

    public SetWidthToHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetWidthToHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width spec from the parent is ignored, so a layout_width set in XML has no effect on the
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the width with the height spec, making the layout square
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
