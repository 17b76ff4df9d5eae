/*
 * Serves photos as the MediaStore would, from static state shared by the helpers and by the
 * provider instance Robolectric creates. install must run first: it makes a new empty table and
 * registers the provider for the MediaStore authority. add writes a real JPEG and then inserts its
 * row, while addMissing inserts a row for a file that is never written. Both stamp rows with a
 * time that moves on one minute per photo. Queries on a uri ending in an id are kept to that row,
 * openFile opens the row's file read-only, and waitFor drives the main looper while surfacing
 * background crashes.
 */
package com.valsano.android.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's photos under Robolectric, which has no MediaStore: a stand-in provider for the
 * authority "media" over an in-memory table of the columns the app queries, with real image files
 * in the app's storage behind content://media/external/images/media/<id>. Photos added later are
 * taken later, so they come first in the app's lists.
 */
public class DevicePhotos extends ContentProvider {

    /**
     * Static so the provider instance and the static helpers share it; each install replaces it.
     */
    private static SQLiteDatabase table;
    private static long taken = 1_500_000_000_000L;
    /**
     * Volatile because it is written by the uncaught-exception handler on a background thread and
     * read by waitFor on the test thread.
     */
    private static volatile Throwable failure;

    /** Registers an empty MediaStore for this test. */
    public static void install() {
        // A null path gives an in-memory database, so each install starts empty.
        table = SQLiteDatabase.create(null);
        table.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, _data TEXT,"
                + " datetaken INTEGER, date_added INTEGER, width INTEGER, height INTEGER, _size INTEGER, orientation INTEGER, mime_type TEXT)");
        failure = null;
        // Catches exceptions that escape any thread without its own handler, for waitFor to
        // rethrow.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /** A JPEG of width x height pixels in the given album; returns its MediaStore uri. */
    public static Uri add(String album, int width, int height) {
        File file = file(album);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * (int) (taken % 6), 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Inserted after the write, so the size column holds the file's real length.
        return insert(album, file, width, height);
    }

    /** A photo the MediaStore still lists although its file is gone from the device. */
    public static Uri addMissing(String album) {
        // No file is written, so the size column is 0 and opening the photo throws
        // FileNotFoundException.
        return insert(album, file(album), 400, 300);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; the app's background
     * threads (album loading, image caching, Picasso) post their results there.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock limit of 30 seconds, while the looper's own clock moves 50 ms per round.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked before the condition, so a crashed task reports its cause rather than a
            // timeout.
            if (failure != null) {
                throw new AssertionError("A background task failed", failure);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static File file(String album) {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + album);
        dir.mkdirs();
        // Named after the current time before insert moves it on, so each photo gets its own file.
        return new File(dir, "IMG_" + taken + ".jpg");
    }

    private static Uri insert(String album, File file, int width, int height) {
        ContentValues row = new ContentValues();
        // Albums with the same name share a bucket id.
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        // In seconds, while datetaken is in milliseconds.
        row.put(MediaStore.Images.Media.DATE_ADDED, taken / 1000);
        row.put(MediaStore.Images.Media.WIDTH, width);
        row.put(MediaStore.Images.Media.HEIGHT, height);
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Adds one minute per photo, so later photos sort after earlier ones by date taken.
        taken += 60_000;
        // The returned row id is the _id, since _id is an INTEGER PRIMARY KEY.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, table.insert("images", null, row));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A uri without a numeric last segment, such as the collection itself, queries all rows.
        if (!isPhoto(uri)) {
            return table.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        // The id is bound first because its placeholder comes first. The caller's selection is
        // bracketed so an OR in it stays inside the id filter. With id 3, selection bucket_id=?
        // and args [7], the query runs _id=? AND (bucket_id=?) with [3, 7].
        return table.query("images", projection, "_id=?" + (selection == null ? "" : " AND (" + selection + ")"),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for collection uris and for ids with no row.
        return isPhoto(uri) ? column(uri, "mime_type") : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = isPhoto(uri) ? column(uri, "_data") : null;
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static boolean isPhoto(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private static String column(Uri uri, String column) {
        try (Cursor c = table.query("images", new String[]{column}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            // Null when no row has this id.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The table changes only through add and addMissing; writes through the provider throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
