/*
 * Tests the product selection screen, which is reached in two ways: from a design's basket button,
 * for a book not yet in the cart, and from a cart card's quantity button, for items already
 * stored. One shop server runs for the whole class. Rows are found by adapter position, quantities
 * change through plus and minus clicks, and the fragment's own basket button confirms. items()
 * then reads the stored order items back as a string sorted by article id. The last test rewrites
 * the cached product catalogue so that rows scroll out of view and are recycled.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.CartGalleryTest.MEDIUM;
import static com.valsano.android.app.fragments.CartGalleryTest.SMALL;
import static com.valsano.android.app.fragments.CartGalleryTest.badge;
import static com.valsano.android.app.fragments.CartGalleryTest.dao;
import static com.valsano.android.app.fragments.CartGalleryTest.openMyProjects;
import static com.valsano.android.app.fragments.CartGalleryTest.shown;
import static com.valsano.android.app.fragments.CartGalleryTest.storeBook;
import static com.valsano.android.app.fragments.CartGalleryTest.storeItem;
import static com.valsano.android.app.fragments.CartGalleryTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.util.Util;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats and quantities of a book (+/-, 0 to 99) and confirming them into the cart. The cheaper
 * small book is the first row, the medium one the second.
 */
public class ProductSelectionTest extends AppTest {

    /**
     * As a ClassRule, the server is set up once before the first test of the class and torn down
     * after the last one.
     */
    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    /** "In den Warenkorb" on the only design of the designs tab; null if no selection opens. */
    private ProductSelectionFragment putDesignInCart() throws InterruptedException {
        // The designs tab is index 0, and only its first child row is used.
        RecyclerView designs = tab(openMyProjects(activity, 0), PhotobookDesignGalleryFragment.class).rvPhotobooks;
        designs.getChildAt(0).findViewById(R.id.btShoppingBasket).performClick();
        idle();
        // When no selection screen opens, for example for a book with no photos, the result is
        // null and a toast is shown instead.
        return shown(activity) instanceof ProductSelectionFragment ? (ProductSelectionFragment) shown(activity) : null;
    }

    /** "Anzahl und Format" on the only card of the cart. */
    private ProductSelectionFragment changeQuantityInCart() throws InterruptedException {
        // The cart tab is index 1, and its first card is used.
        RecyclerView cards = tab(openMyProjects(activity, 1), CartGalleryFragment.class).rvCarts;
        cards.getChildAt(0).findViewById(R.id.btSetQuantityOrFormat).performClick();
        idle();
        // The cast is unchecked, so if any other screen opens, this throws ClassCastException.
        return (ProductSelectionFragment) shown(activity);
    }

    private static View row(ProductSelectionFragment selection, int position) {
        // Works only for positions that have a bound holder; otherwise
        // findViewHolderForAdapterPosition returns null. The recycling test scrolls to a row
        // before reading it.
        return selection.rvProducts.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(ProductSelectionFragment selection, int position, int button, int times) {
        for (int i = 0; i < times; i++) {
            // Each click looks the row up again rather than reusing one view.
            row(selection, position).findViewById(button).performClick();
        }
    }

    private static String quantity(ProductSelectionFragment selection, int position) {
        return ((TextView) row(selection, position).findViewById(R.id.tvQuantity)).getText().toString();
    }

    private static void confirm(ProductSelectionFragment selection) {
        selection.getView().findViewById(R.id.btShoppingBasket).performClick();
        idle();
    }

    private static String items(Photobook book) {
        // A TreeMap orders entries by article id, so the string does not depend on database order.
        // Nothing stored gives "{}", and a repeated article id keeps only its last quantity.
        Map<String, Integer> items = new TreeMap<>();
        for (OrderItem item : dao().selectOrderItems(book.getId())) {
            items.put(item.getArticleId(), item.getQuantity());
        }
        return items.toString();
    }

    @Test
    public void chosenQuantitiesGoToTheCartWhichThenOpens() throws Exception {
        Photobook book = storeBook("Urlaub", 3);
        ProductSelectionFragment selection = putDesignInCart();
        // Small: 0 → 2. Medium: 0 → 2 → 1.
        click(selection, 0, R.id.plus, 2);
        click(selection, 1, R.id.plus, 2);
        click(selection, 1, R.id.minus, 1);
        assertEquals("1", quantity(selection, 1));
        confirm(selection);

        assertEquals("{" + SMALL + "=2, " + MEDIUM + "=1}", items(book));
        // The app's current cart holds exactly the stored items.
        assertEquals(dao().selectOrderItems(book.getId()), PhotobookApp_.getInstance().getCurrentCart().getOrderItems());
        PhotobookGalleryPagerContainerFragment gallery = (PhotobookGalleryPagerContainerFragment) shown(activity);
        // Confirming lands on the gallery's cart tab (index 1), whose badge counts one card.
        assertEquals(1, gallery.pager.getCurrentItem());
        assertEquals("1", badge(gallery).getText().toString());
    }

    @Test
    public void aBookWithoutPhotosOrWithoutQuantitiesDoesNotGoToTheCart() throws Exception {
        // A book with zero photos opens no selection and shows the empty-photobook toast.
        Photobook empty = storeBook("Leer", 0);
        assertNull(putDesignInCart());
        assertEquals(activity.getString(R.string.err_photobook_empty), ShadowToast.getTextOfLatestToast());

        // Deleting it makes the new book the designs tab's only design.
        dao().deletePhotobook(empty.getId());
        Photobook book = storeBook("Urlaub", 3);
        ProductSelectionFragment selection = putDesignInCart();
        // Small goes 0 → 1 → 0. With every quantity zero, confirming shows the quantity error,
        // stays on this screen and stores nothing.
        click(selection, 0, R.id.plus, 1);
        click(selection, 0, R.id.minus, 1);
        confirm(selection);
        assertEquals(activity.getString(R.string.err_photobook_quantitiy_empty), ShadowToast.getTextOfLatestToast());
        assertSame(selection, shown(activity));
        assertEquals("{}", items(book));
    }

    @Test
    public void quantitiesStayWithin0And99AndZeroDropsAnArticle() throws Exception {
        Photobook book = storeBook("Urlaub", 3);
        // Entering from the cart with existing items labels the button as an update.
        storeItem(book, -1, SMALL, 99);
        storeItem(book, -1, MEDIUM, 1);
        ProductSelectionFragment selection = changeQuantityInCart();
        assertEquals(activity.getString(R.string.button_update_shopping_basket), selection.buttonText.getText().toString());

        // Plus at 99 stays at 99. Minus twice from 1 stops at 0 instead of going to −1, and
        // confirming drops MEDIUM entirely.
        click(selection, 0, R.id.plus, 1);
        click(selection, 1, R.id.minus, 2);
        assertEquals("99", quantity(selection, 0));
        assertEquals("0", quantity(selection, 1));
        confirm(selection);
        assertEquals("{" + SMALL + "=99}", items(book));
    }

    /**
     * A catalogue of six articles (each of the two thrice, the copies' ids starting with ALB8 and
     * ALB9), as the app caches the shop's, on a screen with room for one: rows out of view are
     * recycled. MEDIUM is the fourth.
     */
    @Test
    @Config(qualifiers = "h200dp")
    public void articlesOutOfViewKeepTheirQuantities() throws Exception {
        // The app caches the product catalogue in the file "Product" under the external files
        // directory.
        File cached = new File(activity.getExternalFilesDir(null), "Product");
        // The start-up refresh from the shop's stand-in lands first, or it would replace this
        // catalogue: updateProduct holds ConfigCacher's lock until it has set what it cached.
        for (long end = System.currentTimeMillis() + 20_000; !cached.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        synchronized (ConfigCacher.class) {
            // Fails here if the file never appeared within the wait.
            assertTrue(cached.exists());
        }
        // The loaded catalogue is written back, so the edit starts from the app's own XML form of
        // it.
        Util.toXml(ConfigCacher.getProduct(), cached);
        String xml = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
        // The lazy [\s\S]*? matches one article element across line breaks and stops at its own
        // closing tag.
        Matcher article = Pattern.compile("<article [\\s\\S]*?</article>").matcher(xml);
        StringBuilder copies = new StringBuilder();
        while (article.find()) {
            // Both copies are made from the original match, not from each other, and only ids
            // beginning ALB0 are renamed.
            copies.append(article.group().replace("id=\"ALB0", "id=\"ALB8")).append(article.group().replace("id=\"ALB0", "id=\"ALB9"));
        }
        // The copies are inserted just before the closing articles tag, so they follow the
        // original articles.
        Files.write(cached.toPath(), xml.replace("</articles>", copies + "</articles>").getBytes(StandardCharsets.UTF_8));
        // Reloads the products from the rewritten file.
        ConfigCacher.initProducts(activity);

        Photobook book = storeBook("Urlaub", 3);
        storeItem(book, -1, SMALL, 1);
        storeItem(book, -1, MEDIUM, 3);
        ProductSelectionFragment selection = changeQuantityInCart();
        assertEquals(6, selection.rvProducts.getAdapter().getItemCount());
        // With a 200dp screen, position 3 (MEDIUM) is not bound.
        assertNull(selection.rvProducts.findViewHolderForAdapterPosition(3));
        // Confirming while MEDIUM's row is unbound must still keep its stored 3; small goes 1 → 2.
        click(selection, 0, R.id.plus, 1);
        confirm(selection);
        assertEquals("{" + SMALL + "=2, " + MEDIUM + "=3}", items(book));

        selection = changeQuantityInCart();
        // Small goes 2 → 4. Scrolling through every row and back rebinds recycled views, and
        // MEDIUM must still show 3 while small keeps 4.
        click(selection, 0, R.id.plus, 2);
        for (int position : new int[]{1, 2, 3, 4, 5, 0}) {
            selection.rvProducts.scrollToPosition(position);
            idle();
            if (position == 3) assertEquals("3", quantity(selection, 3));
        }
        assertEquals("4", quantity(selection, 0));
    }
}
