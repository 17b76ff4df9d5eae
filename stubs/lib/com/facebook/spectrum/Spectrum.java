// Stands in for Facebook Spectrum (com.facebook.spectrum), whose native code cannot run on the JVM and
// whose default plugins are not served: the app's calls do their work with android.graphics.
package com.facebook.spectrum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.spectrum.logging.SpectrumLogger;
import com.facebook.spectrum.options.DecodeOptions;
import com.facebook.spectrum.options.EncodeOptions;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Decodes with BitmapFactory, rotates and resizes with a Matrix, and encodes with
 * Bitmap.compress. The caller context is only named in the log.
 */
public class Spectrum {

    private final SpectrumLogger logger;

    private Spectrum(SpectrumLogger logger) {
        this.logger = logger;
    }

    /**
     * The plugins are dropped here. Spectrum itself registers them with its native core to add
     * codecs, but in this stub every call decodes and encodes through android.graphics alone.
     */
    public static Spectrum make(SpectrumLogger logger, SpectrumPlugin... plugins) {
        return new Spectrum(logger);
    }

    public void transcode(EncodedImageSource source, EncodedImageSink sink, TranscodeOptions options, Object callerContext) throws SpectrumException {
        try {
            Bitmap bitmap = decodeBitmap(source, Bitmap.Config.ARGB_8888, options.resizeRequirement, options.rotateRequirement);
            compress(bitmap, sink, options.encodeRequirement);
            logger.log(Log.INFO, "transcode " + callerContext, null);
        } catch (SpectrumException e) {
            close(sink);
            logger.log(Log.ERROR, "transcode " + callerContext + " failed", e);
            throw e;
        }
    }

    public void decode(EncodedImageSource source, BitmapTarget target, DecodeOptions options, Object callerContext) throws SpectrumException {
        try {
            target.bitmap = decodeBitmap(source, options.pixelSpecification.config, options.resizeRequirement, options.rotateRequirement);
            logger.log(Log.INFO, "decode " + callerContext, null);
        } catch (SpectrumException e) {
            logger.log(Log.ERROR, "decode " + callerContext + " failed", e);
            throw e;
        }
    }

    public void encode(Bitmap bitmap, EncodedImageSink sink, EncodeOptions options, Object callerContext) throws SpectrumException {
        try {
            compress(bitmap, sink, options.encodeRequirement);
            logger.log(Log.INFO, "encode " + callerContext, null);
        } catch (SpectrumException e) {
            logger.log(Log.ERROR, "encode " + callerContext + " failed", e);
            throw e;
        }
    }

    private static Bitmap decodeBitmap(EncodedImageSource source, Bitmap.Config config, ResizeRequirement resize, RotateRequirement rotate) throws SpectrumException {
        byte[] bytes;
        try {
            bytes = source.readAll();
        } catch (IOException e) {
            throw new SpectrumException("could not read the image", e);
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new SpectrumException("unsupported image format");
        }

        // Decodes at the largest power-of-two reduction that still leaves the longer side at
        // least at the target size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = 1;
        if (resize != null && resize.targetSize > 0) {
            int longerSide = Math.max(bounds.outWidth, bounds.outHeight);
            while (longerSide / (options.inSampleSize * 2) >= resize.targetSize) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (decoded == null) {
            throw new SpectrumException("could not decode the image");
        }

        Matrix matrix = new Matrix();
        if (rotate != null) {
            if (rotate.forceUpOrientation) {
                applyExifOrientation(matrix, bytes);
            }
            matrix.postRotate(rotate.degrees);
            matrix.postScale(rotate.flipHorizontally ? -1 : 1, rotate.flipVertically ? -1 : 1);
        }
        RectF rect = new RectF(0, 0, decoded.getWidth(), decoded.getHeight());
        matrix.mapRect(rect);
        if (resize != null && resize.targetSize > 0) {
            float scale = resize.targetSize / Math.max(rect.width(), rect.height());
            matrix.postScale(scale, scale);
            rect.set(0, 0, decoded.getWidth(), decoded.getHeight());
            matrix.mapRect(rect);
        }
        if (matrix.isIdentity()) {
            return decoded;
        }

        int width = Math.max(1, Math.round(rect.width()));
        int height = Math.max(1, Math.round(rect.height()));
        matrix.postTranslate(-rect.left, -rect.top);
        Bitmap result = Bitmap.createBitmap(width, height, config);
        new Canvas(result).drawBitmap(decoded, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return result;
    }

    /**
     * Sets the matrix to the transform that turns an image with the given EXIF orientation
     * upright. Unreadable EXIF data counts as upright.
     */
    private static void applyExifOrientation(Matrix matrix, byte[] bytes) {
        int orientation;
        try {
            orientation = new ExifInterface(new ByteArrayInputStream(bytes))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
        }
    }

    private static void compress(Bitmap bitmap, EncodedImageSink sink, EncodeRequirement encode) throws SpectrumException {
        try {
            if (!bitmap.compress(encode.format.compressFormat, encode.quality, sink.outputStream)) {
                throw new SpectrumException("could not encode the image");
            }
        } finally {
            close(sink);
        }
    }

    private static void close(EncodedImageSink sink) {
        try {
            sink.outputStream.close();
        } catch (IOException e) {
            Log.w("Spectrum", "could not close the output", e);
        }
    }
}
