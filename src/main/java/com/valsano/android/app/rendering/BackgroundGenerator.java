/*
 * Writes 300-dpi PNG files for page rendering: a solid background, a rounded frame tile with a
 * drop shadow, and one line of text fitted into a slot and optionally rotated. Frame and text
 * sizes arrive in tenth millimetres and are converted to pixels through Util at 300 dpi. Each
 * method creates, encodes and recycles its own Bitmap and closes its stream in a finally block.
 * Only the text method uses the Context, to look up a typeface.
 */
package com.valsano.android.app.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.valsano.android.app.model.AffineInnerPageLayouter;
import com.valsano.android.app.util.TypefaceManager;
import com.valsano.android.app.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BackgroundGenerator {

    private final Context context;

    public BackgroundGenerator(Context context) {
        this.context = context;
    }

    /**
     * Gives eight lowercase hex digits in ARGB order, for example opaque red 0xFFFF0000 gives
     * "ffff0000"; used to make file names unique per colour.
     */
    public static String colorCode(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return String.format("%02x%02x%02x%02x", a, r, g, b);
    }
    
    public File getBackground(File bitmapFileDir, int width, int height, int colour) throws FileNotFoundException {
        // The name encodes colour and pixel size, so an existing file with the same parameters is
        // returned as a cache hit without redrawing.
        String fileName = "bg_" + colorCode(colour) + "w" + width + "h" + height + ".png";
        File bitmapFile = new File(bitmapFileDir, fileName);
        if (bitmapFile.exists()) {
            return bitmapFile;
        }

        // ensure path exists
        bitmapFile.getParentFile().mkdirs();

        Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Density is only metadata; width and height are already pixels.
        bg.setDensity(300);
        Canvas canvas = new Canvas(bg);

        canvas.drawColor(colour);

        FileOutputStream recipe = null;
        try {
            recipe = new FileOutputStream(bitmapFile);
            bg.compress(Bitmap.CompressFormat.PNG, 100, recipe);
        } finally {
            // Recycling in finally frees the pixel memory even when compress or the stream throws.
            bg.recycle();
            Util.safeClose(recipe);
        }

        return bitmapFile;
    }

    public File getFrame(File bitmapFileDir, AffineInnerPageLayouter drawingHelper, int frameColor, int shadowColor) throws FileNotFoundException {
        // Unlike getBackground, there is no exists check, so the file is redrawn and overwritten
        // on each call. The name uses the truncated tenth-mm values, and the shadow width appears
        // twice, for x and y.
        String fileName = "fr_" + colorCode(frameColor) + "fw" + (int)drawingHelper.getFrameStrokeWidth() + "sc" + colorCode(shadowColor) + "sx" + (int)drawingHelper.getShadowWidth() + "sy" + (int)drawingHelper.getShadowWidth() + "sr" + (int)drawingHelper.getShadowRadius() + "cr" + (int)drawingHelper.getCornerRadius() + ".png";
        File bitmapFile = new File(bitmapFileDir, fileName);

        int frameWidth = Util.tenthMmToDpiPixels(drawingHelper.getFrameStrokeWidth(), 300);
        int cornerRadius = Util.tenthMmToDpiPixels(drawingHelper.getCornerRadius(), 300);
        int shadowX = Util.tenthMmToDpiPixels(drawingHelper.getShadowWidth(), 300);
        int shadowY = Util.tenthMmToDpiPixels(drawingHelper.getShadowWidth(), 300);
        int shadowRadius = Util.tenthMmToDpiPixels(drawingHelper.getShadowRadius(), 300);


        // Three frame widths plus the shadow offset and blur on both sides. For example, frame 10,
        // offset 5 and radius 4 give 43 pixels.
        int bitmapWidth = 3 * frameWidth + shadowX + 2 * shadowRadius;
        int bitmapHeight = 3 * frameWidth + shadowY + 2 * shadowRadius;

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(300);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        RectF frameRect = new RectF();
        Canvas canvas = new Canvas(bitmap);

        paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
        // The rectangle is inset by the blur radius at top and left, and by offset plus radius at
        // right and bottom, so the shadow fits. In the example 43-5-4-4 leaves 30, which is three
        // frame widths.
        frameRect.set(shadowRadius, shadowRadius, bitmapWidth - shadowX - shadowRadius, bitmapHeight - shadowY - shadowRadius);
        paint.setColor(frameColor);

        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint);

        FileOutputStream recipe = null;
        try {
            recipe = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, recipe);
        } finally {
            bitmap.recycle();
            Util.safeClose(recipe);
        }
        
        return bitmapFile;
    }

    /**
     * Any existing file is deleted first. Returns the text placement in tenth mm, centred in the
     * slot, or null if encoding fails; a file that can't be opened throws.
     */
    public Rect renderText(File textFile, final String text, final String fontName,
            final int defaultColor, final Rect textSlotRect, final int rotation, final float maxFontSize, final float minFontSize) throws FileNotFoundException {
        if (textFile.exists())
            textFile.delete();

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(defaultColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(TypefaceManager.getTypeface(context, fontName));

        Rect bounds = new Rect();

        // Font sizes start at the maximum, converted to pixels, and may shrink toward the minimum.
        float textSizeMul = Util.tenthMmToDpiPixels(maxFontSize, 300);
        float minTextSizeMul = Util.tenthMmToDpiPixels(minFontSize, 300);
        textPaint.setTextSize(textSizeMul);
        textPaint.setFlags(Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // We need to decide about the "correct" size for the bitmap before drawing. So we measure the text.
        float textWidth;
        int textWidthPixels;
        int textHeightPixels;
        // This check runs after the existing file has been deleted.
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("Rotation must be a multiple of 90 degrees");
        }
        else {
            // At 90 or 270 degrees the text runs along the slot's height, so that becomes the
            // width available.
            if (rotation % 180 == 90) {
                textWidthPixels = Util.tenthMmToDpiPixels(textSlotRect.height(), 300);
            } else {
                textWidthPixels = Util.tenthMmToDpiPixels(textSlotRect.width(), 300);
            }
        }

        textWidth = textPaint.measureText(text);

        // Scales the size by available/measured width, for example 600/800 turns 100 px into 75
        // px. It repeats because measured width is not exactly proportional to size, and it stops
        // at the minimum even if the text still overflows.
        while (textWidth > textWidthPixels) {
            textSizeMul *= textWidthPixels / textWidth;
            if (textSizeMul < minTextSizeMul)
                textSizeMul = minTextSizeMul;

            textPaint.setTextSize(textSizeMul);
            textWidth = textPaint.measureText(text);

            if (textSizeMul <= minTextSizeMul)
                break;
        }

        // The bitmap never exceeds the slot width, so text still too wide at the minimum size is
        // clipped by the canvas.
        textWidthPixels = Math.min(Math.round(textWidth), textWidthPixels);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Height comes from the tight glyph bounds, not from font ascent and descent, so the image
        // hugs the ink.
        textHeightPixels = bounds.height();

        // Bounds in tenthMm
        int realTextWidth = Util.dpiPixelsToTenthMm(textWidthPixels, 300);
        int realTextHeight = Util.dpiPixelsToTenthMm(textHeightPixels, 300);

        Bitmap bitmap = Bitmap.createBitmap(textWidthPixels, textHeightPixels, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(300);
        Canvas canvas = new Canvas(bitmap);

        // Shifting by -bounds.left and the baseline to height-bounds.bottom puts the glyph box at
        // the origin. For example, bounds top -70 and bottom 20 give height 90 and baseline 70.
        canvas.drawText(text, -bounds.left, textHeightPixels - bounds.bottom, textPaint);

        FileOutputStream recipe = null;
        try {
            recipe = new FileOutputStream(textFile);

            if (rotation != 0) {
                // Rotate typeslot image
                int roatatedTextWidthPixels;
                int roatatedTextHeightPixels;

                // Width and height swap only for quarter turns; half turns keep the same extent.
                if (rotation % 180 == 90) {
                    roatatedTextWidthPixels = textHeightPixels;
                    roatatedTextHeightPixels = textWidthPixels;
                } else {
                    roatatedTextWidthPixels = textWidthPixels;
                    roatatedTextHeightPixels = textHeightPixels;
                }

                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, roatatedTextHeightPixels / 2, roatatedTextWidthPixels / 2);
                // createBitmap with a matrix sizes the result to the rotated bounds, and filtering
                // smooths the turned pixels; the source is recycled at once and replaced.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, textWidthPixels, textHeightPixels, matrix, true);
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }

            // Encoding failure returns null, and the finally block still recycles the bitmap and
            // closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, recipe)) {
                return null;
            }

            // Construct a Rectangle from text placement, using image dimensions and page slot shift.
            if (rotation % 180 == 90) {
                // Centres the image in the slot in tenth mm with swapped extents. For example,
                // slot left 100 and width 500 with image width 300 give left 200 and right 500.
                int left = (int)( textSlotRect.left + 0.5d * (textSlotRect.width() - realTextHeight) );
                int top = (int)( textSlotRect.top + 0.5d * (textSlotRect.height() - realTextWidth) );
                return new Rect(left, top, left + realTextHeight, top + realTextWidth);
            } else {
                int left = (int)( textSlotRect.left + 0.5d * (textSlotRect.width() - realTextWidth) );
                int top = (int)( textSlotRect.top + 0.5d * (textSlotRect.height() - realTextHeight) );
                return new Rect(left, top, left + realTextWidth, top + realTextHeight);
            }


        } finally {
            // This recycles whichever bitmap is current, the rotated one when rotation applied.
            bitmap.recycle();
            Util.safeClose(recipe);
        }
    }    
}
