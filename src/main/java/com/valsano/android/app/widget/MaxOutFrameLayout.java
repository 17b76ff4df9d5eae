package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout with wrap_content that maxes out the width and height it can use, given the constraints it is given.
 * If it is given UNSPECIFIED constraints it will wrap.
 */
public class MaxOutFrameLayout extends FrameLayout {
    public MaxOutFrameLayout(Context context) {
        super(context);
    }

    public MaxOutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxOutFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * AT_MOST (wrap_content under a bounded parent) takes the whole limit. A child of 100 px in
     * AT_MOST 300 still measures 300. EXACTLY and UNSPECIFIED keep the FrameLayout result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.getSize(widthMeasureSpec) : measuredWidth,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.getSize(heightMeasureSpec) : measuredHeight);
    }
}
