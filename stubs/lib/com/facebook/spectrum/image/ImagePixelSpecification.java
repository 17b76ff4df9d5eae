// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.image;

import android.graphics.Bitmap;

/**
 * The pixel format of a decoded bitmap.
 */
public class ImagePixelSpecification {

    public final Bitmap.Config config;

    private ImagePixelSpecification(Bitmap.Config config) {
        this.config = config;
    }

    public static ImagePixelSpecification from(Bitmap.Config config) {
        return new ImagePixelSpecification(config);
    }
}
