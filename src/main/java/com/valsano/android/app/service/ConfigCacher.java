/*
 * Keeps the app's current product and portal configuration in static fields, starting from empty
 * objects so the getters return objects even before loading. Each init method tries an XML copy
 * cached in the app's external files directory and falls back to a bundled raw resource when that
 * fails. The update methods fetch fresh values through the app's FosRestClient, write them to the
 * same cache file and swap them in, so a later init reads the server version. Loading and updating
 * share the class lock, but the getters read without it.
 */
package com.valsano.android.app.service;

import android.content.Context;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.model.PortalConfigurationResponse;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.model.ProductsResponse;
import com.valsano.android.app.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigCacher {

    private static final String TAG = ConfigCacher.class.getSimpleName();

    private static Products.Product product = new Products.Product();
    private static PortalConfigurationResponse.PortalConfiguration portalConfiguration = new PortalConfigurationResponse.PortalConfiguration();

    /**
     * The cache file names are the simple class names, so renaming those classes means existing
     * cache files are no longer found.
     */
    private static final String PRODUCTS_XML = Products.Product.class.getSimpleName();
    private static final String PORTAL_XML = PortalConfigurationResponse.PortalConfiguration.class.getSimpleName();

    public static Products.Product getProduct() {
        return product;
    }

    public static PortalConfigurationResponse.PortalConfiguration getPortalConfiguration() {
        return portalConfiguration;
    }

    public static void initConfigs(Context context) {
        initProducts(context);
        initPortalConfiguration(context);
    }

    public static void initProducts(Context context) {
        if(!loadCachedProduct(context)) {
            Log.i(TAG, "No cached product found, loading default from resources.");
            loadDefaultProduct(context);
        } else {
            Log.i(TAG, "Loaded cached product.");
        }
    }

    public static void initPortalConfiguration(Context context) {
        if(!loadCachedPortalConfiguration(context)) {
            Log.i(TAG, "No cached portal configuration found, loading default from resources.");
            loadDefaultPortalConfiguration(context);
        } else {
            Log.i(TAG, "Loaded portal configuration.");
        }
    }

    /**
     * The fetched product is written to the cache file and replaces the in-memory product only
     * when it is non-null. A RestException from the fetch is logged and leaves the current product
     * in place.
     */
    public synchronized static void updateProduct(Context context) {
        try {
            Products.Product newProduct = PhotobookApp_.getInstance().getFosRestClient().getProduct();
            File cacheFile = getCachedProductPath(context);
            Util.toXml(newProduct, cacheFile);

            if (newProduct != null) {
                product = newProduct;
            }

            Log.i(TAG, "Updated product from server, caching to: " + cacheFile);
        } catch (RestException e) {
            Log.e(TAG, "Error updating product.", e);
        }
    }

    /**
     * Assigns whatever the client returns after caching it. A RestException from the fetch is
     * logged and the current configuration stays.
     */
    public synchronized static void updatePortalConfiguration(Context context) {
        try {
            PortalConfigurationResponse.PortalConfiguration newPortalConfiguration = PhotobookApp_.getInstance().getFosRestClient().getPortalConfiguration();
            File cacheFile = getCachedPortalConfigurationPath(context);
            Util.toXml(newPortalConfiguration, cacheFile);

            portalConfiguration = newPortalConfiguration;

            Log.i(TAG, "Updated portal configuration from server, caching to: " + cacheFile);
        } catch (RestException e) {
            Log.e(TAG, "Error updating portal configuration.", e);
        }
    }

    /**
     * Both cache files live directly in the external files directory returned for a null type.
     */
    private static File getCachedProductPath(Context context) {
        return new File(context.getExternalFilesDir(null), PRODUCTS_XML);
    }

    private static File getCachedPortalConfigurationPath(Context context) {
        return new File(context.getExternalFilesDir(null), PORTAL_XML);
    }

    /**
     * Any failure, such as a missing file or unreadable XML, returns false, so initProducts falls
     * back to the raw resource. A file that parses to null still returns true but leaves the
     * product as it was.
     */
    synchronized private static boolean loadCachedProduct(Context context) {
        try {
            InputStream is = new FileInputStream(getCachedProductPath(context));
            try {
                Products.Product loadedProduct = Util.fromXml(is, Products.Product.class);
                if (loadedProduct != null) {
                    product = loadedProduct;
                }
            } finally {
                is.close();
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "Could not load cached product.", e);
            return false;
        }
    }

    /**
     * Follows the same contract as loadCachedProduct, but the parsed value is assigned directly.
     */
    synchronized public static boolean loadCachedPortalConfiguration(Context context) {
        try {
            InputStream is = new FileInputStream(getCachedPortalConfigurationPath(context));
            try {
                portalConfiguration = Util.fromXml(is, PortalConfigurationResponse.PortalConfiguration.class);
            } finally {
                is.close();
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "Could not load cached portal configuration.", e);
            return false;
        }
    }

    /**
     * Reads the bundled product list from raw resource products_rzfb and takes its first entry. A
     * failure while closing the stream is only logged.
     */
    synchronized private static void loadDefaultProduct(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.products_rzfb);
        try {
            final ProductsResponse productsResponse = Util.fromXml(is, ProductsResponse.class);

            //the first entry of the default products is used as the product
            if (productsResponse.getProducts().entries.get(0) != null) {
                product = productsResponse.getProducts().entries.get(0);
            }

        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing input stream after loading default products.", e);
            }
        }
    }

    /**
     * The bundled resource holds a whole PortalConfigurationResponse, so the configuration is
     * taken out of its wrapper.
     */
    synchronized public static void loadDefaultPortalConfiguration(Context context) {
        InputStream portalConfigurationStream = context.getResources().openRawResource(R.raw.portal_configuration);
        try {
            portalConfiguration = Util.fromXml(portalConfigurationStream, PortalConfigurationResponse.class).getConfiguration();
        } finally {
            try {
                portalConfigurationStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing input stream after loading default products.", e);
            }
        }
    }
}
