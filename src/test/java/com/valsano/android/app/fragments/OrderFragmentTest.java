/*
 * Drives the checkout screen against a local shop server held by a class rule, and offers static
 * helpers that other checkout tests import. bookInCart waits for the fetched portal configuration
 * and catalogue, stores a book whose pages are small JPEG files, creates its order items and sets
 * up the cart. openCheckout then walks the drawer, the cart tab and the order button to the
 * OrderFragment. Tests fill fields found by text or hint through field, press buy, and read the
 * cart, the started services and the shop's answers. After each test restoreConfig sets the build
 * type back to release.
 */
package com.valsano.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.Country;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.UploadService_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The checkout from the cart's "order": the invoice address and its checks, the country, a
 * differing shipping address, the payment choice, the legal texts, buying on invoice and PayPal.
 * Its helpers serve the other checkout tests.
 */
public class OrderFragmentTest extends AppTest {

    /**
     * Static, so one server serves every test of the class.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    /** A book of the given photos with its order items in the cart, as the product selection leaves it. */
    public static Photobook bookInCart(String title, int photos, Map<String, Integer> articles) throws Exception {
        // the stand-in's configuration and catalogue (13,95 EUR for the small book), fetched at start
        await(() -> "2".equals(ConfigCacher.getPortalConfiguration().getVersion()) && new PriceCalculator(ConfigCacher.getProduct())
                .calculateUnitPriceArticle("ALB000017", photos).getGross().compareTo(new BigDecimal("13.95")) == 0);
        PhotobookDao dao = PhotobookApp_.getInstance().getPhotobookDao();
        // One timestamp serves creation, modification and every image's date.
        long now = System.currentTimeMillis();
        Photobook book = new Photobook().setCoverTitle(title).setCreationDate(now).setLastModifiedDate(now);
        // The book is inserted first because the file names and page rows need the id it gets.
        dao.insertPhotobook(book);
        // mkdirs does nothing when the folder already exists.
        File dir = new File(PhotobookApp_.getInstance().getExternalFilesDir(null), "images/internal");
        dir.mkdirs();
        for (int i = 0; i < photos; i++) {
            // File names and external ids are bookId_index, so two books never share one.
            File file = new File(dir, book.getId() + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Compressing a 40 x 30 bitmap at quality 90 writes a real JPEG that matches the
                // width and height stored below.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Every page gets the same bucket id, page index i, and its file as both URI and cache
            // path.
            new PhotobookImage().setPhotobookId(book.getId()).setBucketId("MEDIASTORE1").setExternalId(book.getId() + "_" + i)
                    .setOriginalUri(Uri.fromFile(file).toString()).setCacheFilePath(file.getPath()).setDate(now)
                    .setWidth(40).setHeight(30).setSize(file.length()).setPageIndex(i).insert(dao.getDb());
        }
        // Order items come from the article-to-quantity map, priced from the catalogue, and
        // initCart then sets up the cart that holds them.
        dao.createOrderItems(book.getId(), articles, new PriceCalculator(ConfigCacher.getProduct()));
        PhotobookApp_.getInstance().initCart();
        return book;
    }

    /** Opens "Meine Projekte" from the drawer, the cart tab, and presses "order". */
    public static OrderFragment openCheckout(MainActivity_ activity) {
        // Item 2 of the drawer list opens the projects screen, and idle after each step lets the
        // fragment change finish before the next lookup.
        ListView drawer = (ListView) activity.navigationDrawerFragment.getView();
        shadowOf(drawer).performItemClick(2);
        idle();
        PhotobookGalleryPagerContainerFragment gallery = (PhotobookGalleryPagerContainerFragment) shown(activity);
        // Tab 1 is the cart, whose order button lives in one of the pager's child fragments.
        gallery.tabs.getTabAt(1).select();
        idle();
        // Every CartGalleryFragment among them gets the click, and if there is none the cast below
        // fails.
        for (Fragment f : gallery.getChildFragmentManager().getFragments()) {
            if (f instanceof CartGalleryFragment) {
                ((CartGalleryFragment) f).btOrder.performClick();
            }
        }
        idle();
        return (OrderFragment) shown(activity);
    }

    public static Fragment shown(MainActivity_ activity) {
        // The fragment currently in the main container, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The first view under root that is of the type and shows the text or hint. */
    public static <T extends TextView> T field(View root, Class<T> type, String textOrHint) {
        // Searches depth-first in child order, and the root matches when it has the type and its
        // text or hint equals the target. String.valueOf turns a null hint into "null", so such a
        // field matches only that text.
        if (type.isInstance(root) && (textOrHint.contentEquals(((TextView) root).getText()) || textOrHint.contentEquals(String.valueOf(((TextView) root).getHint())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = field(((ViewGroup) root).getChildAt(i), type, textOrHint);
                if (found != null) return found;
            }
        }
        // Null when no view under root matches.
        return null;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // waitUntil comes from the base class, and 20 seconds is the limit.
        waitUntil(20_000, done);
    }

    /** Types the invoice address as a user does; the postcode is given separately. */
    public static void typeAddress(View checkout, String postcode, String email) {
        // The labels are the fields' German hints, each looked up and filled in turn, and a
        // missing label makes field return null so that setText throws.
        String[][] typed = {{"Vorname", "Erika"}, {"Nachname", "Mustermann"}, {"Straße", "Heidestraße"}, {"Hausnummer", "17"},
                {"PLZ", postcode}, {"Ort", "Köln"}, {"E-Mail", email}, {"Telefon", "0221 123456"}};
        for (String[] t : typed) {
            field(checkout, EditText.class, t[0]).setText(t[1]);
        }
    }

    public static void acceptTerms(View checkout) {
        // performClick toggles, so on a fresh form both boxes end up checked.
        checkout.findViewById(R.id.cbAcceptTermsConditions).performClick();
        checkout.findViewById(R.id.cbAcceptPrivatePolicy).performClick();
    }

    public static void buy(View checkout) throws InterruptedException {
        // idle runs the main looper so the immediate result of buy is visible, and waiting for the
        // thanks screen is left to the caller.
        checkout.findViewById(R.id.bnBuy).performClick();
        idle();
    }

    /** A call to the shop's REST stand-in as the app authenticates it; returns the answer's text. */
    public static String askShop(String method, String pathAndQuery, String xml) throws Exception {
        // The apiKey is joined with & when the path already has a query and with ? otherwise, so
        // "newsletter/…/register?email=x" gains "&apiKey=…".
        Request request = new Request.Builder().header("Authorization", "Basic YXBwOnNlY3JldA==")
                .url("https://rest.printshop.example/v1/" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "apiKey=photobook-app-key")
                .method(method, xml == null ? null : RequestBody.create(MediaType.parse("text/xml"), xml)).build();
        // try-with-resources closes the response after its body has been read as a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The client configuration as the app ships it, after a test changed it. */
    public static void restoreClientConfig() {
        // Only the build type is reset, not other fields a test changed on the configuration.
        ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance()).setBuildType(ClientConfig.BuildType.release);
    }

    @After
    public void restoreConfig() {
        restoreClientConfig();
    }

    @Test
    public void theAddressIsCheckedAgainstTheCountryAndBuyingOnInvoiceStartsTheUpload() throws Exception {
        // Two small books at 13.95 make 27.90 before shipping.
        bookInCart("Urlaub", 3, Map.of("ALB000017", 2));
        View checkout = openCheckout(activity).getView();
        // nanoTime makes the address new for each run, so the newsletter registration checked
        // below is this run's own.
        String email = "erika" + System.nanoTime() + "@example.com";
        typeAddress(checkout, "5113", email); // four digits: no German postcode
        acceptTerms(checkout);
        checkout.findViewById(R.id.cbAcceptNewsletter).performClick();
        EditText postcode = field(checkout, EditText.class, "PLZ");
        // The four-digit postcode is rejected, so the user stays on the checkout with an error on
        // the field.
        buy(checkout);
        assertEquals("Bitte geben Sie eine gültige Postleitzahl ein.", String.valueOf(postcode.getError()));
        assertTrue(shown(activity) instanceof OrderFragment);

        country(checkout.findViewById(R.id.country), "Österreich"); // four-digit postcodes
        assertEquals(View.GONE, checkout.findViewById(R.id.rgShipment).getVisibility()); // Austria: home delivery only
        assertEquals(View.GONE, checkout.findViewById(R.id.rbKlarna).getVisibility());
        // The same postcode now passes and the order goes through.
        buy(checkout);

        // The thanks screen appears in a second container, not the main one.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer1) instanceof ThanksForOrderFragment);
        TextView thanks = activity.findViewById(R.id.fragmentContainer1).findViewById(R.id.tvThanksForOrder);
        assertEquals("Vielen Dank für Ihre Bestellung, Herr Mustermann!", thanks.getText().toString());
        // The upload service has been started for the order.
        assertNotNull(startedUpload(activity));
        Cart cart = PhotobookApp_.getInstance().getCurrentCart();
        assertEquals("AT", cart.getAddress().getCountry().getIso());
        assertEquals(ClientConfig.DispatchMethod.PaymentType.IN, cart.getPaymentType());
        Thread.sleep(1000); // the opt-in request runs alongside
        // The shop reports the address as already registered, so the newsletter box led to a
        // registration.
        assertTrue(askShop("GET", "newsletter/4711/register?email=" + email, null).contains("already registered"));
    }

    /** The message of the dialog fragment shown under the tag. */
    public static String dialogMessage(MainActivity_ activity, String tag) {
        // Both casts fail when no dialog fragment has the tag, and the message view is the
        // platform's android.R.id.message.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Chooses the country in the spinner as a user does. */
    static void country(Spinner spinner, String name) {
        // Every match is selected, so the last one wins, and with no match the selection stays as
        // it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Country) spinner.getItemAtPosition(i)).getName().equals(name)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    @Test
    public void aCountryWeDoNotDeliverToAsksForAShippingAddressAndItsCallingCode() throws Exception {
        // Both settings are changed on the live configuration before the book and the checkout are
        // made.
        ClientConfigHolder_.getInstance_(activity).currentConfig.differingShippingEnabled = true;
        ClientConfigHolder_.getInstance_(activity).currentConfig.usesSplitUpPhoneNumber = true;
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        typeAddress(checkout, "75001", "erika@example.com");
        // With a split phone number the single phone field is hidden.
        assertEquals(View.GONE, field(checkout, EditText.class, "Telefon").getVisibility());
        field(checkout, EditText.class, "Vorwahl").setText("1");
        field(checkout, EditText.class, "Rufnummer").setText("23456789");
        // France fills the calling code with +33 and switches on the differing shipping address,
        // which the next lines check.
        country(checkout.findViewById(R.id.country), "Frankreich");
        assertEquals("+33", field(checkout, EditText.class, "Land").getText().toString());
        View shipping = checkout.findViewById(R.id.shippingAddress);
        assertTrue(field(shipping, CheckBox.class, "Abweichende Lieferadresse").isChecked());
        assertTrue(field(shipping, EditText.class, "Vorname").isShown());
        // The shipping fields share hints with the invoice fields, so they are looked up under the
        // shipping view only.
        String[][] typed = {{"Vorname", "Max"}, {"Nachname", "Muster"}, {"Straße", "Marktplatz"}, {"Nr.", "3"}, {"PLZ", "1011"}, {"Ort", "Berlin"}};
        for (String[] t : typed) {
            field(shipping, EditText.class, t[0]).setText(t[1]);
        }
        acceptTerms(checkout);
        EditText postcode = field(shipping, EditText.class, "PLZ");
        // The four-digit shipping postcode fails and 10115 then passes.
        buy(checkout);
        assertEquals("Bitte geben Sie eine gültige Postleitzahl ein.", String.valueOf(postcode.getError()));
        postcode.setText("10115");
        buy(checkout);

        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer1) instanceof ThanksForOrderFragment);
        Cart cart = PhotobookApp_.getInstance().getCurrentCart();
        // The phone is stored as code/area/number, here +33, 1 and 23456789.
        assertEquals("FR +33/1/23456789", cart.getAddress().getCountry().getIso() + " " + cart.getAddress().getPhone());
        assertTrue(cart.isDifferingShippingSelected());
        assertEquals("Max Muster, Marktplatz 3, 10115 Berlin, DE", cart.getShippingAddress().getFirstname() + " " + cart.getShippingAddress().getLastname() + ", "
                + cart.getShippingAddress().getStreet() + ", " + cart.getShippingAddress().getZip() + " " + cart.getShippingAddress().getCity()
                + ", " + cart.getShippingAddress().getCountry().getIso());
    }

    @Test
    public void paymentIsOfferedByCountryDispatchAndThreshold() throws Exception {
        bookInCart("Urlaub", 3, Map.of("ALB000017", 2)); // 32,85 EUR with shipping
        View checkout = openCheckout(activity).getView();
        // All three payment choices are shown at first.
        assertEquals(List.of(true, true, true), visible(checkout, R.id.rbInvoice, R.id.rbKlarna, R.id.rbPayPal));
        checkout.findViewById(R.id.rbKlarna).performClick();
        idle();
        checkout.findViewById(R.id.rbPickUpShop).performClick(); // a shop takes invoice only
        idle();
        // With pick-up the payment choice is hidden and the cart holds invoice, even though Klarna
        // was picked.
        assertEquals(View.GONE, checkout.findViewById(R.id.containerPayment).getVisibility());
        assertEquals(ClientConfig.DispatchMethod.PaymentType.IN, PhotobookApp_.getInstance().getCurrentCart().getPaymentType());

        // The threshold is set by reflection, and 3285 matches the 32,85 EUR total.
        ReflectionHelpers.setField(ConfigCacher.getPortalConfiguration().getPaymentValues().get("threshold"), "value", "3285");
        checkout.findViewById(R.id.rbHomeDelivery).performClick(); // exactly at the threshold all three stay
        idle();
        // PayPal can be chosen, and the cart stores it as PPAC.
        checkout.findViewById(R.id.rbPayPal).performClick();
        idle();
        assertEquals(ClientConfig.DispatchMethod.PaymentType.PPAC, PhotobookApp_.getInstance().getCurrentCart().getPaymentType());
        // The dispatch is switched to pick-up so that home delivery is clicked afresh after the
        // next threshold change.
        checkout.findViewById(R.id.rbPickUpShop).performClick();
        idle();

        ReflectionHelpers.setField(ConfigCacher.getPortalConfiguration().getPaymentValues().get("threshold"), "value", "5000");
        checkout.findViewById(R.id.rbHomeDelivery).performClick(); // below 50 EUR: invoice only
        idle();
        assertEquals(List.of(true, false, false), visible(checkout, R.id.rbInvoice, R.id.rbKlarna, R.id.rbPayPal));
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached, and the
     * list keeps the order of ids.
     */
    static List<Boolean> visible(View root, int... ids) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : ids) shown.add(root.findViewById(id).isShown());
        return shown;
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheLegalTextAndMustBeAccepted() throws Exception {
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        typeAddress(checkout, "51147", "erika@example.com");
        // Each link opens a dialog tagged with the link word, and its web view has loaded the
        // legal page.
        assertEquals("https://www.printshop.example/agb", openLink(checkout, R.id.tvAcceptTermsConditions, "AGB"));
        assertEquals("https://www.printshop.example/datenschutz", openLink(checkout, R.id.tvAcceptPrivatePolicy, "Datenschutzerklärung"));
        // Only the terms are accepted, so buying stops with an error on the privacy box.
        checkout.findViewById(R.id.cbAcceptTermsConditions).performClick();
        buy(checkout);
        assertEquals("Bitte bestätigen Sie die Datenschutzerklärung.", String.valueOf(((CheckBox) checkout.findViewById(R.id.cbAcceptPrivatePolicy)).getError()));
        assertTrue(shown(activity) instanceof OrderFragment);
    }

    /** Taps the link in the text view; returns the address the legal-text dialog loads. */
    static String openLink(View checkout, int textView, String tag) {
        // The text's first clickable span is clicked directly, as a tap on the link would.
        TextView text = checkout.findViewById(textView);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        idle();
        // The dialog is looked up by tag through the activity behind the text view's context.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) text.getContext()).getSupportFragmentManager().findFragmentByTag(tag);
        // Robolectric's WebView shadow records the last URL passed to load.
        return shadowOf((WebView) dialog.getDialog().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void payPalIsAskedForThePaymentAndAnUnpaidAnswerKeepsTheOrderBack() throws Exception {
        // Two books make three small books, which sets the PayPal total checked below.
        bookInCart("Urlaub", 3, Map.of("ALB000017", 2));
        bookInCart("Ostern", 3, Map.of("ALB000017", 1));
        // PayPal is picked on a first checkout, then the checkout is opened again from the cart
        // and filled there.
        openCheckout(activity).getView().findViewById(R.id.rbPayPal).performClick();
        View checkout = openCheckout(activity).getView(); // back to the cart and to the checkout again
        typeAddress(checkout, "51147", "erika@example.com");
        acceptTerms(checkout);
        checkout.findViewById(R.id.rbPayPal).performClick();
        // The switch to Austria and back leaves PayPal chosen, since buying below still starts
        // PayPal.
        country(checkout.findViewById(R.id.country), "Österreich");
        country(checkout.findViewById(R.id.country), "Deutschland");
        buy(checkout);

        // Buying starts the PayPal screen for a result instead of going straight to the upload.
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertNotNull(activity.getPayPalConfiguration());
        // The intent carries the same configuration object the activity holds.
        assertSame(activity.getPayPalConfiguration(), payment.intent.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION));
        PayPalPayment paid = payment.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertTrue(paid.isProcessable());
        JSONObject asked = paid.toJSONObject();
        // The second book's item is listed before the first's, and each entry ends with "; ".
        assertEquals("1 x Fotobuch klein; 2 x Fotobuch klein; ", asked.getString("short_description"));
        // Three small books at 13.95 make 41.85, and the 4.95 shipping implied by the 32,85 total
        // for two brings it to 46.80, compared with compareTo so that scale does not matter.
        assertEquals(0, new BigDecimal("46.80").compareTo(new BigDecimal(asked.getString("amount"))));
        // The intent authorize only reserves the amount.
        assertEquals("EUR authorize", asked.getString("currency_code") + " " + asked.getString("intent"));

        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent()); // no confirmation: not paid
        idle();
        assertEquals("Die Zahlung mit PayPal ist fehlgeschlagen.", dialogMessage(activity, "paypal_failed"));
        // Without a confirmation no payment info is stored, no upload starts, and the user stays
        // on the checkout.
        assertNull(PhotobookApp_.getInstance().getCurrentCart().getPaymentInfo());
        assertNull(startedUpload(activity));
        assertTrue(shown(activity) instanceof OrderFragment);
    }

    /** The upload service's start among the services started so far (PayPal's comes first), or null. */
    public static Intent startedUpload(Activity activity) {
        // Each getNextStartedService call consumes one intent from Robolectric's queue, so the
        // search also consumes the services started before the upload's, and a second call cannot
        // find them again.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            if (UploadService_.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
