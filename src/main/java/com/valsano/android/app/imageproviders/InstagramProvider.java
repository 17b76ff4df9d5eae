/*
 * Loads a user's recent Instagram media into a single album preview that holds every fetched
 * photo. Client credentials come from the app-wide client config, an Instagram helper handles
 * authorization and the session, and authListener forwards login results to the shared listener.
 * generateAlbumPreviews fetches /users/self/media/recent on the calling thread and follows
 * next_url pages by recursion, storing every photo and its date in static lists. InstagramAlbum
 * reads those static lists instead of data of its own. It therefore shows photos only after
 * generateAlbumPreviews has run, and it reflects the most recent fetch by any instance.
 */
package com.valsano.android.app.imageproviders;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.adapters.BucketPhotoRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.instagram.Instagram;
import com.valsano.android.app.imageproviders.instagram.InstagramRequest;
import com.valsano.android.app.imageproviders.instagram.InstagramSession;
import com.valsano.android.app.imageproviders.instagram.InstagramUser;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstagramProvider extends ImageProvider {
    private Instagram instagram;
    /**
     * Passed to the Instagram helper as its redirect URI.
     */
    private static final String REDIRECT_URI = "http://localhost";
    private InstagramSession instagramSession;
    /**
     * The single preview for all fetched photos; it is kept across fetches, so its id, name and
     * thumbnail are set once per instance and only numPics is reset.
     */
    private AlbumRVAdapter.AlbumPreview preview;
    /**
     * Starts as an empty map, so previews are empty until a fetch; each successful fetch replaces
     * it with a new map that holds at most this one preview.
     */
    private Map<String, AlbumRVAdapter.AlbumPreview> bucketIdToPreview = new LinkedHashMap<>(20);
    /**
     * Static, so shared by every provider and InstagramAlbum; index i here matches index i in
     * imageDates, because both lists are appended together and cleared together.
     */
    private static ArrayList<JSONObject> jsonImages = new ArrayList<>();
    private static ArrayList<Long> imageDates = new ArrayList<>();

    public InstagramProvider(Context context, ImageProviderListener imageProviderListener) {
        super(imageProviderListener);
        // Client id and secret are read from the client config each time a provider is built.
        String clientId = ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.instagramClientId;
        String clientSecret = ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.instagramClientSecret;
        instagram = new Instagram(context, clientId, clientSecret, REDIRECT_URI);

        // Taken once; isLoggedIn and the request token both read this session.
        instagramSession = instagram.getSession();
    }

    @Override
    public Provider getProvider() {
        return Provider.INSTAGRAM;
    }

    @Override
    public boolean isLoggedIn() {
        return instagramSession.isActive();
    }

    @Override
    public void logIn(Context context, Fragment fragment) {
        // Authorization is handed to the Instagram helper, which reports back through
        // authListener.
        instagram.authorize(authListener);
    }

    @Override
    public ArrayList<AlbumRVAdapter.AlbumPreview> generateAlbumPreviews(long photobookId, Context context) {
        // The fetch finishes before the previews are copied; if it fails, the earlier map contents
        // are returned unchanged.
        startDownloadImages(context);
        ArrayList<AlbumRVAdapter.AlbumPreview> albumPreviews = new ArrayList<>(bucketIdToPreview.size());
        albumPreviews.addAll(bucketIdToPreview.values());
        return albumPreviews;
    }

    @Override
    public Album generateAlbum(String bucketId, Context context) {
        // The album keeps only its id; its photos are whatever the static lists hold at the time
        // of reading.
        return new InstagramAlbum(bucketId);
    }

    /**
     * Each result maps one to one onto a base class helper, so the listener sees Instagram results
     * like those of any other provider.
     */
    private Instagram.InstagramAuthListener authListener = new Instagram.InstagramAuthListener() {
        public void onSuccess(InstagramUser user) {
            loginSuccess();
        }

        public void onError(String error) {
            loginError(error);

        }

        public void onCancel() {
            loginCancel();
        }
    };

    /**
     * Parses one page, appends its photos to the static lists and counts them into preview, then
     * fetches and parses the next page by recursion while next_url is present. Any exception,
     * parse or network, is printed and ends the chain, leaving the photos gathered so far.
     */
    public void getUrls(String result, InstagramRequest request, List<NameValuePair> nameValuePairs, Context context) {
        try {
            JSONTokener jsonTokener = new JSONTokener(result);
            JSONObject jsonObject1 = (JSONObject) jsonTokener.nextValue();
            JSONArray dataArray = jsonObject1.getJSONArray("data");
            int len = dataArray.length();
            if (preview == null) {
                // The preview id is INSTAGRAM plus the user id of the first photo on the first
                // page parsed; on an empty first page getJSONObject(0) throws, the catch ends
                // parsing and preview stays null.
                preview = new AlbumRVAdapter.AlbumPreview(getProvider().toString() + dataArray.getJSONObject(0).getJSONObject("user").getString("id"), context.getResources().getString(R.string.all_pics_bucket_name));
            }

            if (dataArray.length() > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject photo = dataArray.getJSONObject(i);
                    jsonImages.add(photo);
                    final long instagramDate = photo.optLong("created_time");
                    imageDates.add(instagramDate);
                    // Set once per preview from the first photo seen, and later fetches keep it.
                    if (Strings.isNullOrEmpty(preview.bucketThumbnailUrl)) {
                        preview.bucketThumbnailUrl = photo.getJSONObject("images").getJSONObject("thumbnail").getString("url");
                    }
                    preview.numPics++;
                }
                JSONObject pagination = jsonObject1.getJSONObject("pagination");

                if (pagination.length() > 0) {
                    // getString throws when a non-empty pagination object lacks next_url, and the
                    // catch then ends the paging.
                    String nxtUrl = pagination.getString("next_url");
                    if (!Strings.isNullOrEmpty(nxtUrl)) {
                        // The next page is requested with the same parameter list as the first.
                        result = request.get(nxtUrl, nameValuePairs);
                        getUrls(result, request, nameValuePairs, context);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadImages(Context context) {
        List<NameValuePair> params = new ArrayList<>(0);
        // Asks for 100 items per page; later pages are reached through next_url.
        params.add(new BasicNameValuePair("count", "100"));
        String response = "";
        InstagramRequest instagramRequest = new InstagramRequest(instagramSession.getAccessToken());
        try {
            response = instagramRequest.createRequest("GET", "/users/self/media/recent", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty response, including the case where createRequest threw, leaves the lists, the
        // preview and the map untouched.
        if (!response.equals("")) {
            bucketIdToPreview = new HashMap<>();
            if (preview != null) {
                // Reset because getUrls adds one per photo; pages of 100 and 20 photos give
                // numPics 120.
                preview.numPics = 0;
            }
            jsonImages.clear(); //clear the previously loaded images
            imageDates.clear(); //clear the dates too
            getUrls(response, instagramRequest, params, context);
            // no preview exists when the account has no images
            if (preview != null) {
                bucketIdToPreview.put(preview.bucketId, preview);
            }
        }
    }

    /**
     * Album view over the static jsonImages and imageDates lists; position indexes both and must
     * stay below getCount.
     */
    public static class InstagramAlbum extends Album {

        protected InstagramAlbum(String bucketId) {
            super(bucketId);
        }

        public JSONObject getImage(int position) {
            // Returns the photo's images object with its size variants, or null when the photo has
            // none.
            JSONObject imagesObject = jsonImages.get(position).optJSONObject("images");
            return imagesObject;
        }

        @Override
        public Provider getProvider() {
            return Provider.INSTAGRAM;
        }

        @Override
        public int getCount() {
            // Counts the photos of the latest fetch, whatever this album's bucketId is.
            return jsonImages == null ? 0 : jsonImages.size();
        }

        @Override
        public Uri getThumbnailUrl(int position) {
            // Uses the thumbnail variant; getHighResUrl uses standard_resolution instead.
            String urlString = getImage(position).optJSONObject("thumbnail").optString("url");
            return Uri.parse(urlString);
        }

        @Override
        public Uri getHighResUrl(int position) {
            String urlString = getImage(position).optJSONObject("standard_resolution").optString("url");
            return Uri.parse(urlString);
        }

        @Override
        protected long getImageDate(int position) {
            // created_time was stored as seconds, or 0 when absent, and is scaled to milliseconds
            // here.
            return imageDates.get(position) * 1000;
        }

        @Override
        public String getProviderId(int position) {
            // Null only when the stored entry is null; a photo without an id gives an empty
            // string.
            String idSTring = null;
            JSONObject photoJson = jsonImages.get(position);
            if (photoJson != null) {
                idSTring = photoJson.optString("id");
            }

            return idSTring;
        }

        @Override
        public PhotobookImage createPhotobookImage(int position, BucketPhotoRVAdapter.OnSelectionChangeListener onSelectionChangeListener) {
            PhotobookImage image = new PhotobookImage();
            JSONObject imageJson = getImage(position);
            JSONObject standardResolutionJson = imageJson.optJSONObject("standard_resolution");

            // The URL, width and height all come from the standard_resolution variant, matching
            // getHighResUrl and getImageSize.
            image.setExternalId(getDbId(position));
            image.setOriginalUri(standardResolutionJson.optString("url"));
            image.setBucketId(this.albumId);
            image.setWidth(standardResolutionJson.optInt("width"));
            image.setHeight(standardResolutionJson.optInt("height"));
            image.setExifOrientation(0);
            // Same millisecond date that getImageDate gives.
            image.setDate(getImageDate(position));
            return image;
        }

        @Override
        public Point getImageSize(int position) {
            // return image size (0, 0) if the image can not be found
            JSONObject image = getImage(position);
            if (image != null) {
                // Missing width or height in standard_resolution reads as 0.
                int width = image.optJSONObject("standard_resolution").optInt("width");
                int height = image.optJSONObject("standard_resolution").optInt("height");

                return new Point(width, height);
            } else {
                return new Point(0, 0);
            }
        }

        @Override
        public int getExifOrientation(int photoIndex) {
            // Every Instagram photo reports orientation 0.
            return 0;
        }
    }
}
