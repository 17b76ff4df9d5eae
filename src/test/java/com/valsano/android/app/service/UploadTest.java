/*
 * Drives whole order uploads through the app's screens under Robolectric and checks each result
 * against the shop server's REST status. Each test puts books in the cart with bookInCart, fills
 * the address, buys through the drawer's cart and then steps the app with waitFor or run. Those
 * also hand each service intent the app started to the single UploadService_ controller kept in
 * the service field, which is rebuilt once the service has stopped itself. Results are read back
 * from the order.xml the app wrote (lastOrder), the shop's status call, the DAO, the upload
 * notification and the fragment shown, and stopUpload cancels any upload still running after a
 * test.
 */
package com.valsano.android.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.activities.SettingsActivity_;
import com.valsano.android.app.activities.SettingsTest;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.fragments.FeedBackFragment;
import com.valsano.android.app.fragments.StartpageFragment;
import com.valsano.android.app.fragments.UploadFinishedFragment;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.rest.CountryProvider_;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The upload of an order to the shop's stand-in, from the checkout's "buy" with invoice to the
 * finished screen. The service runs as Android runs it: the intents the app starts are handed to
 * one UploadService_ at a time.
 */
public class UploadTest extends AppTest {

    /**
     * JUnit applies a class rule once around the whole class, so every test here talks to the same
     * shop server.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    /**
     * Controller of the service instance that run() starts commands on; it is null until the first
     * service intent arrives, and it is replaced once the service has stopped itself.
     */
    private ServiceController<UploadService_> service;

    @Test
    public void anOrderIsUploadedAndASecondOneFollows() throws Exception {
        // The first book's id is kept so that, after the second order, its order items can be
        // shown to still point at the first order row.
        Photobook first = bookInCart(2);
        fillAddress();
        buy();
        // The thanks line is built from the salutation and last name that fillAddress put into the
        // cart.
        assertEquals("Vielen Dank für Ihre Bestellung, Herr Mustermann!",
                ((TextView) activity.findViewById(R.id.tvThanksForOrder)).getText().toString());
        // On mobile data the upload waits for WLAN and goes on when it comes.
        waitFor(() -> text(R.id.tvUploadAdvice).equals(activity.getString(R.string.upload_paused_no_wlan_advice)));
        // Only once a WLAN is active can the waiting upload go on to the finished screen.
        onWlan();
        waitFor(() -> shown() instanceof UploadFinishedFragment);

        // order[0] is the shop's order number and order[1] the transmission time, both as the app
        // recorded them; the finished screen shows the number without its first four characters.
        String[] order = lastOrder();
        assertShopHasAllImages(order);
        assertEquals("Bestellnummer: " + order[0].substring(4), text(R.id.tvOrderInfoNr));
        assertTrue(text(R.id.tvUploadConfirmationAdvice).contains("erika@example.org"));
        assertEquals(activity.getString(R.string.notification_upload_text_complete),
                notification().extras.getString(Notification.EXTRA_TEXT));
        // The internal order row, which every order item of the first book must reference from
        // here on.
        long orderRow = dao().selectLastOrder().getId();
        for (OrderItem item : dao().selectOrderItems(first.getId())) {
            assertEquals("the book's items are linked to the order", orderRow, item.getInternalOrderId());
        }

        // The second order: back pressed while it is prepared only asks to wait.
        bookInCart(2);
        // No fillAddress and no onWlan here: the address set for the first order and the WLAN stay
        // in place for the second.
        buy();
        // Pressing back while the order is still being prepared brings up the waiting alert, not a
        // cancel question, and the upload carries on.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.upload_preparing_back_navigation_alert_title), latestAlertTitle());
        waitFor(() -> shown() instanceof UploadFinishedFragment);
        // The second upload must have got its own shop order number.
        assertNotEquals(order[0], lastOrder()[0]);
        assertShopHasAllImages(lastOrder());
        assertEquals("Bestellnummer: " + lastOrder()[0].substring(4), text(R.id.tvOrderInfoNr));
        // Uploading the second book must not move the first book's items to the new order row.
        for (OrderItem item : dao().selectOrderItems(first.getId())) {
            assertEquals("the first book stays in the first order", orderRow, item.getInternalOrderId());
        }

        // Leaving the finished screen through the projects button asks for feedback before
        // anything else.
        activity.findViewById(R.id.rlButtonProjects).performClick();
        idle();
        assertTrue("feedback is asked for first", shown() instanceof FeedBackFragment);

        // Settings' export of the last order: the second basket and each image the shop took, under its name there
        Map<String, byte[]> export = exportedLastOrder();
        // order.xml on disk now holds the second basket, and the export must carry exactly these
        // bytes.
        byte[] basket = Files.readAllBytes(new File(PhotobookApp_.getInstance().getExternalFilesDir(null), "order/order.xml").toPath());
        assertArrayEquals(basket, export.get("order.xml"));
        Set<String> expected = new TreeSet<>(Set.of("order.xml"));
        // Every file="..." attribute in the basket names one image expected in the zip under
        // images/; the key sets are compared whole, so an extra or a missing entry fails.
        for (Matcher file = Pattern.compile("file=\"([^\"]+)\"").matcher(new String(basket, StandardCharsets.UTF_8)); file.find(); ) {
            expected.add("images/" + file.group(1));
        }
        assertEquals(expected, export.keySet());
    }

    /** Settings' last-order export, from the drawer: each file in the shared zip by its name. */
    Map<String, byte[]> exportedLastOrder() throws Exception {
        // Opens the settings screen through the drawer, then taps the entry that dumps the last
        // order.
        SettingsActivity_ settings = SettingsTest.openSettings(activity);
        settings.findViewById(R.id.co_settings_dump_last_order).performClick();
        Map<String, byte[]> files = new TreeMap<>();
        // The zip bytes are taken from what the settings screen shared.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(SettingsTest.shared(settings)))) {
            // Reads each entry to its end before the next one is fetched; a repeated entry name
            // would overwrite the bytes read before it.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) files.put(entry.getName(), zip.readAllBytes());
        }
        return files;
    }

    @Test
    public void pausedOnTheScreenAndResumedFromTheNotification() throws Exception {
        // Four photos, and WLAN before buying, so the upload runs at once and can be paused while
        // images are still open.
        bookInCart(4);
        fillAddress();
        onWlan();
        buy();
        // The button reads "Pausieren" only while the upload is running.
        waitFor(() -> button("Pausieren"));
        activity.findViewById(R.id.btStartPauseUpload).performClick();
        waitFor(() -> UploadService.getUploadStatus().getState() == UploadStatus.State.PAUSED);
        assertEquals("Upload von Ihnen pausiert", text(R.id.tvUploadAdvice));
        // With a condition that is always false, run() lets the full second pass and returns
        // false; here it just gives time.
        run(() -> false, 1); // the image on its way arrives
        // A snapshot of the shop's status, compared after another idle second to show that nothing
        // more arrived.
        String arrived = shop("GET", lastOrder(), "status");
        run(() -> false, 1);
        assertEquals("nothing is sent while paused", arrived, shop("GET", lastOrder(), "status"));
        assertFalse(arrived.contains("satisfied=\"true\""));

        // The resume action's PendingIntent starts the service; waitFor's run loop then hands that
        // intent to the service.
        notificationAction("Fortsetzen").send();
        waitFor(() -> shown() instanceof UploadFinishedFragment);
        assertShopHasAllImages(lastOrder());
    }

    @Test
    public void anUploadThatFinishedInTheBackgroundShowsTheFinishedScreenOnReturn() throws Exception {
        bookInCart(2);
        fillAddress();
        onWlan();
        buy();
        // Pausing and stopping the activity leaves the upload to finish on its own.
        controller.pause().stop(); // the app goes to the background
        waitFor(() -> UploadService.getUploadStatus().getState() == UploadStatus.State.FINISHED);
        controller.start().resume(); // back from the notification
        // Lets the resumed activity react to the FINISHED state before the fragment is checked.
        idle();
        assertTrue(shown() instanceof UploadFinishedFragment);
    }

    @Test
    public void cancellingAsksFirstThenCancelsAtTheShopAndPutsTheBookBackInTheCart() throws Exception {
        Photobook book = bookInCart(2);
        fillAddress();
        // Without onWlan the device stays on mobile data, so the upload waits, showing the
        // "Fortsetzen" button.
        buy();
        // Still waiting for WLAN, the user gives up.
        waitFor(() -> button("Fortsetzen"));
        // The order is read now because after the cancel the DAO has no last order, and
        // lastOrder() would fail.
        String[] order = lastOrder();
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.alert_cancel_upload), latestAlertTitle());
        // The question alone pauses the upload, and the shop order is not cancelled yet.
        waitFor(() -> UploadService.getUploadStatus().getState() == UploadStatus.State.PAUSED);
        assertTrue("nothing is cancelled before the answer", shop("GET", order, "status").contains("<status>150</status>"));

        // The positive button confirms the cancel; the shop's status then has to turn to 152 and
        // the service's state to CANCELLED_USER.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shop("GET", order, "status").contains("<status>152</status>")
                && UploadService.getUploadStatus().getState() == UploadStatus.State.CANCELLED_USER);
        assertTrue(shown() instanceof StartpageFragment);
        // The cancelled book is back in the cart as its first photobook.
        assertEquals(book.getId(), dao().selectCartPhotobooks().get(0).getId());
        assertNull(dao().selectLastOrder());
    }

    @Test
    public void whenTheShopCancelsTheOrderTheUploadStopsAndTheNextOrderUploads() throws Exception {
        bookInCart(4);
        fillAddress();
        onWlan();
        buy();
        // Waits until the notification has its actions as well, since notificationAction reads
        // them.
        waitFor(() -> UploadService.getUploadStatus().getState() == UploadStatus.State.RUNNING
                && notification().actions != null);
        notificationAction("Pausieren").send();
        waitFor(() -> button("Fortsetzen"));
        // The shop cancels the order while the app is paused; the app only learns of it once the
        // upload is resumed.
        shop("PUT", lastOrder(), "cancel");
        // Resuming lets the upload meet the cancelled order at the shop.
        activity.findViewById(R.id.btStartPauseUpload).performClick();
        // The worker thread sets the state before it posts the broadcast, so the looper runs
        // until the notification has taken it.
        waitFor(() -> UploadService.getUploadStatus().getState() == UploadStatus.State.CANCELLED_SERVER
                && activity.getString(R.string.message_upload_cancelled_server).equals(notification().extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(activity.getString(R.string.message_upload_cancelled_server),
                notification().extras.getString(Notification.EXTRA_TEXT));

        // The next order must upload normally after a cancel by the shop.
        bookInCart(2);
        buy();
        waitFor(() -> shown() instanceof UploadFinishedFragment);
        assertShopHasAllImages(lastOrder());
    }

    /** A failed test leaves no upload running into the next one. */
    @After
    public void stopUpload() {
        // Uses the controller run() built; the user-cancel command ends the upload still under
        // way.
        if (UploadService.isRunning()) service.get().onUserCancelUploadCommand();
    }

    // The user's steps /////////////////////////////////////////////////////////////////////////

    /** The cart from the drawer, its order button, terms and privacy ticked, invoice, buy. */
    void buy() {
        // Item 3 of the drawer's list is the cart.
        shadowOf((ListView) activity.navigationDrawerFragment.getView()).performItemClick(3);
        idle();
        activity.findViewById(R.id.btOrder).performClick();
        idle();
        // Clicks only boxes that are not ticked yet, because a click toggles the box and would
        // untick one already ticked.
        for (int box : new int[] {R.id.cbAcceptTermsConditions, R.id.cbAcceptPrivatePolicy}) {
            if (!((CheckBox) activity.findViewById(box)).isChecked()) activity.findViewById(box).performClick();
        }
        // Invoice is chosen as the payment before buy is pressed.
        activity.findViewById(R.id.rbInvoice).performClick();
        activity.findViewById(R.id.bnBuy).performClick();
        idle();
    }

    /**
     * Finds the notification action with the given title and returns its intent; with no such
     * title it fails with an AssertionError.
     */
    PendingIntent notificationAction(String title) {
        for (Notification.Action action : notification().actions) {
            if (action.title.toString().equals(title)) return action.actionIntent;
        }
        throw new AssertionError("no action " + title);
    }

    // Waiting, as Android runs the app ///////////////////////////////////////////////////////////

    void waitFor(BooleanSupplier condition) throws Exception {
        // Sixty seconds at most; on timeout the message shows the upload status and its last
        // exception.
        assertTrue("timed out at " + UploadService.getUploadStatus() + ", " + UploadService.getUploadStatus().getLastException(),
                run(condition, 60));
    }

    /**
     * Runs the main looper and hands the service intents the app started to the service, until
     * the condition holds (true) or the time is up (false).
     */
    boolean run(BooleanSupplier condition, int seconds) throws Exception {
        // The condition is tested before each round, so one that already holds returns true
        // without running the looper; rounds are 5 ms apart.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds); !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.nanoTime() > end) return false;
            // Each round runs 20 ms of the main looper, so posted work and broadcasts are handled.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Application app = RuntimeEnvironment.getApplication();
            // Drains every service intent started since the last round, in order.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                // Android would create a new service after stopSelf, so a stopped controller is
                // destroyed and a new one is built with the intent.
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    if (service != null) service.destroy();
                    service = Robolectric.buildService(UploadService_.class, intent).create();
                }
                // Every command is started with flags 0 and start id 1.
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        return true;
    }

    // Data and results ////////////////////////////////////////////////////////////////////////

    static PhotobookDao dao() {
        return PhotobookApp_.getInstance().getPhotobookDao();
    }

    /** The fragment on the main screen, if it shows (not the split screen of an upload). */
    Fragment shown() {
        // Returns null while the container is hidden, as in the upload's split screen.
        return activity.findViewById(R.id.container).isShown() ? activity.getSupportFragmentManager().findFragmentById(R.id.container) : null;
    }

    /** The upload screen's pause/resume button shows with this label. */
    boolean button(String label) {
        TextView button = activity.findViewById(R.id.btStartPauseUpload);
        // Both shown and labelled as asked; a hidden button with the right text does not count.
        return button.isShown() && button.getText().toString().equals(label);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static Notification notification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The upload's notification, looked up by UploadSystemNotifier.NOTIFICATION_ID.
        return shadowOf(manager).getNotification(UploadSystemNotifier.NOTIFICATION_ID);
    }

    /** A book of photos, cached as the image cacher leaves them, put in the cart as the product selection does. */
    static Photobook bookInCart(int photos) throws Exception {
        PhotobookApp app = PhotobookApp_.getInstance();
        // Photos go to images/internal under the app's external files directory; mkdirs creates it
        // the first time.
        File cache = new File(app.getExternalFilesDir(null), "images/internal");
        cache.mkdirs();
        long now = System.currentTimeMillis();
        Photobook book = new Photobook().setCreationDate(now).setLastModifiedDate(now);
        // The book is inserted before the file names are built from book.getId().
        dao().insertPhotobook(book);
        ArrayList<PhotobookImage> images = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            File file = new File(cache, book.getId() + "_" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
            // Each photo gets its own colour through the green channel, 60 times its index: 0, 60,
            // 120 and 180 for four photos.
            bitmap.eraseColor(Color.rgb(200, 60 * i, 90));
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90; the image's size is taken from the file length only after
                // the stream has been closed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.add(new PhotobookImage().setBucketId("MEDIASTORE1").setExternalId(file.getName())
                    .setOriginalUri(Uri.fromFile(file).toString()).setCacheFilePath(file.getPath()).setDate(now)
                    .setWidth(1200).setHeight(800).setSize(file.length()));
        }
        // Starts from an empty design; the images are added and a default cover is set, in that
        // order.
        ProductDesign design = new ProductDesign(book, new ArrayList<PhotobookImage>());
        design.addPhotobookImages(app, images);
        design.setDefaultPhotobookCoverImage();
        // One order item: product ALB000017 with quantity 1, priced by a calculator built from
        // ConfigCacher's product.
        List<OrderItem> items = dao().createOrderItems(book.getId(), Collections.singletonMap("ALB000017", 1),
                new PriceCalculator(ConfigCacher.getProduct()));
        // The cart takes the order items under this book's id.
        app.getCurrentCart().updatePhotobookOrderItemsInCart(items, book.getId());
        return book;
    }

    static void fillAddress() {
        // Fills every address field of the current cart, so checkout can go on without typing.
        Cart cart = PhotobookApp_.getInstance().getCurrentCart();
        cart.getAddress().setFirstname("Erika");
        cart.getAddress().setLastname("Mustermann");
        cart.getAddress().setStreet("Hauptstra\u00dfe", "5");
        cart.getAddress().setZip("10115");
        cart.getAddress().setCity("Berlin");
        // The country object comes from the country provider, looked up by its code "DE".
        cart.getAddress().setCountry(CountryProvider_.getInstance_(PhotobookApp_.getInstance()).getCountry("DE"));
        cart.getAddress().setEmail("erika@example.org");
        cart.getAddress().setPhone("030 1234567");
    }

    /** Robolectric's device is on mobile data; this one joins a WLAN. */
    static void onWlan() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Marks a connected WIFI network as the active one, which is what the upload waits for.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The shop's order number and transmission time of the last order, as the app sent them. */
    static String[] lastOrder() {
        try {
            // Reads the basket the app wrote for its last order.
            String basket = new String(Files.readAllBytes(new File(PhotobookApp_.getInstance().getExternalFilesDir(null),
                    "order/order.xml").toPath()), StandardCharsets.UTF_8);
            // The transmission time is the first transmitted="digits" attribute in the basket; if
            // there is none, the assertion fails.
            Matcher transmitted = Pattern.compile("transmitted=\"(\\d+)\"").matcher(basket);
            assertTrue(transmitted.find());
            // The order number comes from the DAO's last order row, not from the basket.
            return new String[] {dao().selectLastOrder().getServerId(), transmitted.group(1)};
        } catch (Exception e) {
            // Any failure, including a missing last order, is turned into an AssertionError so
            // callers need not handle it.
            throw new AssertionError(e);
        }
    }

    /** Asks the shop's stand-in about an order, or cancels it there, over its REST API. */
    static String shop(String method, String[] order, String action) {
        try {
            // The URL is the order number, then the transmission time, then the action, plus an
            // API-key query parameter.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://rest.printshop.example/v1/order/" + order[0]
                    + "/" + order[1] + "/" + action + "?apiKey=photobook-app-key").openConnection();
            // Sends Basic authorisation along with the method the caller gave.
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString("app:secret".getBytes(StandardCharsets.UTF_8)));
            // An error response makes getInputStream throw, and the catch below turns that into an
            // AssertionError.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in took every image of the basket, each with the md5 the app sent. */
    static void assertShopHasAllImages(String[] order) {
        String status = shop("GET", order, "status");
        // Passes only if the status names this order's number and contains satisfied="true"; on
        // failure the message is the whole status.
        assertTrue(status, status.contains("<id>" + order[0] + "</id>") && status.contains("satisfied=\"true\""));
    }
}
