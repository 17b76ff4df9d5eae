/*
 * Opens the expert image editor on page 1 of a one-photo book and checks what its controls save,
 * what cancel leaves behind and how a photo too small for print is flagged. Each test first calls
 * openExpertEditorOnABookOf, which adds a 4:3 photo of the given width, builds the book and walks
 * from the editor's row 2 through the page editor into the expert editor. After each navigation
 * the helpers wait for the expected fragment to be shown, so every step acts on the screen it
 * expects. drawScreen renders one frame by hand so that checks made while drawing take place.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.PhotoSelectionTest.newBookInEditor;
import static com.valsano.android.app.fragments.PhotoSelectionTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.activities.SettingsTest;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The expert editor of page 1 of a new book of one device photo: 1400 x 1050 pixels is enough for
 * print, 320 x 240 is not.
 */
public class ExpertEditorTest extends AppTest {

    @Before
    public void deviceWithPhotos() {
        // Only the photo source is installed here, because each test adds a photo of its own size.
        DevicePhotos.install();
    }

    @Test
    public void cropFrameAndRotationAreSavedOnDoneForAPhotoBigEnoughForPrint() {
        // 1400 wide gives a 1400 x 1050 photo.
        openExpertEditorOnABookOf(1400);
        ((Spinner) activity.findViewById(R.id.sp_ratios)).setSelection(1);
        // Tab 1 holds the frame controls, and the indicator text after two taps on add is kept to
        // compare with the saved width.
        tab(1);
        activity.findViewById(R.id.frameWidthContainer).performClick();
        activity.findViewById(R.id.addFrameWidth).performClick();
        activity.findViewById(R.id.addFrameWidth).performClick();
        String width = ((TextView) activity.findViewById(R.id.ivIndicatorFrameWidth)).getText().toString();
        activity.findViewById(R.id.frameColorContainer).performClick();
        RecyclerView colors = activity.findViewById(R.id.rvFrameColors);
        // The colour list fills only after layout, so at least six children must exist before the
        // sixth is tapped.
        DevicePhotos.waitFor("the colours", () -> colors.getChildCount() > 5);
        colors.getChildAt(5).findViewById(R.id.ivColor).performClick();
        // Tab 2 holds the rotation button.
        tab(2);
        activity.findViewById(R.id.btRotate90Deg).performClick();
        // The low-resolution warning is read only after a frame has been drawn.
        drawScreen();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llLowDpi).getVisibility());

        activity.findViewById(R.id.btDone).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        PhotobookImage page = saved(0);
        // Spinner position 1 is saved as ONE_BY_ONE.
        assertEquals("ONE_BY_ONE", page.getAspectRatio());
        // The indicator shows the saved frame width times 200, rounded.
        assertEquals(Integer.parseInt(width), Math.round(page.getFrameWidth() * 200));
        // The sixth colour of the list is saved as this colour value.
        assertEquals(Color.parseColor("#C62828"), (int) page.getFrameColor());
        assertEquals(90, page.getRotation());
        // A photo big enough for print is stored with the flag 0.
        assertEquals(0, (int) page.getLowDpi());
    }

    @Test
    public void cancelPutsThePageAndTheCoverBackAsTheyWere() {
        // 320 wide gives 320 x 240. The loop first edits the page in row 2, which is already open,
        // then the cover in row 1, making the same changes and cancelling each time.
        openExpertEditorOnABookOf(320);
        for (int row : new int[]{2, 1}) {
            if (row == 1) {
                // Back leaves the page editor for the editor list so that the cover in row 1 can
                // be opened.
                activity.onBackPressed();
                openExpertEditor(row, R.id.ppPage);
            }
            ((Spinner) activity.findViewById(R.id.sp_ratios)).setSelection(1);
            tab(2);
            activity.findViewById(R.id.btRotate90Deg).performClick();
            activity.findViewById(R.id.btCancel).performClick();
            // Cancel returns to the page editor, not to the list.
            DevicePhotos.waitFor("the page", () -> shown(activity) instanceof EditPageFragment);
        }
        PhotobookImage page = saved(0);
        // Neither the page nor the book's cover columns keep the ratio or rotation that were set
        // before cancel.
        assertEquals("ORIGINAL", page.getAspectRatio());
        assertEquals(0, page.getRotation());
        Photobook book = Photobook.selectOne(PhotobookApp_.getInstance().getPhotobookDao().getDb(), page.getPhotobookId());
        assertEquals("ORIGINAL", book.getCoverAspectRatio());
        assertEquals(0, book.getCoverRotation());
    }

    @Test
    public void aPhotoTooSmallForPrintIsFlaggedInTheEditorAndOnItsPage() {
        // At 320 x 240 the photo is below print size.
        openExpertEditorOnABookOf(320);
        drawScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLowDpi).getVisibility());
        activity.findViewById(R.id.btDone).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        // Done stores the flag as 1 on the page.
        assertEquals(1, (int) saved(0).getLowDpi());

        View page = row(2).findViewById(R.id.ppPageLeft);
        // The warning icon at 40,40 only reacts once the page has been drawn and bound, so each
        // poll draws the screen again and touches until an alert dialog appears.
        DevicePhotos.waitFor("the photo", () -> {
            drawScreen();
            page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The title is checked against the German text of the low-quality warning.
        assertEquals("Geringe Bildqualität", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theDeveloperSettingShowsTheMoveAndScaleButtons() {
        // The developer setting is switched on before the book and the expert editor are opened.
        SettingsTest.openSettings(activity).findViewById(R.id.cb_dev_expert_editor).performClick();
        openExpertEditorOnABookOf(1400);
        assertTrue(activity.findViewById(R.id.ll_debug_menu).isShown());
    }

    private void openExpertEditorOnABookOf(int width) {
        // The height is three quarters of the width, so 1400 gives 1050 and 320 gives 240, and the
        // integer division is exact for both.
        DevicePhotos.add("Urlaub", width, width * 3 / 4);
        newBookInEditor(activity, 1);
        // Row 2 is the first spread, and its left page is page 1.
        openExpertEditor(2, R.id.ppPageLeft);
    }

    /** The page or cover in this row of the editor's list, then its image editing. */
    private void openExpertEditor(int row, int page) {
        row(row).findViewById(page).performClick();
        DevicePhotos.waitFor("the page", () -> shown(activity) instanceof EditPageFragment);
        // This control in the page editor leads to the expert editor.
        activity.findViewById(R.id.llEditImage).performClick();
        DevicePhotos.waitFor("the expert editor", () -> shown(activity) instanceof ExpertEditorFragment);
    }

    private View row(int position) {
        // Callers may come from another screen, so the editor list must be the shown fragment
        // before its rows are used.
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        RecyclerView pages = activity.findViewById(R.id.rvPages);
        pages.scrollToPosition(position);
        // Scrolling does not bind the holder at once, so this polls until the position has one.
        DevicePhotos.waitFor("row " + position, () -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tab(int position) {
        // The tab views are the children of the TabLayout's first child, and the wait holds until
        // the clicked tab is the selected one.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        DevicePhotos.waitFor("the tab", () -> tabs.getSelectedTabPosition() == position);
    }

    /** Robolectric draws nothing without native graphics: the screen is drawn once, as a frame would. */
    private void drawScreen() {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the whole window is drawn once.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger on the warning icon in the page's top left corner. */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, the position is 40,40 and there is no meta state.
        return MotionEvent.obtain(now, now, action, 40, 40, 0);
    }

    private PhotobookImage saved(int page) {
        long bookId = PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
        // The index refers to the list in the order selectPhotobookImages returns it, so 0 is the
        // first page.
        return PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(bookId).get(page);
    }
}
