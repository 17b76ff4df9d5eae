package com.valsano.android.app;

import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.rest.CountryProvider_;

public final class PhotobookApp_
        extends PhotobookApp {

    /**
     * Null until onCreate runs.
     */
    private static PhotobookApp INSTANCE_;

    public static PhotobookApp getInstance() {
        return INSTANCE_;
    }

    /**
     * If a test-suite uses a custom PhotobookApp class for testing in the manifest file, this method is used to
     * inject a test-instance into the production structure.
     */
    public static void setForTesting(PhotobookApp testApp) {
        INSTANCE_ = testApp;
    }

    @Override
    public void onCreate() {
        // Set before init_ so code reached from afterInject can already use getInstance.
        INSTANCE_ = this;
        // Fields are injected and afterInject is done before PhotobookApp.onCreate runs.
        init_();
        super.onCreate();
    }

    private void init_() {
        settings = new AppSettings_(this);
        clientConfigHolder = ClientConfigHolder_.getInstance_(this);
        countryProvider = CountryProvider_.getInstance_(this);
        afterInject();
    }

}
