package com.valsano.android.app;

import android.Manifest;
import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does under Robolectric: PhotobookApp_ from the manifest, then the
 * launcher activity. Android creates the manifest's content providers at start; Robolectric only
 * on first use, so Picasso's is set up here. The storage permission is granted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until done holds (the app's background work runs on its own threads). */
    public static void waitUntil(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }
}
