/*
 * Backs the settings with the Android SharedPreferences file "AppSettings" through the
 * AndroidAnnotations helper. Each reader method returns a field bound to one key and a default
 * value. edit() returns an editor whose same-named methods return chainable editor fields for the
 * same keys. A reader and its editor field must use identical key strings, or written values will
 * not be read back.
 */
package com.valsano.android.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppSettings_ extends SharedPreferencesHelper {

	public AppSettings_(Context context) {
		// Private mode keeps the file readable only by this app.
		super(context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE));
	}

	public AppSettingsEditor_ edit() {
		return new AppSettingsEditor_(getSharedPreferences());
	}

	public LongPrefField lastOpenedPhotobookId() {
		// Reads as 0 when nothing is stored.
		return longField("lastOpenedPhotobookId", 0l);
	}

	public LongPrefField lastProductsUpdate() {
		// Defaults to -1 rather than 0, so a missing value stays distinguishable from a stored 0.
		return longField("lastProductsUpdate", -1l);
	}

	public StringPrefField connectionSelected() {
		// An empty string is returned when no value is stored.
		return stringField("connectionSelected", "");
	}

	public BooleanPrefField feedbackPresented() {
		return booleanField("feedbackPresented", false);
	}

	public BooleanPrefField onboardingShown() {
		return booleanField("onboardingShown", false);
	}
	
    public BooleanPrefField useReleaseConfig() {
        return booleanField("useReleaseConfig", false);
    }
	
    public BooleanPrefField showAllImageProviders() {
        return booleanField("showAllImageProviders", false);
    }
    
    public BooleanPrefField showDevControlsExpertEditor() {
        return booleanField("showDevControlsExpertEditor", false);
    }

	/**
	 * The self-typed generic lets each editor field return this editor, so writes can be chained
	 * before they are applied.
	 */
	public static final class AppSettingsEditor_ extends EditorHelper<AppSettingsEditor_> {

		AppSettingsEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public LongPrefEditorField<AppSettingsEditor_> lastOpenedPhotobookId() {
			return longField("lastOpenedPhotobookId");
		}

		public LongPrefEditorField<AppSettingsEditor_> lastProductsUpdate() {
			return longField("lastProductsUpdate");
		}

		public StringPrefEditorField<AppSettingsEditor_> connectionSelected() {
			return stringField("connectionSelected");
		}

		public BooleanPrefEditorField<AppSettingsEditor_> feedbackPresented() {
			return booleanField("feedbackPresented");
		}

		public BooleanPrefEditorField<AppSettingsEditor_> onboardingShown() {
			return booleanField("onboardingShown");
		}

		public BooleanPrefEditorField<AppSettingsEditor_> useReleaseConfig() {
            return booleanField("useReleaseConfig");
        }

        public BooleanPrefEditorField<AppSettingsEditor_> showAllImageProviders() {
            return booleanField("showAllImageProviders");
        }
        
        public BooleanPrefEditorField<AppSettingsEditor_> showDevControlsExpertEditor() {
            return booleanField("showDevControlsExpertEditor");
        }
		
	}
}
