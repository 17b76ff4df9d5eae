package com.valsano.android.app.model;

/**
 * Sharedpreferences container.
 * 
 * Use {@link AppSettings_} to persist app settings.
 * 
 */
public interface AppSettings {

	/**
	 * The id of the photobook that was opened last time.
	 */
	long lastOpenedPhotobookId();

	/**
	 * Accessor names match the preference keys used in AppSettings_.
	 */
	long lastProductsUpdate();
	
	String connectionSelected();

	boolean feedbackPresented();

	boolean onboardingShown();
	
	boolean useReleaseConfig();
	
	boolean showAllImageProviders();
	
	boolean showDevControlsExpertEditor();
}
