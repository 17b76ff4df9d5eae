/*
 * Connects the app to a user's Facebook photos through the Facebook SDK. The constructor registers
 * a login callback on a new CallbackManager, which getCallbackManager exposes so the host can hand
 * it login results. logIn asks LoginManager for the user_photos read permission only when no
 * access token exists, and each outcome reaches the shared ImageProviderListener through the base
 * class's loginSuccess, loginCancel and loginError. Album previews and album contents come from
 * Graph API requests that use the current access token and block the calling thread until the
 * response arrives, so they work only after login. FacebookAlbum wraps one returned photo array
 * and chooses image variants by width.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.exceptions.RestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ImageProvider that loads images from a user's Facebook account.
 */
public class FacebookProvider extends ImageProvider {
    /**
     * Receives the login results for the callback registered in the constructor; there is one per
     * provider instance.
     */
    private final CallbackManager callbackManager;
    /**
     * Set only when login succeeds before a profile is loaded; it waits for the profile and stops
     * itself on the first non-null one.
     */
    private ProfileTracker profileTracker;

    public FacebookProvider(ImageProviderListener imageProviderListener) {
        super(imageProviderListener);

        callbackManager = CallbackManager.Factory.create();

        // Registers on the LoginManager singleton but binds the callback to this provider's own
        // callbackManager, so each new FacebookProvider registers its own callback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Starts an asynchronous profile fetch, so the check below can still see no
                // profile; the tracker branch covers that case.
                Profile.fetchProfileForCurrentAccessToken();

                // loginSuccess is reported only once a profile exists.
                if (Profile.getCurrentProfile() == null) {
                    // Wait for a profile to be fetched
                    FacebookProvider.this.profileTracker = new ProfileTracker() {
                        // Called with the old and the new profile; the old one can be null on the
                        // first fetch, so only the new one decides.
                        @Override
                        protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                            if (profile2 != null) {
                                // only stop tracking if we have a new profile!
                                FacebookProvider.this.profileTracker.stopTracking();
                                // Reported once, because the tracker was stopped just above and
                                // later profile changes no longer arrive here.
                                loginSuccess();
                            }
                        }
                    };
                } else {
                    // The profile is available already
                    loginSuccess();
                }
            }
            @Override
            public void onCancel() {
                // Passes the cancellation on to ImageProviderListener.onLogInCancel through the
                // base class.
                loginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // The stack trace goes only to the log; the listener receives just the exception's
                // message.
                Log.e(getClass().getSimpleName(), "facebook login failed", error);
                loginError(error.getMessage());
            }
        });
    }

    @Override
    public Provider getProvider() {
        return Provider.FACEBOOK;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is the SDK's global current token rather than a field of this provider, so
        // every FacebookProvider instance gives the same answer.
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void logIn(Context context, Fragment fragment) {
        // With a token already present nothing happens, so no listener callback follows in that
        // case.
        if (!isLoggedIn()) {
            List<String> permissions = Arrays.asList("user_photos");
            // The result comes back through callbackManager to the callback registered in the
            // constructor.
            LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
        }
    }

    @Override
    public ArrayList<AlbumRVAdapter.AlbumPreview> generateAlbumPreviews(long photobookId, Context c) throws RestException {

        Bundle params = new Bundle();
        // Asks only for the fields that handleAlbumResult reads: id, name and count.
        params.putString("fields", "id, name, count");
        // Lists the current user's albums at /{userId}/albums, which needs a current access token.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/" + AccessToken.getCurrentAccessToken().getUserId() + "/albums", params, HttpMethod.GET);

        // execute and wait!
        GraphResponse response = request.executeAndWait();
        try {
            // JSON parse errors become RestServerException so callers handle one exception type;
            // Graph errors are thrown as RestServerException inside handleAlbumResult itself.
            return handleAlbumResult(response, photobookId);
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "Error parsing Facebook JSON", e);
            throw new RestException.RestServerException("Error parsing Facebook JSON", e);
        }
    }

    @Override
    public Album generateAlbum(final String bucketId, Context context) throws JSONException, RestException.RestServerException {

        Bundle params = new Bundle();
        // These fields feed FacebookAlbum: images for the thumbnail and high-res choice, width and
        // height as the size fallback, created_time as the date.
        params.putString("fields", "id, name, height, width, images, created_time");
        params.putString("date_format", "U");
        // removeProvider strips the FACEBOOK prefix that handleAlbumResult puts on album ids, so a
        // bucket id of FACEBOOK123 requests /123/photos.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/" + removeProvider(bucketId) + "/photos", params, HttpMethod.GET);

        // execute and wait!
        GraphResponse response = request.executeAndWait();
        // A response without a JSON body or without a data array is a server error; the Graph
        // error message is used when there is one, otherwise a generic text.
        if (response == null || response.getJSONObject() == null || !response.getJSONObject().has("data")) {
            FacebookRequestError error = response.getError();
            throw new RestException.RestServerException(error != null ? error.getErrorMessage() : "No data error");
        }

        // Only the data array of this one response is kept; no further pages are requested.
        JSONArray dataJson = response.getJSONObject().getJSONArray("data");
        return new FacebookAlbum(bucketId, dataJson);
    }

    /**
     * Turns the albums response into previews: an error answer with no JSON throws, while a JSON
     * body without data yields an empty list.
     */
    private ArrayList<AlbumRVAdapter.AlbumPreview> handleAlbumResult(GraphResponse response, long photobookId) throws JSONException, RestException.RestServerException {

        JSONObject json = response.getJSONObject();

        // An error answer, such as for an expired token, has no JSON object. It fails as in
        // generateAlbum.
        if (json == null) {
            FacebookRequestError error = response.getError();
            throw new RestException.RestServerException(error != null ? error.getErrorMessage() : "No data error");
        }

        if (!json.has("data")) {
            return new ArrayList<>();
        }

        JSONArray dataJson = json.getJSONArray("data");

        ArrayList<AlbumRVAdapter.AlbumPreview> albumPreviews = new ArrayList<>();

        for (int i = 0; i < dataJson.length(); i++) {

            JSONObject albumData = dataJson.getJSONObject(i);

            // getString and getInt throw JSONException when an album lacks name, id or count,
            // which aborts the whole list.
            String albumName = albumData.getString("name");
            String albumId = albumData.getString("id");

            // The bucket id is the provider name plus the Graph album id, for example FACEBOOK
            // plus 123 gives FACEBOOK123; getTypeFromBucketId and removeProvider rely on this
            // prefix.
            AlbumRVAdapter.AlbumPreview preview = new AlbumRVAdapter.AlbumPreview(getProvider().toString() + albumId, albumName);
            preview.numPics = albumData.getInt("count");
            // The thumbnail URL is a string resource formatted with the album id and the current
            // token's string, so it carries the token in use at this moment.
            preview.bucketThumbnailUrl = PhotobookApp_.getInstance().getString(R.string.facebook_thumbnail_uri, albumId, AccessToken.getCurrentAccessToken().getToken());

            albumPreviews.add(preview);
        }

        return albumPreviews;
    }

    /**
     * Album over the data array of one /photos response; each position is one photo object, and
     * each photo holds an images array of size variants.
     */
    public static class FacebookAlbum extends Album {

        /**
         * The helpers read it with opt lookups, so a position that holds no object yields defaults
         * instead of throwing.
         */
        private final JSONArray photos;

        protected FacebookAlbum(String bucketId, JSONArray photos) {
            super(bucketId);
            this.photos = photos;
        }

        @Override
        public Provider getProvider() {
            return Provider.FACEBOOK;
        }

        /**
         * Returns an empty array, never null, for a missing photo or a missing images field, so
         * callers can loop without checks.
         */
        private JSONArray getImages(int position) {

            JSONObject photoJson = photos.optJSONObject(position);

            if (photoJson != null) {

                JSONArray imagesArray = photoJson.optJSONArray("images");

                if (imagesArray != null) {
                    return imagesArray;
                }
            }

            return new JSONArray();
        }

        /**
         * Null only when there is no photo object at position; a photo without the property gives
         * an empty string from optString.
         */
        private String getStringProperty(int position, String property) {

            String propertyValue = null;
            JSONObject photoJson = photos.optJSONObject(position);
            if (photoJson != null) {
                propertyValue = photoJson.optString(property);
            }

            return propertyValue;
        }

        /**
         * Gives 0 for a missing photo or property.
         */
        private int getIntProperty(int position, String property) {

            int propertyValue = 0;
            JSONObject photoJson = photos.optJSONObject(position);
            if (photoJson != null) {
                propertyValue = photoJson.optInt(property, 0);
            }

            return propertyValue;
        }

        /**
         * Gives 0 for a missing photo or property, which getImageDate then turns into time 0.
         */
        private long getLongProperty(int position, String property) {

            long propertyValue = 0;
            JSONObject photoJson = photos.optJSONObject(position);
            if (photoJson != null) {
                propertyValue = photoJson.optLong(property, 0);
            }

            return propertyValue;
        }

        @Override
        public int getCount() {
            // A null array counts as an empty album.
            return photos == null ? 0 : photos.length();
        }

        @Override
        public Uri getThumbnailUrl(int position) {

            String bestUrl = null;
            // Starts at Integer.MAX_VALUE so the first variant always wins; a later one replaces
            // it only if strictly narrower, so widths 720, 130, 130 choose the first 130.
            int thumbWidth = Integer.MAX_VALUE;
            int width;

            // Get the smallest thumbnail available
            JSONArray images = getImages(position);
            for (int i = 0; i < images.length(); i++) {

                JSONObject image = images.optJSONObject(i);

                if (image != null) {

                    // A variant without a width reads as 0 and therefore wins as the smallest.
                    width = image.optInt("width", 0);
                    if (width < thumbWidth) {
                        thumbWidth = width;
                        bestUrl = image.optString("source");
                    }
                }
            }

            // Null when the photo has no usable image variants.
            return bestUrl != null ? Uri.parse(bestUrl) : null;
        }

        @Override
        protected long getImageDate(int position) {
            // Treats created_time as seconds and scales it by 1000 to milliseconds; a missing
            // value gives 0.
            return getLongProperty(position, "created_time") * 1000;
        }

        /**
         * Picks the widest variant; maxSize starts at 0, so variants with width 0 or no width are
         * never chosen and null means none had a positive width. Ties keep the earlier one: widths
         * 960, 2048, 2048 choose the first 2048.
         */
        private JSONObject getHighResImage(int position) {

            JSONObject bestImage = null;
            int maxSize = 0;
            int size;

            // Get the largest image available
            JSONArray images = getImages(position);
            for (int i = 0; i < images.length(); i++) {

                JSONObject image = images.optJSONObject(i);

                if (image != null) {

                    size = image.optInt("width", 0);
                    if (size > maxSize) {
                        maxSize = size;
                        bestImage = image;
                    }
                }
            }

            return bestImage;
        }

        @Override
        public Uri getHighResUrl(int position) {

            String bestUrl = null;

            // Get the largest image available
            JSONObject image = getHighResImage(position);
            if (image != null) {
                // optString returns an empty string for a variant without source, so this yields
                // an empty Uri rather than null.
                bestUrl = image.optString("source");
            } else {
                return null;
            }

            return bestUrl != null ? Uri.parse(bestUrl) : null;
        }

        @Override
        public String getProviderId(int position) {
            // The Graph photo id, with the empty and null cases of getStringProperty.
            return getStringProperty(position, "id");
        }

        @Override
        public PhotobookImage createPhotobookImage(int position, BucketPhotoRVAdapter.OnSelectionChangeListener onSelectionChangeListener) {
            PhotobookImage image = new PhotobookImage();
            image.setExternalId(getDbId(position));
            // The original URI and the width and height set below all come from the same widest
            // variant, so the stored size describes that exact file.
            image.setOriginalUri(getHighResUrl(position).toString());
            image.setBucketId(albumId);
            Point size = getImageSize(position);
            image.setWidth(size.x);
            image.setHeight(size.y);
            // Stored as 0, matching getExifOrientation for this album.
            image.setExifOrientation(0);
            // Same millisecond value that getImageDate returns.
            image.setDate(getLongProperty(position, "created_time") * 1000);
            return image;
        }

        @Override
        public Point getImageSize(int position) {
            // fall back to the photo's own size if the largest image can not be found
            Point size;
            JSONObject image = getHighResImage(position);
            if (image != null) {
                // Uses the widest variant's size; for example, a 2048 by 1365 variant gives
                // Point(2048, 1365).
                int width = image.optInt("width", 0);
                int height = image.optInt("height", 0);

                size = new Point(width, height);
            } else {

                // Photo-level width and height, each 0 when absent.
                int width = getIntProperty(position, "width");
                int height = getIntProperty(position, "height");

                size = new Point(width, height);
            }

            return size;
        }

        @Override
        public int getExifOrientation(int photoIndex) {
            // Every Facebook photo reports orientation 0.
            return 0;
        }


    }
}
