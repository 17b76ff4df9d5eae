// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.EncodedImageFormat;

/**
 * Output format and quality (0 to 100).
 */
public class EncodeRequirement {

    public enum Mode {
        LOSSY
    }

    public final EncodedImageFormat format;
    public final int quality;
    public final Mode mode;

    public EncodeRequirement(EncodedImageFormat format, int quality) {
        this(format, quality, Mode.LOSSY);
    }

    public EncodeRequirement(EncodedImageFormat format, int quality, Mode mode) {
        this.format = format;
        this.quality = quality;
        this.mode = mode;
    }
}
