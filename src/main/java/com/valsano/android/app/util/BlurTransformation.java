/*
 * Blurs bitmaps for Picasso using RenderScript's intrinsic blur. The constructor creates one blur
 * script for the given RenderScript context, and every transform call reuses it with the stored
 * radius. transform converts the bitmap to ARGB_8888 when needed, blurs it into a second
 * allocation, and copies the result back. key includes the radius, so Picasso caches results for
 * different radii separately.
 */
package com.valsano.android.app.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
	/**
	 * This is the default radius for the one-argument constructor; the intrinsic blur accepts
	 * radii up to 25.
	 */
	public static float MAX_RADIUS_PX = 25.0f;

	private final RenderScript rs;
	private final ScriptIntrinsicBlur script;
	private final float radiusPx;

	public BlurTransformation(RenderScript rs) {
		this(rs, MAX_RADIUS_PX);
	}

	public BlurTransformation(RenderScript rs, float radiusPx) {
		this.rs = rs;
		// The element type is 8-bit RGBA, which matches the ARGB_8888 bitmaps that transform feeds
		// in.
		script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		this.radiusPx = radiusPx;
	}

	@Override
	public Bitmap transform(Bitmap original) {
		Bitmap bitmap = original;
		try {
			// When the config differs, the original bitmap is recycled and a copy is used, so the
			// caller must not touch the original afterwards.
			bitmap = assertBitmapConfig(original, Bitmap.Config.ARGB_8888);
			Allocation allocIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			// The output allocation has the same type as the input, meaning the same size and
			// element, so copyTo can write straight back into the bitmap.
			Allocation allocOut = Allocation.createTyped(rs, allocIn.getType());

			script.setInput(allocIn);
			script.setRadius(radiusPx);
			script.forEach(allocOut);

			// The blurred pixels overwrite the input bitmap, which is returned. On any exception
			// that bitmap is returned unblurred.
			allocOut.copyTo(bitmap);
			allocIn.destroy();
			allocOut.destroy();
			return bitmap;
		} catch(Exception ex) {
			Log.e(getClass().getSimpleName(), "Could not apply blur transformation");
			return bitmap;
		}
	}

	private static Bitmap assertBitmapConfig(Bitmap original, Bitmap.Config config) {
		if (original.getConfig() == config) {
			return original;
		}
		Bitmap copy = original.copy(config, false);
		original.recycle();
		return copy;
	}

	@Override
	public String key() {
		// The key differs for every radius.
		return "blur" + radiusPx;
	}
}
