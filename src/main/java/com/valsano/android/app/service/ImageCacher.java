/*
 * Copies photobook images from their source (a web URL, a Dropbox path, or a content or file URI)
 * into the app's external files directory, and records the cache path, pixel size and success on
 * each image's database row. startCachingInBackground adds images to a shared static queue and,
 * when no worker is running, resets the latch, sets up the Dropbox client from a stored token and
 * starts one worker thread that drains the queue through cacheImage. cacheImage first reloads the
 * row from the database and returns early when a cached file already exists. Otherwise it reads
 * every byte through getInputStream, re-encodes the image as PNG when its MIME type is not in the
 * supported set, then writes the file, fills in a missing size, updates the row and broadcasts
 * success. cacheImagesBlocking runs the same step for each image on the caller's thread.
 */
package com.valsano.android.app.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dropbox.core.DbxException;
import com.valsano.android.app.Constants;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.imageproviders.ImageCacheBroadcaster;
import com.valsano.android.app.imageproviders.dropbox.DropboxClientFactory;
import com.valsano.android.app.util.Networking_;
import com.valsano.android.app.util.Util;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

public final class ImageCacher implements Runnable {

    /**
     * Shared by all callers; the worker checks isEmpty on every pass, so images added while it
     * runs are still picked up.
     */
    private static final ConcurrentLinkedQueue<PhotobookImage> imagesToCache = new ConcurrentLinkedQueue<>();
    /**
     * True while a worker thread is alive; the getAndSet in startCachingInBackground lets only the
     * first caller launch a thread.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Starts at zero, so awaiting it before any caching has begun returns at once; each new worker
     * gets a fresh count-one latch.
     */
    private static CountDownLatch countDownLatch = new CountDownLatch(0);

    /**
     * A count down latch that is used to signal that all images were cached. Use {@code await()} to
     * block until complete.
     *
     * @return A CountDownLatch
     */
    public static CountDownLatch backgroundCaching() {
        // Returns the latch current at the time of the call, which is released when the worker
        // running then finishes.
        return countDownLatch;
    }


    private final Context ctx;

    private ImageCacher(Context ctx) {
        this.ctx = ctx;
    }

    public static void startCachingInBackground(Context ctx, Collection<PhotobookImage> photobookImages) {
        // Images are queued before the running check, so an already running worker also caches
        // these.
        imagesToCache.addAll(photobookImages);

        if(running.getAndSet(true)) return;

        countDownLatch = new CountDownLatch(1);

        // When no token is stored, the Dropbox client is not set up here.
        SharedPreferences prefs = ctx.getSharedPreferences("DropboxAccessToken", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken != null) {
            DropboxClientFactory.init(accessToken);
        }

        final Thread t = new Thread(new ImageCacher(ctx));
        t.start();
    }

    @Override
    public void run() {
        try {
            while(!imagesToCache.isEmpty()) {
                PhotobookImage image = imagesToCache.poll();
                try {
                    // A failure for one image is logged and skipped, so the rest of the queue is
                    // still processed.
                    image.setCacheFilePath(cacheImage(ctx, image));
                } catch (Exception e) {
                    Log.e(ImageCacher.class.getSimpleName(), "Error during caching", e);
                }
            }
        } finally {
            // Runs even if an error escapes the loop, so a later start can launch a worker and
            // awaiting callers are released. The latch is counted down while running is still
            // set, so no later start has replaced it yet.
            countDownLatch.countDown();
            running.set(false);
        }
    }

    public static InputStream getInputStream(
            final Context ctx,
            final Uri uri
    ) throws DbxException, FileNotFoundException, RestException {

        String scheme = uri.getScheme();

        // http and https go through Networking; for "dropbox" the URI path is the Dropbox file
        // path (dropbox:/Photos/a.jpg downloads /Photos/a.jpg); anything else is opened through
        // the ContentResolver.
        if ("http".equals(scheme) || "https".equals(scheme)) {

            Request request = new Request.Builder()
                    .url(uri.toString())
                    .get()
                    .build();
            return Networking_.getInstance_(ctx).executeRequestAndReturnInputStream(request);

        } else if("dropbox".equals(scheme)) {

            return DropboxClientFactory.getClient().files().downloadBuilder(uri.getPath()).start().getInputStream();

        } else {
            // File or MediaStore
            return PhotobookApp_.getInstance().getContentResolver().openInputStream(uri);
        }
    }


    /**
     * Blocking image caching given a PhotobookImage, which is downloaded to the cache dir.
     * @param ctx       Any context
     * @param image     A photobook image
     * @return          Path to cache file
     * @throws IllegalStateException Cached image is pending deletion
     * @throws IOException  File i/o error
     * @throws RestException  Error while caching image
     * @throws DbxException   Error while caching Dropbox image
     */
    public static String cacheImage(final Context ctx, final PhotobookImage image)
            throws IllegalStateException, IOException, RestException, DbxException {
        long id = image.getId();

        // Copies every stored field by index into the caller's object, so the detach and cache
        // checks below see the database state, not a stale copy.
        PhotobookImage persisted = PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(), image.getId());
        if (persisted == null) {
            throw new IllegalStateException("No image with id " + id + " exists.");
        }

        for(int i = 0; i < image.getCardinality(); i++) {
            image.setValueAsString(i, persisted.getValueAsString(i));
        }

        // A photobook id of -1 marks an image detached from its photobook.
        if (image.getPhotobookId() == -1L) {
            throw new IllegalStateException("Cannot cache image with id " + id + ", image is detached and pending deletion.");
        }

        // Counts as cached only when the path is non-empty and still names a regular file.
        if (!TextUtils.isEmpty(image.getCacheFilePath()) && new File(image.getCacheFilePath()).isFile()) {
            return image.getCacheFilePath();
        }

        Uri originalUri = Uri.parse(image.getOriginalUri());

        String externalPath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        String dirName = originalUri.getPath().startsWith(externalPath)?"external/":"internal/";

        File storageDir = new File(PhotobookApp_.getInstance().getExternalFilesDir(null), "images/" + dirName);
        storageDir.mkdirs();

        OutputStream cacheStream = null;

        String extension = getFileExtension (originalUri);
        // An unknown MIME type, or an extension ending in "null", falls back to jpg.
        if(extension == null || extension.toLowerCase().endsWith("null"))
            extension = "jpg";

        InputStream ois = ImageCacher.getInputStream(ctx, originalUri);
        // The whole image is held in memory because the bytes are decoded twice (bounds, then
        // pixels) or written out as they are.
        byte[] bytes = ByteStreams.toByteArray(ois);
        ois.close();

        // Some file types don't work with Spectrum, hence convert those (but only when needed).
        BitmapFactory.Options opts = new BitmapFactory.Options ();
        // A bounds-only decode fills outMimeType without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        boolean convertFormat = !Constants.SPECTRUM_SUPPORTED_MIME_TYPES.contains(opts.outMimeType);

        String fileExtension = convertFormat?"png":extension;
        // For example, id 7 with external id "abc:12" and conversion needed gives 7_abc12.png;
        // colons are stripped from the name.
        File cacheFile = new File(storageDir, image.getId() + "_" + image.getExternalId().replaceAll(":", "") + "." + fileExtension);

        try {
            // The path is set before writing so that the size lookup below reads this file.
            image.setCacheFilePath(cacheFile.getAbsolutePath());
            // A file with this name that already exists is kept, not rewritten.
            if (!cacheFile.exists()) {
                cacheStream = new FileOutputStream(cacheFile);
                if(convertFormat) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, cacheStream);
                } else {
                    cacheStream.write(bytes);
                }
            }
            // Size is only looked up when a dimension is zero, taking the EXIF orientation into
            // account.
            if (image.getWidth() == 0 || image.getHeight() == 0) {
                Point size = Util.getImageSize(ctx, new File(image.getCacheFilePath()).toURI().toString(), image.getExifOrientation());
                if (size != null) {
                    image.setWidth(size.x);
                    image.setHeight(size.y);
                }
            }
            image.update(PhotobookDao.getInstance().getDb());
            ImageCacheBroadcaster.broadcastCacheSuccess(image.getId(), image.getCacheFilePath());
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure removes the cache file and rethrows the original exception; the finally
            // block then closes the stream.
            cacheFile.delete();
            throw e;
        } finally {
            if(cacheStream != null) {
                cacheStream.close();
            }
        }
    }

    /**
     * @param ctx                   Any context
     * @param images                Blocking requests that downloads images to cache dir for all
     *                              {@code images}.
     * @throws IOException          File i/o error
     * @throws RestException        File caching fails
     */
    public static void cacheImagesBlocking(
            final Context ctx,
            final Collection<PhotobookImage> images
    ) throws IOException, RestException {

        // Stops at the first failing image. Dropbox errors are wrapped in RestServerException,
        // while IllegalStateException passes through unchanged.
        for(PhotobookImage image : images) {
            try {
                image.setCacheFilePath(cacheImage(ctx, image));
            } catch (DbxException e) {
                Log.e(ImageCacher.class.getSimpleName(), "Error while caching Dropbox image", e);
                throw new RestException.RestServerException("Error while caching Dropbox image", e);
            }

        }
    }

    public static String getFileExtension(Uri uri) {

        ContentResolver cR = PhotobookApp_.getInstance().getContentResolver();
        String type = cR.getType(uri);

        // No MIME type from the resolver gives null; otherwise the type is mapped, for example
        // image/png to png.
        if (type == null)
            return null;

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(type);
    }

}
