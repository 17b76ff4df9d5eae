/*
 * Draws one photobook page or the cover as a custom View: a framed photo with a drop shadow, an
 * optional one-line title, a low-DPI warning icon, and a spinner while the photo has no local
 * source. Setters write into the model (the Photobook for the cover, the PhotobookImage otherwise)
 * and call layoutPage. layoutPage builds a new AffinePageWithTextLayouter from that model, the
 * title, the bitmap size and the padded view area, and posts loadResizedImage while no bitmap is
 * held. Picasso hands the resized bitmap to onBitmapLoaded, which lays out again with the real
 * bitmap size. onDraw takes every rectangle and matrix from the current layouter.
 * ImageCacheBroadcaster calls cacheSuccess when a cache file is ready, which restarts the load.
 */
package com.valsano.android.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.valsano.android.app.Constants;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.ImageCacheBroadcaster;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.AffinePageWithTextLayouter;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.RenderscriptHolder;
import com.valsano.android.app.util.RenderscriptHolder_;
import com.valsano.android.app.util.TypefaceManager;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.experteditor.FrameParams;
import com.valsano.android.app.util.experteditor.Paints;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Implements Target so that loadResizedImage can pass the view itself to rc.into. Implements the
 * cache listener so that a finished download of this page's image restarts loading and the blurred
 * background.
 */
public class PhotobookPageView extends View implements Target, ImageCacheBroadcaster.ImageCacheSuccessListener {

    /**
     * Set only in setColorScheme. The id "blurEffect" makes the background transparent and the
     * blurred cover image shows instead, and onDraw puts a backdrop behind the text. The id is
     * also passed to getFrameSizes in layoutPage.
     */
    protected int colorSchemeIndex;
    protected String colorSchemeId;

    protected PhotobookImage photobookImage;
    private Bitmap imageBitmap;
    private final RectF imageBounds = new RectF();
    private final Rect imageBoundsRounded = new Rect();

    /**
     * Spinner drawn centered in onDraw while showProgress is true. Its level is recomputed from
     * the drawing time on every frame.
     */
    private final Drawable progressDrawable = getResources().getDrawable(R.drawable.progress_spinner);
    /**
     * loadResizedImage replaces this with the icon of the image's provider type, tinted
     * main_color, and onDraw draws it centered over the spinner.
     */
    private Drawable imageProviderIcon = getResources().getDrawable(R.drawable.ic_dropbox);
    Drawable wrappedImageProvider = DrawableCompat.wrap(imageProviderIcon);
    private boolean showProgress = false;

    private Rect progressBounds = new Rect();
    private Rect clipBounds = new Rect();
    private Rect dpiBounds = new Rect();
    /**
     * Warning icon, scaled to 85x85 here and rebuilt at 60x60 by loadResizedImage when the image
     * has no local source. onDraw sets its bounds, and onTouchEvent uses those bounds as the tap
     * area. Before the first draw the bounds are empty, so no tap matches them.
     */
    private Drawable lowDpiIconOrigin = getResources().getDrawable(R.drawable.ic_warning_dpi);
    Bitmap lowDpibitmap = ((BitmapDrawable)lowDpiIconOrigin).getBitmap();
    Drawable lowDpiIconScaled = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(lowDpibitmap, 85, 85, true));
    Drawable wrappedLowDpiIcon = DrawableCompat.wrap(lowDpiIconScaled);


    private final Paint framePaint = new Paint();
    private final RectF imageFrameBounds = new RectF();
    private final Rect imageFrameBoundsRounded = new Rect();

    private String title;
    private int textColor = Color.BLACK;
    private int fillColor = Color.TRANSPARENT;
    private boolean showText = true;
    private Typeface typeface;
    private TextPaint textPaint = new TextPaint();
    private RectF textboxBounds = new RectF();
    private final Rect measuredTitleBounds = new Rect();
    private final Paint textBackgroundPaint = new Paint();

    private RectF textboxFrameBounds = new RectF();
    private Rect textboxFrameBoundsRounded = new Rect();

    /**
     * Works together with the "blurEffect" scheme id to enable the blurred background in
     * triggerBlurCoverBackground. initAsCoverForPhotobook switches it on.
     */
    private boolean coverBlur = false;
    private boolean cover = false; // is this view displays a cover image?
    private boolean showDpiWarning = false;

    private AlertDialog lowDpiDialog;

    /**
     * Layouter with no image, title or frame sizes, so the getters and onDraw have an object to
     * call before the first layoutPage that finds a measured size.
     */
    private AffinePageWithTextLayouter layouter = new AffinePageWithTextLayouter(null, null, null, 0, 0);

    private Photobook photobook;
    
    /**
     * Length of one spinner cycle in seconds. onDraw maps the drawing time within this period onto
     * a drawable level.
     */
    int progressSpinnerRotateDurationSeconds;

    public PhotobookPageView(Context context) {
        this(context, null);
        ImageCacheBroadcaster.register(this);
    }

    public PhotobookPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        ImageCacheBroadcaster.register(this);
    }

    /**
     * The other two constructors chain here. Registering makes cacheSuccess receive every finished
     * cache file, and the id check happens there.
     */
    public PhotobookPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ImageCacheBroadcaster.register(this);

    }

    public void setCoverBlur(boolean coverBlur) {
        this.coverBlur = coverBlur;
    }

    public void setShowDpiWarning(boolean showDpiWarning) {
        this.showDpiWarning = showDpiWarning;
    }

    public void setDrawText(boolean drawText) {
        if (showText != drawText) {
            showText = drawText;
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != this.typeface) {
            this.typeface = typeface;
            invalidate();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an unchanged title causes no relayout. A
     * changed title needs layoutPage rather than invalidate, because the title is passed into the
     * new layouter.
     */
    public void setTitle(String title) {
        if (!TextUtils.equals(this.title, title)) {
            this.title = title;
            layoutPage();
        }
    }

    /**
     * Returns the shared textboxFrameBoundsRounded instance, which onDraw also overwrites in the
     * blur scheme. A caller that keeps the rect must copy it.
     */
    public Rect getTextboxFrameBounds() {
        layouter.getTextFrameRect(textboxFrameBounds);
        textboxFrameBounds.round(textboxFrameBoundsRounded);
        return textboxFrameBoundsRounded;
    }

    public int getCoverTextBoxToTextFramePadding() {
        return Math.round(layouter.getCoverTextBoxToTextFramePadding());
    }

    public float getMinTextSize() {
        return layouter.getMinTextSize();
    }

    public float getTextSize() {
        return layouter.getTextSize();
    }

    /**
     * Writes to the cover settings of photobook when cover is set, otherwise to photobookImage, so
     * the matching object must be non-null. The relayout rebuilds the layouter from those objects
     * through ImageProxy.
     */
    public void setFrameStrokeWidth(double frameStrokeWidth) {
        if (cover) {
            photobook.setCoverFrameWidth(frameStrokeWidth);
        } else {
            photobookImage.setFrameWidth(frameStrokeWidth);
        }

        layoutPage();
    }

    public void setFrameColor(int color) {
        if (cover) {
            photobook.setCoverFrameColor(color);
        } else {
            photobookImage.setFrameColor(color);
        }
        layoutPage();
    }

    public void setFrameCornerRadius(double cornerRadius) {
        if (cover) {
            photobook.setCoverFrameCornerRadius(cornerRadius);
        } else {
            photobookImage.setFrameCornerRadius(cornerRadius);
        }
        layoutPage();
    }

    /**
     * Index -2 resolves the scheme's text color. That color is applied only when the image carries
     * no color of its own, so a per-image color wins over the scheme.
     */
    public void setColorScheme(String colorSchemeId, int colorSchemeIndex) {
        this.colorSchemeId = colorSchemeId;
        this.colorSchemeIndex = colorSchemeIndex;
        fillColor = ColorManager.resolveColor(getContext(), colorSchemeId, this.colorSchemeIndex);
        if (photobookImage != null && photobookImage.getColor() == null) {
            textColor = ColorManager.resolveColor(getContext(), colorSchemeId, -2);
        }
        // A transparent background in the blur scheme leaves room for the bitmap background set by
        // triggerBlurCoverBackground. Any other scheme shows the flat fill color.
        if ("blurEffect".equals(colorSchemeId)) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(fillColor);
        }

        triggerBlurCoverBackground(photobookImage);
        invalidate();
    }


    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /**
     * photobook and cover must be set before setImage, because the layoutPage inside it builds the
     * cover proxy. The cover color and font assigned afterwards override what setImage and
     * setColorScheme chose, and the cover title replaces the image title.
     */
    public void initAsCoverForPhotobook(Photobook photobook, PhotobookImage photobookImage) {
        this.photobook = photobook;
        this.cover = true;
        this.coverBlur = true;
        setImage(photobookImage);
        final String coverScheme = photobook.getColorScheme();
        setColorScheme(coverScheme, -1);
        if (photobook.getCoverColor() != null) {
            textColor = photobook.getCoverColor();
        } else {
            textColor = ColorManager.resolveColor(getContext(), coverScheme, -2);
        }
        final String coverFont = photobook.getCoverFont();
        final Typeface typeface = TypefaceManager.getTypeface(getContext(), coverFont);
        if (typeface != null) {
            setTypeface(typeface);
        }
        setTitle(photobook.getCoverTitle());

    }

    /**
     * Acts only in the blur scheme with coverBlur on. It first paints fillColor as a placeholder,
     * so a null image leaves the flat color. It then asks RenderscriptHolder for a blurred bitmap
     * delivered to a temporary Target.
     */
    public void triggerBlurCoverBackground(PhotobookImage image) {
        if ("blurEffect".equals(colorSchemeId) && coverBlur) {
            PhotobookPageView.this.setBackgroundColor(fillColor);
            if (image == null) {
                return;
            }

            Target t = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Keeps the right-hand strip of the blurred bitmap at full height. For
                    // example, a 3000 px wide bitmap with a ratio of 2 gives expectedWidth 1500
                    // and a crop from x 1500 to 3000.
                    int expectedWidth = (int) (bitmap.getWidth() / RenderscriptHolder.COVER_ASPECT_RATIO);
                    Bitmap scaled = Bitmap.createBitmap(bitmap, bitmap.getWidth() - expectedWidth, 0, expectedWidth, bitmap.getHeight());

                    // setBackground exists from API 16; older devices fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        PhotobookPageView.this.setBackground(new BitmapDrawable(getResources(), scaled));
                    } else {
                        PhotobookPageView.this.setBackgroundDrawable(new BitmapDrawable(getResources(), scaled));
                    }

                    // Clearing the tag in both callbacks releases the temporary Target once it is
                    // no longer needed.
                    setTag(null);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    setTag(null);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    //NOOP
                }
            };
            // We need a tag to avoid our Target being collected, since
            // picasso only holds weak references to its targets.
            setTag(t);
            RenderscriptHolder_.getInstance_(getContext()).triggerBlurCoverLoad(image, t);
        }
    }

    /**
     * Skips both the same instance and a different instance with the same id, so changed fields of
     * an image with an unchanged id are not picked up. A null image clears photobookImage but
     * keeps the title.
     */
    public void setImage(PhotobookImage image) {

        if (photobookImage == image) {
            return;
        }

        if (photobookImage != null && image != null && photobookImage.getId() == image.getId()) {
            // Photobook image is not updated
            return;
        }

        this.photobookImage = image;
        if (photobookImage != null) {
            if (photobookImage.getColor() != null) {
                textColor = photobookImage.getColor();
            }
            if (photobookImage.getFont() != null) {
                final String font = photobookImage.getFont();
                final Typeface typeface = TypefaceManager.getTypeface(getContext(), font);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
            setTitle(photobookImage.getTitle());
        }

        // A null bitmap makes layoutPage post a new load and keeps onDraw from showing the
        // previous image in the new layout.
        imageBitmap = null; //Invalidate current bitmap immediately.
        layoutPage();
    }

    /**
     * Adds the delta and wraps it with Util.mod. For example, 270 + 180 = 450 is stored as 90. It
     * returns without a relayout when there is no model to change.
     */
    public void rotate(int deltaDegrees) {

        if (cover) {
            if (photobook == null) {
                return;
            }
            int newRotation = Util.mod(photobook.getCoverRotation() + deltaDegrees, 360);
            photobook.setCoverRotation(newRotation);

        } else if (photobookImage != null) {
            int newRotation = Util.mod(photobookImage.getRotation() + deltaDegrees, 360);
            photobookImage.setRotation(newRotation);
        } else {
            return;
        }

        imageBitmap = null; //Invalidate current bitmap immediately as we load a rotated thumbnail
        layoutPage();
    }

    public int getAvailableHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getAvailableWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Layout preview tools skip layout. Otherwise this is where the first real layout happens,
     * because earlier calls to layoutPage return while the size is still zero.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (isInEditMode()) {
            return;
        }
        layoutPage();
    }

    /**
     * Until a bitmap arrives the layouter gets width and height 0. After onBitmapLoaded it gets
     * the real size, which is why each arrival lays out again. The load is posted rather than
     * called, so it runs after the current setter or size change has finished.
     */
    public void layoutPage() {
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }

        float bitmapWidth = 0;
        float bitmapHeight = 0;
        if (imageBitmap != null) {
            bitmapWidth = imageBitmap.getWidth();
            bitmapHeight = imageBitmap.getHeight();
        }
        final ImageProxy proxy = new ImageProxy(photobook,photobookImage,cover);
        if (cover) {
            layouter = new AffinePageWithTextLayouter(proxy, title, proxy.getFrameSizes(colorSchemeId), bitmapWidth, bitmapHeight);
        } else {
            layouter = new AffinePageWithTextLayouter(proxy, title, proxy.getFrameSizes(colorSchemeId), bitmapWidth, bitmapHeight);
        }


        layouter.setToUserSpace(getPaddingLeft(), getPaddingTop(), getAvailableWidth(), getAvailableHeight());
        if (photobookImage != null && imageBitmap == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadResizedImage();
                }
            });
        }

        invalidate();
    }

    /**
     * Picks a source in this order: the cache file, then the original URI for MediaStore images,
     * otherwise no request at all. Any earlier request for this target is cancelled first, so
     * repeated layoutPage calls leave only one pending load.
     */
    protected void loadResizedImage() {
        if (photobookImage == null) {
            return;
        }
        final Picasso picasso = Picasso.get();
        picasso.cancelRequest(this);
        final RequestCreator rc;
        if (photobookImage.getCacheFilePath() != null) {
            rc = picasso.load(new File(photobookImage.getCacheFilePath()));
        } else {
            final String bucketId = photobookImage.getBucketId();
            final ImageProvider.Provider type = ImageProvider.getTypeFromBucketId(bucketId);
            if(photobookImage.getOriginalUri() != null && type == ImageProvider.Provider.MEDIASTORE) {
                rc = picasso.load(Uri.parse(photobookImage.getOriginalUri()));
            } else {
                // No local source yet, so the spinner is shown with the provider's tinted icon and
                // no request is made. cacheSuccess calls this method again once the file exists.
                imageProviderIcon = getResources().getDrawable(type.getIconResourceId());
                DrawableCompat.setTint(wrappedImageProvider = DrawableCompat.wrap(imageProviderIcon), getResources().getColor(R.color.main_color));
                lowDpiIconOrigin = getResources().getDrawable(R.drawable.ic_warning_dpi);
                lowDpibitmap = ((BitmapDrawable)lowDpiIconOrigin).getBitmap();
                lowDpiIconScaled = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(lowDpibitmap, 60, 60, true));
                wrappedLowDpiIcon = DrawableCompat.wrap(lowDpiIconScaled);
                showProgress = true;
                progressDrawable.setCallback(this); //we spin this drawable manually
                invalidate();
                return;
            }
        }
        showProgress = false;
        // Scales the short side of the photo up or down to the larger side of the view. For
        // example, a 4000x3000 photo in a 1080x1350 area gives scale 1350/3000 = 0.45 and, at
        // orientation 0, a resize to 1800x1350. Both sides are then at least 1350, so the area
        // stays covered at any rotation.
        final int photoSize = Math.min(photobookImage.getHeight(), photobookImage.getWidth());
        final long areaSize = Math.max(getAvailableHeight(), getAvailableWidth());
        final float scale = (float) areaSize / photoSize;

        // The width and height are adjusted for the EXIF orientation before scaling, so the resize
        // targets the oriented shape.
        final int exifOrientation = Util.mod(photobookImage.getExifOrientation(), 360);
        final Point orientedDimensions = Util.adjustForExifOrientation(photobookImage.getWidth(), photobookImage.getHeight(), exifOrientation);
        final int width = (int) (orientedDimensions.x * scale);
        final int height = (int) (orientedDimensions.y * scale);
        rc.resize(width, height);
        rc.into(this);
    }

    /**
     * Drawing order: the frame with its shadow, the clipped photo, the DPI icon, the spinner, then
     * the title. The final postInvalidateOnAnimation schedules a redraw on every frame, and that
     * is what keeps the spinner turning.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imageBitmap != null) {
            canvas.save();

            layouter.getFrameWithShadowRect(imageFrameBounds);
            imageFrameBounds.round(imageFrameBoundsRounded);

            framePaint.setAntiAlias(true);
            // The shadow layer on the filled round rect draws the drop shadow under the frame
            // before the photo is painted over it.
            framePaint.setShadowLayer(layouter.getShadowRadius(), layouter.getShadowWidth(), layouter.getShadowWidth(), getResources().getColor(R.color.drop_shadow));

            if (cover) {
                framePaint.setColor(photobook.getCoverFrameColor() == null ? FrameParams.DEFAULT_FRAME_COLOR : photobook.getCoverFrameColor());
            } else {
                framePaint.setColor(photobookImage.getFrameColor() == null ? FrameParams.DEFAULT_FRAME_COLOR : photobookImage.getFrameColor());
            }
            framePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(imageFrameBounds, (float) layouter.getCornerRadius(), (float) layouter.getCornerRadius(), framePaint);
            canvas.restore();


            canvas.save();

            // Clips to the image rect in view coordinates, then maps world to view and draws
            // through the image-to-world matrix. The layouter's rotation and crop apply this way,
            // and the inner restore drops the matrix before the clip is restored.
            layouter.getImageRect(imageBounds);
            canvas.clipRect(imageBounds, Region.Op.INTERSECT);
            canvas.save();
            canvas.concat(layouter.getWorldToUserSpace());
            canvas.drawBitmap(imageBitmap, layouter.getImgToWorldSpace(), Paints.CANVAS_BITMAP);

            canvas.restore();

            canvas.restore();

            if (showDpiWarning && cover && (photobook.getCoverLowDpi() != null && photobook.getCoverLowDpi() > 0)){
                canvas.save();
                canvas.getClipBounds(dpiBounds);
                // Places the icon near the top-left at one fortieth of the free space. For
                // example, a 1080 px clip and a 60 px icon give left = 1020/40 = 25. These bounds
                // are also the tap area in onTouchEvent.
                final int left = (dpiBounds.width() - wrappedLowDpiIcon.getIntrinsicWidth()) / 40;
                final int top = (dpiBounds.height() - wrappedLowDpiIcon.getIntrinsicHeight())/40;
                wrappedLowDpiIcon.setBounds(left, top, left + wrappedLowDpiIcon.getIntrinsicWidth(),top + wrappedLowDpiIcon.getIntrinsicHeight());
                wrappedLowDpiIcon.draw(canvas);
                canvas.restore();
            } else if (showDpiWarning && !cover && (photobookImage.getLowDpi() != null && photobookImage.getLowDpi() > 0)){
                canvas.save();
                canvas.getClipBounds(dpiBounds);
                final int left = (dpiBounds.width() - wrappedLowDpiIcon.getIntrinsicWidth()) / 40;
                final int top = (dpiBounds.height() - wrappedLowDpiIcon.getIntrinsicHeight())/40;
                wrappedLowDpiIcon.setBounds(left, top, left + wrappedLowDpiIcon.getIntrinsicWidth(),top + wrappedLowDpiIcon.getIntrinsicHeight());
                wrappedLowDpiIcon.draw(canvas);
                canvas.restore();
            }

            layouter.getFrameWithShadowRect(imageFrameBounds);
            imageFrameBounds.round(imageFrameBoundsRounded);
        }

        // The spinner and the provider icon are both centered in the clip bounds, so the icon sits
        // inside the spinning ring.
        if (showProgress){
            canvas.save();
            canvas.getClipBounds(clipBounds);
            final int left = (clipBounds.width() - progressDrawable.getIntrinsicWidth()) / 2;
            final int top = (clipBounds.height() - progressDrawable.getIntrinsicHeight()) / 2;
            progressBounds.set(left, top, left + progressDrawable.getIntrinsicWidth(),
                    top + progressDrawable.getIntrinsicHeight());

            progressDrawable.setBounds(progressBounds);

            // The level runs across 0..10000 per cycle. For example, with a 2 s period, a drawing
            // time 999 ms into the cycle gives level (999+1)/2000*10000 = 5000.
            final long timeInState = getDrawingTime() % (progressSpinnerRotateDurationSeconds * 1000);
            final int level = (int) (((float)timeInState+1) / (progressSpinnerRotateDurationSeconds * 1000) * 10000);
            progressDrawable.setLevel(level);
            progressDrawable.draw(canvas);

            canvas.getClipBounds(clipBounds);
            final int leftSpinner = (clipBounds.width() - wrappedImageProvider.getIntrinsicWidth()) / 2;
            final int topSpinner = (clipBounds.height() - wrappedImageProvider.getIntrinsicHeight()) / 2;
            progressBounds.set(leftSpinner, topSpinner, leftSpinner + wrappedImageProvider.getIntrinsicWidth(),
                    topSpinner + wrappedImageProvider.getIntrinsicHeight());
            wrappedImageProvider.setBounds(progressBounds);
            wrappedImageProvider.draw(canvas);

            canvas.restore();
        }

        if (layouter.hasText() && showText) {
            // The blur background can be busy, so a solid backdrop fills the whole text frame
            // behind the title.
            if ("blurEffect".equals(colorSchemeId)) {
                layouter.getTextFrameRect(textboxFrameBounds);
                textboxFrameBounds.round(textboxFrameBoundsRounded);
                textBackgroundPaint.setColor(Constants.BLUR_TEXT_BG_COLOR);
                textBackgroundPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(textboxFrameBoundsRounded, textBackgroundPaint);
            }

            layouter.getTextRect(textboxBounds);

            final int xOffset = getPaddingLeft();
            final int yOffset = getPaddingTop();

            float textSize = layouter.getTextSize();
            final float minTextSize = layouter.getMinTextSize();

            textPaint.setColor(textColor);
            textPaint.setTypeface(typeface);

            textPaint.setTextSize(textSize);
            textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

            //measureText will return desired width -> we scale down text rect if it is to long
            // We use textPaint.measureText instead of StaticLayout because we know we only have
            // single lines of text.
            final float availableWidth = textboxBounds.width();
            // Shrinks the size by the ratio of available to needed width and measures again,
            // because text width does not scale exactly with size. For example, 40 px text needing
            // 500 of 400 px becomes 32 px. The loop stops at the template minimum even if the text
            // still overflows, and the clip below cuts off the rest.
            float neededWidth = textPaint.measureText(title);
            while (neededWidth > availableWidth) {
                textSize *= availableWidth / neededWidth;
                //Do not choose any text smaller then the specified minimum of the template.
                if (textSize < minTextSize) {
                    textSize = minTextSize;
                }
                textPaint.setTextSize(textSize);
                neededWidth = textPaint.measureText(title);
                if (textSize <= minTextSize) {
                    break;
                }
            }
            textPaint.getTextBounds(title, 0, title.length(), measuredTitleBounds);
            final float newWidth = Math.min(neededWidth, availableWidth);

            // Rebuilds the box around the old center with the final text width and the measured
            // glyph height, plus 1 px on each side. The height is halved with an integer shift.
            textboxBounds.set(
                    textboxBounds.centerX() - newWidth / 2 - 1,
                    textboxBounds.centerY() - (measuredTitleBounds.height() >> 1) - 1,
                    textboxBounds.centerX() + newWidth / 2 + 1,
                    textboxBounds.centerY() + (measuredTitleBounds.height() >> 1) + 1);

            textboxBounds.offset(xOffset, yOffset);
            canvas.save();
            canvas.clipRect(textboxBounds, Region.Op.INTERSECT);
            // Subtracting the measured glyph offsets puts the left and bottom edges of the glyphs
            // just inside the box, not the origin and baseline.
            canvas.drawText(title,  textboxBounds.left - measuredTitleBounds.left - 1, textboxBounds.bottom - measuredTitleBounds.bottom - 1, textPaint);
            canvas.restore();
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Storing the bitmap before layoutPage makes the layouter use its real size and stops
     * layoutPage from posting another load.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageBitmap = bitmap;
        showProgress = false;
        layoutPage();
    }


    /**
     * No retry happens here. A later layoutPage while imageBitmap is still null posts a new load,
     * and so does cacheSuccess.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Log.e(getClass().getSimpleName(), "on bitmap failed.");
        e.printStackTrace();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Reacts only to its own image id. An existing cache path is kept, and only a missing one is
     * filled in, so loadResizedImage then takes the file branch.
     */
    @Override
    public void cacheSuccess(final long photobookImageId, final String filepath) {
        if (photobookImage != null && photobookImage.getId() == photobookImageId) {
            if (photobookImage.getCacheFilePath() == null) {
                photobookImage.setCacheFilePath(filepath);
            }
            loadResizedImage();
            triggerBlurCoverBackground(photobookImage);
        }
    }

    /**
     * A down press inside the icon's last drawn bounds opens the dialog. Returning false on
     * ACTION_DOWN means the view gets no further events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (wrappedLowDpiIcon.getBounds().contains(x,y) && event.getAction() == MotionEvent.ACTION_DOWN) {
            //tapped on dpi icon
            showLowDpiDialog();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Texts come from the application context, while the dialog itself needs the view's context
     * for its window. OK just cancels the dialog.
     */
    private void showLowDpiDialog(){
        lowDpiDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle)
                .setTitle(PhotobookApp_.getInstance().getApplicationContext().getString(R.string.alert_lowdpi))
                .setMessage(PhotobookApp_.getInstance().getApplicationContext().getString(R.string.alert_lowdpi_text))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }
}
