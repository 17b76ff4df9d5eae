// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.plugins;

/**
 * A codec extension for Spectrum.make; android.graphics covers the formats the app uses.
 */
public abstract class SpectrumPlugin {
}
