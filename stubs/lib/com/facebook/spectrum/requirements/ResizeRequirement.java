// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.requirements;

/**
 * Scales the image, aspect ratio kept, so that it fits a square of targetSize: in EXACT mode the
 * longer side becomes targetSize, smaller images are scaled up.
 */
public class ResizeRequirement {

    public enum Mode {
        EXACT
    }

    public final Mode mode;
    public final int targetSize;

    public ResizeRequirement(Mode mode, int targetSize) {
        this.mode = mode;
        this.targetSize = targetSize;
    }
}
