// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.requirements;

/**
 * With forceUpOrientation the image is first turned upright by its EXIF orientation; then it is
 * rotated clockwise by degrees and flipped as asked.
 */
public class RotateRequirement {

    public final int degrees;
    public final boolean flipHorizontally;
    public final boolean flipVertically;
    public final boolean forceUpOrientation;

    public RotateRequirement(int degrees, boolean flipHorizontally, boolean flipVertically, boolean forceUpOrientation) {
        this.degrees = degrees;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.forceUpOrientation = forceUpOrientation;
    }

    public RotateRequirement(boolean forceUpOrientation) {
        this(0, false, false, forceUpOrientation);
    }
}
