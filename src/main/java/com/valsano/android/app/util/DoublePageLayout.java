/*
 * Measures a RelativeLayout as the largest box with a 2:1 width-to-height ratio that fits the
 * given size, and passes both dimensions on as exact.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DoublePageLayout extends RelativeLayout {

	public DoublePageLayout(Context context) {
		this(context, null);
	}

	public DoublePageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DoublePageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int resolvedWidth = width;
		// The layout starts from the full width. For 1000x600, the height is 500 and fits, which
		// gives 1000x500. For 1000x400, the height would be 500, so it is capped at 400 and the
		// width becomes 800.
		int resolvedHeight = width / 2;
		if (resolvedHeight > height) {
			resolvedHeight = height;
			resolvedWidth = height * 2;
		}

		super.onMeasure(MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(resolvedHeight, MeasureSpec.EXACTLY));
	}
}
