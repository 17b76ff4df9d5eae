/*
 * Tests the checkout's customer account against the shop server under Robolectric: opening an
 * account while buying, logging in and out, and storing changed data at the purchase. Before each
 * test SSO is switched on in the client configuration, a book is put in the cart and the checkout
 * is opened, with its view kept in checkout; after each test the configuration is restored. The
 * steps come from OrderFragmentTest's helpers, and results are checked through the shop's customer
 * calls, made through call.
 */
package com.valsano.android.app.sso;

import static com.valsano.android.app.fragments.OrderFragmentTest.acceptTerms;
import static com.valsano.android.app.fragments.OrderFragmentTest.askShop;
import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.buy;
import static com.valsano.android.app.fragments.OrderFragmentTest.field;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static com.valsano.android.app.fragments.OrderFragmentTest.restoreClientConfig;
import static com.valsano.android.app.fragments.OrderFragmentTest.typeAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.fragments.LoginDialog;
import com.valsano.android.app.fragments.ThanksForOrderFragment;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder_;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The customer account at the checkout, through the SSO helper the client configuration names. */
public class CustomerAccountTest extends AppTest {

    /**
     * One shop server runs around the whole class, so registered accounts live until the class
     * ends.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    /**
     * Each test instance gets its own address from nanoTime, so every test registers a new
     * account.
     */
    private final String email = "kunde" + System.nanoTime() + "@example.com";
    private View checkout;

    @Before
    public void openCheckoutWithAccounts() throws Exception {
        // SSO is switched on before the checkout opens, so the account fields are there;
        // restoreConfig undoes it.
        ClientConfigHolder_.getInstance_(activity).currentConfig.ssoEnabled = true;
        // A book titled "Urlaub" with three photos and one item of ALB000017.
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        checkout = openCheckout(activity).getView();
    }

    @After
    public void restoreConfig() {
        restoreClientConfig();
    }

    @Test
    public void anAccountIsOpenedAtBuyingTime() throws Exception {
        // Ticking this box shows the password fields used below.
        field(checkout, CheckBox.class, "Kundenkonto anlegen").performClick();
        idle();
        typeAddress(checkout, "51147", email);
        field(checkout, EditText.class, "Passwort").setText("geheim1");
        EditText repeated = field(checkout, EditText.class, "Passwort wiederholen");
        // A repeat that differs must block the purchase with an error on the repeat field; the
        // purchase then goes through once the repeat is corrected.
        repeated.setText("geheim2");
        acceptTerms(checkout);
        buy(checkout);
        assertEquals("Die Passwörter stimmen nicht überein.", String.valueOf(repeated.getError()));
        repeated.setText("geheim1");
        buy(checkout);

        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer1) instanceof ThanksForOrderFragment);
        String login = "<login><email>" + email + "</email><password>geheim1</password></login>";
        // The account is opened when the order is placed, so the test polls the login until it
        // succeeds.
        await(() -> call("POST", "customer/4711/login", login).contains("<loggedIn>true</loggedIn>"));
        // Logs in once more to get the customer record, which must hold the typed first name and
        // postcode.
        String customer = call("POST", "customer/4711/login", login);
        assertTrue(customer, customer.contains("<firstName>Erika</firstName>") && customer.contains("<zipCode>51147</zipCode>"));
    }

    @Test
    public void logingInFillsTheAddressAndLogingOutEndsTheSession() throws Exception {
        register();
        // A wrong password must only show the failure toast and must not log the user in.
        logIn("falsch");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Anmeldung fehlgeschlagen: E-Mail-Adresse oder Passwort ist falsch.", ShadowToast.getTextOfLatestToast());
        logIn("geheim1");
        // Logging in fills the address from the registered account's billing address.
        await(() -> "Max".equals(field(checkout, EditText.class, "Vorname").getText().toString()));
        assertEquals("10115", field(checkout, EditText.class, "PLZ").getText().toString());
        assertEquals("Marktplatz", field(checkout, EditText.class, "Straße").getText().toString());
        Cart cart = PhotobookApp_.getInstance().getCurrentCart();
        assertTrue(cart.isLoggedIn());
        // The session id is kept so the shop can be asked about it after logout.
        String session = cart.getSessionId();

        field(checkout, Button.class, "Abmelden").performClick();
        System.gc(); // the logout callback, created inline, must outlive a collection while the request is pending
        await(() -> !PhotobookApp_.getInstance().getCurrentCart().isLoggedIn());
        assertTrue(field(checkout, Button.class, "Anmelden").isShown());
        // The shop must report the old session as invalid, showing the logout reached it.
        assertTrue(call("GET", "customer/4711/info?sessionId=" + session, null).contains("InvalidSession"));
    }

    @Test
    public void changedDataAreStoredInTheAccountAtBuyingTime() throws Exception {
        register();
        logIn("geheim1");
        await(() -> "Max".equals(field(checkout, EditText.class, "Vorname").getText().toString()));
        // Without this box ticked, the changed fields would not be written to the account.
        field(checkout, CheckBox.class, "Kundendaten aktualisieren").performClick();
        field(checkout, EditText.class, "Ort").setText("Potsdam");
        field(checkout, EditText.class, "PLZ").setText("14467");
        field(checkout, EditText.class, "Telefon").setText("0331 12345");
        acceptTerms(checkout);
        // Taken before buying so the account can still be read afterwards with this session.
        String session = PhotobookApp_.getInstance().getCurrentCart().getSessionId();
        buy(checkout);

        await(() -> call("GET", "customer/4711/info?sessionId=" + session, null).contains("<city>Potsdam</city>"));
        assertTrue(call("GET", "customer/4711/info?sessionId=" + session, null).contains("<zipCode>14467</zipCode>"));
    }

    private void register() throws Exception {
        // Registers the account straight at the shop, with one billing address set as default for
        // both invoices and shipping.
        call("POST", "customer/4711/register", "<customer><email>" + email + "</email><password>geheim1</password><salutation>Herr</salutation>"
                + "<firstName>Max</firstName><lastName>Muster</lastName><addresses><address><type>BILLING</type>"
                + "<defaultInvoiceAddress>true</defaultInvoiceAddress><defaultShippingAddress>true</defaultShippingAddress>"
                + "<firstName>Max</firstName><lastName>Muster</lastName><street>Marktplatz</street><streetNumber>3</streetNumber>"
                + "<zipCode>10115</zipCode><city>Berlin</city><country>DE</country><phone>030 123</phone></address></addresses></customer>");
    }

    /** Taps "Anmelden", types the e-mail and password into the dialog and confirms. */
    private void logIn(String password) {
        field(checkout, Button.class, "Anmelden").performClick();
        idle();
        // The dialog fragment is found by LoginDialog.TAG, and the fields are read from its view.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginDialog.TAG)).getView();
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.findViewById(R.id.btOk).performClick();
        idle();
    }

    /**
     * Wraps askShop's checked exceptions in IllegalStateException, so callers, including the await
     * conditions, need not handle them.
     */
    private static String call(String method, String path, String xml) {
        try {
            return askShop(method, path, xml);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
