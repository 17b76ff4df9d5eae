/*
 * Drives the photobook editor under Robolectric on a new book of three device photos, then checks
 * what the app's database holds afterwards. The setup installs the device photo source, adds four
 * 640 x 480 photos under one name and opens a book of three of them, so every test starts from the
 * same three pages. Tests reach rows of the page list through row, which scrolls and waits until
 * the row is bound. They read the saved page order through savedPages, which joins the external
 * ids of the book's stored images.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.PhotoSelectionTest.newBookInEditor;
import static com.valsano.android.app.fragments.PhotoSelectionTest.openAlbum;
import static com.valsano.android.app.fragments.PhotoSelectionTest.shown;
import static com.valsano.android.app.fragments.PhotoSelectionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.util.ColorManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The editor of a new book of device photos (portrait): row 0 of its list is the colour scheme
 * strip, row 1 the cover, then one row per spread, and a "+" on each empty page.
 */
public class EditorTest extends AppTest {

    @Before
    public void newBookOfThreePhotos() {
        DevicePhotos.install();
        // Four photos are added but only three go into the book, so one is left for the test that
        // adds photos from an empty page.
        for (int i = 0; i < 4; i++) {
            DevicePhotos.add("Urlaub", 640, 480);
        }
        newBookInEditor(activity, 3);
    }

    @Test
    public void theChosenColourSchemeAndADraggedPageAreSavedWithTheBook() {
        // The starting page order that the later assertions compare against.
        assertEquals("MEDIASTORE4,MEDIASTORE3,MEDIASTORE2", savedPages());
        // Row 0 is the colour scheme strip, and clicking its third square must store that scheme's
        // id on the book row.
        RecyclerView schemes = row(0).findViewById(R.id.rvBackgroundColors);
        schemes.getChildAt(2).findViewById(R.id.square).performClick();
        // The expected id is taken by position from the same ColorManager map, so this check
        // relies on the strip listing schemes in the map's iteration order.
        String chosen = new ArrayList<>(ColorManager.getColorSchemes(activity).values()).get(2).id;
        assertEquals(chosen, Photobook.selectOne(PhotobookApp_.getInstance().getPhotobookDao().getDb(), bookId()).getColorScheme());

        View firstPage = row(2).findViewById(R.id.ppPageLeft);
        // Starts a drag of the left page of the first spread (row 2), and assertTrue checks that
        // the long click was consumed.
        assertTrue(firstPage.performLongClick());
        // Robolectric's window takes the drag but has no finger to move it: the drop on the right
        // half of the same spread (page 2) is delivered with the drag's own state.
        Object dragged = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewRootImpl(), "mLocalDragState");
        // The local state is read from the window's view root by reflection so both synthetic
        // events carry the drag the long click began, and STARTED goes first so listeners see a
        // drag begin before the drop.
        pages().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(dragged).build());
        View spread = row(2);
        // X and Y are 10 px inside the spread's right and top edges in the list's coordinates,
        // because the events are dispatched to the list, so the drop lands on the spread's right
        // page.
        pages().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged)
                .setX(spread.getRight() - 10).setY(spread.getTop() + 10).build());
        // Dropping page 1 on page 2 swaps them, so 4,3,2 becomes 3,4,2 and the third page is
        // untouched.
        assertEquals("MEDIASTORE3,MEDIASTORE4,MEDIASTORE2", savedPages());
    }

    @Test
    public void theCoverItsTitleAndThePreviewOpenFromTheEditor() {
        row(1).findViewById(R.id.ppPage).performClick();
        // The page editor must open flagged as a cover, not as an inner page.
        DevicePhotos.waitFor("the cover", () -> shown(activity) instanceof EditPageFragment && ((EditPageFragment) shown(activity)).cover);
        activity.onBackPressed();
        // More than two children means the list is laid out again before row 1 is looked up for
        // the title button.
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment && pages().getChildCount() > 2);
        row(1).findViewById(R.id.btAddTitle).performClick();
        // The title button opens the text editor for the cover.
        DevicePhotos.waitFor("the title", () -> shown(activity) instanceof EditTextFragment && ((EditTextFragment) shown(activity)).cover);
        activity.onBackPressed();

        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        activity.findViewById(R.id.btPreview).performClick();
        // The preview starts on the first page's photo.
        DevicePhotos.waitFor("the preview", () -> shown(activity) instanceof EditTextAndImageFragment);
        EditTextAndImageFragment preview = (EditTextAndImageFragment) shown(activity);
        assertEquals("MEDIASTORE4", preview.image.getExternalId());
        // Two taps move from the first to the third and last page, where the after control is
        // hidden with INVISIBLE.
        activity.findViewById(R.id.btAfter).performClick();
        activity.findViewById(R.id.btAfter).performClick();
        assertEquals("MEDIASTORE2", preview.image.getExternalId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llAfter).getVisibility());
    }

    @Test
    public void thePlusOnAnEmptyPageAddsPhotosFromTheDevice() {
        // Row 3 is the second spread, holding pages 3 and 4, and with three photos page 4 is
        // empty, so its plus shows.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.rlPlusRight).getVisibility());
        row(3).findViewById(R.id.ibPlusRight).performClick();
        DevicePhotos.waitFor("the albums", () -> shown(activity) instanceof AlbumFromEditorListFragment);
        // Opens the album at list position 1 and returns its photo grid.
        RecyclerView grid = openAlbum(activity, 1);
        tap(grid, 0);
        tap(grid, 3);
        activity.findViewById(R.id.btForward).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        // The new photo is appended after the three existing pages and leaves their order
        // unchanged.
        assertEquals("MEDIASTORE4,MEDIASTORE3,MEDIASTORE2,MEDIASTORE1", savedPages());
    }

    private RecyclerView pages() {
        return activity.findViewById(R.id.rvPages);
    }

    /**
     * Scrolling does not bind the holder at once, so the wait polls until this adapter position
     * has one before its itemView is returned.
     */
    private View row(int position) {
        pages().scrollToPosition(position);
        DevicePhotos.waitFor("row " + position, () -> pages().findViewHolderForAdapterPosition(position) != null);
        return pages().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The book currently held by the app's design, which the editor works on.
     */
    private long bookId() {
        return PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
    }

    /**
     * Ids are joined in the order selectPhotobookImages returns them, with a comma before every id
     * but the first, and an empty book gives an empty string.
     */
    private String savedPages() {
        StringBuilder pages = new StringBuilder();
        for (PhotobookImage image : PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(bookId())) {
            pages.append(pages.length() == 0 ? "" : ",").append(image.getExternalId());
        }
        return pages.toString();
    }
}
