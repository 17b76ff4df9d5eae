/*
 * Maps an order-status XML reply with Simple XML annotations into nested public-field classes,
 * with error handling inherited from RestApiResponse. The success part wraps a Data element that
 * holds either one order or a list, and getOrder reduces both forms to a single Order or null.
 * Each Order carries an int status meant to be one of the three codes collected in
 * VALID_ORDER_STATUS, plus an Images summary of expected, current and uploaded images. Every
 * toString builds its text with Guava's MoreObjects.toStringHelper so nested objects print
 * recursively.
 */
package com.valsano.android.app.model;

import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Response for a status request for an order.
 *
 */
public class OrderStatusResponse extends RestApiResponse {

    public static final int STATUS_CREATED = 150;

    public static final int STATUS_COMPLETE = 151;

    public static final int STATUS_CANCELLED = 152;

    /**
     * All valid status codes.
     */
    public static Set<Integer> VALID_ORDER_STATUS = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(STATUS_CREATED, STATUS_COMPLETE, STATUS_CANCELLED)));

    /**
     * Optional, so a reply without a success element still parses and leaves this null.
     */
    @Element(required = false)
    public OrderSuccess success;

    /**
     * Returns null for a null response, missing success or data, or when order is null and orders
     * is null or empty; if both are present, order wins over the list.
     */
    public static OrderSuccess.Order getOrder(final OrderStatusResponse response) {

        if (response == null || response.success == null || response.success.data == null) {
            return null;
        }

        // success.data holds either a single order or a list of orders;
        // take the single order if present, or the first order in the list:

        if (response.success.data.order != null) {
            return response.success.data.order;
        }
        if (response.success.data.orders != null && response.success.data.orders.size() > 0) {
            return response.success.data.orders.get(0);
        }

        return null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass().getSimpleName())
                .add("success", success)
                .add("error", error)
                .toString();
    }

    public static class OrderSuccess extends SuccessStatus {
        @Element(required = false)
        public Data data;

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(getClass().getSimpleName())
                    .addValue(data)
                    .toString();
        }

        public static class Data {
            // either 'order' or 'orders' initialized, depending on the response type
            @Element(required = false)
            public Order order;
            @ElementList(entry = "order", required = false)
            public List<Order> orders;
        }

        /**
         * Its four elements use the default required = true, so Simple XML fails to read an order
         * that lacks any of them.
         */
        public static class Order {
            @Element
            public String id;
            @Element
            public String transmitted;
            @Element
            public int status;

            @Element
            public Images images;

            @Override
            public String toString() {
                return MoreObjects.toStringHelper(getClass().getSimpleName())
                        .add("id", id)
                        .add("transmitted", transmitted)
                        .add("status", status)
                        .addValue(images)
                        .toString();
            }

            /**
             * All parts are optional; a missing attribute leaves satisfied false and the counts 0,
             * and a missing list leaves uploaded null.
             */
            public static class Images {
                @Attribute(required = false)
                public boolean satisfied;
                @Attribute(required = false)
                public int expected;
                @Attribute(required = false)
                public int current;
                @ElementList(entry = "image", required = false)
                public List<Image> uploaded;

                @Override
                public String toString() {
                    return MoreObjects.toStringHelper(getClass().getSimpleName())
                            .add("expected", expected)
                            .add("current", current)
                            .add("satisfied", satisfied)
                            .add("uploaded", uploaded)
                            .toString();
                }
            }

            /**
             * The image attribute is required, so each image entry must carry it.
             */
            public static class Image {
                @Attribute
                public String image;

                @Override
                public String toString() {
                    return MoreObjects.toStringHelper(getClass().getSimpleName())
                            .addValue(image)
                            .toString();
                }
            }

        }
    }

}
