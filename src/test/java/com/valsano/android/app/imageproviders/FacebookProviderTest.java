/*
 * Tests the Facebook image provider with no network access. signedIn installs an SDK access token
 * for user 42 with the user_photos permission. graph turns a JSON body into a GraphResponse
 * through the SDK's response parser, and albums passes that response to the provider's private
 * handleAlbumResult by reflection. The sign-in test drives the real tab and expects a cancelled
 * login to leave the sign-in button in place. The After hook clears the token so that no session
 * carries into later tests.
 */
package com.valsano.android.app.imageproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.service.ConfigCacher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Facebook tab. Graph can't be reached from here: its answers are parsed by the SDK from the
 * JSON Graph sends and handed to the provider where its request returns them.
 */
public class FacebookProviderTest extends AppTest {

    /**
     * Parses the body against a batch of one request for the given path, so the single response is
     * at index 0; the request takes the token that is current at call time, so signedIn must run
     * first.
     */
    private static GraphResponse graph(String path, String body) throws Exception {
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), path);
        return GraphResponse.createResponsesFromString$facebook_core_release(body, null, new GraphRequestBatch(request)).get(0);
    }

    /**
     * Invokes the private handleAlbumResult directly with the response and 1L as its long
     * argument, bypassing the Graph request that would normally deliver the response.
     */
    private static List<AlbumRVAdapter.AlbumPreview> albums(FacebookProvider provider, GraphResponse response) {
        return ReflectionHelpers.callInstanceMethod(provider, "handleAlbumResult",
                ClassParameter.from(GraphResponse.class, response), ClassParameter.from(long.class, 1L));
    }

    /** The session as the SDK keeps it after sign-in. */
    private static FacebookProvider signedIn() {
        // The user id 42 matches the /42/albums path used below, and the token string "token"
        // appears in the expected album thumbnail URL.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "42",
                Collections.singletonList("user_photos"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        return new FacebookProvider(null);
    }

    @After
    public void signedOut() {
        // The current access token is static SDK state, so it is cleared after each test.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void signInButtonStartsFacebookLoginWhoseAnswerReachesTheTab() {
        activity.findViewById(R.id.rlButtonNew).performClick();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(ConfigCacher.getPortalConfiguration().getImageProviders().indexOf(ImageProvider.Provider.FACEBOOK)).select();
        idle();
        activity.findViewById(R.id.btLogin).performClick();
        // The login click must start FacebookActivity for a result; the test then answers that
        // request itself.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // Returning RESULT_CANCELED with no data must produce the login_cancelled toast and leave
        // the sign-in button visible.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(activity.getString(R.string.login_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLogin).getVisibility());
    }

    @Test
    public void graphAlbumsAndPhotosBecomePreviewsAndBookImages() throws Exception {
        FacebookProvider provider = signedIn();
        AlbumRVAdapter.AlbumPreview summer = albums(provider, graph("/42/albums",
                "{\"data\":[{\"id\":\"1001\",\"name\":\"Sommer\",\"count\":12}]}")).get(0);
        // bucketId is FACEBOOK followed by the album id, count becomes numPics, and the thumbnail
        // is the album's Graph picture URL with the token appended.
        assertEquals(Arrays.asList("FACEBOOK1001", "Sommer", 12, "https://graph.facebook.com/1001/picture?type=album&access_token=token"),
                Arrays.asList(summer.bucketId, summer.bucketName, summer.numPics, summer.bucketThumbnailUrl));

        // The three renditions are deliberately out of size order (720, 130, 2048), so the choices
        // below cannot depend on their position in the list.
        GraphResponse photos = graph("/1001/photos", "{\"data\":[{\"id\":\"501\",\"created_time\":1500000000,\"width\":720,\"height\":540,\"images\":["
                + "{\"width\":720,\"height\":540,\"source\":\"https://cdn.example/720.jpg\"},"
                + "{\"width\":130,\"height\":98,\"source\":\"https://cdn.example/130.jpg\"},"
                + "{\"width\":2048,\"height\":1536,\"source\":\"https://cdn.example/2048.jpg\"}]}]}");
        Album album = new FacebookProvider.FacebookAlbum(summer.bucketId, photos.getJSONObject().getJSONArray("data"));
        // The 130-wide source, the smallest of the three and listed second, is expected as the
        // thumbnail.
        assertEquals("https://cdn.example/130.jpg", album.getThumbnailUrl(0).toString());
        PhotobookImage image = album.createPhotobookImage(0, null);
        // The book image takes the 2048 by 1536 rendition rather than the photo's top-level 720 by
        // 540. created_time is in seconds: 1500000000 times 1000 gives 1,500,000,000,000 ms.
        assertEquals(Arrays.asList("FACEBOOK501", "FACEBOOK1001", "https://cdn.example/2048.jpg", 2048, 1536, 1_500_000_000_000L),
                Arrays.asList(image.getExternalId(), image.getBucketId(), image.getOriginalUri(), image.getWidth(), image.getHeight(), image.getDate()));
    }

    @Test
    public void aGraphErrorFailsTheAlbumListWithItsMessage() throws Exception {
        FacebookProvider provider = signedIn();
        try {
            // An error object replaces data; handleAlbumResult is expected to throw a
            // RuntimeException whose cause is a RestServerException carrying Graph's message.
            albums(provider, graph("/42/albums", "{\"error\":{\"message\":\"Error validating access token: Session has expired\",\"type\":\"OAuthException\",\"code\":190}}"));
            // Reached only if no exception was thrown.
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof RestException.RestServerException);
            assertEquals("Error validating access token: Session has expired", e.getCause().getMessage());
        }
    }
}
