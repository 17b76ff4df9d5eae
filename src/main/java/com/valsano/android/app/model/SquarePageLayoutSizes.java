/*
 * Turns fixed fractional layout ratios into absolute sizes for a square page by multiplying each
 * ratio by the page edge length. The cover and inner padding ratios are constants here, while
 * frame width, shadow and corner radius ratios come from the supplied FrameSizes. Every result is
 * in the same unit as the edge length passed to the constructor.
 */
package com.valsano.android.app.model;

/**
 * Contains the default sizes of all page content elements for square pages.
 */
public class SquarePageLayoutSizes {

    /**
     * Every getter multiplies by this, so an edge length of zero makes all sizes zero.
     */
    private final float pageEdgeLengthTmm;

    /**
     * Frame ratios are read through this object on each call rather than copied, so a null set
     * makes the four frame getters throw.
     */
    private final FrameSizes frameSizes;

    /**
     * Each ratio is a fraction of the edge length: with an edge of 1000, 0.065 gives 65 and 0.02
     * gives 20.
     */
    private static final float INNER_FRAME_TO_BORDER_PADDING = 0.065f;
    private static final float COVER_FRAME_TO_BORDER_PADDING = 0.065f;
    private static final float COVER_FRAME_WIDTH = 0.02f;
    private static final float COVER_TEXT_FRAME_TO_BORDER_PADDING = 0.065f;
    private static final float COVER_TEXT_BOX_HEIGHT = 0.07f;
    private static final float COVER_TEXT_BOX_TO_TEXT_FRAME_PADDING = 0.02f;

    public SquarePageLayoutSizes(float pageEdgeLength, FrameSizes frameDefaultSet) {
        pageEdgeLengthTmm = pageEdgeLength;
        frameSizes = frameDefaultSet;
    }

    public float getCoverFrameToBorderPadding() {
        return COVER_FRAME_TO_BORDER_PADDING * pageEdgeLengthTmm;
    }

    public float getCoverFrameWidth() {
        return COVER_FRAME_WIDTH * pageEdgeLengthTmm;
    }

    public float getCoverTextFrameToBorderPadding() {
        return COVER_TEXT_FRAME_TO_BORDER_PADDING * pageEdgeLengthTmm;
    }
    
    public float getCoverTextBoxHeight() {
        return COVER_TEXT_BOX_HEIGHT * pageEdgeLengthTmm;
    }
    
    public float getCoverTextBoxToTextFramePadding() {
        return COVER_TEXT_BOX_TO_TEXT_FRAME_PADDING * pageEdgeLengthTmm;
    }

    public float getInnerFrameToBorderPadding() {
        return INNER_FRAME_TO_BORDER_PADDING * pageEdgeLengthTmm;
    }
    
    public float getInnerFrameWidth() {
        return frameSizes.getFrameWidth() * pageEdgeLengthTmm;
    }

    public float getShadowWidth() {
        return frameSizes.getShadowWidth() * pageEdgeLengthTmm;
    }

    public float getShadowRadius() {
        return frameSizes.getShadowRadius() * pageEdgeLengthTmm;
    }
    
    public float getCornerRadius() {
        return frameSizes.getCornerRadius() * pageEdgeLengthTmm;
    }
}
