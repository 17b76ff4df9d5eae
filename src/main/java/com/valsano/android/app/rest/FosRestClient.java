/*
 * Builds one Retrofit client for the photobook server and turns its answers into model objects or
 * RestException subtypes. The constructor's OkHttp interceptor adds the API key, the portal id,
 * Basic authentication and an XML Accept header to every request. Methods that take a
 * FosRestCallback hand it the call through setCall, enqueue it, and let a FosCallbackWrapper
 * subclass convert the body; HTTP errors become onProtocolError and network failures
 * onTransmissionError. The other methods block the calling thread with execute() and pass the
 * answer through extractBody. Pickpoints, upload items and pending cancellations are written to
 * the local database through PhotobookDao.
 */
package com.valsano.android.app.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.CanceledOrder;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.Pickpoint;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.Customer;
import com.valsano.android.app.model.CustomerResponse;
import com.valsano.android.app.model.LoginRequest;
import com.valsano.android.app.model.OrderStatusResponse;
import com.valsano.android.app.model.PickPointsResponse;
import com.valsano.android.app.model.PortalConfigurationResponse;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.model.ProductsResponse;
import com.valsano.android.app.model.RestApiResponse;
import com.valsano.android.app.model.Voucher;
import com.valsano.android.app.model.VoucherResponse;
import com.valsano.android.app.service.OrderXmlBuilder;
import com.valsano.android.app.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class FosRestClient {
    public static final String TAG = FosRestClient.class.getSimpleName();
    
    /**
     * Status codes that extractBody treats as retryable when the answer is not exactly text/xml:
     * an HTML 502 page from a proxy becomes a SendRequestException instead of a server error,
     * while a 401 page is not in the set and goes on to normal error parsing.
     */
    private static final Set<Integer> RECOVERABLE_HTTP_ERRORS = Collections.unmodifiableSet(new HashSet<Integer>() {{
        add(304);
        add(400);
        add(404);
        add(500);
        add(502);
        add(503);
        add(504);
    }});
    
    /**
     * Sent as the Accept header and compared in extractBody with the lowercased Content-Type; only
     * this exact text counts as an XML answer, so a value with a parameter such as a charset does
     * not match.
     */
    public static final String DEFAULT_REST_CONTENT_TYPE = "text/xml";
    /**
     * Any path segment equal to this text, ignoring case, is replaced with the portal id by the
     * interceptor in the constructor.
     */
    public static final String PORTAL_ID_PLACEHOLDER = "{portalId}";
    
    /**
     * Keys keep the leading dot and are lowercase so they match what getMediaType cuts from a file
     * name; the map itself cannot be modified.
     */
    public static Map<String, MediaType> EXTENSIONS_TO_MEDIA_TYPES = Collections.unmodifiableMap(new HashMap<String, MediaType>() {{
        put(".gif", MediaType.parse("image/gif"));
        put(".png", MediaType.parse("image/png"));
        put(".jpg", MediaType.parse("image/jpeg"));
        put(".jpeg", MediaType.parse("image/jpeg"));
    }});
    
    /**
     * Fallback for names with no dot or with an unknown extension.
     */
    public static MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream"); 
    
    /**
     * Takes the text from the last dot on and lowercases it: "photo.JPG" gives ".jpg" and
     * image/jpeg, "scan.tar.gz" gives ".gz" and the default, "name." gives "." and the default,
     * and a name with no dot gets the default at once.
     */
    public static MediaType getMediaType(File file) {
        int index = file.getName().lastIndexOf('.');
        
        String extension;
        MediaType mediaType;
        
        if (index < 0) {
            mediaType = DEFAULT_MEDIA_TYPE;
        } else {
            extension = file.getName().substring(index).toLowerCase();
            if (EXTENSIONS_TO_MEDIA_TYPES.containsKey(extension)) {
                mediaType = EXTENSIONS_TO_MEDIA_TYPES.get(extension);
            } else {
                mediaType = DEFAULT_MEDIA_TYPE;
            }            
        }
        
        return mediaType;
    }
    
    /**
     * Adapts a Retrofit Callback to a FosRestCallback: subclasses implement onSuccess to turn the
     * body into the callback's own result type and call it themselves, while error paths are
     * handled here. The field is typed FosRestCallback<?> so one wrapper works for any result
     * type.
     */
    abstract static class FosCallbackWrapper<T> implements Callback<T> {
        private final FosRestCallback<?> fosRestCallback;
        
        public FosCallbackWrapper(FosRestCallback<?> fosRestCallback) {
            this.fosRestCallback = fosRestCallback;
        }
        
        public abstract void onSuccess(T response);

        @Override
        public void onResponse(final Call<T> call, final retrofit2.Response<T> response) {
            // isSuccessful covers only 2xx codes; the body is passed to onSuccess as it is, so it
            // may be null when the server sends none.
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                // The error body is parsed as XML; the server's own message is preferred, then the
                // HTTP reason phrase, then "unknown", e.g. a 404 without an XML error arrives as
                // onProtocolError(404, "Not Found") if the server sends that phrase.
                final RestApiResponse restApiResponse = Util.fromXml(response.errorBody().byteStream(), RestApiResponse.class);
                
                if (restApiResponse != null && restApiResponse.error != null &&
                    restApiResponse.error.message != null) {
                    fosRestCallback.onProtocolError(response.code(), restApiResponse.error.message);
                } else {
                    fosRestCallback.onProtocolError(response.code(), response.message() == null ? "unknown" : response.message());
                }                
            }
        }

        /**
         * Retrofit also reports canceled calls and body parsing failures here, so they reach the
         * caller as transmission errors too.
         */
        @Override
        public void onFailure(final Call<T> call, final Throwable t) {
            // 600 is a custom status code for transmission errors
            fosRestCallback.onTransmissionError(600, t.getMessage(), t);
        }
        
    }
    
    // RestApi-Client method group //////////////////////////
    
    private final FosRestApi api;
        
    /**
     * baseUrl must be a valid Retrofit base URL; authentication is inserted after "Basic "
     * unchanged, so it has to be the already encoded credential. Writes and connects may take up
     * to two minutes, reads up to one, which allows large image uploads.
     */
    public FosRestClient(final String baseUrl, final String portalId, final String apiKey, final String authentication) {
        // Add the api key, portal id and authentication to every request
        OkHttpClient okHttp = new OkHttpClient.Builder()
                                              .addInterceptor(new Interceptor() {
                                                    // Runs for every request before it is sent, so no
                                                    // FosRestApi method has to declare the key, the
                                                    // portal id or the auth header itself.
                                                    @Override public Response intercept(Chain chain) throws IOException {
                                                        Request request = chain.request();
                                                        
                                                        // addQueryParameter appends, so an apiKey already
                                                        // present in the URL would be sent twice.
                                                        HttpUrl.Builder okHttpUrlBuilder = request.url().newBuilder().addQueryParameter("apiKey", apiKey);
                                                        
                                                        List<String> pathSegments = request.url().pathSegments();
                                                        
                                                        // Every matching segment is replaced, not just the
                                                        // first; setPathSegment encodes the portal id as a
                                                        // path segment.
                                                        for (int i = 0; i < pathSegments.size(); i++) {
                                                            if (PORTAL_ID_PLACEHOLDER.equalsIgnoreCase(pathSegments.get(i))) {
                                                                okHttpUrlBuilder.setPathSegment(i, portalId);
                                                            }
                                                        }
                                                        
                                                        HttpUrl okHttpUrl = okHttpUrlBuilder.build();
                                                        
                                                        // header() replaces any value already set under the
                                                        // same name; method and body are copied over so POST
                                                        // and multipart requests keep their payload.
                                                        request = request.newBuilder()
                                                                         .url(okHttpUrl)
                                                                         .header("Authorization", "Basic " + authentication)
                                                                         .header("Accept", DEFAULT_REST_CONTENT_TYPE)
                                                                         .method(request.method(), request.body())
                                                                         .build();
                                                        return chain.proceed(request);
                                                    }
                                                })
                                               .addInterceptor(
                                                    new HttpLoggingInterceptor()
                                                        .setLevel(HttpLoggingInterceptor.Level.NONE))
                                              .connectTimeout(2, TimeUnit.MINUTES)
                                              .writeTimeout(2, TimeUnit.MINUTES)
                                              .readTimeout(1, TimeUnit.MINUTES)
                                              .build();
        
        // Bodies are read and written with SimpleXML, so every model type used by FosRestApi must
        // be SimpleXML-mapped. Callbacks run on the main thread, as Retrofit does by itself only
        // when it finds a Dalvik VM.
        api = new Retrofit.Builder()
                          .baseUrl(baseUrl)
                          .client(okHttp)
                          .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                          .addConverterFactory(SimpleXmlConverterFactory.create())
                          .build()
                          .create(FosRestApi.class);
    }
    
    /**
     * Missing response parts at any level give an empty list, so onSuccess never receives null
     * from this method.
     */
    public void getPickpoints(FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> callback) {
        final FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> fosRestCallback = callback;
        Call<PickPointsResponse> call = api.getPickpoints();
        fosRestCallback.setCall(call);
        call.enqueue(new FosCallbackWrapper<PickPointsResponse>(fosRestCallback) {
            @Override public void onSuccess(PickPointsResponse response) {
                if (response == null || response.success == null ||
                    response.success.data == null || response.success.data.pickpoints == null) {
                    fosRestCallback.onSuccess(Collections.<PickPointsResponse.PickPointSuccess.Pickpoint>emptyList());
                } else {
                    fosRestCallback.onSuccess(response.success.data.pickpoints);
                }
            }
        });
    }
    
    /**
     * Same conversion as the overload above; only the query differs, by passing postCode to the
     * API.
     */
    public void getPickpoints(FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> callback, String postCode) {
        final FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> fosRestCallback = callback;
        Call<PickPointsResponse> call = api.getPickpoints(postCode);
        fosRestCallback.setCall(call);
        call.enqueue(new FosCallbackWrapper<PickPointsResponse>(fosRestCallback) {
            @Override public void onSuccess(PickPointsResponse response) {
                if (response == null || response.success == null ||
                    response.success.data == null || response.success.data.pickpoints == null) {
                    fosRestCallback.onSuccess(Collections.<PickPointsResponse.PickPointSuccess.Pickpoint>emptyList());
                } else {
                    fosRestCallback.onSuccess(response.success.data.pickpoints);
                }
            }
        });
    }
    
    /**
     * Has no caller callback: the call is not registered anywhere for cancelling, and errors go
     * only to a FosRestCallback.LoggingFosRestCallback. On success the first pickpoint is stored
     * and any further entries are ignored; the insert runs on the main thread, where the callback
     * executor posts.
     */
    public void getPickpointById(long pickpointId) {
        Call<PickPointsResponse> call = api.getPickpointById(pickpointId);
        call.enqueue(new FosCallbackWrapper<PickPointsResponse>(new FosRestCallback.LoggingFosRestCallback<>()) {
            @Override public void onSuccess(PickPointsResponse response) {
                if (response != null && 
                    response.success != null && response.success.data != null && response.success.data.pickpoints != null &&
                    !response.success.data.pickpoints.isEmpty()) {
                    // Store the first pickpoint of the response
                    final PickPointsResponse.PickPointSuccess.Pickpoint pickpoint = response.success.data.pickpoints.get(0);
                    // A null first entry is skipped without storing anything.
                    if (pickpoint != null) {
                        final Pickpoint pickpointDb = new Pickpoint();
                        pickpointDb.setPickpointId(Integer.valueOf(pickpoint.id));
                        pickpointDb.setForeignid(pickpoint.foreign);
                        pickpointDb.setActive(Integer.valueOf(pickpoint.enabled));
                        pickpointDb.setMaintenance(Integer.valueOf(pickpoint.maintenance));
                        pickpointDb.setCompany(pickpoint.name);
                        pickpointDb.setStreet(pickpoint.street);
                        pickpointDb.setZip(pickpoint.zip);
                        pickpointDb.setCity(pickpoint.city);
                        pickpointDb.setCountry(pickpoint.country);
                        pickpointDb.setEmail(pickpoint.email);
                        pickpointDb.setPhone(pickpoint.phone);
                        
                        // The DAO is reached through the application singleton rather than being
                        // passed in.
                        PhotobookApp_.getInstance().getPhotobookDao().insertPickpoint(pickpointDb);
                    }
                }
            }
        });
    }
    
    /**
     * The fixed "app-android" argument is sent along with the subscriber data; the result is only
     * logged.
     */
    public void requestNewsletter(final String firstname, final String lastname, final String email, final String salutation) {
        Call<ResponseBody> call = api.requestNewsletter(firstname, lastname, "app-android", email, salutation);
        call.enqueue(new FosCallbackWrapper<ResponseBody>(new FosRestCallback.LoggingFosRestCallback<>()) {
            @Override public void onSuccess(ResponseBody response) {
                Log.d(getClass().getSimpleName(), "Newsletter request successful.");
            }
        });
    }
    
    /**
     * The media type comes from the file name, and the file content is read when the request body
     * is written, not here.
     */
    public int uploadImage(String orderId, String transmitted, String checksum, String filename, File image) throws RestException.SendRequestException, RestException.RestServerException {
        return uploadImage(orderId, transmitted, checksum, filename, RequestBody.create(getMediaType(image), image));
    }
    
    /**
     * Raw bytes are always labeled image/jpeg, whatever they contain.
     */
    public int uploadJpegImage(String orderId, String transmitted, String checksum, String filename, byte[] imageData) throws RestException.SendRequestException, RestException.RestServerException {
        return uploadImage(orderId, transmitted, checksum, filename, RequestBody.create(MediaType.parse("image/jpeg"), imageData));        
    }
    
    /**
     * Blocks until the server answers, so it must run off the main thread. The filename is used
     * both as the multipart field name and as the file name. Returns the order status only if it
     * is in OrderStatusResponse.VALID_ORDER_STATUS; errors from extractBody propagate as they are.
     */
    private int uploadImage(String orderId, String transmitted, String checksum, String filename, RequestBody image) throws RestException.SendRequestException, RestException.RestServerException {
        MultipartBody.Part body = MultipartBody.Part.createFormData(filename, filename, image);
        
        try {
            Call<OrderStatusResponse> call = api.uploadImage(orderId, transmitted, checksum, body);
            OrderStatusResponse os = extractBody(call.execute());
            try {
                // Any missing level in success.data.order throws NullPointerException, which the
                // catch below turns into a SendRequestException naming the order id.
                int orderStatus = os.success.data.order.status;
                if (OrderStatusResponse.VALID_ORDER_STATUS.contains(orderStatus)) {
                    return orderStatus;
                } else {
                    throw new RestException.RestServerException(PhotobookApp_.getInstance().getString(R.string.err_upload_item_invalid_order_status, orderStatus));
                }
            } catch (NullPointerException e) {
                String err = PhotobookApp_.getInstance().getString(R.string.err_upload_item_order_id_null, orderId);
                
                throw new RestException.SendRequestException(err);
            }
        } catch (IOException e) {
            // Network and I/O failures while executing become send errors.
            throw new RestException.SendRequestException(e);

        } catch (RuntimeException e) {
            // Other unchecked exceptions during the call are also rewrapped as
            // SendRequestException.
            throw new RestException.SendRequestException(e);
            
        }
    }
    
    // Customer operations //////////////////////////////////
    
    public void login(FosRestCallback<Customer> callback, String emailAddress, String password) {
        final FosRestCallback<Customer> fosRestCallback = callback;
        
        // LoginRequest is written as the XML request body by the SimpleXML converter.
        LoginRequest request = new LoginRequest(emailAddress, password);
        Call<CustomerResponse> call = api.login(request);
        fosRestCallback.setCall(call);        
        call.enqueue(new FosCallbackWrapper<CustomerResponse>(fosRestCallback) {
            @Override public void onSuccess(CustomerResponse response) {
                fosRestCallback.onSuccess(response.getCustomer());
            }
        });        
    }
    
    /**
     * Unlike login, the caller gets the whole CustomerResponse rather than the customer extracted
     * from it.
     */
    public void logout(FosRestCallback<CustomerResponse> callback, String sessionId) {
        final FosRestCallback<CustomerResponse> fosRestCallback = callback;
        
        Call<CustomerResponse> call = api.logout(sessionId);
        fosRestCallback.setCall(call);
        call.enqueue(new FosCallbackWrapper<CustomerResponse>(fosRestCallback) {
            @Override public void onSuccess(CustomerResponse response) {
                fosRestCallback.onSuccess(response);
            }
        });
    }
    
    public void getCustomerInfo(FosRestCallback<Customer> callback, String sessionId) {
        final FosRestCallback<Customer> fosRestCallback = callback;
        
        // The session id selects whose data the server returns; the result is unwrapped to the
        // Customer.
        Call<CustomerResponse> call = api.getCustomerInfo(sessionId);        
        fosRestCallback.setCall(call);                
        call.enqueue(new FosCallbackWrapper<CustomerResponse>(fosRestCallback) {
            @Override public void onSuccess(CustomerResponse response) {
                fosRestCallback.onSuccess(response.getCustomer());
            }
        });
    }
    
    /**
     * The new customer object is serialized as the request body and the server's version of it is
     * returned.
     */
    public void register(FosRestCallback<Customer> callback, Customer customer) {
        final FosRestCallback<Customer> fosRestCallback = callback;
        
        Call<CustomerResponse> call = api.register(customer);        
        fosRestCallback.setCall(call);        
        call.enqueue(new FosCallbackWrapper<CustomerResponse>(fosRestCallback) {
            @Override public void onSuccess(CustomerResponse response) {
                fosRestCallback.onSuccess(response.getCustomer());
            }
        });
    }
    
    public void updateCustomerInfo(FosRestCallback<Customer> callback, Customer customer) {
        final FosRestCallback<Customer> fosRestCallback = callback;
        
        // The session id is taken from the customer object itself, so it must be set before
        // calling.
        Call<CustomerResponse> call = api.updateCustomerInfo(customer.getSessionId(), customer);        
        fosRestCallback.setCall(call);        
        call.enqueue(new FosCallbackWrapper<CustomerResponse>(fosRestCallback) {
            @Override public void onSuccess(CustomerResponse response) {
                fosRestCallback.onSuccess(response.getCustomer());
            }
        });
    }
    
    /**
     * Blocks on the calling thread and discards the body; the method's only output is whether
     * extractBody throws, so a normal return means the card was accepted. cart.getAddress() must
     * not be null.
     */
    public void validateCustomerCard(final Cart cart, final String postalCode, final String scanResult) throws RestException {
        Call<CustomerResponse> call = api.validateCustomerCard(postalCode,
                                                               scanResult,
                                                               cart.getAddress().getEmail(),
                                                               cart.getAddress().getFirstname(),
                                                               cart.getAddress().getLastname());
        
        try {
            extractBody(call.execute());
        } catch (IOException e) {
            throw new RestException.SendRequestException(e);
        }
    }
    
    
    // Fetches the first product of type "ALB" and checks that it is usable
    
    public Products.Product getProduct() throws RestException {
        final Call<ProductsResponse> call = api.getProducts("ALB");
        try {
            // An empty product list throws IndexOutOfBoundsException and a missing element throws
            // NullPointerException; both, like a failed validity check, are caught below as a
            // ReadingBodyException.
            final Products.Product product = extractBody(call.execute()).getProducts().entries.get(0);
            assertProductValidity(product);
            return product;
        } catch (final IOException e) {
            throw new RestException.SendRequestException(e);            
        } catch (final NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            throw new RestException.ReadingBodyException(e);            
        }
    }
    
    /**
     * Blocks on the calling thread; a response without a configuration element is reported as a
     * ReadingBodyException wrapping a NullPointerException, the same exception type getProduct
     * uses for missing data.
     */
    public PortalConfigurationResponse.PortalConfiguration getPortalConfiguration() throws RestException {
        final Call<PortalConfigurationResponse> call = api.getPortalConfiguration();
        try {
            final PortalConfigurationResponse.PortalConfiguration configuration = extractBody(call.execute()).getConfiguration();
            if (configuration != null) {
                return configuration;
            } else {
                throw new RestException.ReadingBodyException(new NullPointerException("Configuration is null"));
            }
        } catch (final IOException e) {
            throw new RestException.SendRequestException(e);
        }
    }
    
    /**
     * Throws IllegalArgumentException, which getProduct maps to ReadingBodyException. Page counts
     * need 0 ≤ min ≤ max with max > 0: [0, 1] passes, while [0, 0] and [24, 20] fail.
     */
    private static void assertProductValidity(Products.Product product) throws IllegalArgumentException {
        if (product == null) {
            throw new IllegalArgumentException("No product data.");
        }
        
        // articles may be null, but articleList is dereferenced directly, so a null list throws
        // NullPointerException, which getProduct also catches.
        if (product.articles == null || product.articles.articleList.isEmpty()) {
            throw new IllegalArgumentException("No articles.");
        }
        
        final int minPageCount = product.getMinPageCount();
        final int maxPageCount = product.getMaxPageCount();
        
        if (minPageCount < 0 || maxPageCount <= 0 || minPageCount > maxPageCount) {
            throw new IllegalArgumentException("Invalid page count ["+ minPageCount + ", " + maxPageCount + "]");
        }
    }
    
    
    // Order management methods /////////////////////////////
    
    public String createOrder(final OrderXmlBuilder.OrderXmlBuilderResult orderXmlBuilderResult, final long photobookId) throws RestException {
        // The prebuilt order XML is sent as a UTF-8 text/xml body directly, bypassing the
        // SimpleXML converter.
        RequestBody orderXmlRequest = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), orderXmlBuilderResult.orderXml);
        Call<OrderStatusResponse> call = api.createOrder(orderXmlRequest);
        
        try {
            // Blocks on the calling thread; getOrder may yield null, which is handled below.
            OrderStatusResponse.OrderSuccess.Order order = OrderStatusResponse.getOrder(extractBody(call.execute()));
            
            if (order != null && order.id != null) {
                ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
                
                // Each upload item is stamped with the server's order id, transmitted value and
                // the photobook id, and its checksum is reset to an empty string.
                for (Map.Entry<String, UploadItem> entry : orderXmlBuilderResult.pathToUploadItem.entrySet()) {
                    UploadItem item = entry.getValue();
                    item.setOrderId(order.id);
                    item.setOrderTransmitted(order.transmitted);
                    // Narrowing cast: ids above Integer.MAX_VALUE would not survive.
                    item.setPhotobookId((int)photobookId);
                    item.setChecksum("");
                    
                    // A single item with size zero or less aborts the whole method before the
                    // database is touched, although earlier items have already been stamped.
                    if (item.getOriginalFileSize() <= 0) {
                        String message = "Invalid Filesize: " + item.getOriginalFileSize() + ", " + entry;
                        throw new RestException.PrepareFilesException(message, null);
                    }
                    
                    uploadItems.add(item);
                }
                
                // Clears the whole upload table before inserting, so afterwards it holds only this
                // order's items.
                PhotobookDao.getInstance().deleteAllUploadItems();
                PhotobookDao.getInstance().insertUploadItems(uploadItems);
                
                return order.id;
            } else {
                throw new RestException.RestServerException("Response indicates success but does not contain order id.");
            }
        } catch (final IOException e) {
            throw new RestException.SendRequestException(e);            
        }
    }
    
    /**
     * Fire-and-forget: failures only go to a LoggingFosRestCallback. The cancellation is stored
     * before the request and removed once the server confirms it, so MainActivity retries a failed
     * one at the next start.
     */
    public void cancelOrder(String orderId, String transmitted) {
        final CanceledOrder canceledOrder = new CanceledOrder().setOrderId(orderId).setOrderTransmitted(transmitted);
        // The row is written before the request is enqueued, so the pending cancellation persists
        // even if no answer ever arrives.
        canceledOrder.insert(PhotobookDao.getInstance().getDb());
        Call<OrderStatusResponse> call = api.cancelOrder(orderId, transmitted);
        call.enqueue(new FosCallbackWrapper<OrderStatusResponse>(new FosRestCallback.LoggingFosRestCallback<>()) {
            @Override public void onSuccess(OrderStatusResponse response) {
                // A body without a success element is not treated as confirmation, so the row
                // stays for a later retry.
                if (response == null || response.success == null) {
                    Log.w(getClass().getSimpleName(), "Cancel not confirmed, kept for retry.");
                    return;
                }
                // Deletes exactly the row inserted above, identified by the id it received.
                CanceledOrder.delete(PhotobookDao.getInstance().getDb(), canceledOrder.getId());
                Log.d(getClass().getSimpleName(), "Cancel successful: " + response.success.message);
            }
        });
    }
    
    // Voucher operations ///////////////////////////////////
    
    public void validateVoucher(FosRestCallback<Voucher> callback, String voucherCode) {
        final FosRestCallback<Voucher> fosRestCallback = callback;
        
        // The voucher code is sent to the server and the callback receives the Voucher unwrapped
        // from the response.
        Call<VoucherResponse> call = api.validateVoucher(voucherCode);
        fosRestCallback.setCall(call);
        call.enqueue(new FosCallbackWrapper<VoucherResponse>(fosRestCallback) {
            @Override public void onSuccess(VoucherResponse response) {
                fosRestCallback.onSuccess(response.getVoucher());
            }
        });
    }
    
    // Error handling ///////////////////////////////////////
    
    public static final <T extends RestApiResponse> T extractBody(final retrofit2.Response<T> response) throws RestException.SendRequestException, RestException.RestServerException {
        // Shared by all blocking calls. First a non-XML answer with a recoverable status becomes a
        // SendRequestException; then a failed response's XML error body or a successful body's
        // error element is mapped to an exception; a successful body without an error is returned.
        // Example: a 502 with text/html gives "502: Proxy error - just try again!".
        try {
            // A missing Content-Type header makes get() return null, and the resulting
            // NullPointerException is caught below so the check is just skipped.
            String responseContentType = response.headers().get("Content-Type").toLowerCase().toString();
            
            if (!DEFAULT_REST_CONTENT_TYPE.equals(responseContentType) &&
                RECOVERABLE_HTTP_ERRORS.contains(response.code())) {
                // Non-XML answer with a recoverable status code: let the caller retry
                throw new RestException.SendRequestException(response.code() + ": Proxy error - just try again!");
            }            
        } catch (NullPointerException npe) {
            // Only the header check is skipped; a SendRequestException thrown above is not caught
            // here.
            Log.d(TAG, "NPE: Headers for request were null.");
        }
        
        RestApiResponse.ErrorStatus error;
        
        // A non-2xx answer that matched none of the cases above arrives here.
        if (!response.isSuccessful()) {
            // If the error body carries no XML error element, only the HTTP code and reason phrase
            // are reported, e.g. "401:Unauthorized".
            final RestApiResponse restApiResponse = Util.fromXml(response.errorBody().byteStream(), RestApiResponse.class);
            if (restApiResponse == null || restApiResponse.error == null) {
                throw new RestException.RestServerException(response.code() + ":" + (response.message() == null ? "unknown" : response.message()));
            }
            error = restApiResponse.error;
        } else {
            // A successful body may still carry an error element, which is then handled like an
            // error response.
            if (response.body().error == null) {
                // No error
                return response.body();
            }
            error = response.body().error;
        }
        
        // Known error codes map to dedicated exception types so callers can react to them; any
        // other code becomes a RestServerException of the form "httpStatusCode:code message".
        if ("InvalidPickpointForOrder".equals(error.code)) {
            throw new RestException.NoSuchPickpointException();
        }
        
        // The check is case-sensitive and matches only this exact code.
        if ("OrderCanceled".equals(error.code)) {
            throw new RestException.OrderCancelledException();
        }

        /*
         * Default case: report the server error.
         */
        throw new RestException.RestServerException(error.httpStatusCode + ":" + error.code + " " + error.message);
    }
}
