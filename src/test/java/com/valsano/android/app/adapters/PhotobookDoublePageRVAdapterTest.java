package com.valsano.android.app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.DragEvent;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.fragments.EditPhotobookFragment;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.service.ImageCacher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reordering the pages of a book in the editor (EditPhotobookFragment, portrait): a long-pressed page
 * is dropped on another page, which DragSortAdapter reports as onDrop(row, side, row, side) in
 * adapter positions (row 0 is the colour strip, row 1 the cover, row 2 pages 1 and 2, ...).
 */
public class PhotobookDoublePageRVAdapterTest extends AppTest {

    private Photobook book;
    private PhotobookDoublePageRVAdapter adapter;
    private RecyclerView rvPages;

    /** A book of five device photos (a..e on pages 1..5), stored and opened as the gallery's "edit" does. */
    @Before
    public void openBookInEditor() throws Exception {
        PhotobookDao dao = PhotobookApp_.getInstance().getPhotobookDao();
        long now = System.currentTimeMillis();
        book = new Photobook().setCreationDate(now).setLastModifiedDate(now);
        long bookId = dao.insertPhotobook(book);
        List<PhotobookImage> images = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            images.add(new PhotobookImage().setBucketId("MEDIASTORE1").setExternalId(name)
                    .setOriginalUri("file:///nonexistent/" + name + ".jpg").setDate(now).setWidth(400).setHeight(300));
        }
        dao.insertPhotobookImages(activity, bookId, images, 0);
        // The originals can't be cached; let the cacher finish before the pages move.
        assertTrue(ImageCacher.backgroundCaching().await(10, TimeUnit.SECONDS));

        activity.resumePhotobook(book);
        idle();
        EditPhotobookFragment editor = (EditPhotobookFragment) activity.getSupportFragmentManager().findFragmentByTag(EditPhotobookFragment.TAG);
        rvPages = editor.getView().findViewById(R.id.rvPages);
        adapter = (PhotobookDoublePageRVAdapter) rvPages.getAdapter();
    }

    @Test
    public void droppingAPageOnAnotherMovesItThereInTheBookAndTheDatabase() {
        View row2 = rvPages.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(row2.findViewById(R.id.ppPageLeft).performLongClick()); // page 1
        // What Android hands back as the drop's local state.
        Object dragged = ReflectionHelpers.getField(rvPages.getRootView().getParent(), "mLocalDragState");
        rvPages.scrollBy(0, row2.getHeight());
        View row3 = rvPages.findViewHolderForAdapterPosition(3).itemView;
        dragEvent(DragEvent.ACTION_DRAG_STARTED, 0, 0, dragged);
        dragEvent(DragEvent.ACTION_DROP, row3.getLeft() + row3.getWidth() * 0.75f, row3.getTop() + row3.getHeight() / 2f, dragged); // page 4

        assertPageOrder("bcdae");
        assertEquals("bc", names(adapter.pages.get(0)));
        assertEquals("da", names(adapter.pages.get(1)));
    }

    @Test
    public void aDropOnAnEmptyPageMovesToTheEndAndDropsOffTheImagesAreIgnored() {
        adapter.onDrop(2, 0, 1, 0); // page 1 onto the cover row
        adapter.onDrop(4, 1, 2, 0); // the empty page 6 onto page 1
        assertPageOrder("abcde");

        adapter.onDrop(2, 1, 6, 0); // page 2 onto the empty page 9
        assertPageOrder("acdeb");
    }

    private void dragEvent(int action, float x, float y, Object localState) {
        rvPages.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(localState).build());
    }

    /** Checks the open design, then the book as the app loads it from the database (MainActivity.loadPhotobook). */
    private void assertPageOrder(String expected) {
        ProductDesign design = PhotobookApp_.getInstance().getCurrentDesign();
        List<PhotobookImage> open = new ArrayList<>();
        for (int page = 0; page < design.getImageCount(); page++) {
            open.add(design.getImageOnPage(page));
        }
        assertEquals(expected, names(open));
        assertEquals(expected, names(PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(book.getId())));
    }

    private static String names(List<PhotobookImage> images) {
        StringBuilder names = new StringBuilder();
        for (PhotobookImage image : images) {
            names.append(image.getExternalId());
        }
        return names.toString();
    }

    private static String names(Pair<PhotobookImage, PhotobookImage> spread) {
        return (spread.first == null ? "-" : spread.first.getExternalId()) + (spread.second == null ? "-" : spread.second.getExternalId());
    }
}
