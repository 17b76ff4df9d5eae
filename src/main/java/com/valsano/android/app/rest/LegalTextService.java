/*
 * Supplies the general and checkout legal texts, each computed on first request and then kept for
 * the life of the instance. The text comes from the portal configuration held by ConfigCacher when
 * that value is non-null. Otherwise a string resource template is filled with VAT, delivery and
 * handling values from the cached main product.
 */
package com.valsano.android.app.rest;

import android.content.Context;

import com.valsano.android.app.R;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.service.ConfigCacher;
import com.google.android.gms.common.util.CollectionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LegalTextService {
    private final NumberFormat priceFormatter = NumberFormat.getCurrencyInstance(Locale.GERMANY);
    private final Context context;

    private String legalText;
    //legal text for the checkout
    private String legalTextCheckout;

    public LegalTextService(Context context) {
        this.context = context;
    }

    /**
     * Because the value is kept after the first call, later ConfigCacher updates do not reach an
     * existing instance.
     */
    public String get() {
        if (legalText == null) {
            initLegalText();
        }
        return legalText;
    }

    public String getCheckout() {
        if (legalTextCheckout == null) {
            initLegalTextCheckout();
        }
        return legalTextCheckout;
    }

    private void initLegalText() {
        String text = ConfigCacher.getPortalConfiguration().getLegalText();
        legalText = (text != null) ? text : getFallback();
    }

    private void initLegalTextCheckout() {
        String text = ConfigCacher.getPortalConfiguration().getLegalTextCheckout();
        legalTextCheckout = (text != null) ? text : getFallback();
    }

    /**
     * Prices are stored in hundredths, so a delivery pricevalue of 495 becomes 4.95 and is
     * formatted as German euros, 4,95 €. An empty delivery or handling list replaces its
     * placeholder with an empty string.
     */
    private String getFallback() {
        Products.Product mainProduct = ConfigCacher.getProduct();
        return context.getString(R.string.legal_text)
                .replace("VAT_PERCENTAGE", getVatPercentageFromProduct(mainProduct))
                .replace("DELIVERY", CollectionUtils.isEmpty(mainProduct.deliveries)
                        ? ""
                        : priceFormatter.format(mainProduct.deliveries.get(0).pricevalue / 100f))
                .replace("HANDLING", (!CollectionUtils.isEmpty(mainProduct.handlings)
                        ? priceFormatter.format(mainProduct.handlings.get(0).pricevalue / 100f)
                        : ""));
    }

    /**
     * Takes the vat of each article's first price, or 0 when the article has none, and returns a
     * percentage only when all of them agree. Vat 1900 on every article gives "19% ". Mixed 1900
     * and 700, or no articles at all, give the empty string.
     */
    private String getVatPercentageFromProduct(Products.Product mainProduct) {
        List<Integer> vatSet = new ArrayList<>();
        for (Products.Article article : mainProduct.articles.articleList) {
            List<Products.Article.Price> prices = article.prices;
            if (CollectionUtils.isEmpty(prices)) {
                vatSet.add(0);
            } else {
                vatSet.add(prices.get(0).vat);
            }
        }
        if (vatSet.isEmpty()) {
            return "";
        }

        final float baseVat = vatSet.get(0);
        if (!vatSet.stream().allMatch(integer -> integer == baseVat)) {
            return "";
        }

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(baseVat / 100f) + "% ";
    }
}
