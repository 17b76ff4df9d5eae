/*
 * Models a checkout order as a Gson-mapped object graph: the outer class holds country, currency,
 * locale, amounts, addresses, display options, merchant URLs and the cart, and nested static
 * classes model each sub-object. @SerializedName binds every field to a snake_case JSON key, so
 * Java names can differ from wire names, as with cart_items and "items". @Expose marks the fields
 * that a Gson built with excludeFieldsWithoutExposeAnnotation reads and writes; status,
 * order_lines and Gui.snippet lack it and are skipped by such an instance. Every class implements
 * Serializable, so the whole graph can go through Java serialization as long as the list and map
 * instances held are serializable.
 */
package com.valsano.android.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KlarnaOrder implements Serializable {
    @SerializedName("status")
    private String status;

    /**
     * Kept as a plain string map keyed by JSON name rather than as the Merchant class below.
     */
    @Expose
    @SerializedName("merchant_urls")
    private Map<String, String> merchantUrls;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    @Expose
    @SerializedName("html_snippet")
    private String htmlSnippet;

    @Expose
    @SerializedName("purchase_country")
    private String purchaseCountry;

    @Expose
    @SerializedName("purchase_currency")
    private String purchaseCurrency;

    @Expose
    @SerializedName("locale")
    private String locale;

    @Expose
    @SerializedName("options")
    private Options options;

    @Expose
    @SerializedName("billing_address")
    private Address billingAddress;

    @Expose
    @SerializedName("shipping_address")
    private Address shippingAddress;

    @Expose
    @SerializedName("gui")
    private Gui gui;

    /**
     * Primitive int, so an unset amount is written as 0 instead of being left out as a null
     * Integer would be.
     */
    @Expose
    @SerializedName("order_amount")
    private int orderAmount;

    @Expose
    @SerializedName("order_tax_amount")
    private int orderTaxAmount;

    @Expose
    @SerializedName("cart")
    private Cart cart;

    @SerializedName("order_lines")
    private List<CartItem> order_lines;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHtmlSnippet() {
        return htmlSnippet;
    }

    public void setHtmlSnippet(String htmlSnippet) {
        this.htmlSnippet = htmlSnippet;
    }

    public String getPurchaseCountry() {
        return purchaseCountry;
    }

    public void setPurchaseCountry(String purchaseCountry) {
        this.purchaseCountry = purchaseCountry;
    }

    public String getPurchaseCurrency() {
        return purchaseCurrency;
    }

    public void setPurchaseCurrency(String purchaseCurrency) {
        this.purchaseCurrency = purchaseCurrency;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public Gui getGui() {
        return gui;
    }

    public void setGui(Gui gui) {
        this.gui = gui;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getOrderTaxAmount() {
        return orderTaxAmount;
    }

    public void setOrderTaxAmount(int orderTaxAmount) {
        this.orderTaxAmount = orderTaxAmount;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public Map<String, String> getMerchantUrls() {
        return merchantUrls;
    }

    public void setMerchantUrls(Map<String, String> merchantUrls) {
        this.merchantUrls = merchantUrls;
    }

    public List<CartItem> getOrder_lines() {
        return order_lines;
    }

    public void setOrder_lines(List<CartItem> order_lines) {
        this.order_lines = order_lines;
    }

    /**
     * Wraps the item list so it is written as an object with an "items" array; only a setter
     * exists, so the list cannot be read back through this class.
     */
    public static class Cart implements Serializable {
        @Expose
        @SerializedName("items")
        private List<CartItem> cart_items;

        public void setCartItems(List<CartItem> cartItems) {
            this.cart_items = cartItems;
        }
    }

    /**
     * Every numeric field is a boxed Integer, so a value never set stays null and Gson, unless
     * serializeNulls is enabled, omits that key from the JSON.
     */
    public static class CartItem implements Serializable {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("reference")
        private String reference;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("quantity")
        private Integer quantity;

        /**
         * Setter only, as for taxRate; totalAmount and totalTaxAmount have getters too.
         */
        @Expose
        @SerializedName("unit_price")
        private Integer unitPrice;

        @Expose
        @SerializedName("tax_rate")
        private Integer taxRate;

        @Expose
        @SerializedName("total_amount")
        private Integer totalAmount;

        @Expose
        @SerializedName("total_tax_amount")
        private Integer totalTaxAmount;

        public Integer getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Integer totalAmount) {
            this.totalAmount = totalAmount;
        }



        public Integer getTotalTaxAmount() {
            return totalTaxAmount;
        }

        public void setTotalTaxAmount(Integer totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setUnitPrice(Integer unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setTaxRate(Integer taxRate) {
            this.taxRate = taxRate;
        }
    }

    /**
     * Setters only; each one stores its argument as is, and nothing in KlarnaOrder holds an
     * instance of this class.
     */
    public static class Merchant implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;

        /**
         * The Java field names keep the snake_case of their JSON keys, while the setters use camel
         * case.
         */
        @Expose
        @SerializedName("terms_uri")
        private String terms_uri;

        @Expose
        @SerializedName("cancellation_terms_uri")
        private String cancellation_terms_uri;

        @Expose
        @SerializedName("checkout_uri")
        private String checkout_uri;

        @Expose
        @SerializedName("confirmation_uri")
        private String confirmation_uri;

        @Expose
        @SerializedName("push_uri")
        private String push_uri;

        @Expose
        @SerializedName("validation_uri")
        private String validation_uri;

        @Expose
        @SerializedName("back_to_store_uri")
        private String back_to_store_uri;

        public void setId(String id) {
            this.id = id;
        }

        public void setTermsUri(String terms_uri) {
            this.terms_uri = terms_uri;
        }

        public void setCancellationTermsUri(String cancellation_terms_uri) {
            this.cancellation_terms_uri = cancellation_terms_uri;
        }

        public void setCheckoutUri(String checkout_uri) {
            this.checkout_uri = checkout_uri;
        }

        public void setConfirmationUri(String confirmation_uri) {
            this.confirmation_uri = confirmation_uri;
        }

        public void setPushUri(String push_uri) {
            this.push_uri = push_uri;
        }

        public void setValidationUri(String validation_uri) {
            this.validation_uri = validation_uri;
        }

        public void setBackToStoreUri(String back_to_store_uri) {
            this.back_to_store_uri = back_to_store_uri;
        }
    }

    /**
     * Colors are kept as strings and passed on as set; no format is checked here.
     */
    public static class Options implements Serializable {
        @Expose
        @SerializedName("color_button")
        private String colorButton;

        @Expose
        @SerializedName("color_button_text")
        private String colorButtonText;

        @Expose
        @SerializedName("color_checkbox")
        private String colorCheckbox;

        @Expose
        @SerializedName("color_checkbox_checkmark")
        private String colorCheckboxCheckmark;

        @Expose
        @SerializedName("color_header")
        private String colorHeader;

        /**
         * Boxed Booleans, so an option left unset stays null and is omitted by Gson's default null
         * handling instead of being sent as false.
         */
        @Expose
        @SerializedName("allow_separate_shipping_address")
        private Boolean allowSeparateShippingAddress;

        @Expose
        @SerializedName("date_of_birth_mandatory")
        private Boolean date_of_birth_mandatory;

        @Expose
        @SerializedName("title_mandatory")
        private Boolean titleMandatory;

        public void setTitleMandatory(Boolean titleMandatory) {
            this.titleMandatory = titleMandatory;
        }

        public void setAllowSeparateShippingAddress(Boolean allowSeparateShippingAddress) {
            this.allowSeparateShippingAddress = allowSeparateShippingAddress;
        }

        public void setColorButton(String colorButton) {
            this.colorButton = colorButton;
        }

        public void setColorButtonText(String colorButtonText) {
            this.colorButtonText = colorButtonText;
        }

        public void setColorCheckbox(String colorCheckbox) {
            this.colorCheckbox = colorCheckbox;
        }

        public void setColorCheckboxCheckmark(String colorCheckboxCheckmark) {
            this.colorCheckboxCheckmark = colorCheckboxCheckmark;
        }

        public void setColorHeader(String colorHeader) {
            this.colorHeader = colorHeader;
        }

        public void setDateOfBirthMandatory(Boolean date_of_birth_mandatory) {
            this.date_of_birth_mandatory = date_of_birth_mandatory;
        }
    }

    /**
     * Display settings of the order, with a snippet field that can only be read.
     */
    public static class Gui implements Serializable {
        @Expose
        @SerializedName("options")
        private List<String> options = new ArrayList<>();

        @Expose
        @SerializedName("layout")
        private String layout;

        @SerializedName("snippet")
        private String snippet;

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getSnippet() {
            return snippet;
        }
    }

    public static class Address implements Serializable
    {

        @Expose
        @SerializedName("given_name")
        private String givenName;
        @Expose
        @SerializedName("family_name")
        private String familyName;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("phone")
        private String phone;
        /**
         * Street name and number are separate JSON keys; nothing here joins them.
         */
        @Expose
        @SerializedName("street_name")
        private String street_name;
        @Expose
        @SerializedName("street_number")
        private String street_number;
        @Expose
        @SerializedName("postal_code")
        private String postalCode;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("country")
        private String country;

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setStreetNumber(String streetNumber) {
            this.street_number = streetNumber;
        }

        public void setStreetName(String streetName) {
            this.street_name = streetName;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getStreetName() {
            return street_name;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getCountry() {
            return country;
        }

        public String getStreetNumber() {
            return street_number;
        }
    }
}
