/*
 * Builds a two-page spread from two images, each with a title and frame sizes. For each side it
 * creates a text-capable page layouter, which lays itself out at once from the image's size, and
 * uses the image title as the page text. It then maps both pages' 1000-unit worlds onto the
 * production area. The working area is centred in the production size. The left page fills its
 * left half, and the right page uses the same mapping shifted by half the working width.
 */
package com.valsano.android.app.model;

import android.graphics.Matrix;

import com.valsano.android.app.service.ArticleDefinitions;

/**
 * Double page for inner photobook, with left and right pages.
 * 
 */
public class AffineInnerDoublePageLayouter {

    public final AffinePageWithTextLayouter leftPage;
    public final AffinePageWithTextLayouter rightPage;
    public final float productionWidth;
    public final float productionHeight;
    /**
     * Width of the whole spread in world units. The scale workWidth / 2000 makes each page's
     * 1000-unit world cover half the working width: a working width of 400 gives scale 0.2, so
     * each page is 200 wide.
     */
    public static final float WORLD_SIZE_TMM = 2000;

    public AffineInnerDoublePageLayouter(ImageProxy leftImage, ImageProxy rightImage, ArticleDefinitions.PageMeasure measure,
          FrameSizes leftFrameSizes, FrameSizes rightFrameSizes) {
        this(leftImage, rightImage, measure, leftFrameSizes, rightFrameSizes, false);
    }

    public AffineInnerDoublePageLayouter(ImageProxy leftImage, ImageProxy rightImage, ArticleDefinitions.PageMeasure measure,
          FrameSizes leftFrameSizes, FrameSizes rightFrameSizes, boolean applyExifRotation) {
        String leftImageTitle = null;
        float leftWidth = 0;
        float leftHeight = 0;
        // A side whose image is null or holds no image keeps a null title and a zero width and
        // height, so that page is laid out without an image.
        if (leftImage != null && !leftImage.isImageNull()) {
            leftImageTitle = leftImage.getTitle();
            leftWidth = leftImage.getWidth();
            leftHeight = leftImage.getHeight();
        }
        String rightImageTitle = null;
        float rightWidth = 0;
        float rightHeight = 0;
        if (rightImage != null && !rightImage.isImageNull()) {
            rightImageTitle = rightImage.getTitle();
            rightWidth = rightImage.getWidth();
            rightHeight = rightImage.getHeight();
        }
        leftPage =
              new AffinePageWithTextLayouter(leftImage, leftImageTitle, leftFrameSizes, leftWidth, leftHeight, applyExifRotation);
        rightPage =
              new AffinePageWithTextLayouter(rightImage, rightImageTitle, rightFrameSizes, rightWidth, rightHeight, applyExifRotation);
        productionWidth = measure.productionWidthInner;
        productionHeight = measure.productionHeightInner;
        // Must run after productionWidth and productionHeight are assigned, because setPrintMatrix
        // reads them to centre the working area.
        setPrintMatrix(measure.workingWidthInner, measure.workingHeightInner);
    }

    private void setPrintMatrix(float workWidth, float workHeight) {
        float scale = workWidth / WORLD_SIZE_TMM;
        // Centres the working area in the production area: a production width of 420 and a working
        // width of 400 give an offset of 10 on each side.
        float translateX = ((productionWidth - workWidth) / 2);
        float translateY = (productionHeight - workHeight) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        leftPage.setToUserSpace(matrix);
        // setToUserSpace copies the matrix values into the left page's own matrix, so shifting
        // this same matrix afterwards moves only the right page.
        matrix.postTranslate(workWidth / 2, 0);
        rightPage.setToUserSpace(matrix);
    }

}
