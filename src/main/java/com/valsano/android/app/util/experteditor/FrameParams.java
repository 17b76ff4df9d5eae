/*
 * Holds the rounded pixel sizes and colors for a frame with a drop shadow, and works out how much
 * space each side of the frame takes up. The constructor rounds its float inputs and computes the
 * four border totals once. No setters exist, so those totals always match the widths they came
 * from.
 */
package com.valsano.android.app.util.experteditor;

import android.graphics.Color;

public class FrameParams {

    public static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#c6c6c6");
    public static final int DEFAULT_FRAME_COLOR = Color.parseColor("#ffffff");

    private int frameStrokeWidth;
    private int cornerRadius;
    private int shadowRadius;
    private int shadowStrokeWidth;
    /**
     * Nothing here assigns the shadow color except this initializer.
     */
    private int shadowColor = DEFAULT_SHADOW_COLOR;
    private int frameColor;

    private int leftBorderTotal;
    private int topBorderTotal;
    private int bottomBorderTotal;
    private int rightBorderTotal;

    public FrameParams(float frameStrokeWidth, float shadowStrokeWidth, float cornerRadius,
                       float shadowRadius, Integer frameColor) {
        // A null frame color falls back to white.
        this.frameColor = (frameColor == null) ? DEFAULT_FRAME_COLOR : frameColor;
        // Math.round rounds half up, so 2.5 becomes 3 and 2.4 becomes 2.
        this.frameStrokeWidth = Math.round(frameStrokeWidth);
        this.cornerRadius = Math.round(cornerRadius);
        this.shadowStrokeWidth = Math.round(shadowStrokeWidth);
        this.shadowRadius = Math.round(shadowRadius);
        updateBorders();
    }

    private void updateBorders() {
        leftBorderTotal = frameStrokeWidth;
        topBorderTotal = frameStrokeWidth;
        // The shadow adds only to the bottom and right. With frame 3 and shadow 2, left and top
        // get 3, while bottom and right get 5.
        bottomBorderTotal = frameStrokeWidth + shadowStrokeWidth;
        rightBorderTotal = frameStrokeWidth + shadowStrokeWidth;
    }

    // --- getters ---

    public int getFrameColor() {
        return frameColor;
    }

    public int getFrameStrokeWidth() {
        return frameStrokeWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getTopBorderTotal() {
        return topBorderTotal;
    }

    public int getBottomBorderTotal() {
        return bottomBorderTotal;
    }

    public int getLeftBorderTotal() {
        return leftBorderTotal;
    }

    public int getRightBorderTotal() {
        return rightBorderTotal;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowStrokeWidth() {
        return shadowStrokeWidth;
    }
}
