/*
 * Turns a cart and its calculated prices into a Klarna checkout order and copies the address
 * Klarna returns back into the cart. KlarnaConfigBuilder.build fills in the order lines, amounts,
 * addresses, merchant URLs and styling. setShippingAddressToCart takes the reverse path, from a
 * fetched KlarnaOrder into the cart's address. getSnippetFromOrder picks the HTML that the
 * checkout screen renders. The URL key constants are shared with the fragment, which looks up the
 * same portal configuration entries when it intercepts page loads.
 */
package com.valsano.android.app.klarna;

import android.content.Context;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.PortalConfigurationResponse;
import com.valsano.android.app.model.Price;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KlarnaConfig implements Serializable {

    /**
     * Placeholder URI that the checkout page can navigate to; the fragment's WebView client
     * catches any URL containing it and returns to the basket instead of loading it.
     */
    public static final String BACK_TO_STORE_URI = "https://localhost/back_to_store";
    /**
     * Portal configuration key used both for the "checkout" merchant URL and for the exact-match
     * URL check in the fragment's WebView client.
     */
    public static final String CHECKOUT_URL_KEY = "checkout";
    public static final String CONFIRMATION_URL_KEY = "confirmation";
    // VAT percentages are given in hundredths of a percent, so 100% equals this value
    private static final int FLATTENING_VALUE = 10000;

    /**
     * Sets shipping address from {@link KlarnaOrder} to {@link Cart}.
     */
    public static void setShippingAddressToCart(Cart cart, KlarnaOrder order) {
        // The name, street, zip, city and email are written before the country lookup, so if that
        // lookup fails they stay set and only the country keeps its old value.
        KlarnaOrder.Address address = order.getShippingAddress();
        cart.getAddress().setFirstname(address.getGivenName());
        cart.getAddress().setLastname(address.getFamilyName());
        cart.getAddress().setStreet(address.getStreetName(), address.getStreetNumber());
        cart.getAddress().setZip(address.getPostalCode());
        cart.getAddress().setCity(address.getCity());
        cart.getAddress().setEmail(address.getEmail());
        try {
            // The country code is upper-cased before lookup; an IllegalArgumentException from the
            // provider is logged and swallowed rather than aborting the address copy.
            cart.getAddress().setCountry(
                PhotobookApp_.getInstance().getCountryProvider().getCountry(address.getCountry().toUpperCase()));
        } catch (IllegalArgumentException e) {
            Log.e(KlarnaConfig.class.getSimpleName(), "Error setting country", e);
        }
    }

    public static class KlarnaConfigBuilder {

        /**
         * Builds a new order from the cart in a fixed order: items, optional shipping fee,
         * optional handling fee, optional voucher, then addresses, merchant URLs, GUI and colour
         * options. Every cart item id must have an entry in prices.orderItemIdToUnitPrice.
         */
        public static KlarnaOrder build(Context context, ClientConfigHolder clientConfigHolder, Cart cart,
                                        PriceCalculator priceCalculator, PriceCalculator.PriceCalculationResult prices) {
            KlarnaOrder order = new KlarnaOrder();
            order.setPurchaseCountry(context.getString(R.string.klarna_purchase_country));
            order.setPurchaseCurrency(priceCalculator.getCurrency().toString());
            order.setLocale(context.getString(R.string.klarna_locale));

            // maxTax ends up as the highest item VAT in the same hundredths scale as
            // FLATTENING_VALUE; the voucher line reuses it.
            Integer total = 0, totalTax = 0, tax, maxTax = 0;
            List<KlarnaOrder.CartItem> cartItemMap = new ArrayList<>();

            for (OrderItem item : cart.getOrderItems()) {
                KlarnaOrder.CartItem cartItem = new KlarnaOrder.CartItem();
                cartItem.setName(priceCalculator.getArticle(item.getArticleId()).name);
                cartItem.setType("physical");
                cartItem.setReference(item.getArticleId());

                cartItem.setQuantity(item.getQuantity());
                // Gross prices are converted to minor units by multiplying by 100 and truncating
                // with intValue, e.g. 12.99 becomes 1299 and 12.345 becomes 1234.
                cartItem.setUnitPrice(prices.orderItemIdToUnitPrice.get(item.getId()).getGross().multiply(new BigDecimal(100)).intValue());
                cartItem.setTaxRate(prices.orderItemIdToUnitPrice.get(item.getId()).getVatPercent().multiply(new BigDecimal(100)).intValue());
                // The line total is the truncated unit price times the quantity, so rounding
                // happens once per unit before multiplying: 1299 x 3 gives 3897.
                cartItem.setTotalAmount(prices.orderItemIdToUnitPrice.get(item.getId()).getGross().multiply(new BigDecimal(100)).intValue() * item.getQuantity());
                // Removes the net share from a gross total by integer division, so the net rounds
                // down and the tax absorbs the remainder. For example, 1000 at 1900 gives
                // 1000*10000/11900 = 840, so the tax is 160.
                tax = (cartItem.getTotalAmount() - (cartItem.getTotalAmount() * FLATTENING_VALUE / (prices.orderItemIdToUnitPrice.get(item.getId()).getXmlVatPercent() + FLATTENING_VALUE)));
                cartItem.setTotalTaxAmount(tax);
                totalTax += tax;

                if (prices.orderItemIdToUnitPrice.get(item.getId()).getXmlVatPercent() > maxTax) {
                    maxTax = prices.orderItemIdToUnitPrice.get(item.getId()).getXmlVatPercent();
                }

                cartItemMap.add(cartItem);
            }

            // Shipping and handling lines are added only when non-zero. Both use the
            // "shipping_fee" type and are told apart only by their reference. Their tax rate is
            // passed through unscaled from getXmlVatPercent.
            if (!prices.shippingFee.isZero()) {
                KlarnaOrder.CartItem cartItem = new KlarnaOrder.CartItem();
                cartItem.setName(context.getString(R.string.shipping_cost));
                cartItem.setType("shipping_fee");
                cartItem.setReference("shipping_fee");
                cartItem.setQuantity(1);
                cartItem.setUnitPrice(prices.shippingFee.getGross().multiply(new BigDecimal(100)).intValue());
                cartItem.setTaxRate(prices.shippingFee.getXmlVatPercent());
                cartItem.setTotalAmount(prices.shippingFee.getGross().multiply(new BigDecimal(100)).intValue());
                tax = (cartItem.getTotalAmount() - (cartItem.getTotalAmount() * FLATTENING_VALUE / (prices.shippingFee.getXmlVatPercent() + FLATTENING_VALUE)));
                cartItem.setTotalTaxAmount(tax);
                totalTax += tax;

                cartItemMap.add(cartItem);
            }

            if (!prices.handlingFee.isZero()) {
                KlarnaOrder.CartItem cartItem = new KlarnaOrder.CartItem();
                cartItem.setName(context.getString(R.string.handling_fee));
                cartItem.setType("shipping_fee");
                cartItem.setReference("handling_fee");
                cartItem.setQuantity(1);
                cartItem.setUnitPrice(prices.handlingFee.getGross().multiply(new BigDecimal(100)).intValue());
                cartItem.setTaxRate(prices.handlingFee.getXmlVatPercent());
                cartItem.setTotalAmount(prices.handlingFee.getGross().multiply(new BigDecimal(100)).intValue());
                tax = (cartItem.getTotalAmount() - (cartItem.getTotalAmount() * FLATTENING_VALUE / (prices.handlingFee.getXmlVatPercent() + FLATTENING_VALUE)));
                cartItem.setTotalTaxAmount(tax);
                totalTax += tax;

                cartItemMap.add(cartItem);
            }

            if (cart.getVoucher() != null) {
                KlarnaOrder.CartItem cartItem = new KlarnaOrder.CartItem();
                // The voucher value is negated, so its unit price, total and tax are all negative
                // and reduce the order's tax sum. For example, a total of -1000 at maxTax 1900
                // gives -10000000/11900 = -840 (truncated toward zero), so the tax is -160.
                Price voucherValue = Price.grossPriceFromVatPercent(BigDecimal.valueOf(-cart.getVoucher().value), BigDecimal.ZERO, priceCalculator.getCurrency());
                cartItem.setName(cart.getVoucher().name);
                cartItem.setType("discount");
                cartItem.setReference(cart.getVoucher().code);
                cartItem.setQuantity(1);
                cartItem.setUnitPrice(voucherValue.getGross().multiply(new BigDecimal(100)).intValue());
                // The stated rate is maxTax, the same rate the tax amount below uses.
                cartItem.setTaxRate(maxTax);
                cartItem.setTotalAmount(voucherValue.getGross().multiply(new BigDecimal(100)).intValue());
                // the voucher tax is computed with the highest VAT rate of the order items
                tax = (cartItem.getTotalAmount() - (cartItem.getTotalAmount() * FLATTENING_VALUE / (maxTax + FLATTENING_VALUE)));
                cartItem.setTotalTaxAmount(tax);
                totalTax += tax;

                cartItemMap.add(cartItem);
            }

            order.setOrder_lines(cartItemMap);
            // The order amount comes from the calculator's total price, not from summing the lines
            // built above.
            order.setOrderAmount(prices.totalPrice.getXmlGross() + total);
            order.setOrderTaxAmount(totalTax);

            KlarnaOrder.Address klarnaAddress = new KlarnaOrder.Address();
            klarnaAddress.setGivenName(cart.getAddress().getFirstname());
            klarnaAddress.setFamilyName(cart.getAddress().getLastname());
            klarnaAddress.setEmail(cart.getAddress().getEmail());
            klarnaAddress.setStreetName(cart.getAddress().getStreetWithoutHouseNumber());
            klarnaAddress.setStreetNumber(cart.getAddress().getHouseNumber());
            klarnaAddress.setPostalCode(cart.getAddress().getZip());
            klarnaAddress.setCity(cart.getAddress().getCity());
            klarnaAddress.setCountry(cart.getAddress().getCountry().getIso());
            klarnaAddress.setPhone(cart.getAddress().getPhone());
            order.setShippingAddress(klarnaAddress);
            // The same address object serves as both shipping and billing address, which matches
            // setAllowSeparateShippingAddress(false) below.
            order.setBillingAddress(klarnaAddress);


            PortalConfigurationResponse.PortalConfiguration config = ConfigCacher.getPortalConfiguration();

            Map<String, String> merchantUrls = new HashMap<>();
            // Klarna's merchant URL names do not all match the portal keys: "validation" reads the
            // "validate" entry and "cancellation_terms" reads "cancellationTerms".
            merchantUrls.put("terms", config.getKlarnaUrl("terms"));
            merchantUrls.put("checkout", config.getKlarnaUrl(CHECKOUT_URL_KEY));
            merchantUrls.put("confirmation", config.getKlarnaUrl(CONFIRMATION_URL_KEY));
            merchantUrls.put("push", config.getKlarnaUrl("push"));
            merchantUrls.put("validation", config.getKlarnaUrl("validate"));
            merchantUrls.put("cancellation_terms", config.getKlarnaUrl("cancellationTerms"));
            order.setMerchantUrls(merchantUrls);

            KlarnaOrder.Gui gui = new KlarnaOrder.Gui();
            gui.setLayout("mobile");
            gui.setOptions(Arrays.asList("disable_autofocus"));
            order.setGui(gui);

            KlarnaOrder.Options options = new KlarnaOrder.Options();
            // Masking with 0xFFFFFF drops the alpha byte so the colour becomes a six-digit CSS hex
            // value, e.g. 0xFF336699 becomes "#336699".
            String primaryColorCssValue = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.main_color));
            String primaryTextColorCssValue = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.text_primary));
            options.setColorButton(primaryColorCssValue);
            options.setColorButtonText(primaryTextColorCssValue);
            options.setColorCheckbox(primaryColorCssValue);
            options.setColorCheckboxCheckmark(primaryTextColorCssValue);
            options.setColorHeader(primaryColorCssValue);
            options.setDateOfBirthMandatory(false);
            options.setAllowSeparateShippingAddress(false);
            options.setTitleMandatory(false);
            order.setOptions(options);

            return order;
        }
    }

    /**
     * Returns the order's own HTML snippet when it is non-empty, and otherwise falls back to the
     * snippet held in its GUI block.
     */
    public static String getSnippetFromOrder(KlarnaOrder order) {
        if (!order.getHtmlSnippet().isEmpty()) {
            return order.getHtmlSnippet();
        } else {
            return order.getGui().getSnippet();
        }
    }
}
