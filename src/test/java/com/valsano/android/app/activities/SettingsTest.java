package com.valsano.android.app.activities;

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

import com.valsano.android.app.AppTest;
import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfig.BuildType;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.rest.FosRestClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The settings screen from the drawer: build configuration, reset, exports. */
public class SettingsTest extends AppTest {

    private final PhotobookApp app = PhotobookApp_.getInstance();

    private SettingsActivity_ openSettings() {
        openFromDrawer(activity, R.string.nav_settings);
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
        SettingsActivity_ settings = openSettings();
        assertTrue(settings.cbProductionMode.isChecked()); // the build's release configuration is active
        FosRestClient before = app.getFosRestClient();

        settings.cbProductionMode.performClick();

        assertEquals(BuildType.debug, ClientConfigHolder_.getInstance_(app).currentConfig.buildType);
        assertNotSame(before, app.getFosRestClient());
        assertEquals("https://staging-rest.printshop.example/v1/", app.getApiBaseUrl());
        assertEquals(BuildType.debug, restart(app).currentConfig.buildType);
        assertFalse(openSettings().cbProductionMode.isChecked());
    }

    @Test
    public void resetClearsThePreferencesAndReturnsToTheBuildsConfiguration() {
        app.getSharedPreferences("coupon_preferences", Context.MODE_PRIVATE).edit().putBoolean("SOMMER10", false).commit();
        SettingsActivity_ settings = openSettings();
        settings.cbProductionMode.performClick();
        settings.cbShowImageProviders.performClick();

        settings.findViewById(R.id.co_reset_prefs).performClick();

        assertEquals("Einstellungen zurückgesetzt", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.cbProductionMode.isChecked());
        assertFalse(settings.cbShowImageProviders.isChecked());
        assertFalse(new AppSettings_(app).showAllImageProviders().get());
        assertTrue(app.getSharedPreferences("coupon_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(BuildType.release, ClientConfigHolder_.getInstance_(app).currentConfig.buildType);
        assertEquals("https://rest.printshop.example/v1/", app.getApiBaseUrl());
    }

    @Test
    public void theDatabaseIsExportedToTheAppsFilesAndShared() throws Exception {
        SettingsActivity_ settings = openSettings();
        settings.findViewById(R.id.co_settings_dump_database).performClick();

        File export = new File(app.getExternalFilesDir(null), "photobook");
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("photobook").toPath()), Files.readAllBytes(export.toPath()));
        assertEquals("Datenbank gespeichert: " + export, ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(export), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theLastOrderIsZippedToTheAppsFilesOnceThereIsOne() throws Exception {
        SettingsActivity_ settings = openSettings();
        settings.findViewById(R.id.co_settings_dump_last_order).performClick();
        assertEquals("Letzte Bestellung konnte nicht gespeichert werden: No last order found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        File lastOrder = new File(app.getFilesDir(), "last_order");
        new File(lastOrder, "images").mkdirs();
        Files.write(new File(lastOrder, "order.xml").toPath(), "<basket/>".getBytes());
        Files.write(new File(lastOrder, "images/1.jpg").toPath(), new byte[]{1, 2, 3});
        settings.findViewById(R.id.co_settings_dump_last_order).performClick();

        File zip = new File(app.getExternalFilesDir(null), "lastOrder.zip");
        List<String> entries = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(entry -> entries.add(entry.getName()));
        }
        entries.sort(null);
        assertEquals(List.of("images/1.jpg", "order.xml"), entries);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(zip), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
