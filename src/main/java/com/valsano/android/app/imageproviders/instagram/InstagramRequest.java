/*
 * Sends blocking HTTP calls through HttpURLConnection and returns the response body as text.
 * createRequest adds the stored access token and targets API_BASE_URL. It uses get for GET and
 * calls execute directly for other methods. post serves absolute URLs, such as the token exchange.
 * execute writes an optional url-encoded form body, reads either the reply body or the error
 * stream, and turns any status of 400 or more into an IOException. Each call blocks until the
 * reply is read or a timeout passes, so it belongs off the main thread.
 */
package com.valsano.android.app.imageproviders.instagram;

import com.valsano.android.app.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking HTTP requests to the Instagram API; each returns the response body.
 */
public class InstagramRequest {

    /**
     * The same value is used for connecting and for reading, so each of those two phases can take
     * up to 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * This can be null, as in the token exchange. createRequest then sends an empty access_token
     * value, because encode writes a null value as empty.
     */
    private final String accessToken;

    public InstagramRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sends a request to API_BASE_URL + endpoint with the access token added to the parameters.
     * GET sends the parameters in the query, any other method as a form body.
     */
    public String createRequest(String method, String endpoint, List<NameValuePair> params) throws Exception {
        // The list is copied so that adding the token does not change the caller's list.
        List<NameValuePair> allParams = new ArrayList<>(params);
        allParams.add(new BasicNameValuePair("access_token", accessToken));
        String url = Constants.API_BASE_URL + endpoint;
        if ("GET".equals(method)) {
            return get(url, allParams);
        }
        return execute(method, url, allParams);
    }

    /**
     * GET on an absolute URL, which may already carry a query, with the parameters appended.
     */
    public String get(String url, List<NameValuePair> params) throws Exception {
        String query = encode(params);
        if (!query.isEmpty()) {
            // For example, the url "a?x=1" with the parameter b=2 becomes "a?x=1&b=2", and a url
            // without '?' gets '?' before the query. An empty parameter list leaves the URL
            // unchanged.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // Passing null form parameters tells execute to send no request body.
        return execute("GET", url, null);
    }

    String post(String url, List<NameValuePair> params) throws IOException {
        return execute("POST", url, params);
    }

    private static String execute(String method, String url, List<NameValuePair> formParams) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (formParams != null) {
                // An empty parameter list still sends a form body, just one of zero bytes.
                byte[] body = encode(formParams).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // A status of 400 or more delivers its body on the error stream, which can be null,
            // while getInputStream would throw instead.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = in == null ? "" : read(in);
            if (code >= 400) {
                // The message has the form "HTTP 400 from host: body", so the server's error text
                // reaches the caller and, through Instagram, the sign-in listener.
                throw new IOException("HTTP " + code + " from " + connection.getURL().getHost() + ": " + response);
            }
            return response;
        } finally {
            // This runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * For example, [("a b","1"), ("c", null)] gives "a+b=1&c=", because URLEncoder writes a space
     * as '+'.
     */
    private static String encode(List<NameValuePair> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Reads the stream to its end and always closes it. The bytes are decoded as UTF-8, whatever
     * charset the reply declares.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
