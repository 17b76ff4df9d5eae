package com.valsano.android.app;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Type;

/**
 * In place of the class RenderScript's compiler makes from the crossfade kernel: the kernel's
 * work is done in Java over the allocations' pixels.
 *
 * Each output pixel (x, y) takes input1 at (x - x1, y - y12) left of startFadeX, input2 at
 * (x - x2, y - y12) right of stopFadeX, and a linear mix of both in between. Samples outside an
 * input are clamped to its edge (input1 to width w1); the output is opaque.
 */
public class ScriptC_crossfade {

    private int mExportVar_y12;
    private int mExportVar_startFadeX;
    private int mExportVar_stopFadeX;
    private Allocation mExportVar_input1;
    private int mExportVar_x1;
    private int mExportVar_w1;
    private Allocation mExportVar_input2;
    private int mExportVar_x2;

    public ScriptC_crossfade(RenderScript rs) {
    }

    public void set_y12(int v) {
        mExportVar_y12 = v;
    }

    public void set_startFadeX(int v) {
        mExportVar_startFadeX = v;
    }

    public void set_stopFadeX(int v) {
        mExportVar_stopFadeX = v;
    }

    public void set_input1(Allocation v) {
        mExportVar_input1 = v;
    }

    public void set_x1(int v) {
        mExportVar_x1 = v;
    }

    public void set_w1(int v) {
        mExportVar_w1 = v;
    }

    public void set_input2(Allocation v) {
        mExportVar_input2 = v;
    }

    public void set_x2(int v) {
        mExportVar_x2 = v;
    }

    /**
     * The input allocation is not read; it only has the output's shape, as in the kernel.
     */
    public void forEach_crossfade(Allocation ain, Allocation aout) {
        Type outType = aout.getType();
        int width = outType.getX();
        int height = outType.getY();

        Type type1 = mExportVar_input1.getType();
        Type type2 = mExportVar_input2.getType();
        int w1 = Math.min(mExportVar_w1, type1.getX());
        int h1 = type1.getY();
        int w2 = type2.getX();
        int h2 = type2.getY();
        int[] input1 = readPixels(mExportVar_input1);
        int[] input2 = readPixels(mExportVar_input2);

        int fadeWidth = mExportVar_stopFadeX - mExportVar_startFadeX;
        int[] result = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color;
                if (x < mExportVar_startFadeX) {
                    color = sample(input1, type1.getX(), w1, h1, x - mExportVar_x1, y - mExportVar_y12);
                } else if (x > mExportVar_stopFadeX) {
                    color = sample(input2, w2, w2, h2, x - mExportVar_x2, y - mExportVar_y12);
                } else {
                    int left = sample(input1, type1.getX(), w1, h1, x - mExportVar_x1, y - mExportVar_y12);
                    int right = sample(input2, w2, w2, h2, x - mExportVar_x2, y - mExportVar_y12);
                    float t = fadeWidth == 0 ? 1f : (x - mExportVar_startFadeX) / (float) fadeWidth;
                    color = mix(left, right, t);
                }
                result[y * width + x] = color | 0xff000000;
            }
        }

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(result, 0, width, 0, 0, width, height);
        aout.copyFrom(out);
    }

    private static int[] readPixels(Allocation allocation) {
        Type type = allocation.getType();
        int width = type.getX();
        int height = type.getY();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        allocation.copyTo(bitmap);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static int sample(int[] pixels, int stride, int width, int height, int x, int y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        return pixels[y * stride + x];
    }

    private static int mix(int a, int b, float t) {
        int r = Math.round(((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = Math.round(((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = Math.round((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }
}
