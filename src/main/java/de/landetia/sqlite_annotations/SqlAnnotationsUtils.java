/*
 * Static helpers that convert primitive arrays to and from comma-separated text and to and from
 * raw bytes. Every text parser goes through splitByCommaAndTrim, and each arrayToString overload
 * writes text that the matching ...ArrayFromString overload reads back; for example, int {1,-2}
 * becomes "1,-2". The byte conversions use ByteBuffer's default big-endian order, so toByteArray
 * output and the byteArrayTo... readers agree. Null handling differs: text writers turn null into
 * "", byte readers and the boolean writer return null, and the other byte writers need a non-null
 * array.
 */
package de.landetia.sqlite_annotations;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SqlAnnotationsUtils {
    /**
     * Private so that the class, which holds only static methods, cannot be instantiated.
     */
    private SqlAnnotationsUtils() {
        
    }
    /**
     * Null or blank input gives an empty list. Empty pieces between commas are kept, so "a,,b"
     * gives [a, "", b], but a trailing comma adds nothing, so "a," gives [a].
     */
    static public ArrayList<String> splitByCommaAndTrim(final String cols) {
        final ArrayList<String> list = new ArrayList<String>();
        if (null == cols) return list;
        final String trimmed = cols.trim();
        if("".equals(trimmed)) return list;
        int last = 0;
        int next = 0;
        // last marks the start of the current piece, and each comma found ends that piece. In "a ,
        // b" the comma at 2 yields "a" and moves last to 3.
        while ((next = trimmed.indexOf(',', last)) >= 0) {
            final String name = trimmed.substring(last, next).trim();
            list.add(name);
            last = next + 1;
        }
        // The text after the last comma is the final piece. When a comma is the last character,
        // last equals the length and no empty piece is added.
        if (last < trimmed.length()) {
            final String name = trimmed.substring(last).trim();
            list.add(name);
        }
        return list;
    }
    
    /**
     * Any piece other than "true" (ignoring case) becomes false, including an empty one; no
     * exception is thrown.
     */
    public static boolean[] booleanArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final boolean[] bits = new boolean[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Boolean.parseBoolean(list.get(i));
        }
        return bits;
    }
    
    /**
     * A piece outside -128..127, or an empty piece as in "1,,2", makes Byte.parseByte throw
     * NumberFormatException, so one bad element fails the whole array; the other number overloads
     * behave the same way.
     */
    public static byte[] byteArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final byte[] bits = new byte[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Byte.parseByte(list.get(i));
        }
        return bits;
    }
    
    public static short[] shortArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final short[] bits = new short[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Short.parseShort(list.get(i));
        }
        return bits;
    }
    
    public static int[] intArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final int[] bits = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Integer.parseInt(list.get(i));
        }
        return bits;
    }
    
    public static long[] longArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final long[] bits = new long[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Long.parseLong(list.get(i));
        }
        return bits;
    }
    
    /**
     * Float.parseFloat also accepts the "NaN" and "Infinity" text that Float.toString writes.
     */
    public static float[] floatArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final float[] bits = new float[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Float.parseFloat(list.get(i));
        }
        return bits;
    }
    
    public static double[] doubleArrayFromString(final String res) {
        final ArrayList<String> list = splitByCommaAndTrim(res);
        final double[] bits = new double[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bits[i] = Double.parseDouble(list.get(i));
        }
        return bits;
    }
    /**
     * Joins values with commas and no spaces. Null and an empty array both give "", which
     * booleanArrayFromString reads as an empty array. The six characters per value only set the
     * starting capacity.
     */
    public static String arrayToString(final boolean[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Boolean.toString(value[i]));
        }
        return hexStr.toString();
    }
    public static String arrayToString(final byte[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Byte.toString(value[i]));
        }
        return hexStr.toString();
    }
    public static String arrayToString(final short[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Short.toString(value[i]));
        }
        return hexStr.toString();
    }
    public static String arrayToString(final int[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Integer.toString(value[i]));
        }
        return hexStr.toString();
    }
    public static String arrayToString(final long[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Long.toString(value[i]));
        }
        return hexStr.toString();
    }
    /**
     * Float.toString writes enough digits for Float.parseFloat to recover the same float, so the
     * text round trip keeps each value.
     */
    public static String arrayToString(final float[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Float.toString(value[i]));
        }
        return hexStr.toString();
    }
    public static String arrayToString(final double[] value) {
        if(null == value) return "";
        final StringBuilder hexStr = new StringBuilder(value.length * 6);
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) hexStr.append(',');
            hexStr.append(Double.toString(value[i]));
        }
        return hexStr.toString();
    }

    /**
     * Any non-zero byte becomes true, so this accepts output from toByteArray(boolean[]) as well
     * as values other than 1.
     */
    public static boolean[] byteArrayToBooleanArray(final byte[] vals) {
        if (null == vals) return null;
        final boolean[] res = new boolean[vals.length];
        for (int i = 0; i < vals.length; ++i) {
            res[i] = (vals[i] != 0);
        }
        return res;
    }
    
    /**
     * (n*8)/16 is n/2 rounded down, so an odd trailing byte is ignored: 5 bytes give 2 shorts.
     * Bytes are read big-endian, so {0x01,0x02} gives 258.
     */
    public static short[] byteArrayToShortArray(final byte[] vals) {
        if (null == vals) return null;
        short[] res = new short[(vals.length * 8) / 16];
        ByteBuffer.wrap(vals).asShortBuffer().get(res);
        return res;
    }
    
    /**
     * Four bytes per int; 10 bytes give 2 ints, and the last 2 bytes are dropped.
     */
    public static int[] byteArrayToIntArray(final byte[] vals) {
        if (null == vals) return null;
        int[] res = new int[(vals.length * 8) / 32];
        ByteBuffer.wrap(vals).asIntBuffer().get(res);
        return res;
    }
    
    /**
     * Eight bytes per long, so fewer than 8 bytes give an empty array.
     */
    public static long[] byteArrayToLongArray(final byte[] vals) {
        if (null == vals) return null;
        long[] res = new long[(vals.length * 8) / 64];
        ByteBuffer.wrap(vals).asLongBuffer().get(res);
        return res;
    }
    
    public static float[] byteArrayToFloatArray(final byte[] vals) {
        if (null == vals) return null;
        float[] res = new float[(vals.length * 8) / 32];
        ByteBuffer.wrap(vals).asFloatBuffer().get(res);
        return res;
    }
    
    public static double[] byteArrayToDoubleArray(final byte[] vals) {
        if (null == vals) return null;
        double[] res = new double[(vals.length * 8) / 64];
        ByteBuffer.wrap(vals).asDoubleBuffer().get(res);
        return res;
    }

    public static byte[] toByteArray(final boolean[] bits) {
        if (null == bits) return null;
        final byte[] bytes = new byte[bits.length];
        for (int i = 0; i < bits.length; ++i) {
            bytes[i] = bits[i] ? (byte) 0x01 : (byte) 0x00;
        }
        return bytes;
    }
    
    /**
     * Unlike the boolean overload, null reaches bits.length and throws NullPointerException. Each
     * putShort writes two big-endian bytes into the wrapped array and advances the position, so
     * 258 becomes {0x01,0x02}.
     */
    public static byte[] toByteArray(final short[] bits) {
        byte[] bytes = new byte[bits.length * 2];
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int i = 0; i < bits.length; ++i) {
            buffer.putShort(bits[i]);
        }
        return bytes;
    }
    
    /**
     * Exactly 4 bytes per int, so byteArrayToIntArray reads back the same count.
     */
    public static byte[] toByteArray(final int[] bits) {
        byte[] bytes = new byte[bits.length * 4];
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int i = 0; i < bits.length; ++i) {
            buffer.putInt(bits[i]);
        }
        return bytes;
    }
    
    public static byte[] toByteArray(final long[] bits) {
        byte[] bytes = new byte[bits.length * 8];
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int i = 0; i < bits.length; ++i) {
            buffer.putLong(bits[i]);
        }
        return bytes;
    }
    
    public static byte[] toByteArray(final float[] bits) {
        byte[] bytes = new byte[bits.length * 4];
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int i = 0; i < bits.length; ++i) {
            buffer.putFloat(bits[i]);
        }
        return bytes;
    }
    
    public static byte[] toByteArray(final double[] bits) {
        byte[] bytes = new byte[bits.length * 8];
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int i = 0; i < bits.length; ++i) {
            buffer.putDouble(bits[i]);
        }
        return bytes;
    }
}
