/*
 * Measures a FrameLayout as the largest box with a fixed width-to-height ratio that fits the given
 * size. The ratio comes from XML attributes and defaults to 1:1.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsano.android.app.R;

public class FixedAspectRatioLayout extends FrameLayout {
	/**
	 * The one-argument constructor skips init, so views created in code keep the 1:1 ratio.
	 */
	private int aspectRatioWidth = 1;
	private int aspectRatioHeight = 1;

	public FixedAspectRatioLayout(Context context) {
		super(context);
	}

	public FixedAspectRatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FixedAspectRatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioLayout);
		// styleable index 0 is the width ratio, index 1 the height ratio
		aspectRatioWidth = styledAttributes.getInt(0, 1);
		aspectRatioHeight = styledAttributes.getInt(1, 1);
		// A TypedArray must be recycled once its values have been read.
		styledAttributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int resolvedWidth = widthSize;
		// Integer division truncates, and both ratio values must be non-zero because they are used
		// as divisors. For a 16:9 ratio in 1080x500, the height would be 607, so it is capped at
		// 500 and the width becomes 16*500/9 = 888.
		int resolvedHeight = widthSize * aspectRatioHeight / aspectRatioWidth;
		if (resolvedHeight > heightSize) {
			resolvedHeight = heightSize;
			resolvedWidth = aspectRatioWidth * heightSize / aspectRatioHeight;
		}

		super.onMeasure(MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(resolvedHeight, MeasureSpec.EXACTLY));
	}
}
