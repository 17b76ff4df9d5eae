/*
 * A RelativeLayout that hands its width spec to the measure pass as the height spec as well. An
 * exact 300 px width therefore gives a 300 by 300 layout.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SetHeightToWidthLayout extends RelativeLayout {

    public SetHeightToWidthLayout(Context context) {
        super(context);
    }

    public SetHeightToWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetHeightToWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec from the parent is ignored, so a layout_height set in XML has no effect on
     * the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the height with the width spec, making the layout square
        int spec = widthMeasureSpec;
        super.onMeasure(spec, spec);
    }
}
