package com.valsano.android.app;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Type;

/**
 * In place of the class RenderScript's compiler makes from the saturation kernel: the kernel's
 * work is done in Java over the allocations' pixels.
 *
 * Each pixel's colour is moved away from its luminance (Rec. 601 weights) by saturationValue:
 * 0 gives grey, 1 the input, larger values stronger colours. Channels are clamped; alpha is kept.
 */
public class ScriptC_saturation {

    private float mExportVar_saturationValue;

    public ScriptC_saturation(RenderScript rs) {
    }

    public void set_saturationValue(float v) {
        mExportVar_saturationValue = v;
    }

    public void forEach_saturation(Allocation ain, Allocation aout) {
        Type type = ain.getType();
        int width = type.getX();
        int height = type.getY();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ain.copyTo(bitmap);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        float s = mExportVar_saturationValue;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            float luminance = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (c & 0xff000000)
                    | (clamp(luminance + (r - luminance) * s) << 16)
                    | (clamp(luminance + (g - luminance) * s) << 8)
                    | clamp(luminance + (b - luminance) * s);
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        aout.copyFrom(bitmap);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
