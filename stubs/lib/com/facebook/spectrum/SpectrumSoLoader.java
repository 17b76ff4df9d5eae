// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import android.content.Context;

/**
 * There is no native library to load: the codecs are android.graphics'.
 */
public class SpectrumSoLoader {

    private SpectrumSoLoader() {
    }

    public static void init(Context context) {
    }
}
