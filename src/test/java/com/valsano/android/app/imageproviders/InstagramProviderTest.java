/*
 * Tests the Instagram provider against a loopback HttpServer started on a free port before each
 * test. The /media path answers with a last page holding photo 1, any other path returns the
 * shared JPEG, and every request URI is recorded in asked. The first media page, whose next_url
 * points at that server, is passed straight to getUrls; the provider fetches the linked page, and
 * the test then checks the all-pictures preview and album and caches a photo from the server. The
 * sign-in test drives the tab's WebView dialog and simulates a denied authorisation.
 */
package com.valsano.android.app.imageproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.instagram.InstagramRequest;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.ImageCacher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Instagram tab. Its API's https URLs can't be pointed at this machine, so the first media page
 * is handed to the code that parses it; the pages and images that page links to are served here.
 */
public class InstagramProviderTest extends AppTest {

    private HttpServer server;
    /**
     * Set in the Before hook; photo builds its URLs from it, so it must only be called once the
     * server is running.
     */
    private String base;
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /**
     * One media item for user 77, with created_time given in seconds as a string; its thumbnail
     * and standard-resolution URLs point at this server as /thumbN.jpg and /photoN.jpg.
     */
    private String photo(String id, long created) {
        return "{\"id\":\"" + id + "\",\"created_time\":\"" + created + "\",\"user\":{\"id\":\"77\"},\"images\":{"
                + "\"thumbnail\":{\"url\":\"" + base + "/thumb" + id + ".jpg\",\"width\":150,\"height\":150},"
                + "\"standard_resolution\":{\"url\":\"" + base + "/photo" + id + ".jpg\",\"width\":640,\"height\":480}}}";
    }

    @Before
    public void instagramsServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the server's default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The empty pagination object has no next_url, so paging stops after this page.
        String lastPage = "{\"pagination\":{},\"data\":[" + photo("1", 1_500_000_100L) + "]}";
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Only the path is compared, so /media still matches when the provider appends a query
            // such as ?max_id=2&count=100.
            byte[] body = exchange.getRequestURI().getPath().equals("/media") ? lastPage.getBytes("UTF-8") : DropboxProviderTest.JPEG;
            // Sends the exact content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once, freeing the port for the next test.
        server.stop(0);
    }

    @Test
    public void signInButtonShowsInstagramsSignInDialog() {
        activity.findViewById(R.id.rlButtonNew).performClick();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(ConfigCacher.getPortalConfiguration().getImageProviders().indexOf(ImageProvider.Provider.INSTAGRAM)).select();
        idle();
        activity.findViewById(R.id.btLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The authorisation URL carries the client id, localhost as the URL-encoded redirect
        // address, and response_type=code.
        assertEquals("https://instagram.com/oauth/authorize/?client_id=pbinstagramclient&redirect_uri=http%3A%2F%2Flocalhost&response_type=code",
                shadowOf(page).getLastLoadedUrl());

        // The user declines: Instagram sends the page back to the redirect address.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/?error=access_denied&error_reason=user_denied");
        idle();
        // A redirect carrying error=access_denied must close the dialog, show the login_cancelled
        // toast and leave the sign-in button visible.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.login_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLogin).getVisibility());
    }

    @Test
    public void mediaPagesBecomeTheAllPicturesAlbumWhosePhotosEnterTheBookAndCache() throws Exception {
        // Creates the book that addPhotobookImages adds to later through the current design.
        activity.createNewPhotobook();
        idle();
        InstagramProvider provider = new InstagramProvider(activity, null);
        // The count parameter is appended to next_url's existing query, giving the single request
        // recorded below.
        List<NameValuePair> params = Collections.singletonList(new BasicNameValuePair("count", "100"));
        String firstPage = "{\"pagination\":{\"next_url\":\"" + base + "/media?max_id=2\"},\"data\":["
                + photo("3", 1_500_000_300L) + "," + photo("2", 1_500_000_200L) + "]}";
        // Parses the first page, with photos 3 and 2, then requests its next_url with params; the
        // page that comes back has no next_url.
        provider.getUrls(firstPage, new InstagramRequest("token"), params, activity);
        // Exactly one request was made, so paging stopped at the last page.
        assertEquals(Collections.singletonList("/media?max_id=2&count=100"), asked);

        // The preview is a private field, so it is read by reflection.
        AlbumRVAdapter.AlbumPreview all = ReflectionHelpers.getField(provider, "preview");
        // bucketId is INSTAGRAM followed by user id 77; numPics 3 counts photos from both pages,
        // and the thumbnail is photo 3's, the first one listed.
        assertEquals(Arrays.asList("INSTAGRAM77", activity.getString(R.string.all_pics_bucket_name), 3, base + "/thumb3.jpg"),
                Arrays.asList(all.bucketId, all.bucketName, all.numPics, all.bucketThumbnailUrl));
        Album album = provider.generateAlbum(all.bucketId, activity);
        assertEquals(3, album.getCount());
        // Position 2 is photo 1, which follows 3 and 2.
        PhotobookImage image = album.createPhotobookImage(2, null);
        // The created time of 1,500,000,100 seconds becomes 1,500,000,100,000 ms; the size comes
        // from standard_resolution.
        assertEquals(Arrays.asList("INSTAGRAM1", "INSTAGRAM77", base + "/photo1.jpg", 640, 480, 1_500_000_100_000L),
                Arrays.asList(image.getExternalId(), image.getBucketId(), image.getOriginalUri(), image.getWidth(), image.getHeight(), image.getDate()));

        PhotobookApp_.getInstance().getCurrentDesign().addPhotobookImages(activity, Collections.singletonList(image));
        assertTrue(ImageCacher.backgroundCaching().await(10, TimeUnit.SECONDS));
        // Caching must fetch /photo1.jpg from the server and leave a file at the image's cache
        // path; asked is printed if this fails.
        assertTrue(asked.toString(), asked.contains("/photo1.jpg") && new File(image.getCacheFilePath()).isFile());
    }
}
