/*
 * Tests the orders tab of My Projects using the shared helpers of CartGalleryTest. Each test
 * stores books and orders straight through dao(), opens the tab, and checks both the fragment's
 * views and the rows left in the database. storeOrder first stores each book's items the way the
 * cart does, then inserts an order and hands the collected items to it. card and click find a
 * book's card by its title across every order row and tap one of its buttons, calling idle() after
 * each tap so the next check sees the result.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.CartGalleryTest.MEDIUM;
import static com.valsano.android.app.fragments.CartGalleryTest.SMALL;
import static com.valsano.android.app.fragments.CartGalleryTest.answerDialog;
import static com.valsano.android.app.fragments.CartGalleryTest.await;
import static com.valsano.android.app.fragments.CartGalleryTest.dao;
import static com.valsano.android.app.fragments.CartGalleryTest.openMyProjects;
import static com.valsano.android.app.fragments.CartGalleryTest.shown;
import static com.valsano.android.app.fragments.CartGalleryTest.storeBook;
import static com.valsano.android.app.fragments.CartGalleryTest.storeItem;
import static com.valsano.android.app.fragments.CartGalleryTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.util.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The orders tab: past orders with their books; copy, reorder, delete a book's image data. */
public class OrderGalleryTest extends AppTest {

    /** An order of these books, each small once and medium twice, stored as the upload stores it. */
    private static Order storeOrder(String serverId, Photobook... books) {
        // For a fresh book, each pass adds two items: one SMALL with quantity 1 and one MEDIUM
        // with quantity 2. Two books therefore give four items, and all four go to the same order.
        List<OrderItem> items = new ArrayList<>();
        for (Photobook book : books) {
            storeItem(book, -1, SMALL, 1);
            storeItem(book, -1, MEDIUM, 2);
            items.addAll(dao().selectOrderItems(book.getId()));
        }
        // The total is 44.85 per book, so two books give about 89.70. The creation date is now,
        // and the order row later shows it through Util.specificFormat.
        Order order = new Order().setServerId(serverId).setCreationDate(System.currentTimeMillis()).setTotalPrice(44.85 * books.length);
        // The order must be inserted first, because its insert result is passed to
        // updateOrderOrderItems together with the items it takes over.
        dao().updateOrderOrderItems(items, order.insert(dao().getDb()));
        return order;
    }

    private OrderGalleryFragment openOrders() throws InterruptedException {
        // The orders tab is index 2 of My Projects, and tab picks its OrderGalleryFragment out of
        // the container.
        return tab(openMyProjects(activity, 2), OrderGalleryFragment.class);
    }

    /** The card of the book with this title, within the order that holds it. */
    private static View card(OrderGalleryFragment orders, String title) {
        // Only rows that the RecyclerView currently has as children are searched. A book in an
        // order laid out off screen is not found and ends in the AssertionError below.
        RecyclerView rows = orders.rvOrders;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup books = rows.getChildAt(i).findViewById(R.id.lvPhotobooks);
            for (int j = 0; j < books.getChildCount(); j++) {
                // contentEquals compares the characters of whatever CharSequence the TextView
                // holds, so styled text still matches. With duplicate titles, the first card in
                // row order wins.
                if (title.contentEquals(((TextView) books.getChildAt(j).findViewById(R.id.tvTitle)).getText())) return books.getChildAt(j);
            }
        }
        // Throwing makes a bare card call an assertion that the title is shown, as the check for
        // Taufe uses it.
        throw new AssertionError("no card " + title);
    }

    private static void click(OrderGalleryFragment orders, String title, int button) {
        // The card is looked up by title on every call, so a row that is rebound after a refresh
        // is still found.
        card(orders, title).findViewById(button).performClick();
        idle();
    }

    @Test
    public void pastOrdersShowTheirNumberDateAndBooksWithTheirItems() throws Exception {
        // Two orders plus Entwurf, a book that was never ordered and must not appear in this tab.
        Order first = storeOrder("SHOP1001", storeBook("Urlaub", 3), storeBook("Hochzeit", 2));
        storeOrder("SHOP1002", storeBook("Taufe", 1));
        storeBook("Entwurf", 1);
        OrderGalleryFragment orders = openOrders();

        // Two rows for the two orders; Entwurf adds none.
        assertEquals(2, orders.rvOrders.getAdapter().getItemCount());
        // Two levels up from the card, past lvPhotobooks, is the order's view that holds both the
        // description and the book list.
        View order = (View) card(orders, "Urlaub").getParent().getParent();
        // SHOP1001 shows as "Bestellung 1001 vom " followed by the formatted creation date.
        assertEquals("Bestellung 1001 vom " + Util.specificFormat.format(first.getCreationDate()),
                ((TextView) order.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(2, ((ViewGroup) order.findViewById(R.id.lvPhotobooks)).getChildCount());
        // Hochzeit lists two item rows: the small and the medium item that storeOrder stored.
        assertEquals(2, ((ViewGroup) card(orders, "Hochzeit").findViewById(R.id.lvOrderItems)).getChildCount());
        card(orders, "Taufe");
    }

    @Test
    public void noPastOrdersShowTheEmptyText() throws Exception {
        // With nothing stored at all, the empty text is visible.
        assertEquals(View.VISIBLE, openOrders().tvEmpty.getVisibility());
    }

    @Test
    public void copyAndReorderWorkOnACopyOfTheOrderedBook() throws Exception {
        Photobook book = storeBook("Urlaub", 3);
        storeOrder("SHOP1001", book, storeBook("Hochzeit", 2));
        click(openOrders(), "Urlaub", R.id.btCopy);
        assertTrue(shown(activity) instanceof EditPhotobookFragment);
        Photobook copy = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook();
        // The copy gets its own id, keeps all three images and carries no order items.
        assertNotEquals(book.getId(), copy.getId());
        assertEquals(3, dao().selectImageCount(copy.getId()));
        assertTrue(dao().selectOrderItems(copy.getId()).isEmpty());

        // Reorder on the same card opens product selection on a third book, neither the original
        // nor the first copy. The original still has its two ordered items.
        click(openOrders(), "Urlaub", R.id.btReorder);
        ProductSelectionFragment selection = (ProductSelectionFragment) shown(activity);
        assertNotEquals(book.getId(), selection.photobook.getId());
        assertNotEquals(copy.getId(), selection.photobook.getId());
        assertEquals(3, dao().selectImageCount(selection.photobook.getId()));
        assertEquals(2, dao().selectOrderItems(book.getId()).size());
    }

    @Test
    public void theImageDataIsDeletedOnlyAfterConfirmingAndThenTheBookCannotBeCopied() throws Exception {
        Photobook book = storeBook("Urlaub", 3);
        storeOrder("SHOP1001", book, storeBook("Hochzeit", 2));
        OrderGalleryFragment orders = openOrders();
        // The delete row starts hidden. ibShowButtons shows it and btHideButtons hides it again.
        assertEquals(View.GONE, card(orders, "Urlaub").findViewById(R.id.llDeleteProject).getVisibility());
        click(orders, "Urlaub", R.id.ibShowButtons);
        assertEquals(View.VISIBLE, card(orders, "Urlaub").findViewById(R.id.llDeleteProject).getVisibility());
        click(orders, "Urlaub", R.id.btHideButtons);
        assertEquals(View.GONE, card(orders, "Urlaub").findViewById(R.id.llDeleteProject).getVisibility());

        // btShowButtons is a second control, distinct from ibShowButtons, and it also opens the
        // delete row.
        click(orders, "Urlaub", R.id.btShowButtons);
        click(orders, "Urlaub", R.id.btDeleteProject);
        // Declining the dialog leaves all three images in place.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, dao().selectImageCount(book.getId()));
        click(orders, "Urlaub", R.id.btDeleteProject);
        answerDialog(AlertDialog.BUTTON_POSITIVE);

        // The deletion's effect is polled rather than asserted at once; the card's llButtons
        // turning GONE marks it as done.
        await(() -> card(orders, "Urlaub").findViewById(R.id.llButtons).getVisibility() == View.GONE);
        assertEquals(0, dao().selectImageCount(book.getId()));
        // The ordered items survive, and only image data is removed. Hochzeit keeps its buttons,
        // so only the chosen card changes.
        assertEquals(2, dao().selectOrderItems(book.getId()).size());
        assertEquals(View.VISIBLE, card(orders, "Hochzeit").findViewById(R.id.llButtons).getVisibility());
    }
}
