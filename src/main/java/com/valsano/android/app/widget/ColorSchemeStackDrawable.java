/*
 * Draws a fanned stack of colored cards with a drop shadow into a cached bitmap, then copies that
 * bitmap onto the canvas. The cache is built on a draw when none exists, and is dropped when the
 * bounds change or a preview image arrives, so the next draw rebuilds it. For blur schemes each
 * card also gets a preview image stretched over it. The photobook constructor asks the
 * RenderscriptHolder to load these previews, and onBitmapLoaded stores each one in its slot and
 * requests a redraw.
 */
package com.valsano.android.app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.RenderscriptHolder;

import java.util.ArrayList;
import java.util.List;

public class ColorSchemeStackDrawable extends Drawable implements PreviewListTarget.OnBitmapLoadedListener {

    private final ColorScheme colorScheme;
    private final int cardWidth;
    private final int cardHeight;
    private final int displacementDegree;
    private final float displacementX;
    private final float displacementY;
    private Bitmap bitmap;
    private final int cardCount;
    private final Paint paint = new Paint();
    /**
     * One slot per card: slot 0 is the cover, slot i the i-th card behind it. The plain
     * constructor makes no slots, the photobook constructor makes cardCount, and a slot stays null
     * until its image arrives.
     */
    private Bitmap[] previewImages;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final Paint bitmapPaint = new Paint();
    private final float shadowRadius;
    private final float shadowXY;
    private final int shadowColor;
    /**
     * Keeps every target handed to the holder reachable for as long as this drawable lives.
     */
    private List<PreviewListTarget> targets = new ArrayList<>();

    public ColorSchemeStackDrawable(ColorScheme colorScheme, int cardWidth, int cardHeight, int cardCount, int displacementDegree, float displacementX, float displacementY, float shadowRadius, float shadowXY, int shadowColor) {
        this.colorScheme = colorScheme;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardCount = cardCount;
        this.displacementDegree = displacementDegree;
        this.displacementX = displacementX;
        this.displacementY = displacementY;
        this.shadowRadius = shadowRadius;
        this.shadowXY = shadowXY;
        this.shadowColor = shadowColor;
        previewImages = new Bitmap[0];
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            final Rect bounds = getBounds();
            paint.setShadowLayer(shadowRadius, shadowXY, shadowXY, shadowColor);
            paint.setAntiAlias(true);
            // The bitmap is larger than the bounds so the shadow offset and blur fit; bounds
            // 200x300 with shadowXY 4 and shadowRadius 6 give 210x310.
            int bitmapW = (int) (bounds.width() + shadowXY + shadowRadius);
            int bitmapH = (int) (bounds.height() + shadowXY + shadowRadius);
            if (bitmap == null || bitmap.getWidth() != bitmapW || bitmap.getHeight() != bitmapH) {
                clearBitmap();
                try {
                    bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    Log.e(this.getClass().getSimpleName(), "Could not allocate Bitmap for color scheme drawable", e);
                    // Nothing is drawn this time, and the next draw tries to allocate again.
                    return;
                }
            }
            Canvas canvas2 = new Canvas(bitmap);
            // Moves the origin to the stack's position and tilts it by 60 degrees, then adds the
            // full fan angle, (cardCount - 1) * displacementDegree, about the rearmost card's
            // pivot.
            canvas2.translate(cardWidth + displacementX * cardCount, cardHeight / 2 + displacementY * cardCount);
            canvas2.rotate(60f);
            canvas2.rotate((cardCount - 1) * displacementDegree, displacementX * (cardCount - 1), cardHeight + displacementY * (cardCount - 1));
            // draw the back cards first, the cover card ends up on top
            for (int i = cardCount - 1; i >= 1; i--) {
                // Card i takes scheme color i - 1 and preview slot i; with cardCount 3 the loop
                // draws card 2 in color 1, then card 1 in color 0, and the cover follows.
                final int c = colorScheme.getColor(i - 1);
                // A color of 0 is fully transparent in ARGB, so such cards are painted black
                // instead.
                if (c == 0) {
                    paint.setColor(Color.BLACK);
                } else {
                    paint.setColor(c);
                }
                canvas2.drawRect(0, 0, cardWidth, cardHeight, paint);
                if (colorScheme.isBlur()) {
                    drawPreview(canvas2, i);
                }
                // Each step moves by one displacement, so the translations add up to
                // displacementX * (cardCount - 1) over the whole loop, within the initial translate.
                canvas2.translate(displacementX, displacementY);
                // Removes one step of the fan angle, so each card nearer the front is turned less
                // and the cover keeps only the 60-degree tilt.
                canvas2.rotate(-displacementDegree, displacementX * i, cardHeight + displacementY * i);
            }
            paint.setColor(colorScheme.cover);
            canvas2.drawRect(0, 0, cardWidth, cardHeight, paint);
            if (colorScheme.isBlur()) {
                drawPreview(canvas2, 0);
            }
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Draws through the canvas's current transform, so the image follows the card's position and
     * angle; an empty slot leaves the plain colored card.
     */
    private void drawPreview(Canvas canvas, int idx) {
        final Bitmap image = previewImages[idx];
        if (image == null) return;
        src.set(0, 0, image.getWidth(), image.getHeight());
        dst.set(0, 0, cardWidth, cardHeight);
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(image, src, dst, bitmapPaint);
    }

    public ColorSchemeStackDrawable(RenderscriptHolder holder, Photobook photobook, int cardWidth, int cardHeight, int cardCount, int displacementDegree, float displacementX, float displacementY, float shadowRadius, float shadowXY, int shadowColor) {
        // Card colors come from the scheme stored under "blurEffect", and previews show only if
        // that scheme reports isBlur.
        this(ColorManager.getColorSchemes(PhotobookApp_.getInstance()).get("blurEffect"), cardWidth, cardHeight, cardCount, displacementDegree, displacementX, displacementY, shadowRadius, shadowXY, shadowColor);

        previewImages = new Bitmap[cardCount];

        // The cover image, if set and still found, takes slot 0, and the photobook's images fill
        // the remaining slots in order; with cardCount 3 and a cover, the cover and the first two
        // images load.
        int startIdx = 0;
        if (photobook.getCoverImageId() != null) {
            PhotobookImage photobookImage = PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(), photobook.getCoverImageId());
            if (photobookImage != null) {
                triggerLoad(holder, startIdx, photobookImage);
                ++startIdx;
            }
        }

        List<PhotobookImage> photobookImages = PhotobookDao.getInstance().selectPhotobookImages(photobook.getId());
        for (PhotobookImage pi : photobookImages) {
            if (startIdx >= cardCount) {
                break;
            }
            triggerLoad(holder, startIdx, pi);
            ++startIdx;
        }
    }

    private void triggerLoad(RenderscriptHolder holder, int idx, PhotobookImage pi) {
        final PreviewListTarget target = new PreviewListTarget(this, idx);
        targets.add(target);
        holder.triggerBlurLoad(pi, target);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The next draw allocates a bitmap that matches the new size.
        clearBitmap();
    }

    private void clearBitmap() {
        if (bitmap != null) {
            // Recycled at once, so the old bitmap must not be drawn anywhere after this.
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Alpha and color filters have no effect; the cached bitmap is drawn with a null paint.
     */
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void onBitmapLoaded(int idx, Bitmap bitmap) {
        // Dropping the cache makes the draw requested by invalidateSelf render the stack again
        // with this preview.
        previewImages[idx] = bitmap;
        clearBitmap();
        invalidateSelf();
    }
}
