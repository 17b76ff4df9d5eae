/*
 * Walks a pick-up order from the checkout through the shop finder to the thanks screen, against
 * the shop server. Buying before a shop is chosen only marks the finder link and keeps the order
 * form. The finder is built from the intent the checkout started for result, is searched twice,
 * and returns the chosen row through receiveResult. The last assertions read the dispatch type and
 * pickpoint id from the current cart.
 */
package com.valsano.android.app.activities;

import static com.valsano.android.app.fragments.OrderFragmentTest.acceptTerms;
import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.buy;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static com.valsano.android.app.fragments.OrderFragmentTest.shown;
import static com.valsano.android.app.fragments.OrderFragmentTest.typeAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.fragments.OrderFragment;
import com.valsano.android.app.fragments.ThanksForOrderFragment;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Pick-up in a shop: the shop finder searches the shop's pickpoints and returns the one chosen. */
public class ShopFinderTest extends AppTest {

    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    @Test
    public void aShopIsSearchedChosenAndTheOrderGoesThere() throws Exception {
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        typeAddress(checkout, "51147", "erika@example.com");
        acceptTerms(checkout);
        // idle runs what the radio button's click posts, so the form shows the shop part before
        // buy.
        checkout.findViewById(R.id.rbPickUpShop).performClick();
        idle();
        buy(checkout); // no shop chosen yet
        // Activated is how the link flags the missing shop; no order is sent.
        assertTrue(checkout.findViewById(R.id.tvShopFinder).isActivated());
        assertTrue(shown(activity) instanceof OrderFragment);

        checkout.findViewById(R.id.tvShopFinder).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ShopFinderActivity finder = Robolectric.buildActivity(ShopFinderActivity_.class, started.intent).setup().get();
        finder.tvShopSearch.setText("Hamburg");
        // Polled because the list updates only after the search answers; a term with no match
        // shows the not-found text instead of the list.
        await(() -> finder.tvPickPointNotFound.getVisibility() == View.VISIBLE);
        finder.tvShopSearch.setText("Ber");
        // Visibility and count are both checked, so the wait ends on the new results and not on
        // the earlier not-found state.
        await(() -> finder.listView.getVisibility() == View.VISIBLE && finder.listView.getCount() == 2);
        // Row 1 is built through the adapter directly, so its name can be read without laying out
        // the list.
        View second = finder.listView.getAdapter().getView(1, null, finder.listView);
        assertEquals("Fotoshop Hauptbahnhof", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        shadowOf(finder.listView).performItemClick(1);
        // Clicking a row picks it and finishes the finder at once.
        assertTrue(finder.isFinishing());

        // Forwards the finder's result to the checkout; idle lets the checkout show the chosen
        // shop.
        shadowOf(activity).receiveResult(started.intent, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
        idle();
        assertEquals("Fotoshop Hauptbahnhof", ((TextView) checkout.findViewById(R.id.tvPickPointName)).getText().toString());
        // Once a shop is chosen, the finder link is hidden and the name shows instead.
        assertEquals(View.GONE, checkout.findViewById(R.id.tvShopFinder).getVisibility());
        buy(checkout);

        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer1) instanceof ThanksForOrderFragment);
        Cart cart = PhotobookApp_.getInstance().getCurrentCart();
        assertEquals(ClientConfig.DispatchMethod.DispatchType.SHOP, cart.getDispatchType());
        // The cart holds SHOP and 8, the id of the chosen pickpoint, which the order was sent
        // with.
        assertEquals(Integer.valueOf(8), cart.getPickpointId());
    }
}
