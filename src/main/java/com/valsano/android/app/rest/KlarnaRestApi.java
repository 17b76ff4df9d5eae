/*
 * Retrofit interface for an external checkout service: createOrder posts an order and returns the
 * raw body, and getOrder fetches one order by its id.
 */
package com.valsano.android.app.rest;

import com.valsano.android.app.model.KlarnaOrder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface KlarnaRestApi {

    @POST("checkout/v3/orders")
    Call<ResponseBody> createOrder(@Body KlarnaOrder order);

    @GET("checkout/v3/orders/{orderId}")
    Call<KlarnaOrder> getOrder(@Path("orderId") String orderId);

}
