/*
 * Exercises the settings screen opened from the drawer against the shop server from
 * ShopServerRule. The tests cover switching between the build's release and debug configurations,
 * resetting the preferences, exporting the database and last order, and how two switches change
 * the album list and the checkout. openSettings and shared are public and static so other tests
 * can reuse them. The configuration holder is a per-process singleton: restart and the @After hook
 * null its instance field through reflection, so that the next getInstance_ loads the
 * configuration from what was stored.
 */
package com.valsano.android.app.activities;

import static com.valsano.android.app.fragments.OrderFragmentTest.await;
import static com.valsano.android.app.fragments.OrderFragmentTest.bookInCart;
import static com.valsano.android.app.fragments.OrderFragmentTest.field;
import static com.valsano.android.app.fragments.OrderFragmentTest.openCheckout;
import static com.valsano.android.app.fragments.WebPagesTest.openFromDrawer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.common.io.ByteStreams;

import com.valsano.android.app.AppTest;
import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.ShopServerRule;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfig.BuildType;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.rest.FosRestClient;
import com.valsano.android.app.service.ConfigCacher;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The settings screen from the drawer: build configuration, reset, exports, and the screens its switches change. */
public class SettingsTest extends AppTest {

    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    /**
     * JUnit makes a new test instance per test, so this is read again for each test's app.
     */
    private final PhotobookApp app = PhotobookApp_.getInstance();

    /**
     * Opens "Einstellungen" from the drawer and starts the settings screen as Android does. Each test
     * is a new process for the app, but FileProvider keeps the roots it read in a static cache: it is
     * cleared as a new process would have it.
     */
    public static SettingsActivity_ openSettings(MainActivity_ activity) {
        // Drops roots read for an earlier test's app, so that FileProvider reads them again from
        // this app's directories when the export's content URI is made and resolved.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        openFromDrawer(activity, R.string.nav_settings);
        // The drawer only records the start. The check shows it targets the generated
        // SettingsActivity_ before the screen is built from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity_.class, started).setup().get();
    }

    /** As at the next start: the configuration holder is made anew (the app keeps one per process). */
    private static ClientConfigHolder_ restart(Context context) {
        ReflectionHelpers.setStaticField(ClientConfigHolder_.class, "instance_", null);
        return ClientConfigHolder_.getInstance_(context);
    }

    @After
    public void nextStartLoadsItsOwnConfiguration() {
        ReflectionHelpers.setStaticField(ClientConfigHolder_.class, "instance_", null);
    }

    @Test
    public void switchingToTheDebugConfigurationRebuildsTheClientsAndHoldsAfterARestart() {
        SettingsActivity_ settings = openSettings(activity);
        assertTrue(settings.cbProductionMode.isChecked()); // the build's release configuration is active
        // Kept to show that the switch builds a new REST client instead of keeping the old one.
        FosRestClient before = app.getFosRestClient();

        settings.cbProductionMode.performClick();

        // The switch takes effect at once in the live holder and in the API base URL.
        assertEquals(BuildType.debug, ClientConfigHolder_.getInstance_(app).currentConfig.buildType);
        assertNotSame(before, app.getFosRestClient());
        assertEquals("https://staging-rest.printshop.example/v1/", app.getApiBaseUrl());
        // A freshly made holder still reads debug, so the choice is stored and not only held in
        // memory.
        assertEquals(BuildType.debug, restart(app).currentConfig.buildType);
        assertFalse(openSettings(activity).cbProductionMode.isChecked());
    }

    @Test
    public void resetClearsThePreferencesAndReturnsToTheBuildsConfiguration() {
        // Seeds a second preferences file, so the reset can be shown to clear files other than the
        // settings.
        app.getSharedPreferences("coupon_preferences", Context.MODE_PRIVATE).edit().putBoolean("SOMMER10", false).commit();
        SettingsActivity_ settings = openSettings(activity);
        // Both switches are moved off their defaults first, so the reset has something to undo.
        settings.cbProductionMode.performClick();
        settings.cbShowImageProviders.performClick();

        settings.findViewById(R.id.co_reset_prefs).performClick();

        assertEquals("Einstellungen zurückgesetzt", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.cbProductionMode.isChecked());
        assertFalse(settings.cbShowImageProviders.isChecked());
        assertFalse(new AppSettings_(app).showAllImageProviders().get());
        // The coupon file is empty, not only missing the seeded key.
        assertTrue(app.getSharedPreferences("coupon_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        // The reset also rebuilds the configuration, back to release with the production base URL.
        assertEquals(BuildType.release, ClientConfigHolder_.getInstance_(app).currentConfig.buildType);
        assertEquals("https://rest.printshop.example/v1/", app.getApiBaseUrl());
    }

    @Test
    public void theDatabaseIsExportedToTheAppsFilesAndShared() throws Exception {
        SettingsActivity_ settings = openSettings(activity);
        settings.findViewById(R.id.co_settings_dump_database).performClick();

        File export = new File(app.getExternalFilesDir(null), "photobook");
        // The export is a byte-for-byte copy of the app's database file, written to its external
        // files directory.
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("photobook").toPath()), Files.readAllBytes(export.toPath()));
        assertEquals("Datenbank gespeichert: " + export, ShadowToast.getTextOfLatestToast());
        // The share offers exactly the exported bytes.
        assertArrayEquals(Files.readAllBytes(export.toPath()), shared(settings));
    }

    /** What the settings screen's share offers another app: read through the granted content URI. */
    public static byte[] shared(SettingsActivity_ settings) throws Exception {
        // The started intent wraps the actual share in EXTRA_INTENT, as a chooser does; the file's
        // URI is in the inner intent's EXTRA_STREAM.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI together with the read grant is how another app gets the file. The bytes
        // are read back through the content resolver, so the provider setup is exercised too.
        assertEquals("content", uri.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = settings.getContentResolver().openInputStream(uri)) {
            return ByteStreams.toByteArray(in);
        }
    }

    @Test
    public void withoutAnOrderThereIsNoLastOrderToExport() {
        SettingsActivity_ settings = openSettings(activity);
        settings.findViewById(R.id.co_settings_dump_last_order).performClick();
        // With no order stored, the export reports the DAO's message in the toast and starts no
        // share.
        assertEquals("Letzte Bestellung konnte nicht gespeichert werden: No last order found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void showingAllImageSourcesGivesTheAlbumListATabForEach() throws Exception {
        // Waits for the served configuration first; otherwise the fetch could replace the provider
        // list after retainAll had cut it down.
        await(() -> "2".equals(ConfigCacher.getPortalConfiguration().getVersion())); // the stand-in's, fetched at start
        ConfigCacher.getPortalConfiguration().getImageProviders().retainAll(List.of(ImageProvider.Provider.MEDIASTORE)); // a portal of device photos only
        openSettings(activity).cbShowImageProviders.performClick();
        openFromDrawer(activity, R.string.nav_new_photobook);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertTrue(tabs.isShown());
        // There is one tab for each value of the enum, even though the portal now lists only one,
        // because the switch shows every source.
        assertEquals(ImageProvider.Provider.values().length, tabs.getTabCount());
    }

    @Test
    public void theDebugConfigurationOffersTheOptionalFeaturesAtTheCheckout() throws Exception {
        // The debug configuration turns on several checkout options at once, and each assertion
        // below checks one of them on the same form.
        openSettings(activity).cbProductionMode.performClick();
        bookInCart("Urlaub", 3, Map.of("ALB000017", 1));
        View checkout = openCheckout(activity).getView();
        assertTrue(field(checkout, Button.class, "Anmelden").isShown()); // the customer account
        assertTrue(field(checkout, CheckBox.class, "Abweichende Lieferadresse").isShown());
        assertTrue(field(checkout, EditText.class, "Vorwahl").isShown()); // the split-up phone number
        assertFalse(checkout.findViewById(R.id.tvInfoHomeDelivery).isShown()); // the flag hides the home-delivery hint
        assertTrue(checkout.findViewById(R.id.logo).isShown());
        assertTrue(checkout.findViewById(R.id.tvCard).isShown()); // the Loewencard in place of PayBack
        assertFalse(checkout.findViewById(R.id.tvEnterPayBackAccount).isShown());
    }
}
