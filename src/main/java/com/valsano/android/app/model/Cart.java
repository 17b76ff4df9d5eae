/*
 * Builds a checkout snapshot from a stored Order row and the client configuration, lets the item
 * list change while the user shops, and then writes the snapshot back as a new Order linked to its
 * items. The constructor copies the billing and shipping addresses, dispatch and payment choices
 * out of the Order and fills gaps with defaults. The update and delete methods change only the
 * item list. initOrderWithCart copies every field back, inserts the order and re-links the items,
 * so it should run only once the cart fields are final.
 */
package com.valsano.android.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.PaymentType;
import com.valsano.android.app.rest.CountryProvider;
import com.valsano.android.app.rest.CountryProvider_;
import com.valsano.android.app.service.ConfigCacher;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters for every field, setters for the non-final ones, and equals, hashCode
 * and toString; the explicit constructor means Lombok adds no constructor.
 */
@Data
public class Cart implements Serializable {

    /**
     * Filled once from the DAO in the constructor and then changed in place by the add and remove
     * methods, so the DAO must return a modifiable list.
     */
    private final List<OrderItem> orderItems;
    private final OrderXmlAddress address;
    private boolean differingShippingSelected;
    private final OrderXmlAddress shippingAddress;
    private Voucher voucher;
    private DispatchType dispatchType;
    private PaymentType paymentType;
    private Integer pickpointId;
    private String paymentInfo;
    private String bonusNumber;
    private String password;
    private String sessionId;
    private boolean loggedIn;

    public Cart(final Order order, final ClientConfigHolder clientConfig) {
        final Context appContext = PhotobookApp_.getInstance().getApplicationContext();
        final CountryProvider tmpCountryProvider = CountryProvider_.getInstance_(appContext);
        final Country tmpDefaultCountry = clientConfig.getDefaultCountry();

        orderItems = PhotobookDao.getInstance().selectOrderItemsInCart();

        address = new OrderXmlAddress();
        // An empty stored title falls back to the localized MR salutation; an empty country ISO
        // falls back to the configured default country.
        address.setTitle(TextUtils.isEmpty(order.getTitle()) ? ClientConfigHolder.Salutation.MR.getSalutationName(appContext) : order.getTitle());
        address.setFirstname(order.getFirstName());
        address.setLastname(order.getLastName());
        address.setZip(order.getZip());
        address.setCity(order.getCity());
        address.setPhone(order.getPhone());
        address.setEmail(order.getEmail());
        address.setStreet(order.getStreet(), order.getHouseNumber());
        address.setCountry(Strings.isNullOrEmpty(order.getCountry()) ? tmpDefaultCountry : tmpCountryProvider
                .getCountry(order.getCountry()));

        differingShippingSelected = order.isDifferingShippingSelected();

        shippingAddress = new OrderXmlAddress();
        // An empty shipping title inherits the billing title, which has already been defaulted
        // above.
        shippingAddress.setTitle(TextUtils.isEmpty(order.getShippingTitle()) ? address.getTitle() : order.getShippingTitle());
        shippingAddress.setFirstname(order.getShippingFirstName());
        shippingAddress.setLastname(order.getShippingLastName());
        shippingAddress.setZip(order.getShippingZipCode());
        shippingAddress.setCity(order.getShippingCity());
        shippingAddress.setStreet(order.getShippingStreet(), order.getShippingHouseNumber());
        shippingAddress.setCountry(Strings.isNullOrEmpty(order.getShippingCountry()) ? tmpDefaultCountry : tmpCountryProvider
                .getCountry(order.getShippingCountry()));

        // A null payback number becomes "" and a null pickpoint becomes 0, so later code never
        // sees null for either.
        bonusNumber = order.getPaybackNumber() == null ? "" : order.getPaybackNumber();
        pickpointId = order.getPickpoint() == null ? 0 : order.getPickpoint().intValue();

        DispatchType dispatchTypeTmp;
        try {
            // valueOf throws on a null or unknown name; the fallback is the portal configuration
            // default, and if that is null, the client default for the default country's ISO.
            dispatchTypeTmp = DispatchType.valueOf(order.getDispatchType());
        } catch (Exception e) {
            dispatchTypeTmp = ConfigCacher.getPortalConfiguration().getDefaultDispatch();
            if (dispatchTypeTmp == null)
                dispatchTypeTmp = clientConfig.getDefaultDispatchTypeForCountry(tmpDefaultCountry.getIso());
        }

        this.dispatchType = dispatchTypeTmp;
        try {
            paymentType = PaymentType.valueOf(order.getPaymentType());
        } catch (Exception e) {
            // Uses the dispatch type just resolved, so the default payment fits it; for example, a
            // stored dispatch of "SHOP" with no payment gets the default for the default country
            // and SHOP.
            paymentType = clientConfig.getDefaultPaymentTypeForCountryAndDispatchType(tmpDefaultCountry.getIso(), dispatchTypeTmp);
        }
    }

    public void updateOrderItemsInCart(List<OrderItem> incomingItems) {
        // Appends without checking for duplicates; an empty list returns early.
        if (incomingItems.size() == 0)
            return;
        orderItems.addAll(incomingItems);
    }

    /**
     * Replaces every item of one photobook. Matches are collected first because removing inside
     * the for-each loop would throw ConcurrentModificationException; an empty incoming list simply
     * drops that photobook's items.
     */
    public void updatePhotobookOrderItemsInCart(final List<OrderItem> incomingItems, final long photobookId) {
        final List<OrderItem> orderItemsToRemove = new ArrayList<>();
        for (final OrderItem orderItem : orderItems) {
            if (orderItem.getPhotobookId() == photobookId) {
                orderItemsToRemove.add(orderItem);
            }
        }
        orderItems.removeAll(orderItemsToRemove);
        orderItems.addAll(incomingItems);
    }

    public void deleteOrderItems(List<OrderItem> removedItems) {
        if (removedItems.size() == 0)
            return;
        // removeAll matches items through OrderItem.equals.
        orderItems.removeAll(removedItems);
    }

    /**
     * paymentType and dispatchType must be non-null here or toString throws. A missing phone or
     * payment info is written as "" and a missing billing country as "", but a missing shipping
     * country stays null.
     */
    public void initOrderWithCart(final Order order) {
        order.setPaymentType(paymentType.toString());
        order.setPaymentInfo(paymentInfo != null ? paymentInfo : "");

        order.setDispatchType(dispatchType.toString());
        order.setPickpoint(pickpointId != null ? pickpointId : 0);

        order.setTitle(address.getTitle());
        order.setFirstName(address.getFirstname());
        order.setLastName(address.getLastname());
        // Street and house number are split again because OrderXmlAddress received them together
        // in setStreet.
        order.setStreet(address.getStreetWithoutHouseNumber());
        order.setHouseNumber(address.getHouseNumber());
        order.setZip(address.getZip());
        order.setCity(address.getCity());
        order.setPhone(address.getPhone() == null ? "" : address.getPhone());
        order.setEmail(address.getEmail());
        order.setCountry(address.getCountry() != null ? address.getCountry().getIso() : "");

        order.setDifferingShippingSelected(isDifferingShippingSelected());

        order.setShippingTitle(shippingAddress.getTitle());
        order.setShippingFirstName(shippingAddress.getFirstname());
        order.setShippingLastName(shippingAddress.getLastname());
        order.setShippingStreet(shippingAddress.getStreetWithoutHouseNumber());
        order.setShippingHouseNumber(shippingAddress.getHouseNumber());
        order.setShippingZipCode(shippingAddress.getZip());
        order.setShippingCity(shippingAddress.getCity());
        order.setShippingCountry(shippingAddress.getCountry() == null ? null : shippingAddress.getCountry().getIso());

        // The insert runs first so that its returned row id can link every current cart item to
        // this new order.
        final long orderId = order.insert(PhotobookDao.getInstance().getDb());
        PhotobookDao.getInstance().updateOrderOrderItems(orderItems, orderId);
    }
}
