/*
 * Application object that owns the app-wide services: both REST clients, the photobook database
 * access object, the Spectrum image instance, analytics, and the design and cart currently being
 * edited. afterInject must run only after settings, the client configuration holder and the
 * country provider are assigned, because the clients read the current configuration. PhotobookApp_
 * does this in onCreate. Other code reads these services through getters, and the current design
 * and cart are created on demand when missing.
 */
package com.valsano.android.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.spectrum.DefaultPlugins;
import com.facebook.spectrum.Spectrum;
import com.facebook.spectrum.SpectrumSoLoader;
import com.facebook.spectrum.logging.SpectrumLogcatLogger;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookSqliteOpenHelper;
import com.valsano.android.app.imageproviders.dropbox.DropboxFolderCache;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.rest.CountryProvider;
import com.valsano.android.app.rest.FosRestClient;
import com.valsano.android.app.rest.KlarnaRestClient;
import com.valsano.android.app.rest.LegalTextService;
import com.valsano.android.app.service.ConfigCacher;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PhotobookApp extends Application {

    /**
     * The base URL is PROTOCOL, then the staging or production host prefix, then URL_PATH; see
     * getApiBaseUrl.
     */
    private final static String PROTOCOL = "https://";
    private final static String PROD_URL = "rest";
    private final static String STAGE_URL = "staging-rest";
    private final static String URL_PATH = ".printshop.example/v1/";

    AppSettings_ settings;

    ClientConfigHolder clientConfigHolder;

    private final LegalTextService legalTextService = new LegalTextService(this);

    CountryProvider countryProvider;

    private PhotobookDao photobookDao;
    private ProductDesign currentDesign;
    private Cart currentCart;

    private FosRestClient fosRestClient;
    private KlarnaRestClient klarnaRestClient;
    private Spectrum spectrum;
    private FirebaseAnalytics firebaseAnalytics;


    public CountryProvider getCountryProvider() {
        return countryProvider;
    }

    public LegalTextService getLegalTextService() {
        return legalTextService;
    }

    /**
     * Order matters: configs are cached first, then the clients are built from clientConfigHolder,
     * then the database opens and the cart is loaded from it.
     */
    void afterInject() {
        ConfigCacher.initConfigs(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        onBuildTypeUpdated();
        initSingletons();
    }

    /**
     * Public so that a switch between debug and production configuration can rebuild the clients.
     * The getters return the new instances afterwards, but references taken earlier keep the old
     * ones.
     */
    public void onBuildTypeUpdated() {
        initKlarnaRestClient();
        initFosRestClient();
        initFirebaseAnalytics();
    }

    private void initSingletons() {
        PhotobookSqliteOpenHelper photobookSqliteOpenHelper = new PhotobookSqliteOpenHelper(this);
        // Must be set before initCart on the next line, which reads the last order through it.
        photobookDao = new PhotobookDao(photobookSqliteOpenHelper.getWritableDatabase());
        initCart();
        resetCurrentDesign();
        SpectrumSoLoader.init(this);
        // The logger passes messages at INFO level and above to logcat.
        spectrum = Spectrum.make(
                new SpectrumLogcatLogger(android.util.Log.INFO),
                DefaultPlugins.get());
    }

    private void initKlarnaRestClient() {
        klarnaRestClient = new KlarnaRestClient(
                clientConfigHolder.currentConfig.klarnaUsername,
                clientConfigHolder.currentConfig.klarnaPassword,
                clientConfigHolder.currentConfig.isDebug()
        );
    }

    private void initFosRestClient() {
        fosRestClient = new FosRestClient(
                getApiBaseUrl(),
                clientConfigHolder.currentConfig.portalId,
                clientConfigHolder.currentConfig.apiKey,
                clientConfigHolder.currentConfig.httpAuth
        );
    }

    private void initFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public ProductDesign getCurrentDesign() {
        // Lazy fallback: creates a fresh empty photobook with an empty list when no design is set.
        if (currentDesign == null) {
            resetCurrentDesign();
        }
        return currentDesign;
    }

    public void resetCurrentDesign() {
        currentDesign = new ProductDesign(new Photobook(), new ArrayList<>());
    }

    public void setNewCurrentDesign(ProductDesign productDesign) {
        // Null is ignored, so this can only replace the design, never clear it; resetCurrentDesign
        // starts over.
        if (productDesign != null) {
            currentDesign = productDesign;
        }
    }

    public Cart getCurrentCart() {
        if (currentCart == null) {
            initCart();
        }
        return currentCart;
    }

    public void setNewCart(Cart cart) {
        if (cart != null) {
            currentCart = cart;
        }
    }

    public void initCart() {
        // Resumes the most recent stored order, or starts from a new empty Order when the database
        // has none.
        Order selectedOrder = getPhotobookDao().selectLastOrder();
        currentCart = new Cart((selectedOrder == null ? new Order() : selectedOrder), clientConfigHolder);
    }

    public PhotobookDao getPhotobookDao() {
        return photobookDao;
    }

    public FosRestClient getFosRestClient() {
        return fosRestClient;
    }

    public KlarnaRestClient getKlarnaRestClient() {
        return klarnaRestClient;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public Spectrum getSpectrum() {
        return spectrum;
    }

    public String getApiBaseUrl() {
        String url;
        // With a debug configuration the result joins the protocol, the staging prefix and the
        // shared path; otherwise the production prefix takes its place. The flag is read on every
        // call, so the URL follows configuration changes.
        if (clientConfigHolder.currentConfig.isDebug()) {
            url = PROTOCOL + STAGE_URL + URL_PATH;
        } else {
            url = PROTOCOL + PROD_URL + URL_PATH;
        }
        return url;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes
        // outside the primary dex file can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_LOW is 10. RUNNING_CRITICAL (15), UI_HIDDEN (20) and the background
        // levels are all higher and also clear the folder cache, while RUNNING_MODERATE (5) does
        // not.
        if (level >= Application.TRIM_MEMORY_RUNNING_LOW) {
            Log.w(getClass().getSimpleName(), "Memory is running low.");
            DropboxFolderCache.getInstance().deleteCache();
        }
    }
}
