// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import com.facebook.spectrum.plugins.SpectrumPlugin;

/**
 * The formats android.graphics reads and writes need no plugin, so there are none to add.
 */
public class DefaultPlugins {

    private DefaultPlugins() {
    }

    public static SpectrumPlugin[] get() {
        return new SpectrumPlugin[0];
    }
}
