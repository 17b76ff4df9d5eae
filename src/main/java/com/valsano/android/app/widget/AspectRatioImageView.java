/*
 * An ImageView whose measured size is adjusted by an AspectRatioHelper configured from its XML
 * attributes.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView implements AspectRatioHelper.MeasureView {

    final AspectRatioHelper aspectRatioHelper = new AspectRatioHelper();

    /**
     * Without attributes, init is skipped, both ratios stay 0 and the view measures like a plain
     * ImageView.
     */
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatioHelper.init(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        aspectRatioHelper.init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper reads the measured width and height, so the normal measure must run first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        aspectRatioHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void public_setMeasuredDimension(int width, int height) {
        setMeasuredDimension(width, height);
    }
}
