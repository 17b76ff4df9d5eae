/*
 * Holds one RenderScript context together with the blur, saturation and crossfade scripts built on
 * it. Each trigger method starts a Picasso load that rotates, resizes, crops, blurs and saturates
 * a photobook image into a target. If any step in the constructor throws, renderScriptWorking is
 * false and every trigger method returns at once, so the target is never called.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.renderscript.RenderScript;
import android.util.Log;

import com.valsano.android.app.ScriptC_crossfade;
import com.valsano.android.app.dao.PhotobookImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RenderscriptHolder {

    public BlurTransformation blur;
    public BlurTransformation previewBlur;
    public SaturationTransformation saturation;
    public ScriptC_crossfade crossfade;
    public RenderScript rs;

    /**
     * This is true only when all the script objects were created. When it is false, some of the
     * public fields may be null.
     */
    public boolean renderScriptWorking;

    public RenderscriptHolder(Context context) {
        try {
            this.rs = RenderScript.create(context);
            this.blur = new BlurTransformation(rs);
            this.previewBlur = new BlurTransformation(rs, BlurTransformation.MAX_RADIUS_PX / 3);

            this.saturation = new SaturationTransformation(rs);

            this.crossfade = new ScriptC_crossfade(rs);
            renderScriptWorking = true;
        } catch (Exception e) {
            Log.wtf(this.getClass().getSimpleName(), "Renderscript initialization failed.", e);
            renderScriptWorking = false;
        }
    }

    /**
     * Picasso applies transformations in the order they are added, so the image is blurred first
     * and the blurred pixels are then saturated. The stable key depends only on the original URI
     * plus a suffix, so the blurred, cover and preview variants each get their own cache entry.
     */
    public void triggerBlurLoad(PhotobookImage photobookImage, Target imageTarget) {
        if (!renderScriptWorking)
            return;

        Util.getRequestCreator(Picasso.get(), photobookImage)
                .rotate(photobookImage.getRotation())
                .resize(BLUR_TARGET_SIZE, BLUR_TARGET_SIZE)
                .centerCrop()
                .transform(blur)
                .transform(saturation)
                .stableKey(photobookImage.getOriginalUri() + " blurred")
                .into(imageTarget);
    }

    public void triggerBlurCoverLoad(PhotobookImage photobookImage, Target imageTarget) {
        if (!renderScriptWorking)
            return;

        // The cover is wider than it is tall. For example, a preview size of 40 gives a resize to
        // (int)(40 * 2.2) = 88 by 40 pixels.
        Util.getRequestCreator(Picasso.get(), photobookImage)
                .rotate(photobookImage.getRotation())
                .resize((int)(BLUR_PREVIEW_SIZE * COVER_ASPECT_RATIO), BLUR_PREVIEW_SIZE)
                .centerCrop()
                .transform(previewBlur)
                .transform(saturation)
                .stableKey(photobookImage.getOriginalUri() + " rv_photobook_double_page_cover")
                .into(imageTarget);
    }

    public void triggerBlurPreviewLoad(PhotobookImage photobookImage, Target imageTarget) {
        if (!renderScriptWorking)
            return;

        Util.getRequestCreator(Picasso.get(), photobookImage)
                .rotate(photobookImage.getRotation())
                .resize(BLUR_PREVIEW_SIZE, BLUR_PREVIEW_SIZE)
                .centerCrop()
                .transform(previewBlur)
                .transform(saturation)
                .stableKey(photobookImage.getOriginalUri() + " preview")
                .into(imageTarget);
    }

    /**
     * Static initializers run in textual order, so this line must stay above BLUR_PREVIEW_SIZE,
     * which reads it. That division by 10 truncates, so 245 becomes 24.
     */
    public static int BLUR_TARGET_SIZE = (int)(10 * BlurTransformation.MAX_RADIUS_PX);
    public static int BLUR_PREVIEW_SIZE = BLUR_TARGET_SIZE / 10;
    public static float COVER_ASPECT_RATIO = 2.2f;
}
