// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of Spectrum.decode.
 */
public class BitmapTarget {

    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
