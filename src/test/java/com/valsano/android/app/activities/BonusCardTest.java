/*
 * Drives the checkout's bonus card flows for each bonus system against the shop server from
 * ShopServerRule. PayBack and ActiveBeauty open a separate activity for result. Robolectric only
 * records that start, so the test builds the activity from the recorded intent, works it, then
 * hands its result code and intent back with receiveResult and idles the looper so the checkout
 * updates. The Loewencard is typed into the checkout form itself and checked when buying. Tests
 * change the bonus system in the shared client configuration, and the @After hook puts the
 * configuration back.
 */
package com.valsano.android.app.activities;

import static com.valsano.android.app.fragments.OrderFragmentTest.acceptTerms;
import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.buy;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static com.valsano.android.app.fragments.OrderFragmentTest.restoreClientConfig;
import static com.valsano.android.app.fragments.OrderFragmentTest.shown;
import static com.valsano.android.app.fragments.OrderFragmentTest.typeAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.fragments.OrderFragment;
import com.valsano.android.app.fragments.ThanksForOrderFragment;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfigHolder_;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Bonus cards at the checkout: PayBack and ActiveBeauty on their own screens, the Loewencard inline. */
public class BonusCardTest extends AppTest {

    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    @After
    public void restoreConfig() {
        // Without this, the AB or LC bonus system set by one test would stay in the configuration
        // that later checkouts read.
        restoreClientConfig();
    }

    @Test
    public void aPayBackNumberIsCheckedByTheShopStoredAndRemoved() throws Exception {
        // Every checkout here needs a filled cart: a book with one of article ALB000017.
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        checkout.findViewById(R.id.tvEnterPayBackAccount).performClick();
        // The click only records a start for result; the card screen is built from this intent so
        // it gets the extras the checkout sends.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity card = Robolectric.buildActivity(PayBackActivity_.class, started.intent).setup().get();
        enter(card, "4111111111111112"); // a slip in the last digit
        TextView error = card.findViewById(R.id.tvCardError);
        // Polled, because the number is checked by the shop and the error shows only once that
        // check has answered.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Diese Kartennummer ist ungültig.", error.getText().toString());
        enter(card, "4111111111111111");
        // A valid number finishes the card screen. Its result does not reach the checkout until it
        // is forwarded by hand below.
        await(card::isFinishing);
        // receiveResult delivers the card screen's result to the checkout, and idle runs what that
        // posts so the number is on screen before the asserts.
        shadowOf(activity).receiveResult(started.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        idle();
        assertEquals("4111111111111111", ((TextView) checkout.findViewById(R.id.tvPayBackAccountNumber)).getText().toString());
        // The number is shown at the checkout and also stored on the cart, which is what the order
        // is built from.
        assertEquals("4111111111111111", PhotobookApp_.getInstance().getCurrentCart().getBonusNumber());

        // Once a number is stored the checkout offers "change" instead of "enter"; it opens the
        // same card screen, with the current number filled in.
        checkout.findViewById(R.id.tvChangePayBackAccount).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        card = Robolectric.buildActivity(PayBackActivity_.class, started.intent).setup().get();
        assertEquals("4111111111111111", ((EditText) card.findViewById(R.id.etCardNumber)).getText().toString());
        card.findViewById(R.id.btRemove).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        idle();
        // Removing leaves an empty string, not null, on the cart, and the checkout offers entering
        // a number again.
        assertEquals("", PhotobookApp_.getInstance().getCurrentCart().getBonusNumber());
        assertTrue(checkout.findViewById(R.id.tvEnterPayBackAccount).isShown());
    }

    @Test
    public void activeBeautyHasItsOwnScreen() throws Exception {
        // Set before the cart and checkout are built, so that the checkout reads AB when it lays
        // out the bonus card part.
        ClientConfigHolder_.getInstance_(activity).currentConfig.bonusSystem = ClientConfig.BonusSystemType.AB;
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        // The same link as for PayBack, but with AB it starts ActiveBeautyActivity.
        openCheckout(activity).getView().findViewById(R.id.tvEnterPayBackAccount).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity card = Robolectric.buildActivity(ActiveBeautyActivity_.class, started.intent).setup().get();
        assertEquals("ActiveBeauty", ((TextView) card.findViewById(R.id.tvCardTitle)).getText().toString());
    }

    @Test
    public void aLoewencardNumberIsTypedAtTheCheckoutAndChecked() throws Exception {
        ClientConfigHolder_.getInstance_(activity).currentConfig.bonusSystem = ClientConfig.BonusSystemType.LC;
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        // Address and terms are filled in, so the card number is the only check that can stop the
        // order.
        typeAddress(checkout, "51147", "erika@example.com");
        acceptTerms(checkout);
        EditText number = checkout.findViewById(R.id.tvCard);
        assertTrue(number.isShown());
        // With LC the PayBack link is hidden entirely; the number is typed into the form instead.
        assertEquals(View.GONE, checkout.findViewById(R.id.tvEnterPayBackAccount).getVisibility());
        number.setText("2130000000003"); // wrong check digit
        buy(checkout);
        // The error is on the field right after buy, with no wait, and the checkout stays on the
        // order form.
        assertEquals("Die Kartennummer ist ungültig.", String.valueOf(number.getError()));
        assertTrue(shown(activity) instanceof OrderFragment);
        number.setText("2130000000002");
        buy(checkout);

        // The switch to the thanks screen does not happen within buy, so it is polled.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer1) instanceof ThanksForOrderFragment);
        assertEquals("2130000000002", PhotobookApp_.getInstance().getCurrentCart().getBonusNumber());
    }

    /**
     * Types a number on a card screen and confirms it with OK.
     */
    private static void enter(Activity card, String number) {
        ((EditText) card.findViewById(R.id.etCardNumber)).setText(number);
        card.findViewById(R.id.btOk).performClick();
    }
}
