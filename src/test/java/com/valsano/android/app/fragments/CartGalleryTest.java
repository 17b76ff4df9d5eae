/*
 * Robolectric tests of the gallery reached through the start page's drawer and of the buttons on
 * the cart tab's cards. Each test writes books, JPEG cache files and order items straight through
 * the app's DAO. It then opens the gallery with openMyProjects, which reloads the cart and waits
 * until no tab has a running loader. Helpers find a card by its title and click one of its
 * buttons, answer the latest AlertDialog and read the cart tab's badge. Each click is followed by
 * idle so the main looper runs what the click posted. Assertions compare views, database rows and
 * the app's current cart.
 */
package com.valsano.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** My projects (the gallery's three tabs, the cart badge) and the cart's card buttons. */
public class CartGalleryTest extends AppTest {

    /**
     * Two different article ids, so one book can hold two order items, one for each id.
     */
    static final String SMALL = "ALB000017", MEDIUM = "ALB000018";

    /**
     * The running app's DAO, so rows stored here are the rows the fragments load.
     */
    static PhotobookDao dao() {
        return PhotobookApp_.getInstance().getPhotobookDao();
    }

    /** A book with the given number of photos, cached as the image cacher leaves them. */
    static Photobook storeBook(String title, int photos) throws IOException {
        // One timestamp serves as creation date, modification date and image date.
        long now = System.currentTimeMillis();
        Photobook book = new Photobook().setCoverTitle(title).setCreationDate(now).setLastModifiedDate(now);
        // Inserted before the loop, whose file names and image rows use book.getId().
        dao().insertPhotobook(book);
        File dir = new File(PhotobookApp_.getInstance().getExternalFilesDir(null), "images/internal");
        dir.mkdirs();
        for (int i = 0; i < photos; i++) {
            // Named by book id and page index; a book with id 7 and three photos gets 7_0.jpg,
            // 7_1.jpg and 7_2.jpg.
            File file = new File(dir, book.getId() + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 40 by 30 bitmap saved as JPEG at quality 90; the image row records the same
                // width and height.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // One row per file, with page indexes 0 to photos - 1 in file order; the size is read
            // after the stream has closed, so it is the full file length.
            new PhotobookImage().setPhotobookId(book.getId()).setBucketId("MEDIASTORE1").setExternalId(book.getId() + "_" + i)
                    .setOriginalUri(Uri.fromFile(file).toString()).setCacheFilePath(file.getPath()).setDate(now)
                    .setWidth(40).setHeight(30).setSize(file.length()).setPageIndex(i).insert(dao().getDb());
        }
        return book;
    }

    /** An order item of a book, in the cart (order id -1) or linked to a past order. */
    static void storeItem(Photobook book, long orderId, String article, int quantity) {
        // The sum is unit price times quantity, about 29.90 for quantity 2. numPages counts the
        // image rows already stored, so storeBook must run first.
        dao().insertOrderItem(new OrderItem().setPhotobookId(book.getId()).setInternalOrderId(orderId).setArticleId(article)
                .setQuantity(quantity).setUnitPrice(14.95).setSum(14.95 * quantity).setNumPages(dao().selectImageCount(book.getId())));
    }

    /** Picks "Meine Projekte" in the drawer of the start page, then the given tab. */
    static PhotobookGalleryPagerContainerFragment openMyProjects(MainActivity_ activity, int tab) throws InterruptedException {
        // Items stored after the app started reach getCurrentCart only through this reload.
        PhotobookApp_.getInstance().initCart(); // the stored cart, as the app loads it when it starts
        ListView drawer = (ListView) activity.navigationDrawerFragment.getView();
        // Fires the drawer's item click for position 2; idle then lets the new fragment settle in
        // the container before shown reads it.
        shadowOf(drawer).performItemClick(2);
        idle();
        PhotobookGalleryPagerContainerFragment gallery = (PhotobookGalleryPagerContainerFragment) shown(activity);
        // Selecting a tab starts the loading, so the check below waits for the tabs' data.
        gallery.tabs.getTabAt(tab).select();
        // True only once no child fragment of the gallery has a running loader, which means every
        // tab's adapter holds its rows. With no child fragments it is true at once.
        await(() -> {
            for (Fragment f : gallery.getChildFragmentManager().getFragments()) {
                if (LoaderManager.getInstance(f).hasRunningLoaders()) return false;
            }
            return true;
        });
        return gallery;
    }

    /** Runs the main looper until done: the tabs load from the database on threads of their own. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The first argument of waitUntil, 10_000 ms, bounds the wait.
        waitUntil(10_000, done);
    }

    /**
     * Returns the first child fragment of the gallery that has this type. It throws AssertionError
     * with the class name when that tab has not been created.
     */
    static <T extends Fragment> T tab(PhotobookGalleryPagerContainerFragment gallery, Class<T> type) {
        for (Fragment f : gallery.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static Fragment shown(MainActivity_ activity) {
        // Whatever fragment now fills the activity's container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the given button, such as AlertDialog.BUTTON_POSITIVE, on the most recently shown
     * dialog, then runs the looper.
     */
    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Clicks a button on the card of the book with this title. */
    static void click(RecyclerView cards, String title, int button) {
        // Only the attached children of the list are searched, so the card must be laid out. The
        // first card whose title matches wins, and contentEquals compares the title text whatever
        // CharSequence type holds it.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (title.contentEquals(((TextView) card.findViewById(R.id.tvTitle)).getText())) {
                card.findViewById(button).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * The number view inside the custom view of tab 1, the cart tab.
     */
    static TextView badge(PhotobookGalleryPagerContainerFragment gallery) {
        return gallery.tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_indicator_number);
    }

    /**
     * Set by storeCartOfTwo and read by the tests afterwards.
     */
    private Photobook a, b;

    /** Two books in the cart, "Urlaub" in two formats and "Hochzeit" in one, and a design. */
    private void storeCartOfTwo() throws IOException {
        a = storeBook("Urlaub", 3);
        b = storeBook("Hochzeit", 2);
        // Gets no order item, so it stays out of the cart.
        storeBook("Entwurf", 1);
        // Order id -1 puts all three items in the cart, two for a and one for b.
        storeItem(a, -1, SMALL, 1);
        storeItem(a, -1, MEDIUM, 2);
        storeItem(b, -1, SMALL, 3);
    }

    private CartGalleryFragment openCartOfTwo() throws Exception {
        storeCartOfTwo();
        return tab(openMyProjects(activity, 1), CartGalleryFragment.class);
    }

    @Test
    public void myProjectsHasThreeTabsAndTheCartTabCountsTheBooksInTheCart() throws Exception {
        storeCartOfTwo();
        PhotobookGalleryPagerContainerFragment gallery = openMyProjects(activity, 0);
        assertEquals(3, gallery.tabs.getTabCount());
        assertEquals(2, tab(gallery, PhotobookDesignGalleryFragment.class).rvPhotobooks.getAdapter().getItemCount()); // + "new"
        // The badge shows 2, the number of books, although there are three items and their
        // quantities sum to 6.
        assertEquals("2", badge(gallery).getText().toString());
        assertEquals(View.VISIBLE, badge(gallery).getVisibility());

        // Switching tabs only moves the pager, so idle is enough here without the loader wait.
        gallery.tabs.getTabAt(2).select();
        idle();
        assertEquals(2, gallery.pager.getCurrentItem());
        gallery.tabs.getTabAt(1).select();
        idle();
        assertEquals(1, gallery.pager.getCurrentItem());
        // One card for each book in the cart, not one for each order item.
        assertEquals(2, tab(gallery, CartGalleryFragment.class).rvCarts.getAdapter().getItemCount());
    }

    @Test
    public void aCardShowsAndHidesItsButtonsAndMovesItsBookBackToTheDesigns() throws Exception {
        RecyclerView cards = openCartOfTwo().rvCarts;
        // Before the card is opened its button is absent from the view tree entirely, since
        // findViewById would also find a hidden view.
        assertNull(cards.findViewById(R.id.btMoveToDesign));
        // Two different ids: the image button opens the hidden buttons and the plain button closes
        // them.
        click(cards, "Urlaub", R.id.ibCollapseHiddenButtons);
        assertNotNull(cards.findViewById(R.id.btMoveToDesign));
        click(cards, "Urlaub", R.id.btCollapseHiddenButtons);
        assertNull(cards.findViewById(R.id.btMoveToDesign));

        click(cards, "Urlaub", R.id.ibCollapseHiddenButtons);
        click(cards, "Urlaub", R.id.btMoveToDesign);
        // Moving a book off the cart drops its card, which is why the wait is for one card.
        await(() -> cards.getAdapter().getItemCount() == 1);
        assertTrue(dao().selectOrderItems(a.getId()).isEmpty());
        // The in-memory cart must now equal b's rows alone, so the move updates the app's cart as
        // well as the database.
        assertEquals(dao().selectOrderItems(b.getId()), PhotobookApp_.getInstance().getCurrentCart().getOrderItems());
        // The gallery is looked up again from the container rather than kept from before.
        assertEquals("1", badge((PhotobookGalleryPagerContainerFragment) shown(activity)).getText().toString());
    }

    @Test
    public void copyingACardPutsTheCopyInTheCartAndOpensItInTheEditor() throws Exception {
        RecyclerView cards = openCartOfTwo().rvCarts;
        click(cards, "Urlaub", R.id.ibCollapseHiddenButtons);
        // Copying leaves the gallery and opens the copy in the editor right away.
        click(cards, "Urlaub", R.id.btCopy);

        assertTrue(shown(activity) instanceof EditPhotobookFragment);
        Photobook copy = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook();
        // A new book with all 3 images and both of a's order items. The cart in memory then has as
        // many items as the database cart, 3 + 2 = 5.
        assertNotEquals(a.getId(), copy.getId());
        assertEquals(3, dao().selectImageCount(copy.getId()));
        assertEquals(2, dao().selectOrderItems(copy.getId()).size());
        assertEquals(dao().selectOrderItemsInCart().size(), PhotobookApp_.getInstance().getCurrentCart().getOrderItems().size());
        assertTrue(PhotobookApp_.getInstance().getCurrentCart().getOrderItems().containsAll(dao().selectOrderItems(copy.getId())));
    }

    @Test
    public void deletingTheLastBookAfterConfirmingLeavesAnEmptyCartThatCannotBeOrdered() throws Exception {
        // A single book holding two cart items.
        Photobook book = storeBook("Urlaub", 3);
        storeItem(book, -1, SMALL, 1);
        storeItem(book, -1, MEDIUM, 2);
        CartGalleryFragment cart = tab(openMyProjects(activity, 1), CartGalleryFragment.class);
        assertTrue(cart.btOrder.isEnabled());
        click(cart.rvCarts, "Urlaub", R.id.ibCollapseHiddenButtons);
        click(cart.rvCarts, "Urlaub", R.id.btDelete);
        // The negative answer keeps the book in the cart.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, dao().selectCartPhotobooks().size());

        // The card's buttons are still open after the cancelled dialog, so Delete is clicked again
        // without reopening the card.
        click(cart.rvCarts, "Urlaub", R.id.btDelete);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> cart.tvEmpty.getVisibility() == View.VISIBLE);
        // The book row itself is removed, not only its order items.
        assertNull(dao().selectPhotobookById(book.getId()));
        assertTrue(PhotobookApp_.getInstance().getCurrentCart().getOrderItems().isEmpty());
        assertFalse(cart.btOrder.isEnabled());
        // An empty cart hides the badge as INVISIBLE instead of showing "0".
        assertEquals(View.INVISIBLE, badge((PhotobookGalleryPagerContainerFragment) shown(activity)).getVisibility());
    }

    @Test
    public void editOpensTheBookInTheEditorAndOrderOpensTheCheckout() throws Exception {
        // Edit is clicked without opening the card's hidden buttons first.
        click(openCartOfTwo().rvCarts, "Hochzeit", R.id.btEdit);
        assertTrue(shown(activity) instanceof EditPhotobookFragment);
        assertEquals(b.getId(), PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId());

        // Back returns to the gallery, which is fetched again from the container before Order is
        // clicked.
        activity.onBackPressed();
        idle();
        tab((PhotobookGalleryPagerContainerFragment) shown(activity), CartGalleryFragment.class).btOrder.performClick();
        idle();
        assertTrue(shown(activity) instanceof OrderFragment);
    }
}
