/*
 * Checks the start-up screens and dialogs of the app, which AppTest has already started and idled
 * before each test. Dialogs are found through ShadowDialog, either as the latest one shown or by
 * type among all shown. Tests that need a fresh start build a second MainActivity_ in the same
 * app, so state kept by the first run carries over to it.
 */
package com.valsano.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.adapters.LocalResourceOverlayAdapter;
import com.valsano.android.app.fragments.StartpageFragment;
import com.valsano.android.app.service.ConfigCacher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void theAppStartsOnTheStartPage() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof StartpageFragment);
    }

    @Test
    public void theFirstStartShowsTheOnboardingPicturesOnce() {
        // The first start shows the onboarding overlay as the latest dialog, right after setup.
        Dialog onboarding = ShadowDialog.getLatestDialog();
        assertTrue(onboarding.isShowing());
        assertTrue(pager(onboarding).getAdapter() instanceof LocalResourceOverlayAdapter);
        assertEquals(3, pager(onboarding).getAdapter().getCount());
        onboarding.findViewById(R.id.ibCloseOverlay).performClick();
        idle();
        assertFalse(onboarding.isShowing());

        // A second start in the same app shows no new dialog, so the latest one is still the
        // closed onboarding.
        Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        assertSame(onboarding, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTeaserPageWithAnOverlayShowsItsPicturesFullScreen() {
        ViewPager teaser = activity.findViewById(R.id.vpTeaser);
        // Only pages with an overlay get a click listener.
        assertFalse("the second page has no overlay", teaser.getChildAt(1).hasOnClickListeners());
        teaser.getChildAt(0).performClick();
        idle();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertEquals(1, pager(overlay).getAdapter().getCount()); // the portrait picture of the first page
        overlay.findViewById(R.id.ibCloseOverlay).performClick();
        assertFalse(overlay.isShowing());
        // Closing the overlay leaves the start page in place.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StartpageFragment);
    }

    @Test
    public void aKillSwitchShowsItsTextAndItsButtonEndsTheApp() throws Exception {
        // A cached portal configuration with a kill switch of type 1 and the text it shows.
        Files.writeString(new File(activity.getExternalFilesDir(null), "PortalConfiguration").toPath(),
                "<configuration version=\"3\" portal=\"4711\"><group key=\"client.config\">"
                        + "<property key=\"killswitch.type\" type=\"int\" value=\"1\"/>"
                        + "<property key=\"killswitch.text\" type=\"string\" value=\"Bitte laden Sie die neue Version.\"/>"
                        + "</group></configuration>");
        ConfigCacher.initPortalConfiguration(activity); // as the next start reads it
        MainActivity_ next = Robolectric.buildActivity(MainActivity_.class).setup().get();
        AlertDialog killSwitch = null;
        // The onboarding dialog may be among the shown dialogs too, so the last AlertDialog among
        // them is taken.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) killSwitch = (AlertDialog) dialog;
        }
        assertEquals("Bitte laden Sie die neue Version.", ((TextView) killSwitch.findViewById(android.R.id.message)).getText().toString());
        killSwitch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button finishes the activity.
        assertTrue(next.isFinishing());
    }

    @Test
    public void afterARefusalOrTheBackKeyTheNextTapAsksAgain() {
        // With the permission denied and a rationale due, a tap on the new-photobook button shows
        // the rationale dialog.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        View newPhotobook = activity.findViewById(R.id.rlButtonNew);
        newPhotobook.performClick();
        idle();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Nicht erlauben"
        idle();

        newPhotobook.performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog, not the refused one shown again.
        assertTrue(again != rationale && again.isShowing());
        again.onBackPressed(); // closed with the back key
        idle();

        // After the back key, too, the next tap asks again, and the app stays on the start page.
        newPhotobook.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StartpageFragment);
    }

    /**
     * The overlay dialog's pager, whose adapter holds its pictures.
     */
    static ViewPager pager(Dialog overlay) {
        return overlay.findViewById(R.id.vpOverlay);
    }
}
