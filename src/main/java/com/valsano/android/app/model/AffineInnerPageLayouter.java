/*
 * Lays out one square page in a 1000x1000 world. The image, optionally cropped to an aspect ratio
 * and rotated, is fitted and centred inside a padded frame, and frame and shadow rects are derived
 * around it. layout fills the world-space rects and the image-to-world matrix. setToUserSpace
 * separately sets the world-to-user matrix and caches its raw values. The rect getters map world
 * rects through that matrix, and the size getters multiply world sizes by its x scale. Each getter
 * uses whatever layout and matrix were set most recently.
 */
package com.valsano.android.app.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.valsano.android.app.util.Util;

import java.util.Arrays;

public class AffineInnerPageLayouter {

    // Matrices
    /** Transform a 1000*1000 world to user space */
    protected final Matrix worldToUserSpace = new Matrix();
    /** Transform image to 1000*1000 world space */
    protected final Matrix imgToWorldSpace = new Matrix();
    /** Transform image to firtst shown center, fit in, scaled version, can be further transformed */
    protected final Matrix imageRectMatrix = new Matrix();

    // World Space Rects

    public static final float WORLD_SIZE_TMM = 1000;

    public ImageProxy image;
    protected final RectF imageRect = new RectF();
    protected final RectF frameRect = new RectF();
    protected final RectF frameWithShadowRect = new RectF();

    /** Frame sizes in world units */
    protected SquarePageLayoutSizes sizes;

    /**
     * Cached values of worldToUserSpace, refreshed by setToUserSpace. Until then they hold the
     * identity matrix copied in the protected constructor, so getScale returns 1.
     */
    private float[] rawMatrix = new float[9];

    /**
     * Ratio of the image fit-in scale to the scale of the text base size.
     * <p/>
     * The image offsets are scaled by it.
     */
    protected float imageRectWithTextScale = 1;

    /**
     * Matrices, rects and the raw value array are copied by value, while image and sizes are
     * shared with the source.
     */
    public AffineInnerPageLayouter(AffineInnerPageLayouter source) {
        this.worldToUserSpace.set(source.worldToUserSpace);
        this.imgToWorldSpace.set(source.imgToWorldSpace);
        this.imageRectMatrix.set(source.imageRectMatrix);
        this.image = source.image;
        this.imageRect.set(source.imageRect);
        this.frameRect.set(source.frameRect);
        this.frameWithShadowRect.set(source.frameWithShadowRect);
        this.sizes = source.sizes;
        this.rawMatrix = Arrays.copyOf(source.rawMatrix, source.rawMatrix.length);
        this.imageRectWithTextScale = source.imageRectWithTextScale;
    }

    /**
     * Used by subclasses, which set the image themselves.
     * The default world size is assumed.
     */
    protected AffineInnerPageLayouter(FrameSizes frameSizes) {
        // don't set image!
        this.worldToUserSpace.getValues(this.rawMatrix);
        // The frame sizes are expressed for the default 1000-unit world.
        this.sizes = new SquarePageLayoutSizes(WORLD_SIZE_TMM, frameSizes);
    }

    public AffineInnerPageLayouter(ImageProxy image, FrameSizes frameSizes, float imgWidth, float imgHeight) {
        this(frameSizes);
        this.image = image;
        this.sizes = new SquarePageLayoutSizes(WORLD_SIZE_TMM, frameSizes);
        // do the layout immediately
        layout(imgWidth, imgHeight);
    }

    /**
     * Without a usable image, only the rects are zeroed; imgToWorldSpace keeps whatever the last
     * layout left in it.
     */
    public void layout(float imgWidth, float imgHeight) {
        if (hasImage()) {
            layoutCenterImage(sizes.getInnerFrameToBorderPadding(), sizes.getInnerFrameWidth(), imgWidth, imgHeight);
            layoutImageFrame();
            layoutImageFrameWithShadow();
        } else {
            setAllRectsToZero();
        }
    }

    /**
     * Fits the image into the fitIn box and centres it in a center box that starts at the world
     * origin. Offsets are scaled relative to textBaseSize. The outputs are imageRect,
     * imageRectMatrix, imgToWorldSpace and imageRectWithTextScale.
     */
    protected void layoutImage(float fitInWidth, float fitInHeight, float center_tmmWidth, float center_tmmHeight, float imgWidth, float imgHeight,
          float textBaseSize) {
        int imgRot = getRotation();
        RectF imgFrame_tmm = new RectF();
        // At 90 or 270 degrees the image shows with width and height swapped, so the fit uses the
        // swapped sizes.
        boolean rotate = imgRot == 90 || imgRot == 270;

        imgToWorldSpace.reset();
        imageRectMatrix.reset();

        float imgScale;
        float fitScale;
        float textBaseScale;

        AspectRatio aspectRatio = getAspectRatio();
        // Crop path: imageRect becomes the largest aspect-ratio frame inside the fit box, and the
        // image is scaled to cover it. Example: fit box 900x900, ONE_BY_ONE, image 3000x2000 gives
        // a 900x900 frame and imgScale max(0.3, 0.45) = 0.45, so the image is 1350x900 and covers
        // the frame. fitScale is 1 here because the frame already fits the box.
        if (!aspectRatio.equals(AspectRatio.ORIGINAL)) {
            PointF targetFit = AspectRatio.fitInWithAspectRatio(aspectRatio, fitInWidth, fitInHeight);
            imgFrame_tmm.set(0, 0, targetFit.x, targetFit.y);
            float width = rotate ? imgHeight : imgWidth;
            float height = rotate ? imgWidth : imgHeight;
            // the image fills the aspect ratio frame completely
            imgScale = Math.max(targetFit.x / width, targetFit.y / height);
            fitScale = Math.min(fitInWidth / targetFit.x, fitInHeight / targetFit.y);
            textBaseScale = Math.min(textBaseSize / targetFit.x, textBaseSize / targetFit.y);
        } else {
            // Uncropped path: the whole image fits the box. For example, a 900x900 box and a
            // 3000x2000 image give min(0.3, 0.45) = 0.3, which makes imageRect 900x600.
            fitScale = Math.min(fitInWidth / (rotate ? imgHeight : imgWidth), fitInHeight / (rotate ? imgWidth : imgHeight));
            textBaseScale = Math.min(textBaseSize / (rotate ? imgHeight : imgWidth), textBaseSize / (rotate ? imgWidth : imgHeight));
            imgFrame_tmm.set(0, 0, imgWidth, imgHeight);
            // Rotating about the image centre makes imageRect the bounding box of the turned
            // image.
            imageRectMatrix.setRotate(imgRot, imgWidth / 2, imgHeight / 2);
            imgScale = fitScale;
        }
        // Ratio of the fit scale to the text-base scale. With a 900x740 box, a base of 900 and an
        // uncropped 2000x3000 image, the ratio is min(0.45, 0.247) / min(0.45, 0.3) = 0.82, so
        // user offsets shrink accordingly.
        imageRectWithTextScale = fitScale / textBaseScale;

        imageRectMatrix.postScale(fitScale, fitScale);
        imageRect.set(imgFrame_tmm);
        imageRectMatrix.mapRect(imageRect);
        // Moves the scaled rect so its left edge sits at (centerWidth - width) / 2 and its top
        // edge likewise, centring it in the center box.
        imageRectMatrix.postTranslate(-imageRect.left + (center_tmmWidth - imageRect.width()) / 2, -imageRect.top + (center_tmmHeight - imageRect.height()) / 2);
        imageRect.set(imgFrame_tmm);
        // Maps the unscaled frame again through the now complete matrix to get the final centred
        // imageRect.
        imageRectMatrix.mapRect(imageRect);

        // The image centre is moved to the origin, then scaled to fit or cover. Next it is turned
        // by the quarter rotation plus the fine rotation, and the user zoom is applied. Finally it
        // is moved to the centre of imageRect and shifted by the user offsets. The order matters,
        // because the zoom and rotation have to act about the image centre.
        imgToWorldSpace.postTranslate(-imgWidth / 2, -imgHeight / 2);
        imgToWorldSpace.postScale(imgScale, imgScale);
        imgToWorldSpace.postRotate(Util.mod((float) imgRot + (float) image.getFineRotation(), 360f));
        imgToWorldSpace.postScale((float) image.getZoom(), (float) image.getZoom());
        imgToWorldSpace.postTranslate(imageRect.centerX(), imageRect.centerY());
        imgToWorldSpace.postTranslate(image.getOffsetX() * imageRectWithTextScale, image.getOffsetY() * imageRectWithTextScale);
    }

    protected void layoutCenterImage(float padding_tmm, float frameWidth_tmm, float imgWidth, float imgHeight) {
        // Example: a padding of 50 and a frame width of 10 leave an 880x880 box, centred in the
        // full world.
        float framedWidth_tmm = WORLD_SIZE_TMM - (padding_tmm + frameWidth_tmm) * 2;
        float framedHeight_tmm = WORLD_SIZE_TMM - (padding_tmm + frameWidth_tmm) * 2;
        layoutImage(framedWidth_tmm, framedHeight_tmm, WORLD_SIZE_TMM, WORLD_SIZE_TMM, imgWidth, imgHeight, framedWidth_tmm);
    }

    protected void layoutImageFrame() {
        float frameWidth = sizes.getInnerFrameWidth();
        // Grows the image rect by the frame width on each side.
        frameRect.set(imageRect.left - frameWidth, imageRect.top - frameWidth, imageRect.right + frameWidth, imageRect.bottom + frameWidth);
    }

    protected void layoutImageFrameWithShadow() {
        float shadowWidth = sizes.getShadowWidth();
        // The shadow extends only to the right and bottom of the frame.
        frameWithShadowRect.set(frameRect.left, frameRect.top, frameRect.right + shadowWidth, frameRect.bottom + shadowWidth);
    }

    /**
     * Returns the internal matrix itself, so a caller that changes it changes this layouter.
     */
    public Matrix getImgToWorldSpace() {
        return imgToWorldSpace;
    }

    public Matrix getWorldToUserSpace() {
        return worldToUserSpace;
    }

    protected void setAllRectsToZero() {
        setRectToZero(imageRect);
        setRectToZero(frameRect);
        setRectToZero(frameWithShadowRect);
    }

    protected void setRectToZero(RectF rect) {
        rect.set(0, 0, 0, 0);
    }

    /**
     * Fit in the *square world* (image world)
     * to the given *rectanlge*, centered in it.
     */
    public void setToUserSpace(int frameStartX, int frameStartY, int frameWidth, int frameHeight) {
        // Uniform fit of the square world into the rectangle: 800x600 gives scale 0.6, a 600x600
        // world and an extra x shift of 100 to centre it.
        float scale = Math.min(frameWidth / WORLD_SIZE_TMM, frameHeight / WORLD_SIZE_TMM);
        Matrix result = new Matrix();
        result.postScale(scale, scale);
        result.postTranslate(frameStartX, frameStartY);
        // Recenter
        result.postTranslate((frameWidth - WORLD_SIZE_TMM * scale) / 2, (frameHeight - WORLD_SIZE_TMM * scale) / 2);
        setToUserSpace(result);
    }

    public void setToUserSpace(Matrix matrix) {
        // Copies the values, then refreshes the cache that getScale reads.
        worldToUserSpace.set(matrix);
        worldToUserSpace.getValues(rawMatrix);
    }

    /**
     * Overwrites the caller's rect with the mapped result; the stored world rect is unchanged.
     */
    public void getImageRect(RectF result_view) {
        result_view.set(imageRect);
        worldToUserSpace.mapRect(result_view);
    }

    public void getFrameRect(RectF result_view) {
        result_view.set(frameRect);
        worldToUserSpace.mapRect(result_view);
    }

    public void getFrameWithShadowRect(RectF result_view) {
        result_view.set(frameWithShadowRect);
        worldToUserSpace.mapRect(result_view);
    }

    public boolean hasImage() {
        // An image is usable only when it is present, not marked null, and has positive width and
        // height.
        return image != null && !image.isImageNull() && image.getWidth() > 0 && image.getHeight() > 0;
    }

    public float getScale() {
        return rawMatrix[Matrix.MSCALE_X];
    }

    public float getShadowWidth() {
        return sizes.getShadowWidth() * getScale();
    }
  
    public float getShadowRadius() {
        return sizes.getShadowRadius() * getScale();
    }

    public float getCornerRadius() {
        return sizes.getCornerRadius() * getScale();
    }

    public float getFrameStrokeWidth() {
        return sizes.getInnerFrameWidth() * getScale();
    }
    
    public float getMinTextSize() {
    	// Text sizes are fixed world sizes of 35 and 70 units, scaled to user space like the frame
    	// sizes.
    	return  getScale() * 35f;
    }
    
    public float getTextSize() {
    	return  getScale() * 70f;
    }

    public int getRotation() {
        // The rotation is normalised before layoutImage tests it; only 90 or 270 swap the sides.
        return Util.mod(image.getRotation(), 360);
    }

    public AspectRatio getAspectRatio() {
        return AspectRatio.valueOf(image.getAspectRatio());
    }

    /**
     * Ratio of the image fit-in scale to the scale of the text base size,
     * as computed by the last layout.
     */
    public float getImageRectWithTextScale() {
        return imageRectWithTextScale;
    }
}
