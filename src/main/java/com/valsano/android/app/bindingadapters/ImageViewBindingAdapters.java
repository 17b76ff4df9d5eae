/*
 * Static helper that sets a drawable as an ImageView's image.
 */
package com.valsano.android.app.bindingadapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapters {
    public static void srcCompat(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
