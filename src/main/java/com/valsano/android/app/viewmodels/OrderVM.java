/*
 * Backs a checkout form through Android data binding. Bindable getters read the app's current
 * cart, which is fetched again on every call, and setters write into the cart's invoice or
 * shipping address and then notify bindings. A change of country or dispatch type picks dispatch
 * and payment types again from the client config and recalculates the cached price result. That
 * result drives the fee texts and the threshold checks for each payment option. notifyChange
 * refreshes every binding and also posts an event to a LiveData. On buy, every registered view is
 * validated, and the listener's buy callback fires only when invalidViews is empty.
 */
package com.valsano.android.app.viewmodels;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.Pickpoint;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.Country;
import com.valsano.android.app.model.OrderXmlAddress;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.ValidationUtil;
import com.valsano.android.app.util.ValidationUtil.ViewRule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a little form state of its own: the split phone parts, the register and newsletter flags,
 * the repeated password, the pickpoint and the banner flag. Everything else lives in the cart
 * returned by getCart.
 */
public class OrderVM extends BaseObservable {

    /**
     * Callbacks that the host screen implements. The view model forwards button clicks and link
     * clicks to them and adds no logic of its own, apart from the guard in onLogoutClicked.
     */
    public interface OrderListener {
        void onBuyClicked();

        void onLoginClicked();

        void onLogoutClicked();

        void searchPickpointClicked();

        void searchPickpointLongClicked();

        void voucherCodeClicked();

        void enterPaybackClicked();

        void onSpannableUrlClicked(String url, String title);
    }

    /**
     * Source of the feature flags in currentConfig and of the per-country dispatch and payment
     * type lists.
     */
    private final ClientConfigHolder clientConfig;

    /**
     * Used only to count books for isExpandHideViewVisible.
     */
    private final List<Photobook> photobooksInCart;
    private final PriceCalculator priceCalculator;

    /**
     * Cached price result. It is recalculated in the constructor, in
     * updateDispatchAndPaymentTypes, in setHomeDelivery and in setPickupShop, or replaced through
     * setPrices. The price getters and the threshold checks read it without recalculating it.
     */
    private PriceCalculator.PriceCalculationResult prices;
    private final List<ClientConfigHolder.Salutation> salutations;

    private final OrderListener orderListener;
    private final Context ctx;

    /**
     * The area code and local number of the split phone number. They are held here and joined with
     * the country's calling code through R.string.phone_number whenever any of the three parts
     * changes.
     */
    private String areaCode;
    private String localNumber;


    /**
     * Emits null on every notifyChange. The value carries nothing; observers react to the event
     * alone.
     */
    private MutableLiveData<Void> change;

    public PriceCalculator.PriceCalculationResult getPrices() {
        return prices;
    }

    public void setPrices(PriceCalculator.PriceCalculationResult prices) {
        this.prices = prices;
    }

    @Override
    public void notifyChange() {
        super.notifyChange();

        // postValue can be called from any thread and delivers on the main thread. Several posts
        // made before one delivery reach observers only once.
        change.postValue(null);
    }

    public LiveData<Void> getChange() {
        return change;
    }

    /**
     * Replaces every URLSpan in the HTML with a span whose click goes to
     * order.onSpannableUrlClicked with the URL and the link text. Links therefore do not take the
     * default URLSpan action of opening the URL directly. If any argument is null, the TextView is
     * left unchanged.
     */
    public static void htmlToSpannable(TextView textView, OrderVM order, String htmlText) {
        if (textView != null && htmlText != null && order != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(htmlText));
            int length = builder.length();
            for (URLSpan span : builder.getSpans(0, length, URLSpan.class)) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                String url = span.getURL();
                // The title is the visible link text. For example, <a href="u">Terms</a> gives the
                // title "Terms" and the URL "u".
                final String title = builder.subSequence(start, end).toString();
                URLSpan newSpan = new URLSpan(url) {
                    @Override
                    public void onClick(View view) {
                        order.onSpannableUrlClicked(getURL(), title);
                    }
                };
                // The new span is set on the same range with the old span's flags before the old
                // one is removed, so the replacement covers exactly the same characters.
                builder.setSpan(newSpan, start, end, builder.getSpanFlags(span));
                builder.removeSpan(span);
            }
            textView.setText(builder);
            // Without LinkMovementMethod, taps on the text would not reach the spans' onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public OrderVM(ClientConfigHolder clientConfig, List<Photobook> photobooksInCart, PriceCalculator priceCalculator, List<ClientConfigHolder.Salutation> salutations, OrderListener orderListener, Context ctx) {
        this.clientConfig = clientConfig;
        this.photobooksInCart = photobooksInCart;
        this.priceCalculator = priceCalculator;
        // The prices can be computed before the other fields are set, because getCart reads the
        // application instance and not a field.
        this.prices = priceCalculator.calculate(getCart().getOrderItems(), getCart().getDispatchType(), getCart().getVoucher());
        this.salutations = salutations;
        this.orderListener = orderListener;
        this.ctx = ctx;

        areaCode = "";
        localNumber = "";
        change = new MutableLiveData<>();
        // A starting label only; getButtonPayment overwrites it on every read.
        value = ctx.getString(R.string.button_payment);

        // The stored phone is split on "/" only when it has exactly three parts. For example,
        // "x/30/1234" gives areaCode "30" and localNumber "1234". The first part is dropped
        // because setters rebuild it from the country. Any other shape leaves both parts empty.
        if (usesSplitUpPhoneNumber() && getPhone() != null) {
            String[] split = getPhone().split("/");

            if (split.length == 3) {
                areaCode = split[1];
                localNumber = split[2];
            }
        }

        // Invoice countries come from the app's country provider, and shipping countries come from
        // the client config.
        invoiceCountries = PhotobookApp_.getInstance().getCountryProvider().getCountries();
        shippingCountries = clientConfig.getShippingCountries();

        // Without differing shipping, both lists are the same object. Invoice positions then index
        // the shipping list, and the invoice country doubles as the shipping country.
        if (!isDifferingShippingEnabled()) {
            invoiceCountries = shippingCountries;
        }
    }

    /**
     * Ordered and free of duplicates when filled through addToInvalidViews. onBuyClicked focuses
     * its first entry.
     */
    private final List<TextView> invalidViews = new ArrayList<>();

    public void addToInvalidViews(TextView tv) {
        if (!invalidViews.contains(tv)) {
            invalidViews.add(tv);
        }
    }

    public void removeFromInvalidViews(TextView tv) {
        invalidViews.remove(tv);
    }



    /**
     * Keyed by view, so registering a view again replaces its rule. HashMap gives no fixed order
     * for the validation loop in onBuyClicked.
     */
    private final Map<TextView, ValidationUtil.ViewRule> viewsToValidate = new HashMap<>();

    public void addToViewsToValidate(TextView editText, ValidationUtil.ViewRule rule) {
        viewsToValidate.put(editText, rule);
    }

    /**
     * The cart is looked up each time and not held, so every binding reflects whatever cart the
     * application currently holds.
     */
    private Cart getCart() {
        return PhotobookApp_.getInstance().getCurrentCart();
    }

    //region OrderVM checkout banner
    private boolean isCheckoutBannerClosed = false;

    @Bindable
    public boolean isCheckoutBannerClosed() {
        return isCheckoutBannerClosed;
    }

    public void setCheckoutBannerClosed(boolean checkoutBannerClosed) {
        isCheckoutBannerClosed = checkoutBannerClosed;
        notifyPropertyChanged(7);
    }

    public void onCheckoutBannerCloseClicked() {
        setCheckoutBannerClosed(true);
    }

    /**
     * Recomputed when isCheckoutBannerClosed changes. The banner shows only when the portal
     * configuration has a banner URL and the user has not closed it.
     */
    @Bindable({"isCheckoutBannerClosed"})
    public boolean isCheckoutBannerVisible() {
        return ConfigCacher.getPortalConfiguration().getCheckoutBannerUrl() != null && isCheckoutBannerClosed == false;
    }
    //endregion

    //region Name
    private int getTitlePosition(String title) {
        for (int i = 0; i < salutations.size(); i++) {
            if (salutations.get(i).getSalutationName(PhotobookApp_.getInstance().getApplicationContext()).equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions outside the salutations list, including -1, are ignored and send no notification.
     */
    private void setTitlePosition(int position, OrderXmlAddress address, int bindLocation) {
        if (position >= 0 && position < salutations.size()) {
            address.setTitle(salutations.get(position).getSalutationName(PhotobookApp_.getInstance().getApplicationContext()));
            notifyPropertyChanged(bindLocation);
        }
    }

    @Bindable
    public int getTitlePosition() {
        return getTitlePosition(getCart().getAddress().getTitle());
    }

    public void setTitlePosition(int position) {
        setTitlePosition(position, getCart().getAddress(), 78);
        notifyPropertyChanged(78);
    }

    @Bindable
    public String getFirstName() {
        return getCart().getAddress().getFirstname();
    }

    public void setFirstName(String firstName) {
        getCart().getAddress().setFirstname(firstName);
        notifyPropertyChanged(22);
    }

    @Bindable
    public String getLastName() {
        return getCart().getAddress().getLastname();
    }

    public void setLastName(String lastName) {
        getCart().getAddress().setLastname(lastName);
        notifyPropertyChanged(37);
    }

    @Bindable
    public String getEmail() {
        return getCart().getAddress().getEmail();
    }

    public void setEmail(String email) {
        getCart().getAddress().setEmail(email);
        notifyPropertyChanged(19);
    }
    //endregion

    //region Address
    @Bindable
    public String getStreet() {
        // The street is stored without the house number, which has its own field.
        return getCart().getAddress().getStreetWithoutHouseNumber();
    }

    public void setStreet(String street) {
        getCart().getAddress().setStreetWithoutHouseNumber(street);
        notifyPropertyChanged(76);
    }

    @Bindable
    public String getHouseNumber() {
        return getCart().getAddress().getHouseNumber();
    }

    public void setHouseNumber(String houseNumber) {
        getCart().getAddress().setHouseNumber(houseNumber);
        notifyPropertyChanged(26);
    }

    // region ZIP code
    @Bindable
    public String getPostcode() {
        return getCart().getAddress().getZip();
    }

    public void setPostcode(String postcode) {
        getCart().getAddress().setZip(postcode);
        notifyPropertyChanged(56);
    }

    /**
     * Declared dependent on countryPosition, so bindings read the ZIP regex again after the
     * invoice country changes.
     */
    @Bindable({"countryPosition"})
    public String getZipCodeValidationRegex() {
        return getCart().getAddress().getCountry().getRegex();
    }
    //endregion

    @Bindable
    public String getCity() {
        return getCart().getAddress().getCity();
    }

    public void setCity(String city) {
        getCart().getAddress().setCity(city);
        notifyPropertyChanged(9);
    }

    @Bindable
    public int getCountryPosition() {
        // Gives -1 when the address country is not in invoiceCountries.
        return invoiceCountries.indexOf(getCart().getAddress().getCountry());
    }

    public void setCountryPosition(int position) {
        // Returns early when the spinner reports the same selection again, so dispatch, payment
        // and phone are not recomputed for nothing.
        if (getCountryPosition() == position) return;

        // The position must be a valid index into invoiceCountries.
        Country country = invoiceCountries.get(position);
        getCart().getAddress().setCountry(country);


        // Only without differing shipping does the invoice country decide dispatch. Otherwise
        // setShippingCountryPosition does this for the shipping country.
        if (!isDifferingShippingEnabled()) {
            updateDispatchAndPaymentTypes(country);
        }
        if (usesSplitUpPhoneNumber()) {
            // Rebuilds the phone with the new country's calling code and the kept area code and
            // local number.
            getCart().getAddress().setPhone(ctx.getString(R.string.phone_number, country.getArea(), areaCode, localNumber));
        }
        // A whole-object notification, because visibility, regex, fees and payment options all
        // depend on the country.
        notifyChange();
    }
    //endregion

    //region Password & NewsLetter
    private boolean wantsToUpdateCustomerData;
    private boolean wantsToRegister;
    private boolean wantsNewsletter;

    @Bindable
    public boolean isWantsToUpdateCustomerData() {
        return wantsToUpdateCustomerData;
    }

    public void setWantsToUpdateCustomerData(boolean wantsToUpdateCustomerData) {
        this.wantsToUpdateCustomerData = wantsToUpdateCustomerData;
        notifyPropertyChanged(85);
    }

    @Bindable
    public boolean isWantsToRegister() {
        return wantsToRegister;
    }

    public void setWantsToRegister(boolean wantsToRegister) {
        this.wantsToRegister = wantsToRegister;
        notifyPropertyChanged(84);
    }

    @Bindable
    public boolean isWantsNewsletter() {
        return wantsNewsletter;
    }

    public void setWantsNewsletter(boolean wantsNewsletter) {
        this.wantsNewsletter = wantsNewsletter;
        notifyPropertyChanged(83);
    }

    @Bindable
    public String getPassword() {
        return getCart().getPassword();
    }

    /**
     * Sends no notification. The password is read back only by PasswordsRule and the binding.
     */
    public void setPassword(String password) {
        getCart().setPassword(password);
    }

    /**
     * Kept only in this view model, never in the cart. PasswordsRule compares it with the cart
     * password.
     */
    private String repeatedPassword;

    @Bindable
    public String getRepeatedPassword() {
        return repeatedPassword;
    }

    public void setRepeatedPassword(String repeatedPassword) {
        this.repeatedPassword = repeatedPassword;
    }
    //endregion

    //phone
    @Bindable
    public String getPhone() {
        return getCart().getAddress().getPhone();
    }

    public void setPhone(String phone) {
        getCart().getAddress().setPhone(phone);
        // notifyChange rather than a single property, so the split fields and anything that
        // depends on the phone are refreshed.
        notifyChange();
    }

    @Bindable
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;

        if (usesSplitUpPhoneNumber()) {
            // Keeps the cart's full phone in step with the split fields after each keystroke.
            getCart().getAddress().setPhone(ctx.getString(R.string.phone_number, getCart().getAddress().getCountry().getArea(), areaCode, localNumber));
        }
        notifyChange();
    }

    @Bindable
    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
        if (usesSplitUpPhoneNumber()) {
            getCart().getAddress().setPhone(ctx.getString(R.string.phone_number, getCart().getAddress().getCountry().getArea(), areaCode, localNumber));
        }
        notifyChange();
    }

    public boolean usesSplitUpPhoneNumber() {
        // Decides whether the constructor splits the stored phone and whether the setters rebuild
        // it.
        return clientConfig.currentConfig.usesSplitUpPhoneNumber;
    }

    @Bindable
    public boolean isHomeHintOrderFragment() {
        return clientConfig.currentConfig.homeHintOrderFragment;
    }


    public boolean usesLoewenCard() {
        return clientConfig.currentConfig.bonusSystem == ClientConfig.BonusSystemType.LC;
    }

    @Bindable({"pickpoint"})
    public boolean isShopFinderVisible() {
        // The shop finder shows when shop pickup is chosen but no pickpoint is selected yet.
        // Setting a pickpoint hides it through the "pickpoint" dependency.
        return pickpoint == null && getCart().getDispatchType() == ClientConfig.DispatchMethod.DispatchType.SHOP;
    }

    @Bindable
    public boolean isOnlyShopVisible() {
        // True only when SHOP is the single dispatch type offered for the active shipping country.
        List<ClientConfig.DispatchMethod.DispatchType> dispatchTypes = clientConfig.getDispatchTypesForCountry(getActiveShippingCountry().getIso());
        return dispatchTypes.size() == 1 && dispatchTypes.get(0) == ClientConfig.DispatchMethod.DispatchType.SHOP;
    }

    @Bindable({"singlePickpoint", "pickpoint"})
    public boolean isSelectedPickpointVisible() {
        // Shows the chosen pickpoint only for shop pickup and only when isSinglePickpoint is
        // false.
        return pickpoint != null && getCart().getDispatchType() == ClientConfig.DispatchMethod.DispatchType.SHOP && !isSinglePickpoint();
    }

    @Bindable
    public boolean isNewsletterEnabled() {
        return clientConfig.currentConfig.newsletterEnabled;
    }


    //region Shipping
    @Bindable
    public String getDefaultShippingCountryName() {
        // Needs a non-empty shipping country list.
        return shippingCountries.get(0).getName();
    }

    @Bindable
    public boolean isCountrySelectorVisible() {
        return invoiceCountries.size() > 1;
    }

    @Bindable
    public boolean isDifferingShippingEnabled() {
        return clientConfig.currentConfig.differingShippingEnabled;
    }

    @Bindable
    public boolean isDifferingShippingEnabledAndHomeDelivery() {
        return isDifferingShippingEnabled() && isHomeDelivery();
    }

    @Bindable
    public boolean isDifferingShippingSelected() {
        // When differing shipping is mandatory, this returns true whatever the cart's own flag
        // says.
        return isDifferingShippingMandatory() || getCart().isDifferingShippingSelected();
    }

    public void setDifferingShippingSelected(boolean differingShippingSelected) {
        getCart().setDifferingShippingSelected(differingShippingSelected);
        notifyPropertyChanged(17);
    }

    @Bindable
    public boolean isDifferingShippingMandatory() {
        // Relies on the invoice country being in invoiceCountries, since getCountryPosition
        // returns -1 otherwise.
        Country invoiceCountry = invoiceCountries.get(getCountryPosition());
        // With differing shipping enabled, an invoice country that is missing from
        // shippingCountries makes a separate shipping address mandatory.
        return isDifferingShippingEnabled() && !shippingCountries.contains(invoiceCountry);
    }
    //endregion

    //region OrderVM legal texts
    @Bindable
    public String getLegalText() {
        return PhotobookApp_.getInstance().getLegalTextService().getCheckout();
    }
    //endregion


    //region Shipping address fields
    @Bindable
    public int getShippingTitlePosition() {
        return getTitlePosition(getCart().getShippingAddress().getTitle());
    }

    public void setShippingTitlePosition(int position) {
        setTitlePosition(position, getCart().getShippingAddress(), 68);
    }

    @Bindable
    public String getShippingFirstName() {
        return getCart().getShippingAddress().getFirstname();
    }

    public void setShippingFirstName(String shippingFirstName) {
        getCart().getShippingAddress().setFirstname(shippingFirstName);
        notifyPropertyChanged(64);
    }

    @Bindable
    public String getShippingLastName() {
        return getCart().getShippingAddress().getLastname();
    }

    public void setShippingLastName(String shippingLastName) {
        getCart().getShippingAddress().setLastname(shippingLastName);
        notifyPropertyChanged(66);
    }

    @Bindable
    public String getShippingStreet() {
        return getCart().getShippingAddress().getStreetWithoutHouseNumber();
    }

    public void setShippingStreet(String shippingStreet) {
        getCart().getShippingAddress().setStreetWithoutHouseNumber(shippingStreet);
        notifyPropertyChanged(67);
    }

    @Bindable
    public String getShippingHouseNumber() {
        return getCart().getShippingAddress().getHouseNumber();
    }

    public void setShippingHouseNumber(String shippingHouseNumber) {
        getCart().getShippingAddress().setHouseNumber(shippingHouseNumber);
        notifyPropertyChanged(65);
    }

    @Bindable
    public String getShippingZipCode() {
        return getCart().getShippingAddress().getZip();
    }

    public void setShippingZipCode(String shippingZipCode) {
        getCart().getShippingAddress().setZip(shippingZipCode);
        notifyPropertyChanged(69);
    }

    @Bindable
    public String getShippingZipCodeValidationRegex() {
        return getCart().getShippingAddress().getCountry().getRegex();
    }

    @Bindable
    public String getShippingCity() {
        return getCart().getShippingAddress().getCity();
    }

    public void setShippingCity(String shippingCity) {
        getCart().getShippingAddress().setCity(shippingCity);
        notifyPropertyChanged(61);
    }
    //endregion

    //region Country
    private List<Country> invoiceCountries;

    private final List<Country> shippingCountries;

    private Country getActiveShippingCountry() {
        // Uses the shipping address country when differing shipping is selected and the invoice
        // country otherwise. Every dispatch and payment lookup is keyed by this country's ISO
        // code.
        return isDifferingShippingSelected() ? shippingCountries.get(getShippingCountryPosition()) : invoiceCountries.get(getCountryPosition());
    }

    @Bindable
    public int getShippingCountryPosition() {
        return shippingCountries.indexOf(getCart().getShippingAddress().getCountry());
    }

    public void setShippingCountryPosition(int position) {
        // Same early return as setCountryPosition. A change of shipping country always reselects
        // dispatch and payment.
        if (getShippingCountryPosition() == position) return;

        Country country = shippingCountries.get(position);
        getCart().getShippingAddress().setCountry(country);

        updateDispatchAndPaymentTypes(country);

        notifyChange();
    }

    /**
     * If the current dispatch type is not offered for the country, the country's default dispatch
     * type and that dispatch type's default payment are taken. Otherwise the dispatch type is kept
     * and only the payment is checked. The prices are then recalculated because fees depend on the
     * dispatch type.
     */
    private void updateDispatchAndPaymentTypes(Country country) {
        ClientConfig.DispatchMethod.DispatchType oldDispatch = getCart().getDispatchType();
        List<ClientConfig.DispatchMethod.DispatchType> dispatchTypesForCountry = clientConfig.getDispatchTypesForCountry(country.getIso());

        if (!dispatchTypesForCountry.contains(oldDispatch)) {
            // This branch uses the country passed in. setDispatchTypeAndValidPaymentType looks up
            // getActiveShippingCountry instead.
            ClientConfig.DispatchMethod.DispatchType dispatch = clientConfig.getDefaultDispatchTypeForCountry(country.getIso());
            ClientConfig.DispatchMethod.PaymentType payment = clientConfig.getDefaultPaymentTypeForCountryAndDispatchType(country.getIso(), dispatch);
            getCart().setDispatchType(dispatch);
            getCart().setPaymentType(payment);
        } else
            setDispatchTypeAndValidPaymentType(oldDispatch);

        //recalculate prices
        prices = priceCalculator.calculate(getCart().getOrderItems(), getCart().getDispatchType(), getCart().getVoucher());

        notifyChange();
    }
    //endregion

    //region OrderXmlPrice
    @Bindable
    public boolean isVoucherEntryVisible() {
        // This and isVoucherCodeVisible are exact opposites, so the voucher entry field and the
        // applied code are never shown together.
        return getCart().getVoucher() == null;
    }

    @Bindable
    public boolean isVoucherCodeVisible() {
        return getCart().getVoucher() != null;
    }

    public boolean isExpandHideViewVisible() {
        // The expand control appears once the books or the order items number more than two.
        return photobooksInCart.size() > 2 || getCart().getOrderItems().size() > 2;
    }

    public String getTotalAmount() {
        return prices.totalPrice.getGrossFormatted();
    }

    public String getTotalAmountWithoutShipping() {
        return prices.totalArticlePriceWithoutFees.getGrossFormatted();
    }

    @Bindable
    public String getHandlingFee() {
        // The preview fees come straight from priceCalculator, not from the cached prices.
        return priceCalculator.getPreviewHandlingFee().getGrossFormatted();
    }

    @Bindable
    public String getShippingFee() {
        return priceCalculator.getPreviewShippingFee().getGrossFormatted();
    }

    @Bindable
    public String getDispatchLabel() {
        // A non-empty handling or delivery text from the calculator replaces the generic shipping
        // cost label for SHOP or HOME dispatch.
        if (DispatchType.SHOP == getCart().getDispatchType() && !priceCalculator.getHandlingText().isEmpty()) {
            return priceCalculator.getHandlingText();
        }

        if (DispatchType.HOME == getCart().getDispatchType() && !priceCalculator.getDeliveryText().isEmpty()) {
            return priceCalculator.getDeliveryText();
        }

        return ctx.getString(R.string.shipping_cost);
    }

    @Bindable
    public boolean isFeeVisible() {
        // Home delivery always shows its fee. Shop pickup shows a fee only when the preview
        // handling fee is not zero.
        if (isHomeDelivery()) return true;

        return !priceCalculator.getPreviewHandlingFee().isZero();
    }

    @Bindable
    public String getFeeAmount() {
        if (isHomeDelivery()) return getShippingFee();

        return getHandlingFee();
    }
    //endregion

    @Bindable
    public boolean isSsoEnabledAndUserLoggedOut() {
        return clientConfig.currentConfig.ssoEnabled && !getCart().isLoggedIn();
    }

    @Bindable
    public boolean isSsoEnabledAndUserLoggedIn() {
        return clientConfig.currentConfig.ssoEnabled && getCart().isLoggedIn();
    }

    public boolean isTermsAndConditionsAndPrivacyNoticeVisible() {
        return clientConfig.currentConfig.termsAndConditionsAndPrivacyNoticeEnabled;
    }

    public boolean isShowLogoInOrderFragment() {
        return clientConfig.currentConfig.showLogoInOrderFragment;
    }

    public ClientConfigHolder getClientConfig() {
        return clientConfig;
    }

    //region Bonus system
    public void enterPaybackClicked() {
        orderListener.enterPaybackClicked();
    }

    @Bindable
    public boolean isBonusNumberSet() {
        return !TextUtils.isEmpty(getCart().getBonusNumber());
    }

    @Bindable
    public String getBonusNumber() {
        return getCart().getBonusNumber();
    }

    public void setBonusNumber(String bonusNumber) {
        getCart().setBonusNumber(bonusNumber);
    }

    public int getPasswordMinLength() {
        return clientConfig.currentConfig.passwordMinLength;
    }

    public String getPasswordErrorMessage() {
        // A minimum length of 0 gives the plain "required" message. Any other value is put into
        // the length message, for example 8 gives the message for under 8 characters.
        if (getPasswordMinLength() == 0) {
            return ctx.getString(R.string.hintPasswordRequired);
        } else {
            return ctx.getString(R.string.err_pws_under_x_chars, getPasswordMinLength());
        }
    }

    @Bindable
    public String getCountryCallingCode() {
        return getCart().getAddress().getCountry().getArea();
    }

    public String getTermsUrl() {
        return ClientConfigHolder.getUrl(ClientConfigHolder.UrlType.terms);
    }

    public String getPricesUrl() {
        return ClientConfigHolder.getUrl(ClientConfigHolder.UrlType.prices);
    }

    public String getPrivacyUrl() {
        return ClientConfigHolder.getUrl(ClientConfigHolder.UrlType.privacy);
    }

    /**
     * Keeps the current payment if the new dispatch type allows it for the active shipping
     * country, otherwise takes that dispatch type's default payment. If the result is IN while
     * isInvoicePossible is false, the first allowed non-IN type is used instead. If no other type
     * is allowed, IN is kept.
     */
    private void setDispatchTypeAndValidPaymentType(DispatchType dispatchType) {
        Country shippingCountry = getActiveShippingCountry();
        ClientConfig.DispatchMethod.PaymentType oldPayment = getCart().getPaymentType();
        List<ClientConfig.DispatchMethod.PaymentType> paymentTypesForCountryAndDispatchType = clientConfig.getPaymentTypesForCountryAndDispatchType(shippingCountry.getIso(), dispatchType);
        if (!paymentTypesForCountryAndDispatchType.contains(oldPayment)) {
            oldPayment = clientConfig.getDefaultPaymentTypeForCountryAndDispatchType(shippingCountry.getIso(), dispatchType);
        }
        // For example, with allowed types [IN, PPAC] and a total over the invoice threshold, PPAC
        // is chosen.
        if (oldPayment == ClientConfig.DispatchMethod.PaymentType.IN && !isInvoicePossible()) {
            for (ClientConfig.DispatchMethod.PaymentType payment : clientConfig.getPaymentTypesForCountryAndDispatchType(shippingCountry.getIso(), dispatchType)) {
                if (payment != ClientConfig.DispatchMethod.PaymentType.IN) {
                    getCart().setDispatchType(dispatchType);
                    getCart().setPaymentType(payment);
                    return;
                }
            }
        }
        getCart().setDispatchType(dispatchType);
        getCart().setPaymentType(oldPayment);
    }
    //endregion

    @Bindable
    public boolean isShipmentSelectorVisible() {
        List<ClientConfig.DispatchMethod.DispatchType> dispatchTypes = clientConfig.getDispatchTypesForCountry(getActiveShippingCountry().getIso());
        // The HOME/SHOP selector shows only when both dispatch types are offered for the active
        // shipping country.
        return dispatchTypes.contains(ClientConfig.DispatchMethod.DispatchType.HOME) && dispatchTypes.contains(ClientConfig.DispatchMethod.DispatchType.SHOP);
    }

    @Bindable
    public boolean isHomeDelivery() {
        return DispatchType.HOME == getCart().getDispatchType();
    }

    public void setHomeDelivery(boolean value) {
        // Only the true from the radio button being selected matters. The false from the
        // deselected button is ignored, so the two setters cannot undo each other.
        if (!value) return;
        if (DispatchType.HOME == getCart().getDispatchType()) return; //check if setDispatchType is necessary
        setDispatchTypeAndValidPaymentType(DispatchType.HOME);

        //recalculate prices
        prices = priceCalculator.calculate(getCart().getOrderItems(), getCart().getDispatchType(), getCart().getVoucher());
        notifyChange();
    }

    @Bindable
    public boolean isPickupShop() {
        return DispatchType.SHOP == getCart().getDispatchType();
    }

    public void setPickupShop(boolean value) {
        if (!value) return;
        if (DispatchType.SHOP == getCart().getDispatchType()) return; //check if setDispatchType is necessary
        // Same flow as setHomeDelivery, with SHOP as the dispatch type.
        setDispatchTypeAndValidPaymentType(DispatchType.SHOP);

        //recalculate prices
        prices = priceCalculator.calculate(getCart().getOrderItems(), getCart().getDispatchType(), getCart().getVoucher());
        notifyChange();
    }


    @Bindable
    public boolean isPaymentSelectorVisible() {
        List<ClientConfig.DispatchMethod.PaymentType> paymentTypes = clientConfig.getPaymentTypesForCountryAndDispatchType(getActiveShippingCountry().getIso(), getCart().getDispatchType());
        // A null list counts as empty, so the selector shows only when there is more than one
        // payment type to choose from.
        return paymentTypes != null && paymentTypes.size() > 1;
    }

    @Bindable
    public boolean isInvoicePossible() {
        List<ClientConfig.DispatchMethod.PaymentType> paymentTypes = clientConfig.getPaymentTypesForCountryAndDispatchType(getActiveShippingCountry().getIso(), getCart().getDispatchType());
        boolean invoicePossible = paymentTypes != null && paymentTypes.contains(ClientConfig.DispatchMethod.PaymentType.IN);

        // The threshold applies only when it is greater than zero. With a threshold of 100, a
        // total of 120 makes invoice impossible. A total of 80 with IN offered returns true and
        // also switches the cart to IN through setInvoice. A total of exactly 100 leaves the
        // result as offered.
        BigDecimal invoiceThreshold = clientConfig.getPaymentThresholdInEuros();
        if (invoiceThreshold.compareTo(BigDecimal.ZERO) > 0) {
            if (prices.totalPrice.getGross().compareTo(invoiceThreshold) > 0) {
                invoicePossible = false;
            } else if (invoicePossible && prices.totalPrice.getGross().compareTo(invoiceThreshold) < 0) {
                // Below the threshold PPAC and KL are ruled out, so an offered IN is chosen.
                setInvoice(true);
            }
        }
        return invoicePossible;
    }

    @Bindable
    public boolean isPayPalPossible() {
        if (!ConfigCacher.getPortalConfiguration().getPaypalEnabled()) {
            return false;
        }
        BigDecimal paypalThreshold = clientConfig.getPaymentThresholdInEuros();
        // Below the threshold, the PPAC option is refused. With a threshold of 0, any total that
        // is not negative passes this check.
        if (prices.totalPrice.getGross().compareTo(paypalThreshold) < 0) {
            return false;
        }

        List<ClientConfig.DispatchMethod.PaymentType> paymentTypes = clientConfig.getPaymentTypesForCountryAndDispatchType(getActiveShippingCountry().getIso(), getCart().getDispatchType());
        boolean paypalPossible = paymentTypes != null && paymentTypes.contains(ClientConfig.DispatchMethod.PaymentType.PPAC);

        return paypalPossible;
    }

    @Bindable
    public boolean isKlarnaPossible() {
        BigDecimal klarnaThreshold = clientConfig.getPaymentThresholdInEuros();
        // The same threshold rule as isPayPalPossible, applied to KL.
        if (prices.totalPrice.getGross().compareTo(klarnaThreshold) < 0) {
            return false;
        }

        List<ClientConfig.DispatchMethod.PaymentType> paymentTypes = clientConfig.getPaymentTypesForCountryAndDispatchType(getActiveShippingCountry().getIso(), getCart().getDispatchType());
        boolean klarnaPossible = paymentTypes != null && paymentTypes.contains(ClientConfig.DispatchMethod.PaymentType.KL);

        return klarnaPossible;
    }

    @Bindable
    public boolean isInvoice() {
        return ClientConfig.DispatchMethod.PaymentType.IN == getCart().getPaymentType();
    }

    public void setInvoice(boolean value) {
        // Acts only on true and only when the payment type actually changes. notifyChange then
        // refreshes all the payment radios together.
        if (value && ClientConfig.DispatchMethod.PaymentType.IN != getCart().getPaymentType()) {
            getCart().setPaymentType(ClientConfig.DispatchMethod.PaymentType.IN);
            notifyChange();
        }
    }

    @Bindable
    public boolean isPayPal() {
        return ClientConfig.DispatchMethod.PaymentType.PPAC == getCart().getPaymentType();
    }

    public void setPayPal(boolean value) {
        if (value && ClientConfig.DispatchMethod.PaymentType.PPAC != getCart().getPaymentType()) {
            getCart().setPaymentType(ClientConfig.DispatchMethod.PaymentType.PPAC);
            notifyChange();
        }
    }

    @Bindable
    public boolean isKlarna() {
        return ClientConfig.DispatchMethod.PaymentType.KL == getCart().getPaymentType();
    }

    public void setKlarna(boolean value) {
        if (value && ClientConfig.DispatchMethod.PaymentType.KL != getCart().getPaymentType()) {
            getCart().setPaymentType(ClientConfig.DispatchMethod.PaymentType.KL);
            notifyChange();
        }
    }

    @Bindable
    public String getPaybackInfoText() {
        if (isHomeDelivery()) {
            return ctx.getString(R.string.tv_payback_info_home_delivery);
        } else {
            return ctx.getString(R.string.tv_payback_info_store_pickup);
        }
    }

    @Bindable
    public boolean isPaybackOrActiveBeauty() {
        // Counts as true for the AB and PB bonus systems.
        return clientConfig.currentConfig.bonusSystem == ClientConfig.BonusSystemType.AB
                || clientConfig.currentConfig.bonusSystem == ClientConfig.BonusSystemType.PB;
    }

    @Bindable
    public boolean isPaybackOrActiveBeautyEntryPossible() {
        // Number entry is offered only for non-shop dispatch with no bonus number stored yet.
        // isPaybackOrActiveBeautyNumberSet covers the same case once a number is set.
        return isPaybackOrActiveBeauty() && !isPickupShop() && !isBonusNumberSet();
    }

    @Bindable
    public boolean isPaybackOrActiveBeautyNumberSet() {
        return isPaybackOrActiveBeauty() && !isPickupShop() && isBonusNumberSet();
    }


    /**
     * Set by the host. When true, isSelectedPickpointVisible stays false even if a pickpoint is
     * chosen.
     */
    private boolean isSinglePickpoint = false;

    @Bindable
    public boolean isSinglePickpoint() {
        return isSinglePickpoint;
    }

    public void setSinglePickpoint(boolean singlePickpoint) {
        isSinglePickpoint = singlePickpoint;
        notifyPropertyChanged(72);
    }

    /**
     * Held only in the view model and drives the shop finder visibility. ShopFinderRule checks the
     * cart's pickpoint id, not this field.
     */
    private Pickpoint pickpoint = null;

    @Bindable
    public Pickpoint getPickpoint() {
        return pickpoint;
    }

    public void setPickpoint(Pickpoint pickpoint) {
        this.pickpoint = pickpoint;
        notifyPropertyChanged(54);
    }

    private String value;

    /**
     * The label is derived again from the dispatch type on every read, so a value stored through
     * setButtonPayment lasts only until the next read.
     */
    @Bindable
    public String getButtonPayment() {
        if (isPickupShop()) {
            value = ctx.getString(R.string.button_payment_shop);
        } else {
            value = ctx.getString(R.string.button_payment);
        }
        return value;
    }

    public void setButtonPayment(String buttonPayment) {
        value = buttonPayment;
        notifyPropertyChanged(6);
    }

    //region User actions
    public void onBuyClicked() {
        // Validates every registered view against its rule. A focused view is then cleared of
        // focus and sent the done editor action.
        for (Map.Entry<TextView, ValidationUtil.ViewRule> entry : viewsToValidate.entrySet()) {
            TextView view = entry.getKey();
            ValidationUtil.validateView(view, OrderVM.this, entry.getValue());
            if (view.hasFocus()) {
                view.clearFocus();
                view.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        }
        // Proceeds only when no view is recorded as invalid. Otherwise focus moves to the first
        // recorded one, so the user lands on an error.
        if (invalidViews.isEmpty()) {
            orderListener.onBuyClicked();
        } else {
            invalidViews.get(0).requestFocus();
        }
    }

    public void voucherCodeClicked() {
        orderListener.voucherCodeClicked();
    }

    public void onLoginClicked() {
        orderListener.onLoginClicked();
    }

    public void onLogoutClicked() {
        // Logout is forwarded only when the cart is logged in and has a non-empty session id.
        // Otherwise the click does nothing.
        if (getCart().isLoggedIn() && !TextUtils.isEmpty(getCart().getSessionId())) {
            orderListener.onLogoutClicked();
        }
    }

    public void searchPickpointClicked() {
        orderListener.searchPickpointClicked();
    }

    public boolean searchPickpointLongClicked() {
        orderListener.searchPickpointLongClicked();
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    /**
     * Private, but reachable from the anonymous URLSpan in htmlToSpannable because that span is
     * declared inside this class.
     */
    private void onSpannableUrlClicked(String url, String titel) {
        orderListener.onSpannableUrlClicked(url, titel);
    }
    //endregion

    //region Validation
    public class ShopFinderRule extends ViewRule {

        public ShopFinderRule(String message) {
            super(message);
        }

        @Override
        public boolean validate(TextView editText) {
            if (!editText.isShown()) return true; //hidden views have no errors

            return getCart().getPickpointId() != null && getCart().getPickpointId() != 0;
        }
    }

    /**
     * Inner class so it can call usesLoewenCard on the enclosing view model.
     */
    public class LoewencardRule extends ViewRule {

        public LoewencardRule(String message) {
            super(message);
        }

        @Override
        public boolean validate(TextView editText) {
            if (!editText.isShown()) return true; //hidden views have no errors

            String clientNumber = editText.getText().toString();

            // An empty number, or a bonus system other than LC, passes. A non-empty number must
            // start with "213" and pass Util.isClientNumberCorrect.
            if (!TextUtils.isEmpty(clientNumber) && usesLoewenCard()) {
                if (!clientNumber.startsWith("213") || !Util.isClientNumberCorrect(clientNumber)) {
                    return false;
                }
            }

            return true;
        }
    }

    public class PasswordsRule extends ViewRule {

        public PasswordsRule(String message) {
            super(message);
        }

        @Override
        public boolean validate(TextView editText) {
            if (!editText.isShown()) return true; //hidden views have no errors

            // Passwords are checked only when the user wants to register.
            if (!wantsToRegister) return true;

            // Fails when the cart password is empty or differs from repeatedPassword. For example,
            // "abc" against "abd" fails, and so does a null repeatedPassword.
            if (TextUtils.isEmpty(getCart().getPassword())) {
                return false;
            } else if (!getCart().getPassword().equals(repeatedPassword)) {
                return false;
            }

            return true;
        }
    }
    //endregion
}
