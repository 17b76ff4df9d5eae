/*
 * Checks the static helpers of SqlAnnotationsUtils on fixed inputs: primitive arrays written to
 * comma-separated text and read back, the comma splitter, the byte parser's range check, and the
 * unpacking of bytes into shorts.
 */
package de.landetia.sqlite_annotations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class SqlAnnotationsUtilsTest {

    @Test
    public void textEncodingReadsBackWhatItWrites() {
        int[] ints = {3, -7, 0, Integer.MAX_VALUE};
        assertArrayEquals(ints, SqlAnnotationsUtils.intArrayFromString(SqlAnnotationsUtils.arrayToString(ints)));
        double[] doubles = {1.5, -0.25};
        // The delta 0 demands an exact match, and 1.5 and -0.25 are exact in binary, so the text
        // round trip must return them unchanged.
        assertArrayEquals(doubles, SqlAnnotationsUtils.doubleArrayFromString(SqlAnnotationsUtils.arrayToString(doubles)), 0);
        boolean[] bits = {true, false, true};
        assertArrayEquals(bits, SqlAnnotationsUtils.booleanArrayFromString(SqlAnnotationsUtils.arrayToString(bits)));
        // null is stored as "", which reads back as an empty array
        assertEquals(0, SqlAnnotationsUtils.intArrayFromString(SqlAnnotationsUtils.arrayToString((int[]) null)).length);
    }

    @Test
    public void splitTrimsPartsAndIgnoresATrailingComma() {
        // Spaces and the newline are trimmed from each part, and the trailing ", " adds no fourth
        // element, while the empty part in "a,,b" below is kept.
        assertEquals(Arrays.asList("1", "2", "3"), SqlAnnotationsUtils.splitByCommaAndTrim(" 1,\n 2 ,3, "));
        assertEquals(Arrays.asList("a", "", "b"), SqlAnnotationsUtils.splitByCommaAndTrim("a,,b"));
        assertEquals(0, SqlAnnotationsUtils.splitByCommaAndTrim("   ").size());
    }

    @Test(expected = NumberFormatException.class)
    public void anOutOfRangeByteIsRefused() {
        // 300 lies outside byte's range of -128 to 127, so the parse must throw rather than wrap
        // the value.
        SqlAnnotationsUtils.byteArrayFromString("1,300");
    }

    @Test
    public void byteEncodingIsBigEndianAndDropsAPartialElement() {
        short[] shorts = SqlAnnotationsUtils.byteArrayToShortArray(new byte[] {1, 2, 3, 4, 5});
        // Five bytes give two shorts, with the first byte of each pair as the high half: 1,2
        // becomes 0x0102 and 3,4 becomes 0x0304, and the lone 5 is dropped.
        assertArrayEquals(new short[] {0x0102, 0x0304}, shorts);
        assertNull(SqlAnnotationsUtils.byteArrayToShortArray(null));
    }
}
