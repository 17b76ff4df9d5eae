/*
 * Hosts the Klarna checkout in a WebView and drives the order through creation, status polling and
 * hand-off to the upload step. resumeKlarnaOrderProcess creates the order once and stores its id
 * in the cart. It then fetches the order, copies the shipping address to the cart and renders the
 * checkout snippet. Once Klarna stops reporting the checkout as incomplete, it starts the upload.
 * onResume and the WebView's URL callbacks both re-enter this process, sharing klarnaOrderId and
 * klarnaCheckoutComplete between runs. init must run only after webView is assigned.
 */
package com.valsano.android.app.klarna;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.fragments.AlertDialogFragment;
import com.valsano.android.app.fragments.AlertDialogFragment_;
import com.valsano.android.app.fragments.BaseFragment;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;

public class KlarnaFragment extends BaseFragment implements AlertDialogFragment.OnAlertDialogListener {
    public static final String TAG = KlarnaFragment.class.getSimpleName();
    public static final String KLARNA_CHECKOUT_INCOMPLETE = "checkout_incomplete";
    public static final String DIALOG_SUPPRESS_BACK_BUTTON = "suppress_back_before_upload";
    public static final String KLARNA_ERROR_MESSAGE = "klarna_error_message";
    public static final int RESULT_KLARNA_ERROR = 5;
    /**
     * Null until the first successful createOrder; once it is set, later runs skip creation and
     * only fetch the existing order.
     */
    String klarnaOrderId;
    WebView webView;
    /**
     * Set once the fetched status leaves "checkout_incomplete". From then on, back navigation
     * shows a dialog instead of leaving the screen.
     */
    boolean klarnaCheckoutComplete = false;
    private ProgressDialog progressDialog;
    protected ClientConfigHolder clientConfig;
    KlarnaOrder klarnaOrder;
    PriceCalculator.PriceCalculationResult prices;

    @Override
    public CharSequence getTitle(Context context) {
        return getContext().getString(R.string.klarna_payment_title);
    }

    protected void init() {
        getMainActivity().deactivateDrawer();

        // Reuses an existing dialog when init runs again for a new view, so only one progress
        // dialog belongs to the fragment.
        progressDialog = progressDialog != null ? progressDialog : new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);

        CookieManager.getInstance().setAcceptCookie(true);
        // The third-party cookie setting exists only from API 21, so older devices just accept
        // cookies globally.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The confirmation URL is matched with contains and is checked first. It refreshes
                // the order and then returns false, so the WebView still loads that page.
                if (url.contains(ConfigCacher.getPortalConfiguration().getKlarnaUrl(KlarnaConfig.CONFIRMATION_URL_KEY))) {
                    resumeKlarnaOrderProcess();
                    return false;
                }
                if (url.contains(KlarnaConfig.BACK_TO_STORE_URI)) {
                    // Opens the basket and hands it a cancelled result with request code 3.
                    // Returning true keeps the WebView from loading the placeholder URI.
                    getMainActivity().launchOrderBasketNoDialog(false).onActivityResult(3, Activity.RESULT_CANCELED, new Intent());
                    return true;
                } else if (url.equals(ConfigCacher.getPortalConfiguration().getKlarnaUrl(KlarnaConfig.CHECKOUT_URL_KEY))) {
                    resumeKlarnaOrderProcess();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        getMainActivity().activateDrawer();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "klarna", getClass().getSimpleName());

        // Each resume reruns the whole flow, so returning to the screen refreshes the order
        // status.
        resumeKlarnaOrderProcess();
    }

    public void resumeKlarnaOrderProcess() {
        showProgress();
        // don't proceed without context
        if (!isActive()) {
            return;
        }

        // for new orders we need to create them first
        if (klarnaOrderId == null) {
            try {
                klarnaOrderId = PhotobookApp_.getInstance().getKlarnaRestClient().createOrder(klarnaOrder);
                // persist payment info in the cart
                getCart().setPaymentInfo(klarnaOrderId);
            } catch (RestException e) {
                Log.e(getClass().getSimpleName(), "Error creating Klarna order", e);
                finishWithError(e.getMessage());
                return;
            }
        }

        // don't proceed without context
        if (!isActive()) {
            return;
        }

        // fetch the order for its status
        KlarnaOrder orderResponse;
        String orderStatus;
        try {
            // Any failure while fetching, copying the address or rendering ends the screen with an
            // error message, not only REST failures.
            orderResponse = PhotobookApp_.getInstance().getKlarnaRestClient().getOrder(klarnaOrderId);
            //persist shipping address
            KlarnaConfig.setShippingAddressToCart(getCart(), orderResponse);
            showOrderSnippet(orderResponse);
            orderStatus = orderResponse.getStatus();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getting Klarna order status", e);
            finishWithError(e.getMessage());
            return;
        }

        // don't proceed without context
        if (!isActive()) {
            return;
        }

        // start the upload once Klarna no longer reports the checkout as incomplete
        if (!KLARNA_CHECKOUT_INCOMPLETE.equals(orderStatus)) {
            klarnaCheckoutComplete = true;
            startUpload();
        }

        hideProgress();
    }

    protected void showProgress() {
        if (!isActive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (!isActive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    protected void showOrderSnippet(KlarnaOrder klarnaOrder) {
        if (!isActive()) {
            return;
        }

        // The %% yields a literal percent in the style attribute. The page is encoded with the
        // default charset (UTF-8 on Android) and passed to loadData as base64 without padding.
        String htmlBase64 = Base64.encodeToString((String.format("<html><meta name='viewport' content='width=400'/><body><div style=\"width: 100%%\">%s</div></body></html>", KlarnaConfig.getSnippetFromOrder(klarnaOrder))).getBytes(), Base64.NO_PADDING);
        webView.loadData(htmlBase64, "text/html; charset=UTF-8", "base64");

        hideProgress();
    }

    private void startUpload() {
        if (!isActive()) {
            return;
        }

        getMainActivity().injectUploadFragment();
    }

    @Override
    public boolean onNavigateBack() {
        // After checkout completes, back is consumed and a dialog is shown; pressing its positive
        // button starts the upload through onAlertDialogClick.
        if (klarnaCheckoutComplete) {
            AlertDialogFragment_
                    .builder()
                    .listener(this)
                    .title(getString(R.string.err_klarna_title_complete_but_upload_not_started))
                    .message(getString(R.string.err_klarna_complete_but_upload_not_started))
                    .positiveButtonText(getString(R.string.ok))
                    .build()
                    .show(getActivity().getSupportFragmentManager(), DIALOG_SUPPRESS_BACK_BUTTON);
            return true;
        } else if (webView.canGoBack()) {
            // Otherwise back steps one page back in the WebView's history. It returns false only
            // when there is no history, so the caller handles the press.
            webView.goBackOrForward(-1);
            return true;
        }
        return false;
    }

    @Override
    public void onAlertDialogClick(String dialogId, int which) {
        if (DIALOG_SUPPRESS_BACK_BUTTON.equals(dialogId) && which == DialogInterface.BUTTON_POSITIVE) {
            startUpload();
        }
    }

    /**
     * Needs a target fragment. It reports the message under KLARNA_ERROR_MESSAGE with result code
     * RESULT_KLARNA_ERROR, then pops this screen.
     */
    protected void finishWithError(String error) {
        if (!isActive()) {
            return;
        }

        hideProgress();
        Intent intent = new Intent();
        intent.putExtra(KLARNA_ERROR_MESSAGE, error);
        getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_KLARNA_ERROR, intent);
        getMainActivity().onBackPressed();
    }
}
