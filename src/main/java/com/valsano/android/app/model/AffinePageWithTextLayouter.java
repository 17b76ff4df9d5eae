/*
 * Extends the square page layout with an optional trimmed caption. With both an image and text, a
 * framed text box sits at the bottom of the world and the image is centred in the space above it.
 * With only an image, the image is centred using cover paddings. With only text, the text box is
 * centred vertically. Text rects live in world space and are mapped to user space on retrieval,
 * like the image rects.
 */
package com.valsano.android.app.model;

import android.graphics.RectF;

import com.valsano.android.app.util.Util;
import com.google.common.base.Strings;

/**
 * Page transformer with Text
 */
public class AffinePageWithTextLayouter extends AffineInnerPageLayouter {

    /**
     * Trimmed text; empty when there is none.
     */
    private final String text;

    /**
     * The superclass constructor does no layout. The image is set first and layout runs at the
     * end, so hasImage sees it.
     */
    public AffinePageWithTextLayouter(ImageProxy image, String text, FrameSizes frameSizes, float imgWidth, float imgHeight, boolean applyExifRotation) {
        super(frameSizes);
        this.image = image;
        this.text = Strings.nullToEmpty(text).trim();

        if (applyExifRotation) {
            AspectRatio aspectRatio = AspectRatio.valueOf(image.getAspectRatio());
            int imgRot = Util.mod(image.getExifOrientation(), 360);

            // With EXIF rotation applied, the stored sizes are swapped only for uncropped images
            // turned 90 or 270 degrees, so the fit uses the shown orientation.
            if (aspectRatio == AspectRatio.ORIGINAL && (imgRot == 90 || imgRot == 270)) {
                float tmp = imgHeight;
                imgHeight = imgWidth;
                imgWidth = tmp;
            }
        }
        layout(imgWidth, imgHeight);
    }

    public AffinePageWithTextLayouter(ImageProxy image, String text, FrameSizes frameSizes, float imgWidth, float imgHeight) {
        this(image, text, frameSizes, imgWidth, imgHeight, false);
    }

    @Override
    public void layout(float width, float height) {
        // Clears everything first, so rects from an earlier branch, for example a text rect once
        // the text is gone, do not remain.
        setAllRectsToZero();
        if (hasImage() & hasText()) {
            // The text layout comes first because the image space above it is measured from
            // textFrameRect.top.
            layoutCoverBottomText();
            layoutCoverImageAboveText(width, height);
            layoutImageFrame();
            layoutImageFrameWithShadow();
        } else if (hasImage()) {
            layoutCoverCenterImage(width, height);
            layoutImageFrame();
            layoutImageFrameWithShadow();
        } else if (hasText()) {
            layoutCoverCenterText();
        }
    }

    /**
     * Setting the textbox (the text rect) at bottom of the world.
     * With
     * <ul>
     * <li>the text box (the text rect)
     * <li>a frame around the text box
     * <li>a padding between the text box and the frame
     * <li>a padding to the border of the world
     * </ul>
     */
    private void layoutCoverBottomText() {
        float frameToBorderPadding_tmm = sizes.getCoverFrameToBorderPadding();
        float textFrameHeight_tmm = sizes.getCoverTextBoxHeight();
        float textBoxToTextFramePadding_tmm = sizes.getCoverTextBoxToTextFramePadding();
        float textFrameToBorderPadding_tmm = sizes.getCoverTextFrameToBorderPadding();
        // Example with a frame-to-border padding of 40, a box height of 100, a box-to-frame
        // padding of 10 and a text-frame-to-border padding of 40: the text rect is (50, 850, 950,
        // 950) and its frame is (40, 840, 960, 960).
        textRect.set(textFrameToBorderPadding_tmm + textBoxToTextFramePadding_tmm,
              WORLD_SIZE_TMM - frameToBorderPadding_tmm - textBoxToTextFramePadding_tmm - textFrameHeight_tmm,
              WORLD_SIZE_TMM - textFrameToBorderPadding_tmm - textBoxToTextFramePadding_tmm,
              WORLD_SIZE_TMM - frameToBorderPadding_tmm - textBoxToTextFramePadding_tmm);
        textFrameRect.set(textRect.left - textBoxToTextFramePadding_tmm, textRect.top - textBoxToTextFramePadding_tmm, textRect.right + textBoxToTextFramePadding_tmm,
              textRect.bottom + textBoxToTextFramePadding_tmm);
    }

    private void layoutCoverImageAboveText(float imgWidth, float imgHeight) {
        // The image padding includes the cover frame width, so the frame stroke stays inside the
        // world.
        float frameToBorderPadding_tmm = sizes.getCoverFrameToBorderPadding() + sizes.getCoverFrameWidth();
        float framedWidth_tmm = WORLD_SIZE_TMM - 2 * frameToBorderPadding_tmm;
        // With the text frame starting at 840 and a padding of 50, the image may be 740 tall and
        // is centred between 0 and 840.
        float framedHeight_tmm = textFrameRect.top - 2 * frameToBorderPadding_tmm;
        layoutImage(framedWidth_tmm, framedHeight_tmm, WORLD_SIZE_TMM, textFrameRect.top, imgWidth, imgHeight, framedWidth_tmm);
    }

    private void layoutCoverCenterImage(float imgWidth, float imgHeight) {
        super.layoutCenterImage(sizes.getCoverFrameToBorderPadding(), sizes.getCoverFrameWidth(), imgWidth, imgHeight);
    }

    private void layoutCoverCenterText() {
        // The box height is centred vertically and inset horizontally by the text-frame-to-border
        // padding: a height of 100 gives a top of 450 and a bottom of 550. textFrameRect stays
        // zero in this case.
        float frameToBorderPadding_tmm = sizes.getCoverTextBoxHeight();
        float textBoxToTextFramePadding_tmm = sizes.getCoverTextFrameToBorderPadding();
        textRect.set(textBoxToTextFramePadding_tmm, (WORLD_SIZE_TMM - frameToBorderPadding_tmm) / 2, WORLD_SIZE_TMM - textBoxToTextFramePadding_tmm,
              WORLD_SIZE_TMM - (WORLD_SIZE_TMM - frameToBorderPadding_tmm) / 2);
    }

    @Override
    protected void setAllRectsToZero() {
        super.setAllRectsToZero();
        setRectToZero(textRect);
        setRectToZero(textFrameRect);
    }

    protected final RectF textRect = new RectF();

    public void getTextRect(RectF result_user_space) {
        result_user_space.set(textRect);
        worldToUserSpace.mapRect(result_user_space);
    }

    public float getCoverTextBoxToTextFramePadding() {
        return sizes.getCoverTextBoxToTextFramePadding();
    }

    protected final RectF textFrameRect = new RectF();

    public void getTextFrameRect(RectF result_user_space) {
        result_user_space.set(textFrameRect);
        worldToUserSpace.mapRect(result_user_space);
    }

    /**
     * text is already non-null and trimmed by the constructor, so this only tests that it is
     * non-empty.
     */
    public boolean hasText() {
        String tmpText = text;
        if (tmpText == null) {
            tmpText = "";
        } else {
            tmpText = tmpText.trim();
        }
        return !Strings.isNullOrEmpty(tmpText);
    }
}
