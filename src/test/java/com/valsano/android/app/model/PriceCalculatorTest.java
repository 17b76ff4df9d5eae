/*
 * Builds a PriceCalculator from a product XML string parsed with Util.fromXml, then checks what
 * calculate returns. It returns per-item unit and total prices keyed by order item id, a fee
 * chosen by the dispatch type, a total, and article names that include the fee lines. The page
 * tiers show how an item's page count selects a price: an exact tier is used as is, a count
 * between tiers takes the next larger tier, and a count above the largest takes the largest. Home
 * delivery adds the delivery pricevalue and shop pickup adds the handling pricevalue. The last
 * test repeats these checks on the bundled catalogue that ConfigCacher loaded.
 */
package com.valsano.android.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.PriceCalculator.PriceCalculationResult;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Prices of cart items and fees (vouchers left out). The app must be running: unit prices go
 * through the checkout multiplier, which reads the current cart and the portal configuration
 * (both multipliers are 1 in the bundled configuration).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCalculatorTest {

    /** A product as the server sends it (and ConfigCacher caches it): two articles, both fees. */
    private static final String PRODUCT = "<product id=\"ALB\" de=\"Fotobuch\">"
            + "<articles categoryName=\"Fotobuch\">"
            + article("A1", "Fotobuch klein", "<item pages=\"24\" price=\"1000\"/><item pages=\"48\" price=\"2000\"/>")
            + article("A2", "Fotobuch gro\u00df", "<item pages=\"24\" price=\"3000\"/>")
            + "</articles>"
            + "<descriptions><description id=\"DE\" label=\"Fotobuch\"/></descriptions>"
            + "<deliveries><delivery label=\"Versand\" currency=\"EUR\" shipper=\"DHL\" pricevalue=\"495\"/></deliveries>"
            + "<handlings><handling label=\"Abholgeb\u00fchr\" currency=\"EUR\" country=\"DE\" pricevalue=\"195\"/></handlings>"
            + "</product>";

    private PriceCalculator calculator;

    @Before
    public void readProductAsConfigCacherDoes() {
        // Getting the application makes Robolectric create it before any pricing runs.
        RuntimeEnvironment.getApplication();
        final Products.Product product = Util.fromXml(
                new ByteArrayInputStream(PRODUCT.getBytes(StandardCharsets.UTF_8)), Products.Product.class);
        // A parse failure shows up here with this message rather than as a later
        // NullPointerException.
        assertNotNull("the product parses", product);
        calculator = new PriceCalculator(product);
    }

    @Test
    public void eachItemGetsItsUnitAndTotalPriceAndHomeDeliveryAddsOnlyTheShippingFee() {
        final List<OrderItem> items = Arrays.asList(
                item(1, "A1", 2, 24),
                item(2, "A1", 1, 30),  // between the tiers: the next larger one applies
                item(3, "A2", 1, 60)); // beyond the largest tier: the largest applies

        final PriceCalculationResult result = calculator.calculate(items, DispatchType.HOME, null);

        // A1 at 24 pages hits the 1000-cent tier, so its unit price is 10.00. With quantity 2, the
        // total is 20.00.
        assertEuro("10.00", result.orderItemIdToUnitPrice.get(1L));
        assertEuro("20.00", result.orderItemIdToTotalPrice.get(1L));
        // 30 pages moves up to the 48-page tier at 2000 cents. The 60-page A2 item falls back to
        // its only tier, 3000 cents.
        assertEuro("20.00", result.orderItemIdToUnitPrice.get(2L));
        assertEuro("20.00", result.orderItemIdToTotalPrice.get(2L));
        assertEuro("30.00", result.orderItemIdToUnitPrice.get(3L));
        assertEuro("30.00", result.orderItemIdToTotalPrice.get(3L));
        // The articles add up to 20 + 20 + 30 = 70.00, and home delivery adds 4.95 for a total of
        // 74.95.
        assertEuro("70.00", result.totalArticlePriceWithoutFees);
        assertEuro("4.95", result.shippingFee);
        assertTrue(result.handlingFee.isZero());
        assertEuro("74.95", result.totalPrice);

        // What the order XML carries: whole cents and VAT times 100.
        assertEquals(1000, result.orderItemIdToUnitPrice.get(1L).getXmlGross());
        // The vat attribute 1900 is read as 19 percent, as assertEuro checks, and is written back
        // times 100.
        assertEquals(1900, result.orderItemIdToUnitPrice.get(1L).getXmlVatPercent());
        assertEquals(495, result.shippingFee.getXmlGross());
        assertEquals("EUR", result.totalPrice.getCurrency().getCurrencyCode());
        // Each fee becomes an article line with a fixed id. 999998 is named after the delivery
        // label here, and 999997 after the handling label in the next test.
        assertEquals("Versand", result.articleIdToArticleName.get("999998"));
        assertEquals("Fotobuch klein", result.articleIdToArticleName.get("A1"));
    }

    @Test
    public void pickupInTheShopAddsOnlyTheHandlingFee() {
        final PriceCalculationResult result = calculator.calculate(
                Collections.singletonList(item(1, "A2", 2, 24)), DispatchType.SHOP, null);

        // 2 × 30.00 = 60.00, and shop pickup adds the handling fee: 60.00 + 1.95 = 61.95.
        assertEuro("60.00", result.totalArticlePriceWithoutFees);
        assertTrue(result.shippingFee.isZero());
        assertEuro("1.95", result.handlingFee);
        assertEuro("61.95", result.totalPrice);
        assertEquals("Abholgeb\u00fchr", result.articleIdToArticleName.get("999997"));
    }

    @Test
    public void anItemWithQuantityZeroIsSkipped() {
        final PriceCalculationResult result = calculator.calculate(
                Arrays.asList(item(1, "A1", 0, 24), item(2, "A2", 1, 24)), DispatchType.HOME, null);

        // An item with quantity zero gets no map entries at all, not a zero price.
        assertFalse(result.orderItemIdToUnitPrice.containsKey(1L));
        assertFalse(result.orderItemIdToTotalPrice.containsKey(1L));
        assertEuro("30.00", result.totalArticlePriceWithoutFees);
        // Only A2 at 30.00 counts; adding the 4.95 shipping fee gives 34.95.
        assertEuro("34.95", result.totalPrice);

        final PriceCalculationResult nothing = calculator.calculate(
                Collections.singletonList(item(1, "A1", 0, 24)), DispatchType.SHOP, null);
        assertTrue(nothing.orderItemIdToUnitPrice.isEmpty());
        assertTrue(nothing.totalArticlePriceWithoutFees.isZero());
        // The fee is charged even when no item is priced: 0 + 1.95.
        assertEuro("1.95", nothing.totalPrice);
    }

    @Test
    public void anUnknownDispatchTypeIsRefused() {
        try {
            // A null dispatch type throws IllegalArgumentException, and its message must mention
            // dispatch.
            calculator.calculate(Collections.singletonList(item(1, "A1", 1, 24)), null, null);
            fail("no dispatch type must not be priced");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("dispatch"));
        }
    }

    @Test
    public void theBundledCatalogueIsPricedAsTheCartShowsIt() {
        // ConfigCacher.initConfigs loaded res/raw/products_rzfb at start (no cached product yet).
        final PriceCalculator bundled = new PriceCalculator(ConfigCacher.getProduct());

        assertEuro("14.95", bundled.calculateUnitPriceArticle("ALB000017", 24));
        assertEuro("24.95", bundled.calculateUnitPriceArticle("ALB000017", 50));
        assertEuro("34.95", bundled.calculateUnitPriceArticle("ALB000018", 120));
        // As PhotobookDao.createOrderItems stores an item's sum.
        assertEuro("49.90", bundled.calculateTotalPriceOrderItem(item(1, "ALB000018", 2, 48), 48));

        final List<OrderItem> cart = Arrays.asList(item(1, "ALB000017", 1, 24), item(2, "ALB000018", 2, 48));
        final PriceCalculationResult home = bundled.calculate(cart, DispatchType.HOME, null);
        // A single copy of ALB000017 at 24 pages costs the 14.95 unit price checked above.
        assertEuro("14.95", home.orderItemIdToTotalPrice.get(1L));
        assertEuro("49.90", home.orderItemIdToTotalPrice.get(2L));
        assertEuro("4.95", home.shippingFee);
        // 14.95 + 49.90 + 4.95 shipping gives 69.80.
        assertEuro("69.80", home.totalPrice);

        // The catalogue has no handling fee (and portal 4711 adds none): shop pickup costs nothing extra.
        final PriceCalculationResult shop = bundled.calculate(cart, DispatchType.SHOP, null);
        assertTrue(shop.shippingFee.isZero());
        assertTrue(shop.handlingFee.isZero());
        // Without a shipping or handling fee the total is the articles alone: 14.95 + 49.90 =
        // 64.85.
        assertEuro("64.85", shop.totalPrice);
    }

    private static OrderItem item(long id, String articleId, int quantity, int pages) {
        // The setters chain. Only id, article, quantity and page count vary between the items
        // these tests build.
        return new OrderItem().setId(id).setPhotobookId(1L).setInternalOrderId(-1L)
                .setArticleId(articleId).setQuantity(quantity).setNumPages(pages);
    }

    private static void assertEuro(String expected, Price actual) {
        assertNotNull(actual);
        // compareTo ignores scale, so a value of 20 and the string "20.00" compare equal. The
        // price's own toString serves as the failure message.
        assertEquals(actual.toString(), 0, new BigDecimal(expected).compareTo(actual.getGross()));
        // Every price checked here, the fee lines included, must carry 19 percent VAT.
        assertEquals(0, BigDecimal.valueOf(19).compareTo(actual.getVatPercent()));
    }

    private static String article(String id, String name, String items) {
        // Each article gets one EUR price with vat 1900 and the page tiers passed in, and its
        // descriptions are left empty.
        return "<article categoryName=\"Fotobuch\" id=\"" + id + "\" name=\"" + name + "\" formatLabel=\"10 x 10 cm\">"
                + "<prices><price currency=\"EUR\" vat=\"1900\"/></prices>"
                + "<items>" + items + "</items>"
                + "<descriptions/>"
                + "</article>";
    }
}
