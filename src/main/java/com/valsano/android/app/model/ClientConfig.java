/*
 * Holds the client configuration parsed from XML by Simple XML: the build type, portal identifiers
 * and keys, optional feature switches and payment-provider credentials, and a per-country list of
 * dispatch methods, each with its allowed payment types. The nested enums fix the allowed names
 * for bonus systems, build types, dispatch types and payment types. PORTAL_ID is resolved once,
 * when the class loads, from the currently loaded configuration if one exists.
 */
package com.valsano.android.app.model;

import com.valsano.android.app.PhotobookApp_;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * ClientConfig convenience object to hold all xml parsed data.
 */
public class ClientConfig implements Serializable {

    public static final String PRODUCT_GROUP = "ALB";
    public static final String PORTAL_ID;

    static {
        String tmpPortalId = "99999";
        try {
            // This runs only once, at class load. If the holder has no loaded configuration yet,
            // the exception is swallowed and the fixed fallback id is kept for the life of the
            // process.
            tmpPortalId = ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.portalId;
        } catch (Exception e) {
            /* if base configuration has not been loaded yet, there is an exception, we then resort to the default portal id. */
        }
        PORTAL_ID = tmpPortalId;
    }

    /**
     * A required attribute, so parsing fails if it is absent or does not match an enum constant
     * name.
     */
    @Attribute
    public BuildType buildType;

    /**
     * portal identifiers
     */
    @Element
    public String portalId;
    @Element
    public String apiKey;
    @Element
    public String httpAuth;
    /**
     * Optional primitive elements keep the Java default (false or 0) when the element is missing
     * from the XML.
     */
    @Element(required = false)
    public boolean experimentEnabled;
    @Element
    public boolean newsletterEnabled;
    @Element
    public String appCenterSecret;
    @Element(required = false)
    public String dropboxAppKey;
    @Element(required = false)
    public String instagramClientId;
    @Element(required = false)
    public String instagramClientSecret;

    /**
     * Stays 0 when the element is absent.
     */
    @Element(required = false)
    public int passwordMinLength;

    /**
     * available configured countries and their payment types and dispatch types
     */
    @ElementList
    public List<DispatchCountry> countries;

    /**
     * potential customizations to certain features
     */
    @Element(required = false)
    public boolean ssoEnabled;
    @Element(required = false)
    public String ssoHelperClass;
    @Element(required = false)
    public String emailValidatorClass;
    @Element(required = false)
    public boolean usesSplitUpPhoneNumber;
    @Element(required = false)
    public boolean differingShippingEnabled;
    @Element(required = false)
    public String payPalClientId;
    @Element(required = false)
    public String klarnaEid;
    @Element(required = false)
    public String klarnaPassword;
    @Element(required = false)
    public String klarnaUsername;
    @Element(required = false)
    public String klarnaSecret;
    /**
     * Null when the element is missing; otherwise the text must be PB, AB or LC.
     */
    @Element(required = false)
    public BonusSystemType bonusSystem;
    @Element(required = false)
    public boolean prependPaybackPrefix;
    @Element(required = false)
    public boolean homeHintOrderFragment;
    @Element(required = false)
    public boolean showLogoInOrderFragment;
    @Element(required = false)
    public boolean termsAndConditionsAndPrivacyNoticeEnabled;

    /**
     * @return whether the current build type is configured to debug
     */
    public boolean isDebug() {
        // Only the debug constant returns true.
        return buildType == BuildType.debug;
    }

    public enum BonusSystemType {
        @SuppressWarnings("NullableProblems")
        PB,

        @SuppressWarnings("NullableProblems")
        AB,

        @SuppressWarnings("NullableProblems")
        LC
    }

    public enum BuildType {
        @SuppressWarnings("NullableProblems")
        release,

        @SuppressWarnings("NullableProblems")
        debug
    }

    /**
     * One dispatch option for a country. paymentTypes is null when its element is missing.
     */
    public static class DispatchMethod implements Serializable {
        @Attribute
        public DispatchType dispatchType;
        @ElementList(empty = false, required = false)
        public List<PaymentType> paymentTypes;

        /**
         * Cart parses stored order strings with valueOf, so these constant names must match the
         * values saved in Order.
         */
        public enum DispatchType {
            @SuppressWarnings("NullableProblems")
            HOME,

            @SuppressWarnings("NullableProblems")
            SHOP
        }

        public enum PaymentType {
            @SuppressWarnings("NullableProblems")
            IN,

            @SuppressWarnings("NullableProblems")
            PPAC,

            @SuppressWarnings("NullableProblems")
            KL
        }
    }

    /**
     * One configured country, identified by its code attribute and listing the dispatch methods
     * offered there.
     */
    public static class DispatchCountry implements Serializable {
        @Attribute
        public String code;
        @ElementList
        public List<DispatchMethod> dispatchMethods;
    }
}
