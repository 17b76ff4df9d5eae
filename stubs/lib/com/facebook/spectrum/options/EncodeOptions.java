// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.options;

import com.facebook.spectrum.requirements.EncodeRequirement;

/**
 * Options of Spectrum.encode.
 */
public class EncodeOptions {

    public final EncodeRequirement encodeRequirement;

    private EncodeOptions(EncodeRequirement encodeRequirement) {
        this.encodeRequirement = encodeRequirement;
    }

    public static Builder Builder(EncodeRequirement encodeRequirement) {
        return new Builder(encodeRequirement);
    }

    public static class Builder {

        private final EncodeRequirement encodeRequirement;

        private Builder(EncodeRequirement encodeRequirement) {
            this.encodeRequirement = encodeRequirement;
        }

        public EncodeOptions build() {
            return new EncodeOptions(encodeRequirement);
        }
    }
}
