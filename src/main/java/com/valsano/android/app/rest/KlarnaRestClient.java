/*
 * Wraps a Retrofit interface for the Klarna checkout API in blocking calls: one fetches an order
 * with retries, and one creates an order and returns the new order's id. The constructor builds a
 * single OkHttp client. Its network interceptor adds HTTP Basic credentials and JSON headers to
 * GET and POST requests, and the client is handed to Retrofit with a Gson converter. The resulting
 * api field is the only path these calls take to the network. A static helper also builds a
 * "Klarna" authorization value from a SHA-256 digest of merchant id plus shared secret.
 */
package com.valsano.android.app.rest;

import android.util.Log;

import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.util.Base64;
import com.valsano.android.app.util.Networking;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KlarnaRestClient {
    private static final String ACCEPT_CONTENT_TYPE = "application/vnd.klarna.checkout.aggregated-order-v2+json";
    public static final long RETRY_PAUSE_MS = 500;
    public static final int MAX_GET_ORDER_RETRIES = 3;
    /**
     * The trailing slash matters because Retrofit requires a base URL ending in "/" so relative
     * endpoint paths resolve beneath it.
     */
    public static final String KLARNA_HOST = "api.klarna.com/";
    public static final String API_BASE_URL = "https://" + KLARNA_HOST;
    public static final String GET = "GET";
    public static final String POST = "POST";

    public static final String AUTHORIZATION = "Authorization";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String HOST = "Host";
    public static final String ACCEPT = "Accept";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public KlarnaRestClient(final String klarnaUsername, final String klarnaPassword, final boolean debug) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder authRequestBuilder;
                        // POST gets credentials plus JSON Content-Type and Accept, GET gets
                        // credentials and Accept only, and any other method passes through
                        // unchanged. addHeader appends an Authorization value rather than
                        // replacing one already present, while header replaces.
                        if (POST.equals(chain.request().method())) {
                            authRequestBuilder = original.newBuilder()
                                    .addHeader(AUTHORIZATION, Credentials.basic(klarnaUsername, klarnaPassword))
                                    .header(CONTENT_TYPE, "application/json")
                                    .header(ACCEPT, "application/json")
                                    .post(original.body());
                            Request post = authRequestBuilder.build();

                            return chain.proceed(post);
                        } else if (GET.equals(chain.request().method())) {
                            authRequestBuilder = original.newBuilder()
                                    .addHeader(AUTHORIZATION, Credentials.basic(klarnaUsername, klarnaPassword))
                                    .header(ACCEPT, "application/json");

                            Request get = authRequestBuilder.build();

                            return chain.proceed(get);
                        }
                        return chain.proceed(original);
                    }
                })
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(KlarnaRestApi.class);
    }

    /**
     * Serializes a request body into an okio Buffer and reads it back as UTF-8 text. An
     * IOException while writing yields the empty string. The request must carry a body.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request;
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }


    /**
     * Merchant id and shared secret are joined with no separator, so ("m1","s") and ("m","1s")
     * produce the same header. The result is "Klarna " followed by the encoded digest.
     */
    public String getHttpAuthHeader(String merchantId, String sharedSecret) {
        String base = merchantId + sharedSecret;
        return "Klarna " + sha256AndBase64(base);
    }

    /**
     * Hashes the UTF-8 bytes of the input with SHA-256 and returns the 32-byte digest encoded by
     * the app's Base64 helper.
     */
    public static String sha256AndBase64(String input) {
        byte[] raw_input = input.getBytes(Networking.UTF_8);
        byte[] hashed_input;

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e); // will not happen for sha-256
        }
        digest.update(raw_input);
        hashed_input = digest.digest();

        return Base64.encodeToString(hashed_input, 2);
    }


    private final KlarnaRestApi api;

    /**
     * Makes up to MAX_GET_ORDER_RETRIES attempts and sleeps RETRY_PAUSE_MS after each IOException.
     * Three network failures therefore cost three attempts and about 1500 ms before a
     * SendRequestException wraps the last error. Only IOExceptions are retried. A completed call
     * returns at once, even when Retrofit's body() is null for a non-success status. Because the
     * method is synchronized, concurrent callers wait for each other's whole retry loop.
     */
    public synchronized KlarnaOrder getOrder(String klarnaOrderId) throws RestException {
        IOException error = null;
        for (int i = MAX_GET_ORDER_RETRIES; i > 0; i--) {
            try {
                return api.getOrder(klarnaOrderId).execute().body();
            } catch (IOException e) {
                error = e;
                Log.w(getClass().getSimpleName(), "IO Error getting order from klarna server, retrying " + i + " more times.", error);
                try {
                    Thread.sleep(RETRY_PAUSE_MS);
                } catch (InterruptedException e2) {
                    // Interrupted while pausing; keep the interrupt status and stop retrying
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (error == null) {
            throw new RuntimeException("Could not get response despite " + MAX_GET_ORDER_RETRIES + " retries - no error message available.");
        } else {
            throw new RestException.SendRequestException(error);
        }
    }

    /**
     * Sends the order once with no retry and requires status 201. Any other status, including
     * other 2xx codes, raises RestServerException.
     */
    public String createOrder(KlarnaOrder order) throws RestException {
        Call<ResponseBody> call = api.createOrder(order);
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            int status = response.code();
            if (status != 201) {
                throw new RestException.RestServerException("Expected HTTP response code 201, received " + status + " instead.");
            }
            String location = response.headers().get("Location");
            try {
                // The id is the last path segment of Location: ".../orders/abc" gives "abc".
                // Because split drops trailing empty strings, ".../orders/abc/" also gives "abc".
                // A missing header leaves location null, and the resulting exception is reported
                // as RestServerException.
                String[] locationStrings = location.split("/");
                String id = locationStrings[locationStrings.length - 1];
                return id;
            } catch (Exception e) {
                throw new RestException.RestServerException("Couldn't parse id from location Header " + location, e);
            }
        } catch (IOException e) {
            throw new RestException.SendRequestException(e);
        }
    }
}
