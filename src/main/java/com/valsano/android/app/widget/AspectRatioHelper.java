/*
 * Reads a height ratio and a width ratio from view attributes and, once a view has measured
 * itself, derives one dimension from the other. MeasureView exposes View's protected
 * setMeasuredDimension so the helper can call it.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.android.app.R;

/**
 * Adds the ability to set the View width (or height) based on a given aspect ratio
 */
public class AspectRatioHelper {

    private float widthRatio;
    private float heightRatio;

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioHelper);
        heightRatio = a.getFloat(0, 0);
        widthRatio = a.getFloat(1, 0);
        a.recycle();
    }

    /**
     * The height ratio wins: a measured width of 300 with ratio 0.75 gives a height of 225.
     * Otherwise a height of 200 with width ratio 1.5 gives a width of 300. Results are truncated,
     * and a ratio of 0 means unset.
     */
    public void onMeasure(final MeasureView v, int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio != 0 && View.MeasureSpec.getSize(widthMeasureSpec)!=0) {
            v.public_setMeasuredDimension(v.getMeasuredWidth(), (int) (v.getMeasuredWidth() * heightRatio));
        } else if (widthRatio!=0 && v.getMeasuredHeight()!=0){
            v.public_setMeasuredDimension((int)(v.getMeasuredHeight()*widthRatio), v.getMeasuredHeight());
        }
    }

    public interface MeasureView {
        void public_setMeasuredDimension(int width, int height);

        int getMeasuredWidth();

        int getMeasuredHeight();
    }
}
