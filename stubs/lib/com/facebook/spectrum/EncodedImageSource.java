// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encoded image bytes to read once; reading closes the stream.
 */
public class EncodedImageSource {

    private final InputStream inputStream;

    private EncodedImageSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public static EncodedImageSource from(File file) throws FileNotFoundException {
        return new EncodedImageSource(new FileInputStream(file));
    }

    public static EncodedImageSource from(String path) throws FileNotFoundException {
        return from(new File(path));
    }

    public static EncodedImageSource from(InputStream inputStream) {
        return new EncodedImageSource(inputStream);
    }

    byte[] readAll() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            inputStream.close();
        }
    }
}
