/*
 * Drives a whole Klarna checkout in the running app against a local shop server and checks both
 * outcomes. In the first test a voucher and an address are entered, the Klarna button is chosen
 * and the purchase is started. The test then waits for KlarnaFragment to load its page, and checks
 * the unpaid notice, the stored order id, the order lines sent and the absence of an upload. In
 * the second test a password that the server refuses is put into the shared client config. The
 * test then expects a failure dialog and a return to OrderFragment. Because of that change,
 * restoreClientConfig runs after every test.
 */
package com.valsano.android.app.klarna;

import static com.valsano.android.app.fragments.OrderFragmentTest.acceptTerms;
import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.buy;
import static com.valsano.android.app.fragments.OrderFragmentTest.dialogMessage;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static com.valsano.android.app.fragments.OrderFragmentTest.restoreClientConfig;
import static com.valsano.android.app.fragments.OrderFragmentTest.shown;
import static com.valsano.android.app.fragments.OrderFragmentTest.startedUpload;
import static com.valsano.android.app.fragments.OrderFragmentTest.typeAddress;
import static com.valsano.android.app.fragments.VoucherTest.enterVoucher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.fragments.OrderFragment;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.KlarnaOrder;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Paying with Klarna: the checkout is created at Klarna and shown; Klarna keeps it unpaid here. */
public class KlarnaTest extends AppTest {

    /**
     * The rule starts one shop server for every test of the class.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    @After
    public void restoreConfig() {
        // The refusal test overwrites klarnaPassword in the shared config, and restoring it here
        // keeps that change out of the next test.
        restoreClientConfig();
    }

    @Test
    public void klarnaShowsItsCheckoutAndAnUnpaidOrderStartsNoUpload() throws Exception {
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1, "ALB000018", 1)); // 38,85 EUR with shipping
        View checkout = openCheckout(activity).getView();
        enterVoucher(checkout, "FOTO5");
        // The test waits until the cart holds the voucher, so that the Klarna order built after
        // buy already contains the discount line checked below.
        await(() -> PhotobookApp_.getInstance().getCurrentCart().getVoucher() != null);
        typeAddress(checkout, "51147", "erika@example.com");
        acceptTerms(checkout);
        checkout.findViewById(R.id.rbKlarna).performClick();
        buy(checkout);

        // The fragment is shown before its web view exists and before the page is loaded. All
        // three conditions must hold, or the casts and getLastLoadData calls below could meet
        // null.
        await(() -> shown(activity) instanceof KlarnaFragment && ((KlarnaFragment) shown(activity)).webView != null
                && shadowOf(((KlarnaFragment) shown(activity)).webView).getLastLoadData() != null);
        KlarnaFragment klarna = (KlarnaFragment) shown(activity);
        ShadowWebView.LoadData page = shadowOf(klarna.webView).getLastLoadData();
        // The loaded page data is base64 text, so it is decoded as UTF-8 and then searched for the
        // unpaid notice.
        assertTrue(new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("ist nicht bezahlt"));
        // The Klarna order id is kept as the cart's payment info, and the same id fetches the sent
        // order back from the rest client.
        assertEquals(klarna.klarnaOrderId, PhotobookApp_.getInstance().getCurrentCart().getPaymentInfo());
        KlarnaOrder sent = PhotobookApp_.getInstance().getKlarnaRestClient().getOrder(klarna.klarnaOrderId);
        // The voucher is expected as the last order line. Amounts are in cents: 3885 with shipping
        // minus 500 gives the 3385 asserted as the order amount.
        KlarnaOrder.CartItem discount = sent.getOrder_lines().get(sent.getOrder_lines().size() - 1);
        assertEquals("discount -500 3385", discount.getType() + " " + discount.getTotalAmount() + " " + sent.getOrderAmount());
        // Only the zip code was typed, so the city must come from the address read back.
        assertEquals("Köln", PhotobookApp_.getInstance().getCurrentCart().getAddress().getCity()); // read back from Klarna
        assertNull(startedUpload(activity));
    }

    @Test
    public void aRefusedKlarnaCheckoutBringsTheBuyerBackWithTheReason() throws Exception {
        // onBuildTypeUpdated is called right after the change, so that the changed config is in
        // effect before the checkout starts.
        ClientConfigHolder_.getInstance_(activity).currentConfig.klarnaPassword = "falsch";
        PhotobookApp_.getInstance().onBuildTypeUpdated();
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        typeAddress(checkout, "51147", "erika@example.com");
        acceptTerms(checkout);
        checkout.findViewById(R.id.rbKlarna).performClick();
        buy(checkout);

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("klarna_failed") != null);
        // The message joins a fixed lead sentence with the HTTP error text: the client expected
        // 201 and got 401.
        assertEquals("Die Zahlung mit Klarna ist fehlgeschlagen. Expected HTTP response code 201, received 401 instead.",
                dialogMessage(activity, "klarna_failed"));
        assertTrue(shown(activity) instanceof OrderFragment);
        // After the refusal the cart holds no payment info.
        assertNull(PhotobookApp_.getInstance().getCurrentCart().getPaymentInfo());
    }
}
