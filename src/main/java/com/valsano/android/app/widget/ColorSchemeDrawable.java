/*
 * Draws a color scheme as a row of square blocks. A solid scheme draws its cover color followed by
 * each of its colors. The blur scheme draws up to MAX_PREVIEWS blurred image previews, which
 * RenderscriptHolder loads into PreviewListTarget callbacks. Each loaded preview is stored by
 * index and triggers a redraw. When the drawable's state includes checked, a white rounded outline
 * is drawn around all the blocks.
 */
package com.valsano.android.app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.RenderscriptHolder;

import java.util.ArrayList;
import java.util.List;

public class ColorSchemeDrawable extends StateListDrawable implements PreviewListTarget.OnBitmapLoadedListener {

    /**
     * Caps both the preview array and the number of blur loads started by the photobook
     * constructor.
     */
    private static final int MAX_PREVIEWS = 8;
    private final ColorScheme colorScheme;
    private final Paint paint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final int spacing;
    private final int leftPadding;
    private final Bitmap[] previewImages = new Bitmap[MAX_PREVIEWS];

    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final RectF selection = new RectF();

    /**
     * Keeps a reference to every load target for as long as the drawable lives.
     */
    private List<PreviewListTarget> targets = new ArrayList<>(MAX_PREVIEWS);

    /**
     * Constructs a new ColorSchemeDrawable that draws the blur {@link ColorScheme}
     * using blurred previews of the images of the passed in {@link Photobook}.
     */
    public ColorSchemeDrawable(int leftPadding, int spacing, Photobook photobook, RenderscriptHolder holder) {
        // The scheme is looked up under the "blurEffect" key rather than passed in, so this
        // constructor always draws the blur scheme.
        this.colorScheme = (ColorScheme) ColorManager.getColorSchemes(PhotobookApp_.getInstance()).get("blurEffect");
        this.spacing = spacing;
        this.leftPadding = leftPadding;

        int index = 0;
        // The cover image, if any, takes slot 0 and the photobook's images fill the rest. Example:
        // a cover plus 10 images loads the cover and the first 7 images into slots 0 to 7.
        if (photobook.getCoverImageId() != null) {
            triggerLoad(holder, index++, PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(), photobook.getCoverImageId()));
        }

        List<PhotobookImage> imageList = PhotobookDao.getInstance().selectPhotobookImages(photobook.getId());
        for (PhotobookImage image : imageList) {
            // This check keeps every index inside previewImages.
            if (index >= MAX_PREVIEWS) {
                break;
            }

            triggerLoad(holder, index++, image);
        }
    }

    /**
     * Constructs a new ColorSchemeDrawable that draws the passed in {@link ColorScheme}.
     */
    public ColorSchemeDrawable(ColorScheme colorScheme, int leftPadding, int spacing) {
        this.colorScheme = colorScheme;
        this.spacing = spacing;
        this.leftPadding = leftPadding;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds (0, 0, 200, 40) with spacing 4 and leftPadding 10 gives left 10, top 8
        // and bottom 32, so each block is 24 pixels square.
        int left = bounds.left + leftPadding;
        int top = bounds.top + spacing * 2;
        int bottom = bounds.bottom - spacing * 2;
        int blockSize = bottom - top;

        if (isChecked()) {
            selectedPaint.setColor(Color.WHITE);
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(spacing);
            selectedPaint.setAntiAlias(true);

            // A blur scheme always counts 8 blocks, even when fewer previews are loaded. A solid
            // scheme adds one block for the cover. Example: 3 colors gives 4 blocks, and the
            // outline's right edge is 10 + (24 + 4) * 4 = 122.
            int blockCount = colorScheme.isBlur() ? previewImages.length : colorScheme.colors.length + 1;
            // The outline starts one spacing left of the first block and from the top edge plus
            // one spacing. It is stroked with a width equal to spacing.
            selection.set(left - spacing, bounds.top + spacing, left + (blockSize + spacing) * blockCount, bottom + spacing);
            canvas.drawRoundRect(selection, spacing, spacing, selectedPaint);
        }

        if (colorScheme.isBlur()) {
            drawBlurColorScheme(canvas, blockSize, left, top, bottom);
        } else {
            drawSolidColorScheme(canvas, blockSize, left, top, bottom);
        }
    }

    /**
     * Returns true if this Drawable has the checked state.
     */
    private boolean isChecked() {
        // getState returns the drawable's current state set, which the framework updates.
        for (int state : this.getState()) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }

        return false;
    }

    private void drawSolidColorScheme(Canvas canvas, int blockSize, int left, int top, int bottom) {
        int colorCount = colorScheme.colors.length;

        paint.setColor(colorScheme.cover);
        canvas.drawRect(left, top, left + blockSize, bottom, paint);
        // Each step moves by one block plus one gap, so every color follows the cover block at an
        // even pitch.
        left += (blockSize + spacing);

        for (int i = 0; i < colorCount; i++) {
            paint.setColor(colorScheme.colors[i]);
            canvas.drawRect(left, top, left + blockSize, bottom, paint);
            left += (blockSize + spacing);
        }
    }

    private void drawBlurColorScheme(Canvas canvas, int blockSize, int left, int top, int bottom) {
        // Slots that are still empty are skipped but keep their place, so each preview appears at
        // its own index position.
        for (Bitmap previewImage : previewImages) {
            if (previewImage != null) {
                src.set(0, 0, previewImage.getWidth(), previewImage.getHeight());
                dst.set(left, top, left + blockSize, bottom);
                canvas.drawBitmap(previewImage, src, dst, null);
            }
            left += (blockSize + spacing);
        }
    }

    /**
     * The index tells the callback which slot in previewImages to fill.
     */
    private void triggerLoad(RenderscriptHolder holder, int index, PhotobookImage image) {
        PreviewListTarget target = new PreviewListTarget(this, index);
        targets.add(target);
        holder.triggerBlurPreviewLoad(image, target);
    }

    @Override
    public void onBitmapLoaded(int index, Bitmap bitmap) {
        // invalidateSelf asks whoever hosts this drawable to redraw it, so the row repaints as
        // each preview arrives.
        previewImages[index] = bitmap;
        invalidateSelf();
    }

    /**
     * Alpha is ignored. Drawing always uses full alpha and the paints as configured.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim about transparency, since the blocks are separated by gaps.
        return PixelFormat.UNKNOWN;
    }
}
