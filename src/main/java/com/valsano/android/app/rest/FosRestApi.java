/*
 * Retrofit interface that declares the backend endpoints for portal configuration, customer
 * accounts, products, pick points, orders, vouchers and newsletter sign-up. Each method returns an
 * unexecuted Call, which the caller enqueues or executes. Only requestNewsletter binds the
 * {portalId} segment from a method parameter.
 */
package com.valsano.android.app.rest;

import com.valsano.android.app.model.Customer;
import com.valsano.android.app.model.CustomerResponse;
import com.valsano.android.app.model.LoginRequest;
import com.valsano.android.app.model.OrderStatusResponse;
import com.valsano.android.app.model.PickPointsResponse;
import com.valsano.android.app.model.PortalConfigurationResponse;
import com.valsano.android.app.model.ProductsResponse;
import com.valsano.android.app.model.VoucherResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FosRestApi {


    /**
     * The query string is fixed in the path, so every configuration request identifies the client
     * as the Android app.
     */
    @GET("config/{portalId}?client=APP&os=ANDROID")
    Call<PortalConfigurationResponse> getPortalConfiguration();


    @GET("customer/{portalId}/info")
    Call<CustomerResponse> getCustomerInfo(@Query("sessionId") String sessionId);


    /**
     * autoLogin=true is sent with every registration, so the response comes back as for a
     * logged-in customer.
     */
    @POST("customer/{portalId}/register?autoLogin=true")
    Call<CustomerResponse> register(@Body Customer customer);


    /**
     * The header declares the serialized LoginRequest body as text/xml.
     */
    @Headers("Content-Type: text/xml")
    @POST("customer/{portalId}/login")
    Call<CustomerResponse> login(@Body LoginRequest loginRequest);


    /**
     * Each argument becomes a query parameter. Retrofit leaves out any query parameter whose value
     * is null.
     */
    @GET("customer/{portalId}/validateCustomerCard")
    Call<CustomerResponse> validateCustomerCard(@Query("cardType") String cardType,
                                                @Query("cardNumber") String cardNumber,
                                                @Query("email") String email,
                                                @Query("firstName") String firstName,
                                                @Query("lastName") String lastName);


    /**
     * product_group is URL-encoded into its own path segment.
     */
    @GET("products/{portalId}/{product_group}")
    Call<ProductsResponse> getProducts(@Path("product_group") String product_group);


    /**
     * Same path as the overload below, but it adds a search filter. Call the no-argument form to
     * get the unfiltered list.
     */
    @GET("pickpoints/{portalId}")
    Call<PickPointsResponse> getPickpoints(@Query("search") String query);


    @GET("pickpoints/{portalId}")
    Call<PickPointsResponse> getPickpoints();


    /**
     * The long id is turned into a string path segment.
     */
    @GET("pickpoints/{portalId}/{pickPointId}")
    Call<PickPointsResponse> getPickpointById(@Path("pickPointId") long pickPointId);


    /**
     * Order endpoints are addressed by the order hash and the transmitted segment, with no portal
     * segment.
     */
    @GET("order/{orderId}/{transmitted}/status")
    Call<OrderStatusResponse> getOrderStatus(@Path("orderId") String orderHash,
                                             @Path("transmitted") String transmitted);


    /**
     * The caller builds the raw RequestBody, so the body's own media type is sent.
     */
    @POST("order")
    Call<OrderStatusResponse> createOrder(@Body RequestBody order);


    @PUT("customer/{portalId}/update")
    Call<CustomerResponse> updateCustomerInfo(@Query("sessionId") String sessionId,
                                              @Body Customer customer);


    /**
     * Sent as multipart. bodyData is the single part, and hash travels in the query string, not in
     * the form.
     */
    @Multipart
    @POST("order/{orderId}/{transmitted}/image")
    Call<OrderStatusResponse> uploadImage(@Path("orderId") String orderHash,
                                          @Path("transmitted") String transmitted,
                                          @Query("hash") String hash,
                                          @Part MultipartBody.Part bodyData);


    @PUT("order/{orderId}/{transmitted}/cancel")
    Call<OrderStatusResponse> cancelOrder(@Path("orderId") String orderHash,
                                          @Path("transmitted") String transmitted);


    /**
     * Returns the raw ResponseBody, which the caller has to read or close.
     */
    @GET("newsletter/{portalId}/register")
    Call<ResponseBody> requestNewsletter(@Path("portalId") String portalId,
                                         @Query("email") String email,
                                         @Query("client") String client,
                                         @Query("firstName") String firstName,
                                         @Query("lastName") String lastName);


    @GET("order/{portalId}/voucher/validate")
    Call<VoucherResponse> validateVoucher(@Query("voucher") String voucher);


    /**
     * Logout uses PUT and identifies the session only through the query parameter.
     */
    @PUT("customer/{portalId}/logout")
    Call<CustomerResponse> logout(@Query("sessionId") String sessionId);
}
