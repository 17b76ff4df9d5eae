/*
 * Assigns each bindable property name a fixed int id, so code can name a property with a small
 * number instead of a string. Every field is a compile-time constant, so Java copies its value
 * into each class that reads it, and a changed number only takes effect once those classes are
 * recompiled as well.
 */
package com.valsano.android.app;

/**
 * Every value must be unique, because the number is the only thing that tells one property from
 * another; two names sharing a number would make a change to one look like a change to the other.
 */
public class BR {
    /**
     * Apart from _all, the ids run from 1 to 86 without gaps, following the alphabetical order of
     * the names. For example, adviceText is 1, adviceTitle is 2 and areaCode is 3.
     */
    public static final int adviceText = 1;
    public static final int adviceTitle = 2;
    public static final int areaCode = 3;
    /**
     * _all takes 0, a value no named property uses, so it can never be mistaken for one of the 86
     * named ids even though it sits out of alphabetical order here.
     */
    public static final int _all = 0;
    public static final int bonusNumber = 4;
    public static final int bonusNumberSet = 5;
    public static final int buttonPayment = 6;
    public static final int checkoutBannerClosed = 7;
    public static final int checkoutBannerVisible = 8;
    public static final int city = 9;
    public static final int countryCallingCode = 10;
    public static final int countryPosition = 11;
    public static final int countrySelectorVisible = 12;
    public static final int defaultShippingCountryName = 13;
    public static final int differingShippingEnabled = 14;
    public static final int differingShippingEnabledAndHomeDelivery = 15;
    public static final int differingShippingMandatory = 16;
    public static final int differingShippingSelected = 17;
    public static final int dispatchLabel = 18;
    public static final int email = 19;
    public static final int feeAmount = 20;
    public static final int feeVisible = 21;
    public static final int firstName = 22;
    public static final int handlingFee = 23;
    public static final int homeDelivery = 24;
    public static final int homeHintOrderFragment = 25;
    public static final int houseNumber = 26;
    public static final int invoice = 27;
    public static final int invoicePossible = 28;
    public static final int isFrameColorMenuVisible = 29;
    public static final int isFrameCornerRadiusMenuVisible = 30;
    public static final int isFrameWidthMenuVisible = 31;
    public static final int isPauseSignVisible = 32;
    public static final int isStartPauseUploadButtonVisible = 33;
    public static final int isWarningSignVisible = 34;
    public static final int klarna = 35;
    public static final int klarnaPossible = 36;
    public static final int lastName = 37;
    public static final int legalText = 38;
    public static final int localNumber = 39;
    public static final int newsletterEnabled = 40;
    public static final int onlyShopVisible = 41;
    public static final int order = 42;
    public static final int orderId = 43;
    public static final int orderInfoNr = 44;
    public static final int password = 45;
    public static final int payPal = 46;
    public static final int payPalPossible = 47;
    public static final int paybackInfoText = 48;
    public static final int paybackOrActiveBeauty = 49;
    public static final int paybackOrActiveBeautyEntryPossible = 50;
    public static final int paybackOrActiveBeautyNumberSet = 51;
    public static final int paymentSelectorVisible = 52;
    public static final int phone = 53;
    public static final int pickpoint = 54;
    public static final int pickupShop = 55;
    /**
     * The shipping-prefixed properties have ids of their own, apart from their billing
     * counterparts, so the two can be told apart. For example, city is 9 and shippingCity is 61.
     */
    public static final int postcode = 56;
    public static final int repeatedPassword = 57;
    public static final int salutation = 58;
    public static final int selectedPickpointVisible = 59;
    public static final int shipmentSelectorVisible = 60;
    public static final int shippingCity = 61;
    public static final int shippingCountryPosition = 62;
    public static final int shippingFee = 63;
    public static final int shippingFirstName = 64;
    public static final int shippingHouseNumber = 65;
    public static final int shippingLastName = 66;
    public static final int shippingStreet = 67;
    public static final int shippingTitlePosition = 68;
    public static final int shippingZipCode = 69;
    public static final int shippingZipCodeValidationRegex = 70;
    public static final int shopFinderVisible = 71;
    public static final int singlePickpoint = 72;
    public static final int ssoEnabledAndUserLoggedIn = 73;
    public static final int ssoEnabledAndUserLoggedOut = 74;
    public static final int startPauseButtonText = 75;
    public static final int street = 76;
    public static final int title = 77;
    public static final int titlePosition = 78;
    public static final int uploadStatus = 79;
    public static final int viewModel = 80;
    public static final int voucherCodeVisible = 81;
    public static final int voucherEntryVisible = 82;
    public static final int wantsNewsletter = 83;
    public static final int wantsToRegister = 84;
    public static final int wantsToUpdateCustomerData = 85;
    /**
     * This is the highest id, 86, so the class holds 87 distinct values counting 0, and a property
     * appended after it would take 87.
     */
    public static final int zipCodeValidationRegex = 86;
}
