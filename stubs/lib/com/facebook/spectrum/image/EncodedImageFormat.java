// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.image;

import android.graphics.Bitmap;

/**
 * An output format, with the android.graphics compression that writes it.
 */
public enum EncodedImageFormat {
    JPEG(Bitmap.CompressFormat.JPEG);

    public final Bitmap.CompressFormat compressFormat;

    EncodedImageFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }
}
