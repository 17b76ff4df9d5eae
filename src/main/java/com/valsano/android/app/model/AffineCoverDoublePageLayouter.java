package com.valsano.android.app.model;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.valsano.android.app.service.ArticleDefinitions;

/**
 * Places a cover page on the production area of the cover and computes the rects of the spine text.
 * <p/>
 * The cover page's 1000x1000 world is scaled to the working height of the cover and moved
 * right of the spine. Spine rects are kept in production coordinates.
 */
public class AffineCoverDoublePageLayouter {

    public final AffinePageWithTextLayouter coverPage;
    public final float productionWidth;
    public final float productionHeight;

    public AffineCoverDoublePageLayouter(AffinePageWithTextLayouter coverPage,
          ArticleDefinitions.PageMeasure measure, int coverSizeIndex) {
        this.coverPage = coverPage;
        productionWidth = (float) measure.getProductionWidthCover(coverSizeIndex);
        productionHeight = measure.productionHeightCover;
        // Must run after productionWidth is assigned, because the spine rects are computed from
        // that field.
        setPrintMatrix(measure, coverSizeIndex);
    }

    /**
     * Sets the world to user space matrix of the cover page and computes the spine text rects.
     */
    public void setPrintMatrix(ArticleDefinitions.PageMeasure measure, int coverSizeIndex) {
        // Maps the 1000-unit world height onto the cover's working height, e.g. working height 300
        // gives scale 0.3.
        float scale = measure.workingHeightCover / AffineInnerPageLayouter.WORLD_SIZE_TMM;
        // Puts the world's left edge at the right edge of the spine, e.g. production width 620 and
        // spine 20 give 310 + 10 = 320.
        float translateX = ((float) measure.getProductionWidthCover(coverSizeIndex)) / 2 + ((float) measure.spine(coverSizeIndex) / 2);
        // Centers the working height vertically within the production height.
        float translateY = (measure.productionHeightCover - measure.workingHeightCover) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Translation is applied after scaling, so it is in production units.
        matrix.postTranslate(translateX, translateY);
        coverPage.setToUserSpace(matrix);
        measure.spine(coverSizeIndex);
        // The spine text rect is 36 units wide, centered on the middle of the production width,
        // and as tall as the working height.
        spineTextRect.set(productionWidth / 2 - 18f, translateY,
              productionWidth / 2 + 18f, translateY + measure.workingHeightCover);
        // Same width as the text rect, but it spans the full production height.
        spineTextFrameRect.set(productionWidth / 2 - 18f, 0f,
              productionWidth / 2 + 18f, productionHeight);
    }



    protected final RectF spineTextRect = new RectF();

    /**
     * Copies the rect of the cover spine text, in production coordinates, into the given rect.
     * <p/>
     * The rect is centered on the spine and spans the working height of the cover.
     */
    public void getSpineTextRect(RectF result_ptmm) {
        result_ptmm.set(spineTextRect);
    }

    protected final RectF spineTextFrameRect = new RectF();

    /**
     * Copies the rect of the cover spine text frame, in production coordinates, into the given rect.
     * <p/>
     * The frame has the width of the spine text rect and spans the full production height.
     */
    public void getSpineFrameRect(RectF result_ptmm) {
        result_ptmm.set(spineTextFrameRect);
    }

}
