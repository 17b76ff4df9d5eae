/*
 * Shows a blurred background behind two facing pages. reload starts a loader that fetches blurred
 * versions of the left and right images one after the other through the RenderscriptHolder. Once
 * both have reported, the two are crossfaded across the middle by the holder's RenderScript
 * kernel, or a lone page is drawn by itself. The result is then scaled to cover the view and faded
 * in. Cache events for either image trigger a reload, and DoublePageBlurBackground_ moves reload
 * and showResult onto the main thread and blendResult onto a background thread.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.ImageCacheBroadcaster;
import com.valsano.android.app.util.RenderscriptHolder;
import com.valsano.android.app.util.RenderscriptHolder_;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DoublePageBlurBackground extends ImageView implements ImageCacheBroadcaster.ImageCacheSuccessListener {

    PhotobookImage leftImage;
    PhotobookImage rightImage;

    RenderscriptHolder holder;

    public DoublePageBlurBackground(Context context) {
        this(context, null);
        ImageCacheBroadcaster.register(this);
    }

    public DoublePageBlurBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        ImageCacheBroadcaster.register(this);
    }

    public DoublePageBlurBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The matrix set in showResult takes effect only with this scale type.
        setScaleType(ScaleType.MATRIX);
        if (isInEditMode()) {
            setBackgroundColor(Color.CYAN);
        } else {
            // In edit mode there is a cyan fill and no holder, so no blur work can run there.
            holder = RenderscriptHolder_.getInstance_(getContext());
        }
        ImageCacheBroadcaster.register(this);
    }

    public void reload(PhotobookImage left, PhotobookImage right) {
        leftImage = left;
        rightImage = right;
        // The tag records which loader may still blend, so a loader replaced by a later reload
        // shows nothing.
        BlurredImageLoader imageLoader = new BlurredImageLoader(left, right);
        // The tag holds the only strong reference to the loader while its loads run; the loader
        // clears it when it blends, unless a newer loader has taken its place.
        setTag(imageLoader);
        imageLoader.triggerLoad();
    }

    void blendResult(Bitmap[] blurredImages) {
        // Pages are 100/130 of BLUR_TARGET_SIZE with 15/130 bleed per side; the result is two
        // pages wide and one tall. With a size of 260 the result is 400x200 and bleed is 30.
        Bitmap result = Bitmap.createBitmap((int) ((RenderscriptHolder.BLUR_TARGET_SIZE * 2) / 130f * 100f), (int) (RenderscriptHolder.BLUR_TARGET_SIZE / 130f * 100f), Bitmap.Config.ARGB_8888);
        int bleed = (int) (RenderscriptHolder.BLUR_TARGET_SIZE / 130f * 15f);

        if (blurredImages[0] == null || blurredImages[1] == null) {
            renderSinglePage(blurredImages, result, bleed);
            return;
        }

        // The left image is shifted bleed up and left, the right one starts bleed before the
        // middle, and the fade spans their overlap; with the numbers above that is x 170 to 230.
        holder.crossfade.set_y12(-bleed);
        holder.crossfade.set_startFadeX(result.getWidth() / 2 - bleed);
        holder.crossfade.set_stopFadeX(result.getWidth() / 2 + bleed);

        holder.crossfade.set_input1(Allocation.createFromBitmap(holder.rs, blurredImages[0], Allocation.MipmapControl.MIPMAP_NONE, 1));
        holder.crossfade.set_x1(-bleed);
        holder.crossfade.set_w1(blurredImages[0].getWidth());
        holder.crossfade.set_input2(Allocation.createFromBitmap(holder.rs, blurredImages[1], Allocation.MipmapControl.MIPMAP_NONE, 1));
        holder.crossfade.set_x2(result.getWidth() / 2 - bleed);

        Allocation targetAlloc = Allocation.createFromBitmap(holder.rs, result, Allocation.MipmapControl.MIPMAP_NONE, 1);
        // One allocation is both input and output, and copyTo writes the kernel's output back into
        // result.
        holder.crossfade.forEach_crossfade(targetAlloc, targetAlloc);
        targetAlloc.copyTo(result);

        blurredImages[0] = null;
        blurredImages[1] = null;

        showResult(result);
    }


    void renderSinglePage(Bitmap[] bitmaps, Bitmap result, int bleed) {
        Canvas canvas = new Canvas(result);
        // The source rect skips the top and left bleed, so only the page area lands in its half
        // and the other half stays white; with no page at all the result is plain white.
        int pageSize = result.getWidth() / 2;
        canvas.drawColor(Color.WHITE);
        if (bitmaps[0] != null) {
            Rect rSrc = new Rect(bleed, bleed, pageSize + bleed, pageSize + bleed);
            Rect rDst = new Rect(0, 0, pageSize, pageSize);
            canvas.drawBitmap(bitmaps[0], rSrc, rDst, null);
            bitmaps[0] = null;
        } else if (bitmaps[1] != null) {
            Rect rSrc = new Rect(bleed, bleed, pageSize + bleed, pageSize + bleed);
            Rect rDst = new Rect(pageSize, 0, pageSize * 2, pageSize);
            canvas.drawBitmap(bitmaps[1], rSrc, rDst, null);
            bitmaps[1] = null;
        }
        showResult(result);
    }

    void showResult(Bitmap result) {
        Matrix matrix = new Matrix();
        // The larger ratio makes the image cover the view and crops the overflow; a 400x200 result
        // in an 800x300 view scales by 2.
        float scaleFactor = Math.max(getWidth() / (float) result.getWidth(), getHeight() / (float) result.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        setImageMatrix(matrix);
        setImageBitmap(result);
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fadein));
    }

    @Override
    public void cacheSuccess(long photobookImageId, String filepath) {
        boolean left = leftImage != null && leftImage.getId() == photobookImageId;
        boolean right = rightImage != null && rightImage.getId() == photobookImageId;
        if (!(left || right)) return;
        // Through the else-if, an image on both pages gets its path only on the left, and a path
        // already set is kept.
        if (left && leftImage.getCacheFilePath() == null) {
            leftImage.setCacheFilePath(filepath);
        } else if (right && rightImage.getCacheFilePath() == null) {
            rightImage.setCacheFilePath(filepath);
        }
        reload(leftImage, rightImage);
    }


    /**
     * Picasso target that loads the non-null images in order, left then right, and blends after
     * the last one.
     */
    private class BlurredImageLoader implements Target {

        private int nextImageIdx = 0;
        private final PhotobookImage[] images;
        private final Bitmap[] blurredImages;

        private BlurredImageLoader(PhotobookImage left, PhotobookImage right) {
            images = new PhotobookImage[]{left, right};
            blurredImages = new Bitmap[images.length];
        }

        private void triggerLoad() {
            while (nextImageIdx < images.length && images[nextImageIdx] == null) {
                ++nextImageIdx;
            }
            if (nextImageIdx < images.length) {
                triggerLoad(images[nextImageIdx]);
            } else if (getTag() == this) {
                setTag(null);
                blendResult(blurredImages);
            }
        }

        private void triggerLoad(PhotobookImage pi) {
            holder.triggerBlurLoad(pi, this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Only one load runs at a time, so nextImageIdx still names the image just requested.
            blurredImages[nextImageIdx] = bitmap;
            ++nextImageIdx;
            triggerLoad();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // nextImageIdx stays put and no further load starts, so this loader never reaches
            // blendResult.
            Log.e(getClass().getSimpleName(), "could not load blurred image");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
