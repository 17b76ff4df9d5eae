// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum.logging;

import android.util.Log;

/**
 * Writes messages of at least the given android.util.Log priority to logcat.
 */
public class SpectrumLogcatLogger implements SpectrumLogger {

    private static final String TAG = "Spectrum";

    private final int level;

    public SpectrumLogcatLogger(int level) {
        this.level = level;
    }

    @Override
    public void log(int priority, String message, Throwable error) {
        if (priority >= level) {
            Log.println(priority, TAG, error == null ? message : message + "\n" + Log.getStackTraceString(error));
        }
    }
}
