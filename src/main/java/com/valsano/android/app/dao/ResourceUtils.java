/*
 * Reads an Android raw resource fully into a String, decoding it as UTF-8. The class offers only
 * this static helper and cannot be instantiated.
 */
package com.valsano.android.app.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class ResourceUtils {

    /**
     * A private constructor blocks instances, since the class is only a holder for a static
     * method.
     */
    private ResourceUtils() {
    }

    /**
     * Reads a raw resource as UTF-8 text.
     */
    public static String readRawResourceAsString(Context context, int rawResId) throws IOException {
        // Try-with-resources closes the reader and then the stream, even when reading throws. An
        // unknown id makes openRawResource throw Resources.NotFoundException before any reading
        // starts.
        try (InputStream is = context.getResources().openRawResource(rawResId);
             Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            // read returns -1 only at end of stream. Each chunk is appended with its real length,
            // so a short final read such as 100 of 4096 chars adds no stale characters. An empty
            // resource yields "".
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        }
    }
}
