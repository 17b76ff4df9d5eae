/*
 * Tests a voucher code typed at the checkout against the class's shop server. A book with two
 * articles is put in the cart, and the checkout is opened through OrderFragmentTest's helpers. An
 * unknown code and then a known one are entered with enterVoucher, and each answering dialog is
 * awaited by its fragment tag. enterVoucher is public and static so other tests can enter codes
 * too.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.dialogMessage;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Test;

import java.util.Map;

/** A voucher typed at the checkout, validated by the shop, lowers the total. */
public class VoucherTest extends AppTest {

    /**
     * One server for every test of the class.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    @Test
    public void aKnownVoucherLowersTheTotalAndAnUnknownOneIsTold() throws Exception {
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1, "ALB000018", 1)); // 13,95 + 19,95 + 4,95 shipping
        View checkout = openCheckout(activity).getView();
        TextView total = checkout.findViewById(R.id.totalAmount);
        // 13,95 + 19,95 + 4,95 = 38,85, shown in the app's format with a comma, a euro sign and an
        // asterisk.
        assertEquals("38,85€*", total.getText().toString());

        // An unknown code gets the not-found dialog and leaves the cart without a voucher.
        enterVoucher(checkout, "GIBTSNICHT");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("voucher_not_found") != null);
        assertEquals("Zu diesem Code wurde kein Gutschein gefunden.", dialogMessage(activity, "voucher_not_found"));
        assertNull(PhotobookApp_.getInstance().getCurrentCart().getVoucher());

        // FOTO5 takes off 5,00: 38,85 − 5,00 = 33,85, and the coupon row becomes visible.
        enterVoucher(checkout, "FOTO5");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("voucher_success") != null);
        DialogFragment success = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("voucher_success");
        assertEquals("Gutschein über 5,00€ eingelöst", String.valueOf(((TextView) success.getDialog().findViewById(R.id.alertTitle)).getText()));
        assertEquals("-5,00€", ((TextView) checkout.findViewById(R.id.couponAmountItem)).getText().toString());
        assertEquals("33,85€*", total.getText().toString());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.couponContainer).getVisibility());
    }

    /** Taps "enter voucher code", types the code into the dialog and confirms. */
    public static void enterVoucher(View checkout, String code) {
        // The tap opens VoucherDialog, which can be found by its TAG only after idle().
        checkout.findViewById(R.id.btVoucherCode).performClick();
        idle();
        // The activity is reached through the checkout view's context, which is cast to
        // FragmentActivity.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) checkout.getContext()).getSupportFragmentManager().findFragmentByTag(VoucherDialog.TAG);
        View content = dialog.getView();
        ((EditText) content.findViewById(R.id.etVoucherCode)).setText(code);
        // Sets the code first and only then confirms, so OK reads the typed text.
        content.findViewById(R.id.btOk).performClick();
        idle();
    }
}
