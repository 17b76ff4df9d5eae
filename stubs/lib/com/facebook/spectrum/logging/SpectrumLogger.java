// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.logging;

/**
 * Receives one message per operation, with an android.util.Log priority.
 */
public interface SpectrumLogger {

    void log(int priority, String message, Throwable error);
}
