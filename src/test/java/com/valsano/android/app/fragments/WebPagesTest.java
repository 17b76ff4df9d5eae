/*
 * Tests web content reached from the app: drawer pages that load the portal's addresses, the
 * checkout's terms link opening a dialog, and the web canvas flow in the debug configuration.
 * openFromDrawer opens the drawer through the info menu item, lets it slide by drawing the window,
 * and clicks the row whose text matches the title. Robolectric's WebView shadow records loaded
 * URLs, the WebViewClient and JavaScript interfaces without rendering anything. The tests
 * therefore assert on these records and call page callbacks by hand.
 */
package com.valsano.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.util.Base64;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.activities.SettingsTest;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;

/** The portal's web pages from the drawer, the checkout's legal links in a dialog, the web canvas experiment. */
public class WebPagesTest extends AppTest {

    /** Opens the drawer from the toolbar and taps the row with the given title. */
    public static void openFromDrawer(MainActivity_ activity, int title) {
        // The info menu item opens the drawer.
        shadowOf(activity).clickMenuItem(R.id.menu_info);
        slide(activity);
        assertTrue(activity.navigationDrawerFragment.isDrawerOpen());
        ListView rows = (ListView) activity.navigationDrawerFragment.getView();
        // Clicks every row whose text equals the title; if none matches, nothing is clicked here.
        for (int i = 0; i < rows.getCount(); i++) {
            if (activity.getString(title).equals(rows.getItemAtPosition(i))) {
                shadowOf(rows).performItemClick(i);
            }
        }
        // A second slide lets the drawer move again after the choice, before the caller checks the
        // new screen.
        slide(activity);
    }

    /** The drawer slides as the screen is drawn. */
    private static void slide(MainActivity_ activity) {
        // Main-looper time is moved on by one second, then the window is drawn once. The 1×1
        // bitmap is enough because only the draw pass matters, not its pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
    }

    static Fragment shown(MainActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachPageOfTheDrawerShowsThePortalsUrlAndOpensOtherSitesInTheBrowser() {
        // titles and urls are parallel arrays: index i pairs a drawer title with the path its page
        // loads.
        int[] titles = {R.string.nav_terms, R.string.nav_imprint, R.string.nav_prices, R.string.nav_contact, R.string.nav_privacy};
        String[] urls = {"agb", "impressum", "preise", "kontakt", "datenschutz"};
        for (int i = 0; i < titles.length; i++) {
            openFromDrawer(activity, titles[i]);
            WebContentFragment page = (WebContentFragment) shown(activity);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle().toString());
            assertEquals("https://www.printshop.example/" + urls[i], shadowOf(page.webView).getLastLoadedUrl());
            ListView rows = (ListView) activity.navigationDrawerFragment.getView();
            // The drawer also marks the opened page as its checked row.
            assertEquals(activity.getString(titles[i]), rows.getItemAtPosition(rows.getCheckedItemPosition()));
        }
        // a link on the page (privacy): the page's own address stays in the app, another site opens the browser
        WebView webView = ((WebContentFragment) shown(activity)).webView;
        // false keeps the page's own address inside the WebView. true means the app handled
        // another site itself by starting the browser intent read next.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.printshop.example/datenschutz"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/cookies"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/cookies", browser.getDataString());
    }

    @Test
    public void theCheckoutsTermsLinkOpensTheTermsInADialogWithTheLinksTitle() {
        PhotobookDao dao = PhotobookApp_.getInstance().getPhotobookDao();
        // A cart item for a fresh book, stored with internal order id −1 as the cart helpers of
        // the other tests store theirs.
        Photobook book = new Photobook().setCoverTitle("Urlaub").setCreationDate(1L).setLastModifiedDate(1L);
        dao.insertPhotobook(book);
        dao.insertOrderItem(new OrderItem().setPhotobookId(book.getId()).setInternalOrderId(-1).setArticleId("ALB000017")
                .setQuantity(1).setUnitPrice(14.95).setSum(14.95));
        PhotobookApp_.getInstance().initCart(); // the stored cart, as the app loads it on start
        openFromDrawer(activity, R.string.nav_cart);
        // Of the cart screen's child fragments, only the CartGalleryFragment's order button is
        // tapped.
        for (Fragment tab : shown(activity).getChildFragmentManager().getFragments()) {
            if (tab instanceof CartGalleryFragment) ((CartGalleryFragment) tab).btOrder.performClick();
        }
        idle();
        // The text view is found by its link target, and the first URLSpan in it is taken.
        TextView legal = linkText(shown(activity).getView(), "https://www.printshop.example/agb");
        URLSpan link = ((Spanned) legal.getText()).getSpans(0, legal.length(), URLSpan.class)[0];
        // The span's onClick is called directly on the text view, as a tap on the link would call
        // it.
        link.onClick(legal);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is "AGB", and the dialog's WebView loads the same terms address as the link.
        assertEquals("AGB", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("https://www.printshop.example/agb", shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
        // The positive button closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inTheDebugConfigurationTheChosenPhotosGoToTheWebCanvasWhichExportsTheDrawing() throws Exception {
        DevicePhotos.install();
        DevicePhotos.add("Urlaub", 640, 480);
        SettingsTest.openSettings(activity).findViewById(R.id.cb_production_mode).performClick(); // the debug entry has the experiment on
        // The finally restores the client configuration that the settings click changed, even if a
        // step between fails.
        try {
            openFromDrawer(activity, R.string.nav_new_photobook);
            // Row 1 of the album list, which holds the added photo.
            DevicePhotos.waitFor("the albums", () -> ((RecyclerView) activity.findViewById(R.id.rvAlbums)).getChildCount() > 1);
            ((RecyclerView) activity.findViewById(R.id.rvAlbums)).getChildAt(1).performClick();
            DevicePhotos.waitFor("the photos", () -> shown(activity) instanceof BucketPhotoListFragment
                    && ((RecyclerView) activity.findViewById(R.id.rvImages)).findViewHolderForAdapterPosition(0) != null);
            RecyclerView photos = activity.findViewById(R.id.rvImages);
            photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumbnail).performClick();
            activity.findViewById(R.id.btForward).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Ja"
            idle();
        } finally {
            OrderFragmentTest.restoreClientConfig();
        }

        WebCanvasFragment canvas = (WebCanvasFragment) shown(activity);
        WebView web = canvas.webView;
        assertEquals("http://10.0.2.2:4200", shadowOf(web).getLastLoadedUrl()); // recorded only: Robolectric's WebView loads nothing
        // onPageFinished is called by hand; the fragment answers by handing the page the chosen
        // photos' ids.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://10.0.2.2:4200");
        long photo = PhotobookApp_.getInstance().getCurrentDesign().getAllImages().get(0).getId();
        // The single chosen photo's database id is passed to loadImages as a quoted JavaScript
        // string in an array.
        assertEquals("javascript:loadImages(['" + photo + "'])", shadowOf(web).getLastLoadedUrl());
        canvas.getView().findViewById(R.id.btForward).performClick();
        // Forward asks the page for its drawing.
        assertEquals("javascript:pullDataUrl()", shadowOf(web).getLastLoadedUrl());

        // the page answers with its drawing as a data URL: the app stores it as a JPEG and opens a viewer
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 JPEG at quality 90 stands for the drawing the page would return.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Object android = shadowOf(web).getJavascriptInterface("Android");
        // The "Android" interface's method pushDataUrl is reached by reflection, with
        // setAccessible so that a non-public class does not block the call.
        Method push = android.getClass().getMethod("pushDataUrl", String.class);
        push.setAccessible(true);
        push.invoke(android, "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        // The stored JPEG is opened in a viewer through a VIEW intent that grants read access to
        // its URI.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream picture = activity.getContentResolver().openInputStream(viewer.getData())) {
            assertTrue(picture.read() >= 0); // another app reads the picture through the granted content URI
        }
    }

    /** The first shown text view under root with a link to the url. */
    static TextView linkText(View root, String url) {
        // Only shown text views with Spanned text are checked, so hidden views with the same link
        // never match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) root).getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                if (url.equals(span.getURL())) return (TextView) root;
            }
        }
        // The search is depth first; the loop condition ends at once for views that are not a
        // ViewGroup, and null means no match anywhere under root.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = linkText(((ViewGroup) root).getChildAt(i), url);
            if (found != null) return found;
        }
        return null;
    }
}
