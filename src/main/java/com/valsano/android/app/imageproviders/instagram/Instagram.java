/*
 * Runs Instagram's OAuth code flow. authorize builds the authorisation URL from the client id and
 * redirect URI, shows it in a WebView inside a dialog, and waits for the page to navigate to the
 * redirect URI. A code found there goes to requestAccessToken. On a background thread it posts the
 * code to the token URL, builds an InstagramUser from the reply and stores it in the session, then
 * reports success on the main thread. A one-element flag is shared by the WebView client and the
 * dialog's cancel listener, so a load error or a cancel reports only if no outcome has been
 * reported before it.
 */
package com.valsano.android.app.imageproviders.instagram;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsano.android.app.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Instagram sign-in: the authorisation page is shown in a WebView dialog, the code from the
 * redirect is exchanged for an access token, and the user is kept in the session.
 */
public class Instagram {

    private final Context context;
    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    /**
     * Built from the same context, and requestAccessToken writes the signed-in user into it from
     * its worker thread.
     */
    private final InstagramSession session;

    public Instagram(Context context, String clientId, String clientSecret, String redirectUri) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.session = new InstagramSession(context);
    }

    public InstagramSession getSession() {
        return session;
    }

    /**
     * Must be called on the main thread. The listener is called there too, once per call.
     */
    public void authorize(final InstagramAuthListener listener) {
        // response_type=code asks Instagram to put an authorisation code in the redirect, and
        // requestAccessToken then exchanges that code.
        String authUrl = Uri.parse(Constants.AUTH_URL).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .build().toString();

        final Dialog dialog = new Dialog(context);
        // An array lets the anonymous classes share one changeable flag, and all three callbacks
        // run on the main thread.
        final boolean[] redirected = {false};
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL, such as the login pages, loads in the WebView as usual.
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                // Set first, so a later load error or a cancel does not report a second outcome.
                redirected[0] = true;
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (code != null) {
                    requestAccessToken(code, listener);
                } else if ("user_denied".equals(uri.getQueryParameter("error_reason"))) {
                    listener.onCancel();
                } else {
                    String error = uri.getQueryParameter("error_description");
                    // Falls back to the bare error parameter; if neither parameter is present, the
                    // listener receives the string "null".
                    listener.onError(error != null ? error : String.valueOf(uri.getQueryParameter("error")));
                }
                // Returning true stops the WebView from loading the redirect URI itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a load error that happens before the redirect ends the flow; later errors
                // are ignored.
                if (!redirected[0]) {
                    redirected[0] = true;
                    dialog.dismiss();
                    listener.onError(description);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!redirected[0]) {
                    redirected[0] = true;
                    listener.onCancel();
                }
            }
        });
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(authUrl);
        dialog.show();
    }

    private void requestAccessToken(final String code, final InstagramAuthListener listener) {
        // The handler is bound to the main looper, so the listener runs on the main thread, as
        // authorize promises.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>(5);
                    params.add(new BasicNameValuePair("client_id", clientId));
                    params.add(new BasicNameValuePair("client_secret", clientSecret));
                    params.add(new BasicNameValuePair("grant_type", "authorization_code"));
                    params.add(new BasicNameValuePair("redirect_uri", redirectUri));
                    params.add(new BasicNameValuePair("code", code));
                    // No access token exists yet, so the request is built with null, and post
                    // sends only these five form fields. An HTTP status of 400 or more throws an
                    // exception, which the catch below handles.
                    JSONObject response = new JSONObject(new InstagramRequest(null).post(Constants.ACCESS_TOKEN_URL, params));
                    // The reply must hold a user object with an id and an access_token, or a
                    // JSONException is thrown. The optString fields become empty strings when they
                    // are missing.
                    JSONObject userJson = response.getJSONObject("user");
                    final InstagramUser user = new InstagramUser(userJson.getString("id"), userJson.optString("username"),
                            userJson.optString("full_name"), userJson.optString("profile_picture"), response.getString("access_token"));
                    // The user is stored before onSuccess is posted, so the listener already finds
                    // an active session.
                    session.store(user);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(user);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure ends here, whether from the network, the HTTP status or the
                    // JSON. A null message reaches the listener as the string "null".
                    Log.e(Constants.TAG, "Instagram access token request failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    public interface InstagramAuthListener {
        void onSuccess(InstagramUser user);

        void onError(String error);

        void onCancel();
    }
}
