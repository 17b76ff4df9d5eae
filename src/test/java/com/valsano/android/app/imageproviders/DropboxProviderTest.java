/*
 * Tests the Dropbox image provider end to end under Robolectric, with no network. signedIn stores
 * an access token in the provider's preferences and injects an SDK client whose HttpRequestor
 * answers from the answers map and records each request key in asked. Each test fills answers with
 * JSON built by file, folder and listing, opens the tab through dropboxTab, and polls with waitFor
 * while the main looper advances, because listings, thumbnails and caching finish after the
 * triggering call returns. The After hook clears the injected client and the folder cache so that
 * no test inherits another's session or listings.
 */
package com.valsano.android.app.imageproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.dropbox.DropboxClientFactory;
import com.valsano.android.app.imageproviders.dropbox.DropboxFolderCache;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.ImageCacher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The Dropbox tab. Dropbox's servers can't be had here and its SDK pins its own certificates, so the
 * SDK's requests are answered in-process (an HttpRequestor on the SDK's client) with the JSON
 * Dropbox sends; the SDK deserialises it as it does a real answer.
 */
public class DropboxProviderTest extends AppTest {

    /**
     * Package-visible so that InstagramProviderTest can serve the same bytes; it is built once,
     * when the class loads, by jpeg().
     */
    static final byte[] JPEG = jpeg();

    /** Answers by "endpoint path-or-cursor"; records what the SDK asked for. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Synchronized because requests are recorded on whichever thread the SDK runs them on, while
     * waitFor and the assertions read the list from the test thread.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /**
     * The Dropbox v2 API sends RPC calls, downloads and thumbnails as POSTs, so startPost does all
     * the answering here; a GET or PUT fails the calling request, with its URL as the message.
     */
    private final HttpRequestor dropbox = new HttpRequestor() {
        @Override
        public Response doGet(String url, Iterable<Header> headers) {
            throw new UnsupportedOperationException(url);
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) {
            throw new UnsupportedOperationException(url);
        }

        @Override
        public Uploader startPost(String url, Iterable<Header> headers) {
            // Content-download endpoints such as download and get_thumbnail carry their JSON
            // argument in the Dropbox-API-Arg header; RPC endpoints such as list_folder send it as
            // the body, so header stays null for them.
            String header = null;
            for (Header h : headers) {
                if (h.getKey().equals("Dropbox-API-Arg")) header = h.getValue();
            }
            // The 9 is the length of "/2/files/", so only the endpoint name is kept: a URL ending
            // in /2/files/list_folder/continue gives list_folder/continue.
            String endpoint = url.substring(url.indexOf("/2/files/") + 9);
            // An effectively final copy, so that the anonymous Uploader below can read it.
            String headerArg = header;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            return new Uploader() {
                public OutputStream getBody() { return body; }
                public void close() { }
                public void abort() { }
                public Response finish() {
                    try {
                        // For RPC calls the SDK has written the argument through getBody before
                        // finish is called, so the body holds the complete JSON by then.
                        JSONObject arg = new JSONObject(headerArg != null ? headerArg : body.toString("UTF-8"));
                        // The key is the endpoint, a space, then the path, or the cursor when
                        // there is no path. Listing the root sends path "", which gives
                        // "list_folder "; continuing with cursor c1 gives "list_folder/continue
                        // c1".
                        String key = endpoint + " " + arg.optString("path", arg.optString("cursor"));
                        asked.add(key);
                        if (headerArg == null) {
                            // An RPC call gets the canned JSON. A key with no answer makes get
                            // return null, and the resulting exception is rethrown below, naming
                            // the endpoint.
                            return new Response(200, new ByteArrayInputStream(answers.get(key).getBytes("UTF-8")), Collections.emptyMap());
                        }
                        // Downloads and thumbnails: the bytes, the file's metadata in a header.
                        return new Response(200, new ByteArrayInputStream(JPEG),
                                Collections.singletonMap("dropbox-api-result", Collections.singletonList(file(arg.getString("path"), "f", "2019-01-01T00:00:00Z", null))));
                    } catch (Exception e) {
                        // Wraps parse and lookup failures so that the SDK call fails with the
                        // endpoint in its message.
                        throw new IllegalStateException(endpoint, e);
                    }
                }
            };
        }
    };

    /**
     * Encodes a blank 8 by 6 RGB image as JPEG with ImageIO; these bytes serve as the downloaded
     * photo, the thumbnail and the images served by InstagramProviderTest.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Builds a file's metadata JSON. The name is the text after the last slash, path_display
     * repeats path_lower, and server_modified repeats clientModified. A non-null taken adds photo
     * media_info with 4000 by 3000 dimensions and that time_taken. For example,
     * "/urlaub_2019/a.jpg" with id "a" gives the name a.jpg and the id id:a.
     */
    private static String file(String pathLower, String id, String clientModified, String taken) {
        String name = pathLower.substring(pathLower.lastIndexOf('/') + 1);
        String media = taken == null ? "" : ",\"media_info\":{\".tag\":\"metadata\",\"metadata\":{\".tag\":\"photo\","
                + "\"dimensions\":{\"width\":4000,\"height\":3000},\"time_taken\":\"" + taken + "\"}}";
        return "{\".tag\":\"file\",\"name\":\"" + name + "\",\"path_lower\":\"" + pathLower + "\",\"path_display\":\"" + pathLower
                + "\",\"id\":\"id:" + id + "\",\"client_modified\":\"" + clientModified + "\",\"server_modified\":\"" + clientModified
                + "\",\"rev\":\"015a1b2c3d4e5f6\",\"size\":2048" + media + "}";
    }

    /**
     * Folder metadata: path_lower is the lowercased name under the root, while path_display and id
     * keep its case. Urlaub_2019 gives /urlaub_2019, /Urlaub_2019 and id:Urlaub_2019.
     */
    private static String folder(String name) {
        String lower = "/" + name.toLowerCase();
        return "{\".tag\":\"folder\",\"name\":\"" + name + "\",\"path_lower\":\"" + lower + "\",\"path_display\":\"/" + name + "\",\"id\":\"id:" + name + "\"}";
    }

    /**
     * One list_folder page; hasMore true tells the SDK's caller to fetch the next page with
     * list_folder/continue and this cursor.
     */
    private static String listing(String cursor, boolean hasMore, String... entries) {
        return "{\"entries\":[" + String.join(",", entries) + "],\"cursor\":\"" + cursor + "\",\"has_more\":" + hasMore + "}";
    }

    /** The session as the app keeps it after sign-in, and the SDK's client talking to the answers above. */
    private void signedIn() {
        // commit writes synchronously, so the token is stored before the tab is opened and reads
        // it.
        activity.getSharedPreferences(DropboxProvider.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(DropboxProvider.ACCESS_TOKEN, "token").commit();
        // Replaces the static sDbxClient in DropboxClientFactory, so requests that go through the
        // factory reach the requestor above.
        ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sDbxClient",
                new DbxClientV2(DbxRequestConfig.newBuilder("test").withHttpRequestor(dropbox).build(), "token"));
    }

    @After
    public void forgetClient() {
        // Both the client and the folder cache are static and outlive a single test, so they are
        // reset here.
        ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sDbxClient", null);
        DropboxFolderCache.getInstance().deleteCache();
    }

    /**
     * Opens the new-book screen, selects the tab at the Dropbox provider's index in the portal
     * configuration's provider list, and returns the album list; each idle lets the preceding
     * click run its UI work.
     */
    private RecyclerView dropboxTab() {
        activity.findViewById(R.id.rlButtonNew).performClick();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(ConfigCacher.getPortalConfiguration().getImageProviders().indexOf(ImageProvider.Provider.DROPBOX)).select();
        idle();
        return activity.findViewById(R.id.rvAlbums);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds, advancing the main looper 50 ms each round so that results
        // posted to it reach the adapter; once the deadline has passed, the assertion fails the
        // test.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void signInButtonStartsTheDropboxAuthActivity() {
        dropboxTab();
        activity.findViewById(R.id.btLogin).performClick();
        // No session is set here, so the only expectation is that the login click starts the SDK's
        // AuthActivity.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A root whose listing takes two pages, with two folders. */
    private void holidayFolders() {
        // Page one of the root holds two folders whose names differ only at the underscore, plus a
        // text file. Page two, fetched with cursor c1, holds cover.jpg, which is the root's single
        // counted photo.
        answers.put("list_folder ", listing("c1", true, folder("Urlaub_2019"), folder("Urlaubx2019"), file("/notes.txt", "n", "2019-01-01T00:00:00Z", null)));
        answers.put("list_folder/continue c1", listing("c2", false, file("/cover.jpg", "c", "2019-02-01T00:00:00Z", null)));
        // a.jpg has a taken date of May and a modified date of July; b.png has no taken date and
        // was modified in June. These dates decide the album order checked later.
        answers.put("list_folder /urlaub_2019", listing("c3", false,
                file("/urlaub_2019/a.jpg", "a", "2019-07-01T00:00:00Z", "2019-05-01T10:00:00Z"),
                file("/urlaub_2019/b.png", "b", "2019-06-01T00:00:00Z", null)));
        answers.put("list_folder /urlaubx2019", listing("c4", false, file("/urlaubx2019/x.jpg", "x", "2019-03-01T00:00:00Z", null)));
        answers.put("get_metadata /urlaub_2019", folder("Urlaub_2019"));
    }

    @Test
    public void signedInTabListsFoldersWhosePhotosEnterTheBookAndCache() throws Exception {
        signedIn();
        holidayFolders();
        RecyclerView albums = dropboxTab();
        // Requires both four adapter items and four laid-out children, since rows are clicked by
        // child index in other tests.
        waitFor(() -> albums.getAdapter().getItemCount() == 4 && albums.getChildCount() == 4);
        AlbumRVAdapter adapter = (AlbumRVAdapter) albums.getAdapter();
        // The root's own photo (on the listing's second page) is the current folder row; then the folders.
        assertEquals(1, adapter.getPreviewAtPosition(1).numPics);
        AlbumRVAdapter.AlbumPreview holiday = adapter.getPreviewAtPosition(2);
        assertEquals(Arrays.asList("DROPBOX/urlaub_2019", "Urlaub_2019", 2, "dropbox://thumbnail/urlaub_2019/a.jpg"),
                Arrays.asList(holiday.bucketId, holiday.bucketName, holiday.numPics, holiday.bucketThumbnailUrl));
        // The row's thumbnail is fetched asynchronously, so the test waits for a get_thumbnail
        // request with a.jpg's path.
        waitFor(() -> asked.contains("get_thumbnail /urlaub_2019/a.jpg"));

        // The folder as an album, newest first (time taken, else modified); a photo goes into the book.
        ImageProvider provider = adapter.getImageProvider();
        Album album = provider.generateAlbum(holiday.bucketId, activity);
        // b, modified on June 1, comes before a, taken on May 1; a's July modification is not used
        // because it has a taken time.
        assertEquals(Arrays.asList("id:b", "id:a"), Arrays.asList(album.getProviderId(0), album.getProviderId(1)));
        PhotobookImage a = album.createPhotobookImage(1, null);
        assertEquals(Arrays.asList("DROPBOXid:a", "dropbox://highres/urlaub_2019/a.jpg", 4000, 3000, Instant.parse("2019-05-01T10:00:00Z").toEpochMilli()),
                Arrays.asList(a.getExternalId(), a.getOriginalUri(), a.getWidth(), a.getHeight(), a.getDate()));
        // x comes from urlaubx2019, so the book holds a photo from the folder whose name differs
        // only at the underscore.
        PhotobookImage x = provider.generateAlbum("DROPBOX/urlaubx2019", activity).createPhotobookImage(0, null);
        PhotobookApp_.getInstance().getCurrentDesign().addPhotobookImages(activity, Arrays.asList(a, x));
        // await returns true only if background caching finished within ten seconds.
        assertTrue(ImageCacher.backgroundCaching().await(10, TimeUnit.SECONDS));
        // Caching a Dropbox image must download it through the SDK's download endpoint and leave a
        // file at its cache path; asked is printed if this fails.
        assertTrue(asked.toString(), asked.contains("download /urlaub_2019/a.jpg") && new File(a.getCacheFilePath()).isFile());

        // The folder's badge counts its own photos, not those of a folder whose name differs where it has a "_".
        long photobookId = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
        // a and x are both in the book, and the expected count is 1, not 2.
        assertEquals(1, provider.getNumPicsInPhotobookFromDatabase(photobookId, holiday.bucketId));
    }

    @Test
    public void aFolderOpensInTheTabAndTheBackKeyLeavesIt() {
        signedIn();
        holidayFolders();
        RecyclerView albums = dropboxTab();
        waitFor(() -> albums.getChildCount() == 4);
        // Child 2 is the Urlaub_2019 row. Opening it replaces the list in place with two items,
        // whose position 1 is that folder's own row counting its two photos.
        albums.getChildAt(2).performClick();
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        AlbumRVAdapter adapter = (AlbumRVAdapter) albums.getAdapter();
        assertEquals(Arrays.asList("DROPBOX/urlaub_2019", 2), Arrays.asList(adapter.getBucketId(1), adapter.getPreviewAtPosition(1).numPics));

        activity.onBackPressed();
        waitFor(() -> albums.getAdapter().getItemCount() == 4);
        // After going back, the current folder is the root, whose bucketId is the bare provider
        // name with no path.
        assertEquals("DROPBOX", adapter.getImageProvider().getCurrentFolder().bucketId);
    }

    @Test
    public void aFolderLargerThanTheCacheStillLists() throws Exception {
        signedIn();
        // 10,001 photos returned in a single page with has_more false; generateAlbum must still
        // count every one of them.
        String[] photos = new String[10_001];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = file("/camera/" + i + ".jpg", "p" + i, "2019-01-01T00:00:00Z", null);
        }
        answers.put("list_folder /camera", listing("c", false, photos));
        DropboxProvider provider = new DropboxProvider(activity, null, null);
        assertEquals(10_001, provider.generateAlbum("DROPBOX/camera", activity).getCount());
    }
}
