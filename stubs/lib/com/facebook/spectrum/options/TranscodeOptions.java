// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.options;

import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;

/**
 * Options of Spectrum.transcode; resize and rotate may be null.
 */
public class TranscodeOptions {

    public final EncodeRequirement encodeRequirement;
    public final ResizeRequirement resizeRequirement;
    public final RotateRequirement rotateRequirement;

    private TranscodeOptions(Builder builder) {
        this.encodeRequirement = builder.encodeRequirement;
        this.resizeRequirement = builder.resizeRequirement;
        this.rotateRequirement = builder.rotateRequirement;
    }

    public static Builder Builder(EncodeRequirement encodeRequirement) {
        return new Builder(encodeRequirement);
    }

    public static class Builder {

        private final EncodeRequirement encodeRequirement;
        private ResizeRequirement resizeRequirement;
        private RotateRequirement rotateRequirement;

        private Builder(EncodeRequirement encodeRequirement) {
            this.encodeRequirement = encodeRequirement;
        }

        public Builder resize(ResizeRequirement resizeRequirement) {
            this.resizeRequirement = resizeRequirement;
            return this;
        }

        public Builder rotate(RotateRequirement rotateRequirement) {
            this.rotateRequirement = rotateRequirement;
            return this;
        }

        public TranscodeOptions build() {
            return new TranscodeOptions(this);
        }
    }
}
