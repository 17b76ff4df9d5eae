/*
 * Immutable frame measurements: frame width, shadow width, shadow radius and corner radius.
 */
package com.valsano.android.app.model;

import java.io.Serializable;

public class FrameSizes implements Serializable {

	private float frameWidth;
	private float shadowWidth;
	private float shadowRadius;
	private float cornerRadius;
	
	/**
	 * Copies f but replaces frame width and corner radius when given; e.g. f with (2, 1, 3, 4) and
	 * arguments 5.0, null gives (5, 1, 3, 4). Shadow values always come from f, so f must be
	 * non-null.
	 */
	public FrameSizes(FrameSizes f, Double frameWidth, Double cornerRadius) {
		this.frameWidth = frameWidth == null ? f.getFrameWidth(): frameWidth.floatValue();
		this.cornerRadius = cornerRadius == null ? f.getCornerRadius() : cornerRadius.floatValue();
		
		this.shadowWidth = f.getShadowWidth();
		this.shadowRadius = f.getShadowRadius();
	}

	public FrameSizes(float frameWidth, float shadowWidth, float shadowRadius, float cornerRadius) {
		this.frameWidth = frameWidth;
		this.shadowWidth = shadowWidth;
		this.shadowRadius = shadowRadius;
		this.cornerRadius = cornerRadius;
	}

	public float getFrameWidth() {
		return frameWidth;
	}

	public float getShadowWidth() {
		return shadowWidth;
	}

	public float getShadowRadius() {
		return shadowRadius;
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

}
