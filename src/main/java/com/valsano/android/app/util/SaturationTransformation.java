/*
 * A Picasso transformation that doubles a bitmap's colour saturation with a RenderScript kernel.
 * It copies the bitmap into an input allocation, runs the kernel into an output allocation of the
 * same type, and copies the result back into the same bitmap.
 */
package com.valsano.android.app.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import com.valsano.android.app.ScriptC_saturation;
import com.squareup.picasso.Transformation;

public class SaturationTransformation implements Transformation {

    private static final float SATURATION = 2.0f;

    private final RenderScript rs;
    private final ScriptC_saturation script;

    public SaturationTransformation(RenderScript rs) {
        this.rs = rs;
        this.script = new ScriptC_saturation(rs);
    }

    @Override
    public Bitmap transform(Bitmap out) {
        Allocation input = Allocation.createFromBitmap(
                rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());

        script.set_saturationValue(SATURATION);
        script.forEach_saturation(input, output);
        output.copyTo(out);
        input.destroy();
        output.destroy();

        return out;
    }

    /**
     * Picasso appends this key to the cache key even when a stable key is set, so it has to change
     * whenever SATURATION does, or old cached results will be reused.
     */
    @Override
    public String key() {
        return "saturation";
    }
}
