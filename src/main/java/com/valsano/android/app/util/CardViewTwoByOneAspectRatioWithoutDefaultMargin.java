/*
 * Measures a RelativeLayout whose width comes from its height rather than from its parent. The
 * width is twice the height, minus a margin of 20 density-independent units on each side. The
 * height spec is passed on unchanged.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CardViewTwoByOneAspectRatioWithoutDefaultMargin extends RelativeLayout {
	public static int DEFAULT_SIDE_MARGIN = 20;

	public CardViewTwoByOneAspectRatioWithoutDefaultMargin(Context context) {
		super(context);
	}

	public CardViewTwoByOneAspectRatioWithoutDefaultMargin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardViewTwoByOneAspectRatioWithoutDefaultMargin(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The margin uses the system display density. For example, at density 2.0 the margin is
		// 20*2*2 = 80 px, so a height of 300 gives a width of 600-80 = 520.
		int margin = (int) (DEFAULT_SIDE_MARGIN * 2 * Resources.getSystem().getDisplayMetrics().density);
		int width = 2 * measuredHeight - margin;

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
