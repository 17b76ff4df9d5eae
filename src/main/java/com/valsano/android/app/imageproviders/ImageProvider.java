/*
 * Defines the common contract for photo sources: each subclass reports login state, starts a
 * login, lists album previews and builds an Album for one bucket, while this base class adds
 * shared helpers. getInstance maps a Provider value to its concrete class. Bucket ids carry the
 * provider name as a prefix, which getTypeFromBucketId reads and removeProvider strips. Subclasses
 * report login outcomes through loginSuccess, loginCancel and loginError to the one
 * ImageProviderListener given at construction. Folder navigation defaults to none and is
 * overridden by providers that support it.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.exceptions.RestException;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public abstract class ImageProvider implements Serializable {

    /**
     * Set once in the constructor and shared with subclasses through the protected login helpers.
     */
    protected final ImageProviderListener imageProviderListener;

    public ImageProvider(ImageProviderListener imageProviderListener) {
        this.imageProviderListener = imageProviderListener;
    }

    /**
     * Only DROPBOX uses currentFolder, and only DROPBOX and INSTAGRAM use context; MEDIASTORE
     * shares the default branch.
     */
    public static ImageProvider getInstance(Provider provider, ImageProviderListener listener, AlbumRVAdapter.AlbumPreview currentFolder, Context context) {
        switch (provider) {
            case DROPBOX:
                return new DropboxProvider(context, listener, currentFolder);
            case INSTAGRAM:
                return new InstagramProvider(context, listener);
            case FACEBOOK:
                return new FacebookProvider(listener);
            case MEDIASTORE:
            default:
                return new MediaStoreProvider(listener);
        }
    }

    /**
     * Any id without one of the three remote prefixes falls back to MEDIASTORE; for example,
     * FACEBOOK123 gives FACEBOOK and 42 gives MEDIASTORE.
     */
    public static Provider getTypeFromBucketId(String bucketId) {

        if (bucketId.startsWith(Provider.DROPBOX.name())) {
            return Provider.DROPBOX;
        } else if (bucketId.startsWith(Provider.INSTAGRAM.name())) {
            return Provider.INSTAGRAM;
        } else if (bucketId.startsWith(Provider.FACEBOOK.name())) {
            return Provider.FACEBOOK;
        } else {
            return Provider.MEDIASTORE;
        }
    }

    /**
     * Each constant supplies its own icon and login text, and its name is the bucket-id prefix
     * that providers build and strip.
     */
    public enum Provider {
        MEDIASTORE {
            @Override
            public int getIconResourceId() {
                return R.drawable.ic_device;
            }

            @Override
            public String getLoginString(Context context) {
                // The device has no login, so its login text is empty.
                return "";
            }
        },
        DROPBOX {
            @Override
            public String getLoginString(Context context) {
                return context.getString(R.string.dropbox_login);
            }

            @Override
            public int getIconResourceId() {
                return R.drawable.ic_dropbox;
            }
        },
        INSTAGRAM {
            @Override
            public String getLoginString(Context context) {
                return context.getString(R.string.instagram_login);
            }

            @Override
            public int getIconResourceId() {
                return R.drawable.ic_instagram;
            }
        },
        FACEBOOK {
            @Override
            public String getLoginString(Context context) {
                return context.getString(R.string.facebook_login);
            }

            @Override
            public int getIconResourceId() {
                return R.drawable.ic_facebook;
            }
        };

        public abstract int getIconResourceId();

        public abstract String getLoginString(Context context);

        /**
         * Unknown keys give null rather than a default provider; switching on a null key throws
         * NullPointerException.
         */
        public static Provider getProviderByPortalConfigKey(String key) {
            switch (key) {
                case "device":
                    return Provider.MEDIASTORE;
                case "facebook":
                    return Provider.FACEBOOK;
                case "instagram":
                    return Provider.INSTAGRAM;
                case "dropbox":
                    return Provider.DROPBOX;
                default:
                    return null;
            }
        }
    }

    public abstract boolean isLoggedIn();

    public abstract void logIn(Context context, Fragment fragment);

    public abstract Provider getProvider();

    /**
     * Loads the albums of this provider as previews.
     *
     * @param albumFragmentId The ID passed on by the caller.
     * @param context The context.
     * @return A list of {@link AlbumRVAdapter.AlbumPreview}s.
     */
    public abstract ArrayList<AlbumRVAdapter.AlbumPreview> generateAlbumPreviews(long albumFragmentId, Context context) throws RestException;

    /**
     * Builds the Album for a bucket id in the form that the provider's generateAlbumPreviews
     * produces.
     */
    public abstract Album generateAlbum(String id, Context context) throws JSONException, RestException;

    public int getNumPicsInPhotobookFromDatabase(long photobookId, String bucketId) {
        PhotobookDao dao = PhotobookDao.getInstance();

        // Runs one database count query per call; the HashMap variant below reads instead from a
        // map the caller supplies.
        return dao.selectPhotobookImagesCountForBucket(photobookId, bucketId);
    }

    public int getNumPicsInPhotobookFromHashMap(String bucketId, HashMap<String, Integer> photobookImageCounts) {

        // A bucket absent from the map counts as 0.
        if (photobookImageCounts.containsKey(bucketId)) {
            return photobookImageCounts.get(bucketId);
        }
        return 0;
    }

    public String removeProvider(String bucketId) {
        // String.replace removes every occurrence of the provider name, not only the leading one;
        // FACEBOOK123 becomes 123.
        return bucketId.replace(this.getProvider().toString(), "");
    }

    public void loadAlbumThumbnailIntoImageView(String thumbUrl, int rotation, ImageView imageView) {

        // With a URL, Picasso loads it, rotates it by the given degrees and center-crops it to the
        // view. Without one, any pending load for the view is cancelled before the image is
        // cleared, so a late result cannot refill the blank view.
        if (!Strings.isNullOrEmpty(thumbUrl)) {
            Picasso.get()
                    .load(thumbUrl)
                    .rotate(rotation)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Subclasses call these three from their SDK callbacks, so the listener sees every provider's
     * login results the same way.
     */
    protected void loginSuccess() {
        imageProviderListener.onLogInSuccess(this);
    }

    protected void loginCancel() {
        imageProviderListener.onLogInCancel(this);
    }

    protected void loginError(String message) {
        imageProviderListener.onLogInError(this, message);
    }

    /*
    Default methods for providers that don't support folder navigation.
     */
    public boolean hasSubfolderNavigation() {
        return false;
    }

    public void navigateToChildFolder(String id) {
    }

    public void navigateUp() {
    }

    public boolean canNavigateUp() {
        return false;
    }

    public AlbumRVAdapter.AlbumPreview getCurrentFolder() {
        return null;
    }

    /**
     * Receives login results and folder navigation outcomes; this base class itself raises only
     * the login ones.
     */
    public interface ImageProviderListener {
        void onLogInSuccess(ImageProvider mediaStoreImageProvider);

        void onLogInCancel(ImageProvider mediaStoreImageProvider);

        void onLogInError(ImageProvider imageProvider, String message);

        void onNavigationComplete(ImageProvider imageProvider);

        void onNavigationFailed(ImageProvider imageProvider, String message);
    }

}
