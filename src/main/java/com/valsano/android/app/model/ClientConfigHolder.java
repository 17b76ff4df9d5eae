/*
 * Loads the client configuration for one build type from the raw XML resource, then derives lookup
 * tables, a PayPal setup and an SSO helper from it, and answers questions about countries,
 * dispatch and payment types, vouchers, portal URLs and start images. loadClientConfig sets
 * currentConfig first, and every later step and lookup reads it, so nothing works until a load has
 * succeeded. Country, dispatch and payment answers come from the unmodifiable country map built at
 * load time. URLs, the payment threshold and images are read live from ConfigCacher's portal
 * configuration. Voucher use is recorded in a private SharedPreferences file.
 */
package com.valsano.android.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.valsano.android.app.BuildConfig;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfig.BuildType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.PaymentType;
import com.valsano.android.app.model.PortalConfigurationResponse.Property;
import com.valsano.android.app.model.PortalConfigurationResponse.RootImage;
import com.valsano.android.app.rest.CountryProvider;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.sso.DefaultSsoHelper;
import com.valsano.android.app.sso.SsoHelper;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.ValidationUtil;
import com.paypal.android.sdk.payments.PayPalConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class ClientConfigHolder implements Serializable {

    /**
     * Set by the generated subclass in init_ before the first load; getShippingCountries and
     * getDefaultCountry resolve configured codes through it.
     */
    CountryProvider countryProvider;
    public SsoHelper ssoHelper;
    /**
     * Set by the generated subclass to the application context before loadClientConfig runs, which
     * needs it to open the raw resource and read settings.
     */
    Context context;
    public ClientConfig currentConfig;
    /**
     * Country code to dispatch type to allowed payment types; rebuilt on each load and
     * unmodifiable at both levels afterwards.
     */
    public Map<String, Map<ClientConfig.DispatchMethod.DispatchType, List<ClientConfig.DispatchMethod.PaymentType>>> countryToDispatchTypeToPaymentMethods;
    /**
     * Null when the config has no PayPal client id.
     */
    public PayPalConfiguration payPalConfiguration;
    /**
     * Name of the preferences file shared by invalidateVoucher and isVoucherCodeValid, which must
     * agree on it.
     */
    public static final String COUPON_PREFS_FILE_KEY = "coupon_preferences";

    /**
     * Sets the client configuration for a given build type and notifies the application about the change.
     *
     * @param buildType The {@link BuildType} to use from the client configuration.
     */
    public void setBuildType(BuildType buildType) {
        // Reload runs before the notification so the app reacts to the new currentConfig, maps and
        // helpers.
        loadClientConfig(buildType);

        PhotobookApp_.getInstance().onBuildTypeUpdated();
    }

    void loadClientConfig() {
        // The choice stored by the settings screen wins; without one, any build type other than
        // exactly "release" loads the debug config.
        loadClientConfig(new AppSettings_(context).useReleaseConfig().getOr(BuildType.release.name().equals(BuildConfig.BUILD_TYPE)) ? BuildType.release : BuildType.debug);
    }

    /**
     * Parses every clientConfig entry and keeps the first whose buildType matches; later entries
     * with the same type are ignored.
     */
    private void loadClientConfig(BuildType buildType) {
        InputStream clientConfigInputStream = context.getResources().openRawResource(R.raw.client_config);
        try {
            ClientConfigs clientConfigs = Util.fromXml(clientConfigInputStream, ClientConfigs.class);

            ClientConfig config = null;
            for (ClientConfig curConfig : clientConfigs.clientConfigs) {
                if (curConfig.buildType == buildType) {
                    config = curConfig;
                    break;
                }
            }

            if (config != null) {
                currentConfig = config;
            } else {
                // Thrown after the finally block closes the stream; currentConfig and the derived
                // fields keep their previous values.
                throw new IllegalStateException("No client config found for build type: " + buildType.name());
            }
        } finally {
            // Closing runs whether or not parsing threw; a close failure is only logged so it
            // cannot hide a parse error or a result.
            try {
                clientConfigInputStream.close();
            } catch (IOException e) {
                Log.e(ClientConfigHolder.class.getSimpleName(), "Error closing input stream after loading default products.", e);
            }
        }

        // Convert client configuration model to internal structure
        countryToDispatchTypeToPaymentMethods = new HashMap<>(5);
        // A country listed twice keeps only its last entry, and a dispatch type repeated within a
        // country keeps the payment list of its last occurrence.
        for (ClientConfig.DispatchCountry curCountry : currentConfig.countries) {
            Map<ClientConfig.DispatchMethod.DispatchType, List<ClientConfig.DispatchMethod.PaymentType>> dispatchTypes = new HashMap<>(10);
            for (ClientConfig.DispatchMethod dispatchMethod : curCountry.dispatchMethods) {
                dispatchTypes.put(dispatchMethod.dispatchType, dispatchMethod.paymentTypes);
            }
            countryToDispatchTypeToPaymentMethods.put(curCountry.code, Collections.unmodifiableMap(dispatchTypes));
        }
        countryToDispatchTypeToPaymentMethods = Collections.unmodifiableMap(countryToDispatchTypeToPaymentMethods);

        // Prepare paypal configuration
        if (TextUtils.isEmpty(currentConfig.payPalClientId)) {
            payPalConfiguration = null;
        } else {
            // Only release uses the live environment; debug gets sandbox.
            final String paypalEnvironment = (buildType == BuildType.release ? "live" : "sandbox");
            payPalConfiguration = new PayPalConfiguration()
                    .environment(paypalEnvironment)
                    .clientId(currentConfig.payPalClientId);
        }

        // Runs last because it reads currentConfig, so a failed load never replaces the helper.
        ssoHelper = createSsoHelper();
    }

    /**
     * The configured class must have a no-argument constructor; missing classes, constructor
     * failures and a class that is not an SsoHelper (the cast fails at the return, inside the try)
     * are all logged and end in the default helper.
     */
    private SsoHelper createSsoHelper() {
        // Instantiate and configure an SsoHelper if class is specified in the client config.
        if (!TextUtils.isEmpty(currentConfig.ssoHelperClass)) {
            try {
                @SuppressWarnings("unchecked")
                final Class<SsoHelper> ssoHelperClass = (Class<SsoHelper>) Class.forName(currentConfig.ssoHelperClass);
                return ssoHelperClass.newInstance();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error instantiating SsoHelper " + currentConfig.ssoHelperClass, e);
            }
        }

        // No SsoHelper has been configured or instantiation of a configured SsoHelper has failed -> fallback to default SsoHelper.
        return new DefaultSsoHelper();
    }

    public enum ImageTrigger {
        click
    }

    public enum ImageAction {
        overlay
    }

    public enum AddressType {
        BILLING, SHIPPING
    }

    public enum UrlType {
        /**
         * The toString values serve as property keys for getUrl.
         */
        terms, imprint, prices, contact, privacy;

        @Override
        public String toString() {
            // Only imprint uses a key that differs from the constant name.
            switch (this) {
            case imprint:
                return "android.imprint";

            default:
                return super.toString();
            }
        }
    }

    public enum PaymentValues {
        threshold;

        /**
         * Every branch returns the constant name, so threshold looks up the key "threshold".
         */
        public String toString() {

            switch (this) {
            case threshold:
                return super.toString();
            }

            return super.toString();
        }
    }

    /**
     * Returns an empty string when the portal configuration has no property for the key.
     */
    public static String getUrl(UrlType urlType) {
        final Property property = ConfigCacher.getPortalConfiguration().getProperties().get(urlType.toString());
        return (property != null ? property.getValue() : "");
    }

    /**
     * The stored value is treated as cents and converted by Price.centsToEuro; a missing or empty
     * value gives zero, and a non-numeric one makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public BigDecimal getPaymentThresholdInEuros() {
        BigDecimal thresholdValue;
        final Property thresholdProperty = ConfigCacher.getPortalConfiguration().getPaymentValues().get(PaymentValues.threshold.toString());
        if (thresholdProperty == null || TextUtils.isEmpty(thresholdProperty.getValue())) {
            thresholdValue = BigDecimal.ZERO;
        } else {
            thresholdValue = Price.centsToEuro(new BigDecimal(thresholdProperty.getValue()));
        }
        return thresholdValue;
    }

    /**
     * Keeps the order of the configured countries; a code the provider does not know is skipped,
     * and a code listed twice is added twice.
     */
    public List<Country> getShippingCountries() {
        List<Country> countries = new ArrayList<>();

        for (ClientConfig.DispatchCountry curDispatchCountry : currentConfig.countries) {
            for (Country country : countryProvider.getCountries()) {
                if (curDispatchCountry.code.equals(country.getIso())) {
                    countries.add(country);
                    break;
                }
            }
        }

        return countries;
    }

    public Country getDefaultCountry() {
        // The first configured country is the default, so an empty country list throws
        // IndexOutOfBoundsException.
        return countryProvider.getCountry(currentConfig.countries.get(0).code);
    }

    public List<DispatchType> getDispatchTypesForCountry(String countryCode) {
        // The code must be a configured country, otherwise the map lookup is null and this throws
        // NullPointerException; the order is the HashMap key order, not the order in the config
        // file.
        List<DispatchType> dispatchTypes = new ArrayList<>(countryToDispatchTypeToPaymentMethods.get(countryCode).keySet());
        return dispatchTypes;
    }

    public DispatchType getDefaultDispatchTypeForCountry(String countryCode) {
        // The default is whichever dispatch type comes first in that key order.
        return getDispatchTypesForCountry(countryCode).get(0);
    }

    public List<PaymentType> getPaymentTypesForCountryAndDispatchType(String countryCode, DispatchType dispatchType) {
        // Returns null for a dispatch type not configured for the country, and throws
        // NullPointerException for an unknown country.
        return countryToDispatchTypeToPaymentMethods.get(countryCode).get(dispatchType);
    }

    public PaymentType getDefaultPaymentTypeForCountryAndDispatchType(String countryCode, DispatchType dispatchType) {
        // The default payment type is the first one listed for the pair in the config.
        return getPaymentTypesForCountryAndDispatchType(countryCode, dispatchType).get(0);
    }

    /**
     * Marks the code as used by storing true under it; apply writes asynchronously, so the write
     * happens after the method returns.
     */
    public void invalidateVoucher(Context context, final Voucher voucher) {
        final SharedPreferences preferences = context.getSharedPreferences(COUPON_PREFS_FILE_KEY, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(voucher.code, true);
        editor.apply();
    }

    public boolean isVoucherCodeValid(Context context, final String enteredVoucherCode) {
        final SharedPreferences preferences = context.getSharedPreferences(COUPON_PREFS_FILE_KEY, Context.MODE_PRIVATE);
        // A code counts as valid until invalidateVoucher has stored true for it; unknown codes
        // default to false and so are valid.
        return !preferences.getBoolean(enteredVoucherCode, false);
    }

    private int getOrientation(Context c) {
        return c.getResources().getConfiguration().orientation;
    }

    /**
     * Keeps the images whose orientation matches the device; an orientation string other than
     * exactly "portrait" or "landscape" makes valueOf throw IllegalArgumentException.
     */
    public List<RootImage> getRootImagesForCurrentOrientation(Context c) {
        int configOrientation = getOrientation(c);
        List<RootImage> rootImages = ConfigCacher.getPortalConfiguration().getImages();
        List<RootImage> rootImagesForOrientation = new ArrayList<>();
        for (RootImage image : rootImages) {
            int appOrientationConstant = Orientation.valueOf(image.getOrientation()).getAndroidConstantValue();
            if (appOrientationConstant == configOrientation) {
                rootImagesForOrientation.add(image);
            }
        }

        return rootImagesForOrientation;
    }

    public List<String> getUrlsForCurrentOrientation(Context c, RootImage image) {
        int configOrientation = getOrientation(c);
        // Any device orientation other than landscape, including undefined, gets the portrait
        // URLs.
        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return image.getLandscapeUrls();
        } else {
            return image.getPortraitUrls();
        }
    }

    public static enum Orientation {
        portrait, landscape;

        /**
         * Maps each constant to the android.content.res.Configuration value it is compared with in
         * getRootImagesForCurrentOrientation.
         */
        public int getAndroidConstantValue() {
            switch (this) {
            case portrait:
                return Configuration.ORIENTATION_PORTRAIT;
            case landscape:
                return Configuration.ORIENTATION_LANDSCAPE;
            default:
                return Configuration.ORIENTATION_UNDEFINED;
            }
        }
    }
    
    /**
     * Each constant resolves its display text from a localized string resource through the given
     * context.
     */
    public static enum Salutation {

        /**
         * This is female
         */
        MRS
        {
            @Override
            public String getSalutationName(Context ctx)
            {
                return ctx.getString(R.string.salutation_female);
            }
        },
        
        /**
         * This is male
         */
        MR
        {
            @Override
            public String getSalutationName(Context ctx)
            {
                return ctx.getString(R.string.salutation_male);
            }
        };
        
        public abstract String getSalutationName(Context ctx);
    }

    /**
     * The configured class needs a public constructor taking the regex String; if none is
     * configured or creating it fails, the failure is logged and the built-in EmailRule is used
     * with the same regex.
     */
    public ValidationUtil.ViewRule getEmailValidator(String regex) {
        if (!TextUtils.isEmpty(currentConfig.emailValidatorClass)) {
            try {
                @SuppressWarnings("unchecked") final Class<ValidationUtil.ViewRule> emailValidatorClass = (Class<ValidationUtil.ViewRule>) Class.forName(currentConfig.emailValidatorClass);
                return emailValidatorClass.getConstructor(String.class).newInstance(regex);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error instantiating email validator " + currentConfig.emailValidatorClass, e);
            }
        }

        return new ValidationUtil.EmailRule(regex);

    }

    /**
     * This class is necessary in order for SimpleFramework to be able to parse and instantiate
     * {@link ClientConfig}s properly.
     */
    @Root(name = "clientConfigs")
    private static class ClientConfigs {
        /**
         * The clientConfig elements sit directly under the root, with no wrapping list element.
         */
        @ElementList(inline = true, entry = "clientConfig")
        private List<ClientConfig> clientConfigs;
    }
}
