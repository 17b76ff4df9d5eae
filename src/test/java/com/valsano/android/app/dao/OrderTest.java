/*
 * Checks how orders are stored through PhotobookDao and Order, under Robolectric but without
 * AppTest. The application comes from RuntimeEnvironment, and each test starts with no order
 * stored, which the first assertion relies on. An order is built as the upload step does
 * (newOrderAsUploadServiceDoes); Cart.initOrderWithCart then fills it from the cart and inserts
 * it. The tests read orders back as the last order, resume a cart from one with initCart, delete
 * them, and move a cancelled order's photobook back into the cart.
 */
package com.valsano.android.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.PaymentType;
import com.valsano.android.app.model.OrderXmlAddress;
import com.valsano.android.app.rest.CountryProvider_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An order is stored the way UploadService does it once the server has accepted the basket
 * (new Order, server fields, Cart.initOrderWithCart), read back as the last order, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private PhotobookApp_ app;
    private PhotobookDao dao;

    @Before
    public void startApp() {
        // Robolectric makes the application for each test; its DAO opens the database the tests
        // fill.
        app = (PhotobookApp_) RuntimeEnvironment.getApplication();
        dao = app.getPhotobookDao();
    }

    @Test
    public void aStoredOrderIsReadBackAsTheLastOrderAndIsGoneAfterDelete() {
        assertNull("a fresh install has no order", dao.selectLastOrder());

        final Cart cart = app.getCurrentCart();
        // Street and house number are passed separately; how they are joined shows up after the
        // resume below.
        fillAddress(cart.getAddress(), "Erika", "Mustermann", "Hauptstra\u00dfe", "5a", "10115", "Berlin", "DE");
        cart.getAddress().setPhone("030 1234567");
        cart.getAddress().setEmail("erika@example.org");
        cart.setDifferingShippingSelected(true);
        // A shipping address in another country than the billing one, so both addresses and both
        // countries are checked separately.
        fillAddress(cart.getShippingAddress(), "Max", "Mustermann", "Ring", "12", "1010", "Wien", "AT");
        cart.setDispatchType(DispatchType.HOME);
        cart.setPaymentType(PaymentType.PPAC);
        cart.setPaymentInfo("PAY-4711");
        cart.setBonusNumber("308342");
        // Set although the dispatch is HOME, to show the pickpoint is stored whatever the dispatch
        // type.
        cart.setPickpointId(7);

        final Order order = newOrderAsUploadServiceDoes(cart, "ORD-0815", 24.85, 1_700_000_000_000L);
        // Copies the cart's address, dispatch and payment onto the order and inserts it. The id
        // being set afterwards is the sign of the insert.
        cart.initOrderWithCart(order);
        assertNotNull("insert sets the id", order.getId());

        final Order last = dao.selectLastOrder();
        assertNotNull(last);
        assertEquals(order.getId(), last.getId());
        assertEquals("ORD-0815", last.getServerId());
        // A delta of 0.0: the stored total must come back exactly as written.
        assertEquals(24.85, last.getTotalPrice(), 0.0);
        assertEquals(1_700_000_000_000L, last.getCreationDate());
        assertEquals("PPAC", last.getPaymentType());
        assertEquals("PAY-4711", last.getPaymentInfo());
        assertEquals("HOME", last.getDispatchType());
        assertEquals(Integer.valueOf(7), last.getPickpoint());
        assertEquals("308342", last.getPaybackNumber());
        assertEquals("Erika", last.getFirstName());
        assertEquals("Mustermann", last.getLastName());
        assertEquals("Hauptstra\u00dfe", last.getStreet());
        assertEquals("5a", last.getHouseNumber());
        assertEquals("10115", last.getZip());
        assertEquals("Berlin", last.getCity());
        assertEquals("DE", last.getCountry());
        assertEquals("030 1234567", last.getPhone());
        assertEquals("erika@example.org", last.getEmail());
        assertTrue(last.isDifferingShippingSelected());
        assertEquals("Max", last.getShippingFirstName());
        assertEquals("Mustermann", last.getShippingLastName());
        assertEquals("Ring", last.getShippingStreet());
        assertEquals("12", last.getShippingHouseNumber());
        assertEquals("1010", last.getShippingZipCode());
        assertEquals("Wien", last.getShippingCity());
        assertEquals("AT", last.getShippingCountry());
        // Exactly one order is stored, so initCart below can only resume from this one.
        assertEquals(Collections.singletonList(last.getId()), ids(dao));

        // The next start resumes the cart from the last order.
        app.initCart();
        final Cart resumed = app.getCurrentCart();
        // The cart is rebuilt from the last order. The street comes back as street and house
        // number joined by a space: "Hauptstraße" and "5a" give "Hauptstraße 5a".
        assertEquals("Erika", resumed.getAddress().getFirstname());
        assertEquals("Hauptstra\u00dfe 5a", resumed.getAddress().getStreet());
        // Countries come back as country objects with their ISO codes, not as bare strings.
        assertEquals("DE", resumed.getAddress().getCountry().getIso());
        assertEquals("AT", resumed.getShippingAddress().getCountry().getIso());
        assertTrue(resumed.isDifferingShippingSelected());
        assertEquals(DispatchType.HOME, resumed.getDispatchType());
        assertEquals(PaymentType.PPAC, resumed.getPaymentType());
        assertEquals("308342", resumed.getBonusNumber());
        assertEquals(Integer.valueOf(7), resumed.getPickpointId());

        // delete returns the number of rows removed: 1 here, and 0 for the same id a second time.
        assertEquals(1, Order.delete(dao.getDb(), last.getId()));
        assertNull(dao.selectLastOrder());
        assertTrue(dao.selectOrders().isEmpty());
        assertEquals("a second delete finds nothing", 0, Order.delete(dao.getDb(), last.getId()));
    }

    @Test
    public void anOrderWithoutOptionalValuesIsStoredWithEmptyTexts() {
        // Cart.initOrderWithCart hands nulls for fields the user left empty; NOT NULL columns must
        // still take the row.
        final Order order = new Order();
        // Only these three fields are set; every other field stays unset.
        order.setServerId("ORD-1").setDispatchType("SHOP").setPaymentType("IN");
        // insert returns the new row's id, which selectLastOrder must return as the id.
        final long id = order.insert(dao.getDb());

        final Order last = dao.selectLastOrder();
        assertEquals(Long.valueOf(id), last.getId());
        // Unset texts read back as "", an unset pickpoint as 0 and the flag as false, while the
        // shipping country comes back null.
        assertEquals("", last.getStreet());
        assertEquals("", last.getPaybackNumber());
        assertEquals(Integer.valueOf(0), last.getPickpoint());
        assertFalse(last.isDifferingShippingSelected());
        assertNull(last.getShippingCountry());
    }

    @Test
    public void theLastOrderIsTheNewestAndDeletingItLeavesTheOlderOne() {
        // Inserted one after the other, so the newer one gets the later row id.
        final long older = new Order().setServerId("ORD-1").insert(dao.getDb());
        final long newer = new Order().setServerId("ORD-2").insert(dao.getDb());

        // The last order is the newest insert, while selectOrders still returns both.
        assertEquals("ORD-2", dao.selectLastOrder().getServerId());
        assertEquals(2, dao.selectOrders().size());

        Order.delete(dao.getDb(), newer);
        // After the newest is deleted, the older one becomes the last order.
        assertEquals(Long.valueOf(older), dao.selectLastOrder().getId());
        assertEquals(Collections.singletonList(older), ids(dao));
    }

    @Test
    public void cancellingAnOrderDeletesItAndPutsItsPhotobookBackInTheCart() {
        final Photobook book = new Photobook().setCreationDate(1L).setLastModifiedDate(1L);
        final long bookId = dao.insertPhotobook(book);
        // With -1 as its internal order id, the item counts as being in the cart: initCart finds
        // exactly this one item.
        final OrderItem item = new OrderItem().setPhotobookId(bookId).setInternalOrderId(-1L)
                .setArticleId("ALB000017").setUnitPrice(14.95).setQuantity(1).setSum(14.95).setNumPages(24);
        dao.insertOrderItem(item);

        app.initCart();
        final Cart cart = app.getCurrentCart();
        assertEquals(1, cart.getOrderItems().size());
        fillAddress(cart.getAddress(), "Erika", "Mustermann", "Hauptstra\u00dfe", "5", "10115", "Berlin", "DE");
        final Order order = newOrderAsUploadServiceDoes(cart, "ORD-1", 19.90, 1L);
        cart.initOrderWithCart(order);

        // The insert moves the cart's items to the order, so the cart is empty and the order has
        // the book.
        assertTrue("the cart's items now belong to the order", dao.selectOrderItemsInCart().isEmpty());
        assertEquals(1, dao.selectPhotobooks(order.getId()).size());

        // UploadFragment's cancel: the order goes, its photobook returns to the cart.
        dao.movePhotobookFromOrderToCart(order.getId());

        // The move deletes the order and gives the book's item back to the cart, with the same
        // photobook id.
        assertNull(dao.selectLastOrder());
        assertTrue(dao.selectPhotobooks(order.getId()).isEmpty());
        assertEquals(1, dao.selectOrderItemsInCart().size());
        assertEquals(bookId, dao.selectOrderItemsInCart().get(0).getPhotobookId());
    }

    /** UploadService.prepareUpload's steps after the server answered with the order id. */
    private static Order newOrderAsUploadServiceDoes(Cart cart, String serverId, double total, long now) {
        // Sets only the server's id, the total and the time, plus the pickpoint and bonus number
        // the cart holds; the rest comes from initOrderWithCart.
        final Order order = new Order();
        order.setCreationDate(now);
        order.setServerId(serverId);
        order.setTotalPrice(total);
        order.setPickpoint(cart.getPickpointId());
        order.setPaybackNumber(cart.getBonusNumber());
        return order;
    }

    private static void fillAddress(OrderXmlAddress address, String first, String last, String street,
                                    String houseNumber, String zip, String city, String iso) {
        address.setFirstname(first);
        address.setLastname(last);
        address.setStreet(street, houseNumber);
        address.setZip(zip);
        address.setCity(city);
        // The country is the provider's entry for the ISO code, as the checkout would set it.
        address.setCountry(CountryProvider_.getInstance_(RuntimeEnvironment.getApplication()).getCountry(iso));
    }

    private static List<Long> ids(PhotobookDao dao) {
        final List<Long> ids = new ArrayList<>();
        // Kept in the order selectOrders returns them, so the tests can compare whole lists.
        for (Order o : dao.selectOrders()) {
            ids.add(o.getId());
        }
        return ids;
    }
}
