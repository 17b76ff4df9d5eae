// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.options;

import com.facebook.spectrum.image.ImagePixelSpecification;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;

/**
 * Options of Spectrum.decode; resize and rotate may be null.
 */
public class DecodeOptions {

    public final ImagePixelSpecification pixelSpecification;
    public final ResizeRequirement resizeRequirement;
    public final RotateRequirement rotateRequirement;

    private DecodeOptions(Builder builder) {
        this.pixelSpecification = builder.pixelSpecification;
        this.resizeRequirement = builder.resizeRequirement;
        this.rotateRequirement = builder.rotateRequirement;
    }

    public static Builder Builder(ImagePixelSpecification pixelSpecification) {
        return new Builder(pixelSpecification);
    }

    public static class Builder {

        private final ImagePixelSpecification pixelSpecification;
        private ResizeRequirement resizeRequirement;
        private RotateRequirement rotateRequirement;

        private Builder(ImagePixelSpecification pixelSpecification) {
            this.pixelSpecification = pixelSpecification;
        }

        public Builder resize(ResizeRequirement resizeRequirement) {
            this.resizeRequirement = resizeRequirement;
            return this;
        }

        public Builder rotate(RotateRequirement rotateRequirement) {
            this.rotateRequirement = rotateRequirement;
            return this;
        }

        public DecodeOptions build() {
            return new DecodeOptions(this);
        }
    }
}
