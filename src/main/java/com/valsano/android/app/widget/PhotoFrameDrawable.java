package com.valsano.android.app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * NinePatch-like Drawable that has a transparent center so it can draw on top of other views.
 *
 * A view background Drawable draws underneath the view and will not show a picture or text
 * on top of that view. Use PhotoFrameDrawable as view background to show a frame
 * around a view on top of other views in a ViewGroup.
 */
public class PhotoFrameDrawable extends Drawable {

    public static final int TOP_LEFT = 0;
    public static final int TOP = 1;
    public static final int TOP_RIGHT = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int BOTTOM_LEFT = 5;
    public static final int BOTTOM = 6;
    public static final int BOTTOM_RIGHT = 7;

    private final int shadowColor;
    private final int frameColor;
    private final int shadowStrokeWidth;
    public int frameStrokeWidth;
    private final int cornerRadius;
    private final int shadowRadius;

    private Bitmap bitmap;

    private final int leftBorderTotal;
    private final int topBorderTotal;
    private final int rightBorderTotal;
    private final int bottomBorderTotal;

    private final Region transparentRegion = new Region();
    private final RectF rect = new RectF();
    private final Rect clipOut = new Rect();
    private final Paint paint = new Paint();

    /**
     * A reusable Rect for use in the draw method.
     * Rect is used as source for the bitmap draw method.
     * These rects are reused to avoid creating 8 Rects on each draw call.
     */
    private final Rect sliceSrc = new Rect();

    /**
     * A reusable Rect for use in the draw method.
     * Rect is used as dest for the bitmap draw method.
     * These rects are reused to avoid creating 8 Rects on each draw call.
     */
    private final Rect sliceDest = new Rect();

    /**
     * Create a new PhotoFrameDrawable drawable with the specified properties.
     *
     * @param frameColor color for the actual frame
     * @param shadowColor color for the frame shadow
     * @param frameStrokeWidth width of the actual frame (line width)
     * @param shadowStrokeWidth offset of the frame shadow
     * @param cornerRadius radius of rounded corners
     * @param shadowRadius radius of the shadow
     */
    public PhotoFrameDrawable(
            int frameColor,
            int shadowColor,
            float frameStrokeWidth,
            float shadowStrokeWidth,
            float cornerRadius,
            float shadowRadius) {
        this.shadowColor = shadowColor;
        this.frameColor = frameColor;
        this.shadowStrokeWidth = Math.round(shadowStrokeWidth);
        // The added pixel keeps the stretchable middle slice at least 1 px wide even when the
        // width rounds to 0; 2.4 becomes 3.
        this.frameStrokeWidth = Math.round(frameStrokeWidth) + 1;
        this.cornerRadius = Math.round(cornerRadius);
        this.shadowRadius = Math.round(shadowRadius);
        // The shadow is offset right and down by shadowStrokeWidth, so only the right and bottom
        // totals include it. With radius 4, offset 2 and frame 3, left and top are 7 and right and
        // bottom are 9.
        this.leftBorderTotal = this.shadowRadius + this.frameStrokeWidth;
        this.topBorderTotal = this.shadowRadius + this.frameStrokeWidth;
        this.rightBorderTotal = this.shadowRadius + this.shadowStrokeWidth + this.frameStrokeWidth;
        this.bottomBorderTotal = this.shadowRadius + this.shadowStrokeWidth + this.frameStrokeWidth;
    }

    @Override
    public void setHotspot(float x, float y) {
        super.setHotspot(x, y);
    }

    public void setFrameStrokeWidth(int frameStrokeWidth) {
        this.frameStrokeWidth = frameStrokeWidth;
    }

    /**
     * The frame bitmap is built once, on the first draw, at intrinsic size and reused afterwards.
     * Each draw cuts it into 8 slices and stretches them over the bounds, leaving the center
     * undrawn.
     */
    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            final Rect rect = new Rect(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
            // The config keeps an alpha channel, which the transparent corners and the soft shadow
            // need.
            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_4444);

            paint.setAntiAlias(true);

            Canvas temp = new Canvas(bitmap);
            // The shadow offset dx = dy = shadowStrokeWidth is why the round rect is inset further
            // on the right and bottom.
            paint.setShadowLayer(shadowRadius, shadowStrokeWidth, shadowStrokeWidth, shadowColor);
            paint.setColor(frameColor);
            paint.setStyle(Paint.Style.FILL);
            // inset the rounded rect so the shadow fits into the bitmap
            this.rect.set(shadowRadius, shadowRadius, rect.width() - (shadowRadius + shadowStrokeWidth),
                    rect.height() - (shadowRadius + shadowStrokeWidth));
            // The center of the filled rect lies inside the middle slice, which no tile copies, so
            // the fill never reaches the view's content.
            temp.drawRoundRect(this.rect, cornerRadius, cornerRadius, paint);
        }

        // 1: clip the entire drawable
        canvas.save();
        // Intersected with the clip the canvas already has.
        canvas.clipRect(getBounds());
        // 2: remove the transparent center from the clip.
        canvas.clipRect(clipOut, Region.Op.DIFFERENCE);
        // 3: render 8 tiles.
        for (int i = TOP_LEFT; i <= BOTTOM_RIGHT; i++) {
            setDrawSrcDestRects(i, this.sliceSrc, this.sliceDest);
            canvas.drawBitmap(bitmap, this.sliceSrc, this.sliceDest, null);
        }
        canvas.restore();
    }

    /**
     * Maps one of the eight positions to a bitmap slice (src) and its place within the bounds
     * (dest). Corners keep their size, top and bottom edges stretch horizontally, and left and
     * right edges stretch vertically.
     */
    public void setDrawSrcDestRects(int position, Rect src, Rect dest) {
        switch (position) {
            case TOP_LEFT:
                src.left = 0;
                src.top = 0;
                src.right = leftBorderTotal;
                src.bottom = topBorderTotal;

                dest.left = getBounds().left;
                dest.top = getBounds().top;
                dest.right = getBounds().left + leftBorderTotal;
                dest.bottom = getBounds().top + topBorderTotal;
                break;

            // A frameStrokeWidth-wide strip of the bitmap is stretched across the full width
            // between the two corner columns.
            case TOP:
                src.left = leftBorderTotal;
                src.top = 0;
                src.right = leftBorderTotal + frameStrokeWidth;
                src.bottom = topBorderTotal;

                dest.left = getBounds().left + leftBorderTotal;
                dest.top = getBounds().top;
                dest.right = getBounds().right - rightBorderTotal;
                dest.bottom = getBounds().top + topBorderTotal;
                break;

            case TOP_RIGHT:
                src.left = leftBorderTotal + frameStrokeWidth;
                src.top = 0;
                // This ends at leftBorderTotal + frameStrokeWidth + rightBorderTotal, the right
                // edge of the bitmap.
                src.right = src.left + rightBorderTotal;
                src.bottom = topBorderTotal;

                dest.left = getBounds().right - rightBorderTotal;
                dest.top = getBounds().top;
                dest.right = getBounds().right;
                dest.bottom = getBounds().top + topBorderTotal;
                break;

            case LEFT:
                src.left = 0;
                src.top = topBorderTotal;
                src.right = leftBorderTotal;
                src.bottom = topBorderTotal + frameStrokeWidth;

                dest.left = getBounds().left;
                dest.top = getBounds().top + topBorderTotal;
                dest.right = getBounds().left + leftBorderTotal;
                dest.bottom = getBounds().bottom - bottomBorderTotal;
                break;

            case RIGHT:
                src.left = leftBorderTotal + frameStrokeWidth;
                src.top = topBorderTotal;
                src.right = leftBorderTotal + frameStrokeWidth + rightBorderTotal;
                src.bottom = topBorderTotal + frameStrokeWidth;

                dest.left = getBounds().right - rightBorderTotal;
                dest.top = getBounds().top + topBorderTotal;
                dest.right = getBounds().right;
                dest.bottom = getBounds().bottom - bottomBorderTotal;
                break;

            case BOTTOM_LEFT:
                src.left = 0;
                src.top = topBorderTotal + frameStrokeWidth;
                src.right = leftBorderTotal;
                src.bottom = topBorderTotal + frameStrokeWidth + bottomBorderTotal;

                dest.left = getBounds().left;
                dest.top = getBounds().bottom - bottomBorderTotal;
                dest.right = getBounds().left + leftBorderTotal;
                dest.bottom = getBounds().bottom;
                break;

            case BOTTOM:
                src.left = leftBorderTotal;
                src.top = topBorderTotal + frameStrokeWidth;
                src.right = leftBorderTotal + frameStrokeWidth;
                src.bottom = topBorderTotal + frameStrokeWidth + bottomBorderTotal;

                dest.left = getBounds().left + leftBorderTotal;
                dest.top = getBounds().bottom - bottomBorderTotal;
                dest.right = getBounds().right - rightBorderTotal;
                dest.bottom = getBounds().bottom;
                break;

            case BOTTOM_RIGHT:
                src.left = leftBorderTotal + frameStrokeWidth;
                src.top = topBorderTotal + frameStrokeWidth;
                src.right = leftBorderTotal + frameStrokeWidth + rightBorderTotal;
                src.bottom = topBorderTotal + frameStrokeWidth + bottomBorderTotal;

                dest.left = getBounds().right - rightBorderTotal;
                dest.top = getBounds().bottom - bottomBorderTotal;
                dest.right = getBounds().right;
                dest.bottom = getBounds().bottom;
                break;

            // An unknown position leaves both rects as they were.
            default:
                break;
        }
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Alpha is ignored, because the bitmap is drawn with a null Paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Color filters are ignored for the same reason.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The padding equals the border totals, so content is placed inside the frame and its
        // shadow.
        padding.set(leftBorderTotal, topBorderTotal, rightBorderTotal, bottomBorderTotal);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // clipOut is the inner window that draw cuts from the clip. Until bounds are first set it
        // is empty and removes nothing.
        clipOut.set(
                getBounds().left + leftBorderTotal,
                getBounds().top + topBorderTotal,
                getBounds().right - rightBorderTotal,
                getBounds().bottom - bottomBorderTotal);
        // The same inner window is reported as the transparent region.
        transparentRegion.set(clipOut.left, clipOut.top, clipOut.right, clipOut.bottom);
    }

    @Override
    public Region getTransparentRegion() {
        return transparentRegion;
    }

    @Override
    public int getIntrinsicWidth() {
        // With totals 7 and 9 and frame 3, this is 7 + 9 + 3 = 19, the width of the cached bitmap.
        return leftBorderTotal + rightBorderTotal + frameStrokeWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return topBorderTotal + bottomBorderTotal + frameStrokeWidth;
    }
}
