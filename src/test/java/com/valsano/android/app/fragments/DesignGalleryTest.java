/*
 * UI tests of the designs tab reached through the start page's projects button, driven by clicks
 * on real views. The setup installs fake device photos, builds a book of two of them in the editor
 * and goes back to the start page. Loading happens off the main thread, so each step waits with
 * DevicePhotos.waitFor. The list's adapter always counts one card more than there are designs, as
 * the waits for 2 and 3 against the stored designs show. card scrolls to a position and waits for
 * its view holder before returning one of its buttons.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.PhotoSelectionTest.newBookInEditor;
import static com.valsano.android.app.fragments.PhotoSelectionTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * "My projects" from the start page, after a book of two device photos was made there: one card
 * per design, whose edit, copy and delete buttons show once the card is opened up.
 */
public class DesignGalleryTest extends AppTest {

    private final PhotobookDao dao = PhotobookApp_.getInstance().getPhotobookDao();

    @Before
    public void aBookOfTwoPhotos() {
        // install comes before add, and the two photos are what newBookInEditor picks from.
        DevicePhotos.install();
        DevicePhotos.add("Urlaub", 640, 480);
        DevicePhotos.add("Urlaub", 640, 480);
        newBookInEditor(activity, 2);
        activity.onBackPressed();
        DevicePhotos.waitFor("the start page", () -> shown(activity) instanceof StartpageFragment);
    }

    @Test
    public void aDesignIsCopiedWithItsCoverEditedAndDeletedAfterConfirmation() {
        Photobook original = dao.selectDesignPhotobooks().get(0);
        // A cover setting is stored on the original, so the copy can be checked to carry it.
        original.setCoverAspectRatio("ONE_BY_ONE").update(dao.getDb());
        long book = original.getId();
        // Two cards for one design.
        openProjects(2);
        card(0, R.id.btCollapseHiddenButtons).performClick();
        card(0, R.id.btCopy).performClick();
        DevicePhotos.waitFor("the copy", () -> shown(activity) instanceof EditPhotobookFragment);
        // The editor's current design is now the copy, so its id differs from the original's.
        long copy = currentBook();
        assertNotEquals(book, copy);
        assertEquals(2, dao.selectImageCount(copy));
        // Read from the database, not from the design in memory.
        assertEquals("ONE_BY_ONE", Photobook.selectOne(dao.getDb(), copy).getCoverAspectRatio());

        activity.onBackPressed();
        // cards() is null until the gallery's list is in the activity again.
        DevicePhotos.waitFor("both designs", () -> cards() != null && cards().getAdapter().getItemCount() == 3);
        card(1, R.id.btCollapseHiddenButtons).performClick();
        // Card 1 is the copy here: after the deletion the copy has no image rows, and card 0 still
        // opens the original.
        card(1, R.id.btDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DevicePhotos.waitFor("one design", () -> cards().getAdapter().getItemCount() == 2);
        assertEquals(1, dao.selectDesignPhotobooks().size());
        // Deleting a design also deletes its image rows.
        assertEquals(0, dao.selectImageCount(copy));

        // Edit is clicked on a card whose hidden buttons were never opened.
        card(0, R.id.btEdit).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        assertEquals(book, currentBook());
        assertEquals(2, PhotobookApp_.getInstance().getCurrentDesign().getImageCount());
    }

    @Test
    public void theCartTakesADesignWithPhotosButRefusesAnEmptyOne() {
        // Entering and then leaving the album list leaves a second design with no photos, which is
        // why three cards are awaited.
        activity.findViewById(R.id.rlButtonNew).performClick();
        // More than one album row means the fake photos have loaded.
        DevicePhotos.waitFor("the albums", () -> shown(activity) instanceof AlbumListFragment
                && ((RecyclerView) activity.findViewById(R.id.rvAlbums)).getChildCount() > 1);
        activity.onBackPressed();
        DevicePhotos.waitFor("the start page", () -> shown(activity) instanceof StartpageFragment);
        openProjects(3);

        // Card 1 is the design without photos: a toast refuses it and the gallery stays on screen.
        card(1, R.id.btShoppingBasket).performClick();
        assertEquals("Das Fotobuch enthält noch keine Fotos.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PhotobookGalleryPagerContainerFragment);
        // Card 0 holds the book with photos and leads to the format choice for the first stored
        // design.
        card(0, R.id.btShoppingBasket).performClick();
        DevicePhotos.waitFor("the formats", () -> shown(activity) instanceof ProductSelectionFragment);
        List<Photobook> designs = dao.selectDesignPhotobooks();
        assertEquals(designs.get(0).getId(), ((ProductSelectionFragment) shown(activity)).photobook.getId());
    }

    private void openProjects(int cards) {
        activity.findViewById(R.id.rlButtonProjects).performClick();
        // Waits until the list exists and shows exactly this many cards.
        DevicePhotos.waitFor("the designs", () -> cards() != null && cards().getAdapter().getItemCount() == cards);
    }

    private RecyclerView cards() {
        return activity.findViewById(R.id.rvPhotobooks);
    }

    private View card(int position, int button) {
        // The scroll only asks for a layout, so the view holder is awaited before its button is
        // looked up.
        cards().scrollToPosition(position);
        DevicePhotos.waitFor("card " + position, () -> cards().findViewHolderForAdapterPosition(position) != null);
        return cards().findViewHolderForAdapterPosition(position).itemView.findViewById(button);
    }

    private long currentBook() {
        return PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
    }
}
