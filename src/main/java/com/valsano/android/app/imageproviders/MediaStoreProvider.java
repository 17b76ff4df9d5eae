/*
 * Serves device photos from Android's MediaStore as an image source. The provider reports itself
 * always signed in, hands album previews and photobook counts to PhotobookDao, and builds
 * MediaStoreAlbum objects. Each album queries the external images table when it is constructed and
 * keeps that cursor and its column indexes. Every position-based lookup moves the cursor first,
 * and if the cursor has gone stale it is closed and the query rerun. A selected position becomes a
 * PhotobookImage whose pixel size is read from the image itself.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valsano.android.app.Constants;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.service.ImageCacher;
import com.valsano.android.app.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MediaStoreProvider extends ImageProvider implements Serializable {
    // MediaStore uri
    final Uri baseContentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public MediaStoreProvider(ImageProviderListener listener) {
        super(listener);
    }

    @Override
    public ArrayList<AlbumRVAdapter.AlbumPreview> generateAlbumPreviews(long bucketId, Context activity) {
        return PhotobookDao.getInstance().getAlbumPreviews(activity, bucketId);
    }

    @Override
    public Album generateAlbum(String name, Context context) {
        // The name becomes the album id, and the MediaStore query runs at once in the album's
        // constructor.
        return new MediaStoreProvider.MediaStoreAlbum(name);
    }

    @Override
    public Provider getProvider() {
        return Provider.MEDIASTORE;
    }

    @Override
    public int getNumPicsInPhotobookFromDatabase(long bookId, String bucketId) {
        // Only the bare provider name is counted here, by passing it to the DAO followed by "%".
        // createPhotobookImage puts this same name in front of every stored bucket id, e.g.
        // "MEDIASTORE123". Any other bucket id goes to the superclass.
        if (Provider.MEDIASTORE.name().equals(bucketId)) {
            return PhotobookDao.getInstance().selectPhotobookImagesCountForBucket(bookId, bucketId + "%");
        } else {
            return super.getNumPicsInPhotobookFromDatabase(bookId, bucketId);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void logIn(Context context, Fragment fragment) {
        // Reports success at once; the context and fragment are unused and no sign-in screen is
        // shown.
        loginSuccess();
    }

    public class MediaStoreAlbum extends Album {
        private Uri baseUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        /**
         * Column indexes are looked up by name because the projection differs by API level: WIDTH
         * and HEIGHT are requested only from Jelly Bean on, so later columns shift position.
         */
        private int idColumnIndex;
        private int sizeColumnIndex;
        private int bucketIdColumnIndex;
        private int dateColumnIndex;
        private int dataColumnIndex;
        /**
         * One cursor is shared by every position lookup. Each lookup moves it before reading, so a
         * read depends on that move and not on an earlier call.
         */
        private Cursor bucketCursor;
        private String albumId;

        protected MediaStoreAlbum(String id) {
            super(id);
            albumId = id;

            createCursor();
            // ContentResolver.query may return null; the indexes then stay 0 and getCount reports
            // 0.
            if (bucketCursor != null) {
                idColumnIndex = bucketCursor.getColumnIndex(Media._ID);
                sizeColumnIndex = bucketCursor.getColumnIndex(Media.SIZE);
                bucketIdColumnIndex = bucketCursor.getColumnIndex(Media.BUCKET_ID);
                dateColumnIndex = bucketCursor.getColumnIndex(Media.DATE_TAKEN);
                dataColumnIndex = bucketCursor.getColumnIndex(Media.DATA);
            }
        }

        private Cursor createCursor() {
            final String[] projection;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                projection = new String[]{Media._ID, Media.BUCKET_ID, Media.DATE_TAKEN, Media.WIDTH, Media.HEIGHT, Media.SIZE, Media.ORIENTATION, Media.DATA};
            } else {
                projection = new String[]{Media._ID, Media.BUCKET_ID, Media.DATE_TAKEN, Media.SIZE, Media.ORIENTATION, Media.DATA};
            }
            String selection = Media.MIME_TYPE + "=?";
            // The loop runs one time fewer than the format count because the first test is already
            // in place, so three formats give three MIME_TYPE=? tests joined by OR.
            for (int i = 0; i < Constants.ALLOWED_IMAGE_FILE_FORMATS.length - 1; i++) {
                selection = selection + " OR " + Media.MIME_TYPE + "=?";
            }

            String albumId = MediaStoreProvider.this.removeProvider(this.albumId);

            // The album id goes first to match the BUCKET_ID=? placeholder that precedes the MIME
            // tests, e.g. id "123" with formats a, b gives ["123", a, b].
            List<String> args = new LinkedList<>(Arrays.asList(Constants.ALLOWED_IMAGE_FILE_FORMATS));
            args.add(0, albumId);
            String[] temp = new String[args.size()];
            String[] argsWithAlbumId = args.toArray(temp);
            // An empty album id drops the bucket filter, so the query covers every allowed image
            // in the store.
            String finalSelection = !TextUtils.isEmpty(albumId) ? Media.BUCKET_ID + "=? AND (" + selection + ")" : selection;
            String[] finalArgs = TextUtils.isEmpty(albumId) ? Constants.ALLOWED_IMAGE_FILE_FORMATS : argsWithAlbumId;

            // Sorted newest first by date taken, with date added and then _id breaking ties, so
            // positions keep a fixed order between lookups.
            bucketCursor = PhotobookApp_.getInstance().getContentResolver().query(MediaStoreProvider.this.baseContentUri, projection, finalSelection, finalArgs, Media.DATE_TAKEN + " desc, " +
                    Media.DATE_ADDED + " desc, " +
                    Media._ID + " desc");
            return bucketCursor;
        }

        @Override
        public ImageProvider.Provider getProvider() {
            return Provider.MEDIASTORE;
        }

        @Override
        public int getCount() {
            int result;
            try {
                try {
                    if (null != bucketCursor) {
                        result = bucketCursor.getCount();
                    } else {
                        result = 0;
                    }
                } catch (StaleDataException e) {
                    // A stale cursor is closed and the query rerun. Any other failure, including
                    // one from that retry, yields 0.
                    bucketCursor.close();
                    createCursor();
                    result = bucketCursor.getCount();
                }
            } catch (Throwable th) {
                result = 0;
            }
            return result;
        }

        @Override
        public Uri getThumbnailUrl(int position) {
            return getHighResUrl(position);
        }

        @Override
        protected long getImageDate(int position) {
            moveBucketToPosition(position);
            return (long) bucketCursor.getLong(dateColumnIndex);
        }

        @Override
        public Uri getHighResUrl(int position) {
            moveBucketToPosition(position);
            // Appends the row id to the images URI, e.g. row id 42 gives that URI followed by /42.
            return baseUri.buildUpon().appendPath(String.valueOf(bucketCursor.getLong(idColumnIndex))).build();
        }

        @Override
        public String getProviderId(int position) {
            moveBucketToPosition(position);
            return String.valueOf(bucketCursor.getLong(idColumnIndex));
        }

        @Override
        public Point getImageSize(int position) {
            Uri uri = getHighResUrl(position);
            return getImageSizeFromCursorPosition(position, uri);
        }

        @Override
        public PhotobookImage createPhotobookImage(int position, BucketPhotoRVAdapter.OnSelectionChangeListener listener) {
            moveBucketToPosition(position);
            Uri uri = getHighResUrl(position);
            PhotobookImage photobookImage = new PhotobookImage();
            // The bucket id is stored with the provider name in front, e.g. "MEDIASTORE" plus
            // "123".
            photobookImage.setBucketId(getProvider().name() + bucketCursor.getString(bucketIdColumnIndex));
            photobookImage.setDate(bucketCursor.getLong(dateColumnIndex));
            photobookImage.setExternalId(getDbId(position));
            photobookImage.setOriginalUri(uri.toString());
            photobookImage.setSize(bucketCursor.getLong(sizeColumnIndex));
            photobookImage.setExifOrientation(Util.getExifOrientation(bucketCursor.getString(dataColumnIndex)));

            // The size comes from Util.getImageSize on the content URI rather than from the
            // cursor, whose projection lacks WIDTH and HEIGHT on older API levels.
            Point size = getImageSizeFromCurrentCursorPosition(uri);
            // A null size or a non-positive dimension is reported to the listener, if one is
            // given, with a short reason such as "0 x 480 px". Null is returned in both cases.
            if (size == null) {
                if (listener != null) {
                    listener.onInvalidImageSelected("size null");
                }
                return null;
            } else if (size.x <= 0 || size.y <= 0) {
                if (listener != null) {
                    listener.onInvalidImageSelected(size.x + " x " + size.y + " px");
                }
            } else {
                photobookImage.setWidth((int) size.x);
                photobookImage.setHeight((int) size.y);

                return photobookImage;
            }

            return null;
        }

        public Point getImageSizeFromCursorPosition(int position, Uri uri) {
            moveBucketToPosition(position);
            return getImageSizeFromCurrentCursorPosition(uri);
        }

        public Point getImageSizeFromCurrentCursorPosition(Uri uri) {
            return Util.getImageSize(PhotobookApp_.getInstance().getContentResolver(), uri, 0);
        }

        @Override
        public int getExifOrientation(int position) {
            moveBucketToPosition(position);
            return Util.getExifOrientation(bucketCursor.getString(dataColumnIndex));
        }

        @Override
        public boolean isValidImage(int position) {
            Uri uri = getHighResUrl(position);
            String fileExtension = ImageCacher.getFileExtension(uri);
            // An image is valid only when an extension is found and, once lowercased, it does not
            // end in "null".
            return fileExtension != null && !fileExtension.toLowerCase().endsWith("null");
        }

        private void moveBucketToPosition(int position) {
            try {
                // On StaleDataException the cursor is reopened, its column indexes are read again,
                // and the move is retried once.
                bucketCursor.moveToPosition(position);
            } catch (StaleDataException e) {
                bucketCursor.close();
                createCursor();
                if (bucketCursor != null) {
                    idColumnIndex = bucketCursor.getColumnIndex(Media._ID);
                    sizeColumnIndex = bucketCursor.getColumnIndex(Media.SIZE);
                    bucketIdColumnIndex = bucketCursor.getColumnIndex(Media.BUCKET_ID);
                    dateColumnIndex = bucketCursor.getColumnIndex(Media.DATE_TAKEN);
                    dataColumnIndex = bucketCursor.getColumnIndex(Media.DATA);
                }
                bucketCursor.moveToPosition(position);
            }
        }
    }
}
