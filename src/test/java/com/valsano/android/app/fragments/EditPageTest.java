/*
 * Tests of the page editor for a new book made of four device photos. Each test opens a page from
 * the editor's page list and then checks the image rows stored for the book. openPage scrolls the
 * list to a row, taps one page view in it and returns the page screen's root view. savedPages
 * joins the external ids of the stored images in list order, so one string shows the page order.
 * Since screens change asynchronously, each step waits through DevicePhotos.waitFor. answer clicks
 * a button of a dialog fragment found by its tag.
 */
package com.valsano.android.app.fragments;

import static com.valsano.android.app.fragments.PhotoSelectionTest.newBookInEditor;
import static com.valsano.android.app.fragments.PhotoSelectionTest.openAlbum;
import static com.valsano.android.app.fragments.PhotoSelectionTest.shown;
import static com.valsano.android.app.fragments.PhotoSelectionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.valsano.android.app.AppTest;
import com.valsano.android.app.DevicePhotos;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A page of a new book of four device photos (pages MEDIASTORE5..2), opened from the editor; the
 * device holds a fifth photo, MEDIASTORE1.
 */
public class EditPageTest extends AppTest {

    @Before
    public void newBookOfFourPhotos() {
        DevicePhotos.install();
        // Five photos, one more than the book takes.
        for (int i = 0; i < 5; i++) {
            DevicePhotos.add("Urlaub", 640, 480);
        }
        newBookInEditor(activity, 4);
    }

    @Test
    public void theTitleItsFontAndColourAreSavedAndATitleTooLongForItsBoxShrinksThenIsCut() {
        // The left page of row 2 is the first photo page: its title lands in saved().get(0), and
        // deleting it removes MEDIASTORE5.
        openPage(2, R.id.ppPageLeft);
        activity.findViewById(R.id.llEditText).performClick();
        DevicePhotos.waitFor("the text editor", () -> shown(activity) instanceof EditTextFragment);
        EditText title = activity.findViewById(R.id.etTitle);
        // Size before typing, to see the text shrink.
        float size = title.getTextSize();
        // Without native graphics a character is 1 px wide: the title's box holds 146 of them.
        type(title, Strings.repeat("Sommer am See ", 15));
        // 15 repeats of the 14-character phrase make 210 characters, more than the 146 the box
        // holds. The text shrinks and every character is kept.
        assertTrue(title.getTextSize() < size);
        assertEquals(210, title.length());
        // 40 repeats make 560 characters. These are cut to 146, which is 10 × 14 + 6, so the field
        // ends in "Sommer", and a toast is shown.
        type(title, Strings.repeat("Sommer am See ", 40));
        assertEquals(146, title.length());
        assertEquals("Der Titel ist zu lang.", ShadowToast.getTextOfLatestToast());

        // One step to the right from the starting font gives "Sans".
        activity.findViewById(R.id.ibAngleRightFont).performClick();
        assertEquals("Sans", ((TextView) activity.findViewById(R.id.tvFont)).getText().toString());
        ((RecyclerView) activity.findViewById(R.id.rvTitleColors)).getChildAt(3).findViewById(R.id.ivColor).performClick();
        activity.findViewById(R.id.btDone).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        PhotobookImage page = saved().get(0);
        assertEquals(title.getText().toString().trim(), page.getTitle());
        assertEquals("Sans", page.getFont());
        // The colour picked at position 3 of the list is stored as an int, so both sides are
        // compared as int.
        assertEquals(Color.parseColor("#1E5AA8"), (int) page.getColor());
    }

    @Test
    public void replacingAPageTakesADevicePhotoThatIsNotInTheBookYet() {
        // The right page of row 2 is the second photo page, MEDIASTORE4.
        openPage(2, R.id.ppPageRight);
        activity.findViewById(R.id.llReplaceImage).performClick();
        DevicePhotos.waitFor("the albums", () -> shown(activity) instanceof AlbumFromEditorListFragment);
        RecyclerView grid = openAlbum(activity, 1);
        // A tap at position 0 leaves the replace screen on show, so no page is replaced yet.
        tap(grid, 0);
        assertTrue(shown(activity) instanceof BucketPhotoListReplaceImageFragment);
        // Position 4 is MEDIASTORE1, which takes the second page's place.
        tap(grid, 4);
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        assertEquals("MEDIASTORE5,MEDIASTORE1,MEDIASTORE3,MEDIASTORE2", savedPages());
    }

    @Test
    public void deletingAPageAsksFirstUnlessTwoWentWithinFiveSecondsAndTheLastPageStays() {
        // Each pass deletes the first page, confirms the question and checks the pages left.
        for (String left : new String[]{"MEDIASTORE4,MEDIASTORE3,MEDIASTORE2", "MEDIASTORE3,MEDIASTORE2"}) {
            openPage(2, R.id.ppPageLeft).findViewById(R.id.llDeleteImage).performClick();
            answer("delete_photo", DialogInterface.BUTTON_POSITIVE);
            DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
            assertEquals(left, savedPages());
        }
        // No question is answered here: the editor returns with the page gone.
        openPage(2, R.id.ppPageLeft).findViewById(R.id.llDeleteImage).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        assertEquals("MEDIASTORE2", savedPages());
        // With one page left, its delete option is GONE.
        assertEquals(View.GONE, openPage(2, R.id.ppPageLeft).findViewById(R.id.llDeleteImage).getVisibility());
    }

    @Test
    public void cancelLeavesAnUnchangedPageAtOnceAndPutsAChangedOneBackAsItWas() {
        // On an unchanged page, Cancel goes back at once without asking.
        openPage(2, R.id.ppPageLeft).findViewById(R.id.btCancel).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);

        openPage(2, R.id.ppPageLeft).findViewById(R.id.llEditText).performClick();
        DevicePhotos.waitFor("the text editor", () -> shown(activity) instanceof EditTextFragment);
        type(activity.findViewById(R.id.etTitle), "Urlaub");
        // Leaving the text editor already writes the title to the database, as the next check
        // shows.
        activity.onBackPressed();
        DevicePhotos.waitFor("the page", () -> shown(activity) instanceof EditPageFragment);
        assertEquals("Urlaub", saved().get(0).getTitle());
        // On a changed page, Cancel asks with the "cancel" dialog. Confirming restores both the
        // database row and the design in memory.
        activity.findViewById(R.id.btCancel).performClick();
        answer("cancel", DialogInterface.BUTTON_POSITIVE);
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        assertNull(saved().get(0).getTitle());
        assertNull(PhotobookApp_.getInstance().getCurrentDesign().getImageOnPage(0).getTitle());
    }

    @Test
    public void addingFromAPagePutsTheNewDevicePhotosAfterIt() {
        openPage(2, R.id.ppPageLeft).findViewById(R.id.llAddImages).performClick();
        DevicePhotos.waitFor("before or after", () -> shown(activity) instanceof AddImagesFragment);
        // After picks a place after the page, so the new photo follows the first page.
        activity.findViewById(R.id.rbAfter).performClick();
        activity.findViewById(R.id.btForward).performClick();
        DevicePhotos.waitFor("the albums", () -> shown(activity) instanceof AlbumFromEditorListFragment);
        // Position 4 is MEDIASTORE1, which lands second in the saved order.
        tap(openAlbum(activity, 1), 4);
        activity.findViewById(R.id.btForward).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        assertEquals("MEDIASTORE5,MEDIASTORE1,MEDIASTORE4,MEDIASTORE3,MEDIASTORE2", savedPages());
    }

    @Test
    public void theCoverTakesAnotherPhotoOfTheBook() {
        // Row 1 holds only the cover, whose replacement offers the book's own four photos.
        openPage(1, R.id.ppPage).findViewById(R.id.llReplaceImage).performClick();
        DevicePhotos.waitFor("the book's photos", () -> shown(activity) instanceof SelectPhotoFromPhotobookFragment
                && ((RecyclerView) activity.findViewById(R.id.rvImages)).getChildCount() == 4);
        ((RecyclerView) activity.findViewById(R.id.rvImages)).getChildAt(2).performClick();
        activity.findViewById(R.id.btForward).performClick();
        DevicePhotos.waitFor("the editor", () -> shown(activity) instanceof EditPhotobookFragment);
        // The photo at position 2 is the book's third image row, which becomes the cover's image.
        long third = saved().get(2).getId();
        assertEquals(third, (long) Photobook.selectOne(PhotobookApp_.getInstance().getPhotobookDao().getDb(), bookId()).getCoverImageId());
    }

    private View openPage(int row, int page) {
        RecyclerView pages = activity.findViewById(R.id.rvPages);
        // The scroll only asks for a layout, so the row's view holder is awaited before the page
        // in it is tapped.
        pages.scrollToPosition(row);
        DevicePhotos.waitFor("row " + row, () -> pages.findViewHolderForAdapterPosition(row) != null);
        pages.findViewHolderForAdapterPosition(row).itemView.findViewById(page).performClick();
        DevicePhotos.waitFor("the page", () -> shown(activity) instanceof EditPageFragment);
        return shown(activity).getView();
    }

    /**
     * Typing only invalidates the field, and without native graphics Robolectric never draws, so
     * no frame would follow: one is asked for, as the device's next frame would come.
     */
    private void type(EditText field, String text) {
        field.setText(text);
        activity.getWindow().getDecorView().requestLayout();
        DevicePhotos.waitFor("the next frame", () -> true);
    }

    private void answer(String dialog, int button) {
        // The dialog fragment is added asynchronously, so its tag is awaited before the button is
        // clicked.
        DevicePhotos.waitFor("the question", () -> activity.getSupportFragmentManager().findFragmentByTag(dialog) != null);
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialog);
        ((AlertDialog) question.getDialog()).getButton(button).performClick();
    }

    private long bookId() {
        return PhotobookApp_.getInstance().getCurrentDesign().getPhotobook().getId();
    }

    private List<PhotobookImage> saved() {
        // The book's image rows in the order selectPhotobookImages gives them, which the
        // page-order checks rely on.
        return PhotobookApp_.getInstance().getPhotobookDao().selectPhotobookImages(bookId());
    }

    private String savedPages() {
        StringBuilder pages = new StringBuilder();
        for (PhotobookImage image : saved()) {
            // A comma goes only between entries, so one page gives just "MEDIASTORE2".
            pages.append(pages.length() == 0 ? "" : ",").append(image.getExternalId());
        }
        return pages.toString();
    }
}
