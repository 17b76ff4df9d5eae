/*
 * Developer settings screen with three parts: checkboxes that mirror boolean entries in
 * AppSettings_, buttons that reset stored preferences, and buttons that export the "photobook"
 * database or a zip of the last_order folder. init runs once the views are bound. It opens the
 * coupon preferences and loads the checkbox states, and from then on each toggle is written
 * straight back. Both exports write under the external files directory and hand a FileProvider URI
 * with a temporary read grant to a share chooser.
 */
package com.valsano.android.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valsano.android.app.BuildConfig;
import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfigHolder;
import com.google.common.io.ByteStreams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@EActivity(R.layout.ac_settings)
public class SettingsActivity extends Activity {

    public static final String TAG = SettingsActivity.class.getSimpleName();

    @ViewById(R.id.cb_production_mode)
    protected CheckBox cbProductionMode;

    @ViewById(R.id.cb_show_image_providers)
    protected CheckBox cbShowImageProviders;

    @ViewById(R.id.cb_dev_expert_editor)
    protected CheckBox cbDevExpertEditor;

    @Pref
    AppSettings_ settings;

    @Bean
    ClientConfigHolder clientConfigHolder;

    /**
     * Separate preferences file, "coupon_preferences", wiped together with settings on reset.
     */
    SharedPreferences couponPrefs;

    /* Zip */
    private static final int BUFFER = 2048;

    @AfterViews
    protected void init(){

        // Opened here, once views are bound, so it exists before the reset button can be clicked.
        couponPrefs = getApplicationContext().getSharedPreferences("coupon_preferences", Context.MODE_PRIVATE);

        initializeUi();
    }

    private void initializeUi() {
        // With nothing stored, the default is whether this is a release build, so a debug build
        // starts unchecked. The change listeners are already attached when this runs. A setChecked
        // that really flips a box therefore calls its handler and writes the shown value back.
        cbProductionMode.setChecked(settings.useReleaseConfig().getOr(ClientConfig.BuildType.release.name().equals(BuildConfig.BUILD_TYPE)));
        cbShowImageProviders.setChecked(settings.showAllImageProviders().get());
        cbDevExpertEditor.setChecked(settings.showDevControlsExpertEditor().get());
    }

    @CheckedChange(R.id.cb_production_mode)
    protected void cbProductionModeCheckedChanged(boolean isChecked) {
        settings.useReleaseConfig().put(isChecked);
        // Besides storing the choice, switches the live client configuration: checked selects
        // release, unchecked selects debug.
        clientConfigHolder.setBuildType(isChecked ? ClientConfig.BuildType.release : ClientConfig.BuildType.debug);
    }

    @CheckedChange(R.id.cb_show_image_providers)
    protected void cbShowImageProvidersCheckedChanged(boolean isChecked) {
        settings.showAllImageProviders().put(isChecked);
    }

    @CheckedChange(R.id.cb_dev_expert_editor)
    protected void cbDevExpertEditorCheckedChanged(boolean isChecked) {
        settings.showDevControlsExpertEditor().put(isChecked);
    }

    @Click(R.id.co_reset_prefs)
    void coResetPrefsClicked() {
        // After both stores are cleared, initializeUi shows the defaults again. Any box whose
        // state changes fires its handler, which stores that default at once.
        settings.clear();
        // commit() writes synchronously, so the coupon data is gone before the toast appears.
        couponPrefs.edit().clear().commit();
        initializeUi();
        Toast.makeText(getApplicationContext(), getString(R.string.prefs_reset),
                Toast.LENGTH_LONG).show();
    }

    @Click(R.id.co_settings_dump_database)
	public void coSettingsDumpDatabaseClicked() {
		// The copy keeps the name "photobook" in the external files directory and overwrites an
		// earlier dump.
		File in = getDatabasePath("photobook");
		File out = new File(getExternalFilesDir(null), "photobook");

		Log.d(getClass().getSimpleName(), in + " exists?: " + in.exists());
		Log.d(getClass().getSimpleName(), "Starting database dump from " + in + " to " + out);
		FileInputStream src = null;
		FileOutputStream dest = null;

		try {
			out.getParentFile().mkdirs();
			src = new FileInputStream(in);
			// If the output cannot be opened, the input is closed before rethrowing, and the outer
			// catch shows the error toast.
			try {
				dest = new FileOutputStream(out);
			} catch (IOException e) {
				src.close();
				throw e;
			}

            try {
                ByteStreams.copy(src, dest);
            } finally {
                src.close();
                dest.close();
            }

            // A missing output becomes an IOException so it ends in the same error toast as any
            // other failure.
            if (!out.exists()) {
                throw new IOException("Output file: " + out + " does not exist.");
            }

            Toast.makeText(getApplicationContext(), getString(R.string.settings_msg_dump_database,
                    out), Toast.LENGTH_LONG).show();

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The authority is the package name plus ".fileprovider". The read flag lets the
            // chosen app open the content URI.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", out));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "Could not dump database.", e);
			Toast.makeText(getApplicationContext(),
					getString(R.string.err_database_dump_failed, e.getMessage()), Toast.LENGTH_LONG)
					.show();
		}
	}

    @Click(R.id.co_settings_dump_last_order)
    public void coSettingsDumpLastOrderClicked() {
        File lastOrderFolder = new File(getFilesDir(), "last_order");

        // A last_order path that does not exist reports length 0. The user gets a "No last order
        // found." toast and nothing is zipped.
        if (lastOrderFolder.length() == 0) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.err_last_order_dump_failed, "No last order found."), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        try {
            File zipFile = createZipFile(lastOrderFolder);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", zipFile);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/zip");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Could not dump last order.", e);
            Toast.makeText(getApplicationContext(),
                    getString(R.string.err_last_order_dump_failed, e.getMessage()), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Click(R.id.co_settings_invalid_pickpoint)
    public void coSettingsInvalidPickpointClicked() {
    }

    /**
     * Builds lastOrder.zip in the external files directory, replacing an earlier one. Children are
     * added with a null path, so names are relative to the folder: last_order/img/1.jpg becomes
     * "img/1.jpg". Closing zos finishes the archive and closes the streams beneath it.
     */
    private File createZipFile(final File folder) throws IOException {
        final File ret = new File(getExternalFilesDir(null), "lastOrder.zip");
        ret.getParentFile().mkdirs();

        FileOutputStream fos = new FileOutputStream(ret);
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

        try {
            for (File f : folder.listFiles()) {
                addFileToZip(zos, f, null);
            }
        } finally {
            zos.close();
        }

        return ret;
    }

    /**
     * Recursively adds srcFile under path and skips a null or missing file. A directory adds no
     * entry of its own, so an empty directory does not appear in the archive. The caller owns
     * zipOut and closes it.
     */
    public static void addFileToZip(ZipOutputStream zipOut, File srcFile, String path) throws IOException {

        if (srcFile == null || !srcFile.exists()) {
            return;
        }

        String filePath;
        // A null or empty path puts the entry at the archive root.
        if (TextUtils.isEmpty(path)) {
            filePath = srcFile.getName();
        } else {
            filePath = path + "/" + srcFile.getName();
        }

        if (srcFile.isDirectory()) {
            for (File f : srcFile.listFiles())
                addFileToZip(zipOut, f, filePath);
        } else {
            byte[] buf = new byte[BUFFER];

            FileInputStream in = new FileInputStream(srcFile);
            try {
                int len;
                zipOut.putNextEntry(new ZipEntry(filePath));
                // Copies BUFFER-sized chunks until read reports no more bytes, then closes the
                // entry before the next one starts.
                while ((len = in.read(buf)) > 0) {
                    zipOut.write(buf, 0, len);
                }
                zipOut.closeEntry();
            } finally {
                in.close();
            }
        }
    }
}
