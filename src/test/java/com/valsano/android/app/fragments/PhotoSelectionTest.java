/*
 * Tests choosing photos for a new book. DevicePhotos.install runs before each test, and each test
 * then adds photos to named albums of the device. Tests reach the album grid through openAlbum and
 * act on it with taps, a drawn swipe and the full-size preview pager. They then read the choice
 * from the action bar title, which counts the chosen photos, and from dialogs looked up by
 * fragment tag. The package-visible static helpers give other editor tests the same path through
 * the app. Every helper polls its condition with DevicePhotos.waitFor instead of asserting at
 * once, because the screens fill in after the clicks return.
 */
package com.valsano.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.service.ImageCacher;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * New photobook from the start page, the device's album list, then the album's photo grid (three
 * columns, newest photo first, select-all and clear-all at its end).
 */
public class PhotoSelectionTest extends AppTest {

    @Before
    public void deviceWithPhotos() {
        // Runs before every test, so each one starts from a fresh device photo set and adds only
        // what it needs.
        DevicePhotos.install();
    }

    @Test
    public void tapsAndASwipeChooseThePhotosAndLeavingSavesAndCachesThem() throws Exception {
        // Four 640×480 photos in one album.
        for (int i = 0; i < 4; i++) {
            DevicePhotos.add("Urlaub", 640, 480);
        }
        // Row 1 of the album list is opened; all tests here and in newBookInEditor expect their
        // photos there.
        RecyclerView grid = openAlbum(activity, 1);
        // Taps choose positions 1 and 3, and the swipe over 0 to 2 leaves three chosen. Tapping 2
        // afterwards takes one away, leaving the two that the checks after saving expect.
        tap(grid, 1);
        tap(grid, 3);
        swipe(grid, 0, 2);
        assertEquals("3 Fotos ausgewählt", title());
        tap(grid, 2);

        // Leaving the grid saves the choice. Background caching is then awaited for up to ten
        // seconds, and the test fails if it has not finished.
        activity.onBackPressed();
        DevicePhotos.waitFor("the album list", () -> shown(activity) instanceof AlbumListFragment);
        assertTrue(ImageCacher.backgroundCaching().await(10, TimeUnit.SECONDS));
        long bookId = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
        List<PhotobookImage> saved = PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(bookId);
        assertEquals(2, saved.size());
        for (PhotobookImage image : saved) {
            // Both saved ids must match the pattern, and a failure message shows the actual id.
            // Each saved photo needs a cached file and keeps the added width of 640.
            assertTrue(image.getExternalId(), image.getExternalId().matches("MEDIASTORE[14]"));
            assertTrue(new File(image.getCacheFilePath()).isFile());
            assertEquals(640, image.getWidth());
        }
        // Saving the choice also sets a cover image on the current design.
        assertNotNull(PhotobookApp_.getInstance().getCurrentDesign().getCoverImage());
    }

    @Test
    public void selectAllStopsAtTheBooksMaximumAndSaysSoAndClearAllEmptiesTheChoice() {
        // 101 photos, one more than the 100 that the dialog names as the limit.
        for (int i = 0; i < 101; i++) {
            DevicePhotos.add("Alles", 16, 12);
        }
        RecyclerView grid = openAlbum(activity, 1);
        // The footer is the adapter's last item, and it holds the select-all and clear-all
        // buttons.
        footerButton(grid, R.id.btSelectAll).performClick();
        DevicePhotos.waitFor("select all", () -> dialog("max_selection") != null);
        assertEquals("Sie können höchstens 100 Fotos auswählen.", message(dialog("max_selection")));
        assertEquals("100 Fotos ausgewählt", title());
        dialog("max_selection").dismiss();

        // Position 100 is the 101st photo. Tapping it at the limit brings the max_selection dialog
        // back.
        tap(grid, 100);
        assertNotNull(dialog("max_selection"));
        footerButton(grid, R.id.btClearAll).performClick();
        // "Fotoauswahl" is the title when nothing is chosen.
        DevicePhotos.waitFor("clear all", () -> "Fotoauswahl".equals(title()));
    }

    @Test
    public void thePreviewShowsAPhotoFullSizeToChooseItAndStepsAroundTheAlbum() {
        for (int i = 0; i < 3; i++) {
            DevicePhotos.add("Urlaub", 640, 480);
        }
        RecyclerView grid = openAlbum(activity, 1);
        // ivZoom opens the preview pager over the grid, and btForward is hidden while the preview
        // is shown.
        cell(grid, 0).findViewById(R.id.ivZoom).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        DevicePhotos.waitFor("the preview", () -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.btForward).getVisibility());

        // Checking the box on the shown page chooses that photo.
        currentPage(pager).findViewById(R.id.cbSelected).performClick();
        assertEquals("1 Foto ausgewählt", title());
        // Left from the first photo wraps round to the last (index 2 of 3), and right from there
        // wraps back to index 0.
        currentPage(pager).findViewById(R.id.arrow_left).performClick();
        DevicePhotos.waitFor("the last photo", () -> pager.getCurrentItem() == 2);
        currentPage(pager).findViewById(R.id.arrow_right).performClick();
        DevicePhotos.waitFor("the first photo", () -> pager.getCurrentItem() == 0);

        // OK makes the pager invisible and brings btForward back.
        currentPage(pager).findViewById(R.id.btOk).performClick();
        DevicePhotos.waitFor("the grid", () -> pager.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btForward).getVisibility());
    }

    @Test
    public void aPhotoThatCannotBeReadIsRefusedWithADialog() {
        DevicePhotos.add("Urlaub", 640, 480);
        // Added last, the unreadable entry is the newest and so sits at position 0 of the grid.
        DevicePhotos.addMissing("Urlaub");
        RecyclerView grid = openAlbum(activity, 1);
        tap(grid, 0);
        DevicePhotos.waitFor("the dialog", () -> dialog("invalid_selection") != null);
        assertEquals("Das Dateiformat size null wird nicht unterstützt.", message(dialog("invalid_selection")));
        // The title is unchanged, so the refused photo was not chosen. The readable photo at
        // position 1 can still be chosen afterwards.
        assertEquals("Fotoauswahl", title());

        tap(grid, 1);
        assertEquals("1 Foto ausgewählt", title());
    }

    @Test
    public void aPhotoRefusedInThePreviewIsNotShownChosen() {
        DevicePhotos.add("Urlaub", 640, 480);
        DevicePhotos.addMissing("Urlaub");
        RecyclerView grid = openAlbum(activity, 1);
        cell(grid, 0).findViewById(R.id.ivZoom).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        DevicePhotos.waitFor("the preview", () -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        CheckBox box = currentPage(pager).findViewById(R.id.cbSelected);
        box.performClick();
        DevicePhotos.waitFor("the dialog", () -> dialog("invalid_selection") != null);
        // After the refusal the checkbox is unchecked again, though the click had checked it.
        assertFalse(box.isChecked());
        assertEquals("Fotoauswahl", title());
    }

    // The way through the app that the other editor tests share ///////////////////////////////

    static Fragment shown(MainActivity_ activity) {
        // The fragment in R.id.container is the current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** From the start page: "new photobook", then the album at this row of the device tab. */
    static RecyclerView openAlbum(MainActivity_ activity, int row) {
        // "New" is tapped only when the album list is not already shown, so callers may start from
        // the start page or from the album list.
        if (!(shown(activity) instanceof AlbumListFragment)) {
            activity.findViewById(R.id.rlButtonNew).performClick();
        }
        // More than row children must be laid out, or getChildAt(row) would return null.
        DevicePhotos.waitFor("the albums", () -> shown(activity) instanceof AlbumListFragment
                && ((RecyclerView) activity.findViewById(R.id.rvAlbums)).getChildCount() > row);
        ((RecyclerView) activity.findViewById(R.id.rvAlbums)).getChildAt(row).performClick();
        // More than one child must be laid out, so that besides a single cell at least one more,
        // such as the footer, is bound before the grid is returned.
        DevicePhotos.waitFor("the photos", () -> shown(activity) instanceof BucketPhotoListFragment
                && ((RecyclerView) activity.findViewById(R.id.rvImages)).getChildCount() > 1);
        return activity.findViewById(R.id.rvImages);
    }

    /** A new book of the album's first photos, opened in the editor. */
    static void newBookInEditor(MainActivity_ activity, int photos) {
        // Taps positions 0 to photos−1 and goes forward. The editor counts as open once its page
        // list has more than two children.
        RecyclerView grid = openAlbum(activity, 1);
        for (int i = 0; i < photos; i++) {
            tap(grid, i);
        }
        activity.findViewById(R.id.btForward).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment
                && ((RecyclerView) activity.findViewById(R.id.rvPages)).getChildCount() > 2);
    }

    static View cell(RecyclerView grid, int position) {
        // Scrolling first makes the position get laid out. findViewHolderForAdapterPosition
        // returns null for positions that are not bound.
        grid.scrollToPosition(position);
        DevicePhotos.waitFor("photo " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView grid, int position) {
        cell(grid, position).findViewById(R.id.ivThumbnail).performClick();
        // The condition is true at once, so this is a single pass through waitFor after the tap.
        DevicePhotos.waitFor("the tap", () -> true);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private View footerButton(RecyclerView grid, int id) {
        // Positions count from zero, so the footer is at itemCount − 1.
        return cell(grid, grid.getAdapter().getItemCount() - 1).findViewById(id);
    }

    /** A finger drawn from one photo to another in the same row. */
    private static void swipe(RecyclerView grid, int from, int to) {
        // One gesture built from shared downTime events. It goes down 5 px inside the first cell's
        // left edge at mid-height, then makes two moves per cell at one third and two thirds of
        // its width, and lifts 5 px inside the last cell's right edge. From 0 to 2 that is one
        // down, six moves and one up. Every event uses the first cell's y, so all cells must be in
        // its row.
        View start = cell(grid, from);
        float y = start.getTop() + start.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start.getLeft() + 5, y, 0));
        for (int position = from; position <= to; position++) {
            View cell = cell(grid, position);
            for (float x : new float[]{cell.getLeft() + cell.getWidth() / 3f, cell.getLeft() + cell.getWidth() * 2 / 3f}) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cell(grid, to).getRight() - 5, y, 0));
        DevicePhotos.waitFor("the swipe", () -> true);
    }

    private static View currentPage(ViewPager pager) {
        // The pager keeps neighbouring pages as children too. The shown page is the one whose left
        // edge equals the pager's scroll offset.
        DevicePhotos.waitFor("the page", () -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private DialogFragment dialog(String tag) {
        // Returns null while no fragment with this tag is attached.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String message(DialogFragment dialog) {
        // android.R.id.message is the platform's id for the dialog's message text.
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
