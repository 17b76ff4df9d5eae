// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Where encoded image bytes go; Spectrum closes the stream after writing.
 */
public class EncodedImageSink {

    final OutputStream outputStream;

    private EncodedImageSink(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public static EncodedImageSink from(File file) throws FileNotFoundException {
        return new EncodedImageSink(new FileOutputStream(file));
    }

    public static EncodedImageSink from(OutputStream outputStream) {
        return new EncodedImageSink(outputStream);
    }
}
