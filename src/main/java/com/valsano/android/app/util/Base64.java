/*
 * Encodes bytes through java.util.Base64 while accepting the flag bits of android.util.Base64,
 * which callers may OR together. URL_SAFE picks the URL alphabet, NO_PADDING drops the trailing
 * '=', and NO_WRAP returns a single unbroken line.
 */
package com.valsano.android.app.util;

/**
 * Base64 encoding with the flags of android.util.Base64.
 */
public class Base64 {

    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    private static final int LINE_LENGTH = 76;

    private Base64() {
    }

    /**
     * Without NO_WRAP every line of 76 characters, and the last one, ends with "\n" ("\r\n" with
     * CRLF).
     */
    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String encoded = encoder.encodeToString(input);
        if ((flags & NO_WRAP) != 0) {
            return encoded;
        }
        String lineEnd = (flags & CRLF) != 0 ? "\r\n" : "\n";
        StringBuilder sb = new StringBuilder();
        // For example, 100 bytes encode to 136 characters, giving lines of 76 and 60, each
        // followed by the line end. Empty input skips the loop and returns an empty string.
        for (int start = 0; start < encoded.length(); start += LINE_LENGTH) {
            sb.append(encoded, start, Math.min(start + LINE_LENGTH, encoded.length())).append(lineEnd);
        }
        return sb.toString();
    }
}
