/*
 * Drives the checkout screen, where the cart is shown, payment, pickpoint, voucher and login
 * actions run, and the order is started. onCreateView builds the price calculator, the data-bound
 * layout and an OrderVM over the cart photobooks. Each emission of the view model's change stream
 * rebuilds the item list and the PayPal description. OrderVM calls back into the listener methods,
 * which open dialogs or activities under the request codes below. onActivityResult sends each
 * result to a REST call or a cart update. The REST callbacks write the login, voucher or pickpoint
 * state into the shared cart from getCart() and then call orderVM.notifyChange().
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.MainActivity;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.activities.ActiveBeautyActivity_;
import com.valsano.android.app.activities.PayBackActivity_;
import com.valsano.android.app.activities.ShopFinderActivity_;
import com.valsano.android.app.adapters.CountryAdapter;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.Pickpoint;
import com.valsano.android.app.databinding.FrOrderBinding;
import com.valsano.android.app.klarna.KlarnaConfig;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.Country;
import com.valsano.android.app.model.Customer;
import com.valsano.android.app.model.CustomerResponse;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.OrderXmlAddress;
import com.valsano.android.app.model.PickPointsResponse;
import com.valsano.android.app.model.Price;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.model.Voucher;
import com.valsano.android.app.rest.CountryProvider;
import com.valsano.android.app.rest.FosRestCallback;
import com.valsano.android.app.rest.FragmentFosRestCallback;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.UploadStatus;
import com.valsano.android.app.util.Networking;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.util.ViewAnimationUtils;
import com.valsano.android.app.viewmodels.OrderVM;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class OrderFragment extends BaseFragment implements OrderVM.OrderListener {

    public static final String TAG = OrderFragment.class.getSimpleName();
    /**
     * Request codes for the dialogs and activities opened here; onActivityResult matches on them
     * before it looks at any bare result code.
     */
    public static final int REQUEST_CODE_PAYPAL_PAYMENT = 0;
    public static final int REQUEST_CODE_SHOP = 1;
    public static final int REQUEST_LOGIN = 2;
    public static final int REQUEST_CODE_KLARNA_PAYMENT = 3;
    public static final int REQUEST_VOUCHER_CODE = 4;

    protected Networking networking;

    protected ClientConfigHolder clientConfigHolder;
    protected CountryProvider countryProvider;

    /**
     * Created once, on the first onCreateView, and kept when the view is created again. It
     * supplies articles, the currency and the price totals that OrderVM and the voucher callback
     * use.
     */
    private PriceCalculator priceCalculator;

    // holder for description for paypal
    private StringBuilder orderDescription = new StringBuilder();
    // View Models
    private OrderVM orderVM;
    // Binded vies
    protected RelativeLayout ivExpandHideView;
    /**
     * Container for the photobook rows. updatePhotobookListItems empties and refills it, and
     * ivExpandHideView collapses or expands it.
     */
    protected LinearLayout rlPhotobookListItem;

    /**
     * Voucher row views. Only initializeUi fills them, and only when the cart holds a voucher.
     */
    protected TextView couponQuantity;
    protected TextView couponItem;
    protected TextView couponAmountItem;
    protected InputMethodManager inputMethodManager;


    /**
     * Keeps the callback for the last voucher code sent to the server; each new code replaces it.
     */
    private VoucherRestCallback validateVoucherCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps one calculator across view recreations instead of building a new
        // one on every inflate.
        if (priceCalculator == null)
            priceCalculator = new PriceCalculator(ConfigCacher.getProduct());

        final FrOrderBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_order, container, false);

        List<Country> countries;
        // With differing shipping enabled, the full country list from the provider is offered;
        // otherwise only the configured shipping countries can be chosen.
        if (clientConfigHolder.currentConfig.differingShippingEnabled)
            countries = countryProvider.getCountries();
        else
            countries = clientConfigHolder.getShippingCountries();

        binding.address.country.setAdapter(
                new CountryAdapter(getContext(), android.R.layout.simple_spinner_item,
                        android.R.layout.simple_spinner_dropdown_item, countries));

        // Calculate prices and initialize ViewModel

        List<ClientConfigHolder.Salutation> salutations = Arrays.asList(ClientConfigHolder.Salutation.values());
        // The view model gets the cart photobooks as they are at creation; the later list rebuilds
        // read the DAO again on their own.
        orderVM = new OrderVM(this.clientConfigHolder, getDao().selectCartPhotobooks(), priceCalculator, salutations, this, getMainActivity().getApplicationContext());

        // The observer is tied to the view lifecycle owner, so the rebuild runs against this
        // view's lifetime and not the fragment's.
        orderVM.getChange().observe(getViewLifecycleOwner(), i -> updatePhotobookListItems());

        // A pickpoint chosen earlier is restored by its id from the DAO, so the selection survives
        // leaving and reopening the screen.
        if (getCart().getPickpointId() != null) {
            orderVM.setPickpoint(getDao().getPickpointById(getCart().getPickpointId()));
        }

        // Runs asynchronously; pickpointCallback can preselect a pickpoint later, after the view
        // is already shown.
        PhotobookApp_.getInstance().getFosRestClient().getPickpoints(pickpointCallback);


        String bannerUrl = ConfigCacher.getPortalConfiguration().getCheckoutBannerUrl();
        // The banner is optional; with no URL the banner view is left as it was inflated.
        if (bannerUrl != null){
            Picasso.get().load(bannerUrl).into(binding.checkoutBanner);
        }

        binding.setOrder(orderVM);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the "checkout" screen again on every resume, not only on the first display.
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "checkout", getClass().getSimpleName());
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.order_fragment_title);
    }

    /**
     * Handles the login request sent from onActivityResult. On success it stores the login state
     * and session id and notifies the view model. If the login holds and the session id is not
     * empty, it fetches the customer details, which customerInfoCallback copies into the cart.
     */
    private final FosRestCallback<Customer> loginCallback = new FosRestCallback.LoggingFosRestCallback<Customer>() {
        @Override
        public void onSuccess(Customer customer) {
            getCart().setLoggedIn(customer.isLoggedIn());
            getCart().setSessionId(customer.getSessionId());
            orderVM.notifyChange();

            if (getCart().isLoggedIn() && !TextUtils.isEmpty(getCart().getSessionId()))
                PhotobookApp_.getInstance().getFosRestClient()
                        .getCustomerInfo(new FragmentFosRestCallback<>(customerInfoCallback, OrderFragment.this),
                                getCart().getSessionId());
        }

        // Any failure logs the cart out locally and clears the session id, so the view never shows
        // a half-logged-in state.
        private void onError(String error) {
            Toast.makeText(getContext(), getString(R.string.login_error, error), Toast.LENGTH_LONG).show();
            getCart().setLoggedIn(false);
            getCart().setSessionId("");
            orderVM.notifyChange();
        }

        @Override
        public void onProtocolError(int code, String message) {
            // An HTTP 401 is shown as the localized invalid-credentials text; any other protocol
            // error shows the server's message.
            onError(code == 401 ? getString(R.string.err_invalid_login_credentials) : message);
        }

        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {
            onError(message);
        }
    };

    /**
     * Copies the fetched customer data into the cart through the SSO helper. Its failures also
     * reset the login, just as a failed login does.
     */
    private final FosRestCallback<Customer> customerInfoCallback = new FosRestCallback.LoggingFosRestCallback<Customer>() {
        @Override
        public void onSuccess(Customer customer) {
            clientConfigHolder.ssoHelper.fillCartWithCustomer(customer, getCart());
            orderVM.notifyChange();
        }

        private void onError(String error) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            getCart().setLoggedIn(false);
            getCart().setSessionId("");
            orderVM.notifyChange();
        }

        @Override
        public void onProtocolError(int code, String message) {
            onError(message);
        }

        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {
            onError(message);
        }
    };

    /**
     * Result of sending edited customer data. Like the login callback it refreshes the login state
     * from the response, but it starts no follow-up request.
     */
    private final FosRestCallback<Customer> updateCustomerCallback = new FosRestCallback.LoggingFosRestCallback<Customer>() {
        @Override
        public void onSuccess(Customer customer) {
            getCart().setLoggedIn(customer.isLoggedIn());
            getCart().setSessionId(customer.getSessionId());
            orderVM.notifyChange();
        }

        private void onError(String error) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            getCart().setLoggedIn(false);
            getCart().setSessionId("");
            orderVM.notifyChange();
        }

        @Override
        public void onProtocolError(int code, String message) {
            onError(message);
        }

        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {
            onError(message);
        }
    };

    /**
     * Result of registering the cart address as a new account. Success logs in with the returned
     * session and shows a confirmation toast; failure clears the session.
     */
    private final FosRestCallback<Customer> registerCallback = new FosRestCallback.LoggingFosRestCallback<Customer>() {
        @Override
        public void onSuccess(Customer customer) {
            getCart().setLoggedIn(customer.isLoggedIn());
            getCart().setSessionId(customer.getSessionId());
            Toast.makeText(getContext(), getString(R.string.register_success), Toast.LENGTH_LONG).show();
            orderVM.notifyChange();
        }

        private void onError(String error) {
            getCart().setLoggedIn(false);
            getCart().setSessionId("");
            Toast.makeText(getContext(), getString(R.string.register_error, error), Toast.LENGTH_LONG).show();
            orderVM.notifyChange();
        }

        @Override
        public void onProtocolError(int code, String message) {
            onError(message);
        }

        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {
            onError(message);
        }
    };

    /**
     * Does nothing without a PayPal configuration. The service is stopped first so that it starts
     * again with the configuration extra given here.
     */
    void startPayPalService() {
        if (clientConfigHolder.payPalConfiguration != null) {
            final Intent intent = new Intent(getMainActivity(), PayPalService.class);
            getMainActivity().stopService(intent);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, clientConfigHolder.payPalConfiguration);
            getMainActivity().startService(intent);
        }
    }

    /**
     * Redraws the items and, if a voucher is applied, fills the voucher row. The value is negated
     * and given zero VAT, so a voucher worth 5 shows a gross amount of -5 in the calculator's
     * currency.
     */
    void initializeUi() {
        updatePhotobookListItems();

        if (getCart().getVoucher() != null) {
            final Price voucherTotal =
                    Price.grossPriceFromVatPercent(BigDecimal.valueOf(-getCart().getVoucher().value), BigDecimal.ZERO, priceCalculator.getCurrency());

            // A voucher always counts as quantity 1 in the coupon row.
            couponQuantity.setText(Html.fromHtml(getString(R.string.order_item_quantity, String.valueOf(1))));
            couponItem.setText(Html.fromHtml(getString(R.string.order_item_voucher, "Gutschein: " + getCart().getVoucher().code)));
            couponAmountItem.setText(Html.fromHtml(voucherTotal.getGrossFormatted()));
        }
    }



    public void updatePhotobookListItems() {
        // Uses the application context for the inflater; the rows are plain text views and need no
        // activity theme.
        LayoutInflater inflater = LayoutInflater.from(getMainActivity().getApplicationContext());

        // This runs again on every change notification, so old rows and the PayPal description
        // are removed first to avoid duplicates. A voucher counts as quantity 1 in the description.
        rlPhotobookListItem.removeAllViews();
        orderDescription = new StringBuilder();
        if (getCart().getVoucher() != null) {
            orderDescription.append(getString(R.string.order_item_summary, String.valueOf(1), getCart().getVoucher().code));
        }

        // Insert position for each photobook row. It counts up from zero, so the rows keep the
        // DAO's photobook order.
        int i = 0;
        // One row per cart photobook, each with one nested line per order item, read fresh from
        // the DAO on every rebuild.
        for (Photobook photobook : getDao().selectCartPhotobooks()) {
            RelativeLayout photoLayout = (RelativeLayout) inflater.inflate(R.layout.infl_fr_order_list_item,
                    rlPhotobookListItem, false);

            TextView tvPhotoBookName = (TextView) photoLayout.findViewById(R.id.tv_title);
            tvPhotoBookName.setText(Util.getTitle(photobook));


            List<OrderItem> items = PhotobookApp_.getInstance().getPhotobookDao().selectOrderItems(photobook.getId());

            // create an item line for each OrderItem
            for (OrderItem item : items) {
                // Looked up again for each item, but it is the same nested container of the
                // current photobook row.
                LinearLayout linearLayout = photoLayout.findViewById(R.id.rlPhotobookOrderListItem);

                RelativeLayout orderItemLayout = (RelativeLayout) inflater.inflate(R.layout.inc_fr_order_photobook_items,
                        linearLayout, false);

                TextView orderListItem = (TextView) orderItemLayout.findViewById(R.id.orderListItem);
                TextView orderAmountItem = (TextView) orderItemLayout.findViewById(R.id.orderAmountItem);
                TextView orderQuantity = (TextView) orderItemLayout.findViewById(R.id.orderQuantity);

                // The article's metadata comes from the calculator by id; the line's prices come
                // from the stored order item itself.
                final Products.Article article = this.priceCalculator.getArticle(item.getArticleId());
                final int quantity = item.getQuantity();

                // Only items with a positive quantity are described and have their texts set. A
                // zero-quantity line is still added below, with its texts as inflated.
                if (quantity > 0) {
                    // Each described item adds its quantity and article name to the PayPal
                    // description, after any voucher entry added above.
                    orderDescription.append(getString(R.string.order_item_summary, String.valueOf(quantity), article.name));

                    orderQuantity.setText(Html.fromHtml(getString(R.string.order_item_quantity, String.valueOf(quantity))));
                    orderListItem.setText(Html.fromHtml(getString(R.string.order_item,
                            article.categoryName, article.formatLabel, Price.format(BigDecimal.valueOf(item.getUnitPrice())))));
                    // The line total passes through the checkout multiplier and ends with an
                    // asterisk, while the unit price above is shown without the multiplier.
                    orderAmountItem.setText(Html.fromHtml(Price.format(Price.includeCheckoutMultiplier(BigDecimal.valueOf(item.getSum()))) + "*"));
                }

                linearLayout.addView(orderItemLayout);
            }
            rlPhotobookListItem.addView(photoLayout, i);
            i++;
        }
    }

    @Override
    public void onBuyClicked() {
        // Without a network connection the user gets an alert and no payment or order step starts.
        if (networking.getNetworkState() == UploadStatus.NetworkState.NONE) {
            AlertDialogFragment_.builder()
                    .message(getString(R.string.err_no_data_connection))
                    .positiveButtonText(getString(R.string.close))
                    .build()
                    .show(getFragmentManager(), "no_data_connection");
            return;
        }

        // PayPal runs first, and the order continues only after a confirmed payment comes back in
        // onActivityResult.
        if (ClientConfig.DispatchMethod.PaymentType.PPAC == getCart().getPaymentType()) {

            initPaymentWithPayPal();

            // Other payments
        } else {
            // In testing mode the cart's payment type is replaced with IN before dispatching, so
            // the order path runs without an external payment.
            if (MainActivity.testing) {
                getCart().setPaymentType(ClientConfig.DispatchMethod.PaymentType.IN);
            }
            if (ClientConfig.DispatchMethod.PaymentType.PPAC == getCart().getPaymentType()) {
                initPaymentWithPayPal();
            } else {
                // Every non-PayPal type continues here. Klarna branches off inside
                // updateAndStartOrder; any other type goes straight to the upload screen.
                updateAndStartOrder();
            }
        }
    }

    /**
     * Toggles the item list by its current visibility and turns the clicked arrow half a turn to
     * match.
     */
    protected void ivExpandHideView(View view) {
        if (rlPhotobookListItem.getVisibility() == View.VISIBLE) {
            ViewAnimationUtils.collapseAnimation(rlPhotobookListItem);
            ViewAnimationUtils.halfRotationDownAnimation(view);
        } else {
            ViewAnimationUtils.expandAnimation(rlPhotobookListItem);
            ViewAnimationUtils.halfRotationUpAnimation(view);
        }
    }

    @Override
    public void onLoginClicked() {
        final DialogFragment loginDialog = LoginDialog_.builder().build();
        // With this fragment as target, the dialog's result comes back to onActivityResult under
        // REQUEST_LOGIN, carrying the "mail" and "password" extras.
        loginDialog.setTargetFragment(this, REQUEST_LOGIN);
        loginDialog.show(getFragmentManager(), LoginDialog.TAG);
    }

    @Override
    public void onLogoutClicked() {
        // Each outcome, success or error, clears the local login, so the user is logged out here
        // even when the server call fails.
        PhotobookApp_.getInstance().getFosRestClient()
                .logout(new FragmentFosRestCallback<>(
                        new FosRestCallback<CustomerResponse>() {
                            private void logoutUi() {
                                getCart().setLoggedIn(false);
                                getCart().setSessionId("");
                                orderVM.notifyChange();
                            }

                            @Override
                            public void onSuccess(CustomerResponse customerResponse) {
                                logoutUi();
                            }

                            @Override
                            public void onProtocolError(int code, String message) {
                                logoutUi();
                            }

                            @Override
                            public void onTransmissionError(int code, String message, Throwable throwable) {
                                logoutUi();
                            }

                            // Left empty, so the call object is not kept by this callback.
                            @Override
                            public void setCall(Call<?> call) {
                            }
                        },
                        OrderFragment.this),
                        getCart().getSessionId());
    }

    @Override
    public void voucherCodeClicked() {
        final DialogFragment voucherDialog = VoucherDialog_.builder().build();
        // The entered code returns under REQUEST_VOUCHER_CODE in the "code" extra.
        voucherDialog.setTargetFragment(this, REQUEST_VOUCHER_CODE);
        voucherDialog.show(getFragmentManager(), VoucherDialog.TAG);
    }

    /**
     * Handles the server check of one voucher code. It keeps the code itself and writes it onto
     * the returned voucher before storing that voucher in the cart.
     */
    private class VoucherRestCallback extends FosRestCallback.LoggingFosRestCallback<Voucher> {
        private final String voucherCode;

        private VoucherRestCallback(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        @Override
        public void onSuccess(Voucher responseVoucher) {
            responseVoucher.setCode(voucherCode);
            getCart().setVoucher(responseVoucher);
            // Prices are worked out again with the voucher before initializeUi and notifyChange,
            // so the voucher row and the totals match.
            orderVM.setPrices(priceCalculator.calculate(getCart().getOrderItems(), getCart().getDispatchType(), getCart().getVoucher()));
            initializeUi();
            orderVM.notifyChange();
            // Unlike the negated row amount in initializeUi, the dialog title shows the voucher
            // value as a positive amount.
            final Price voucherTotal =
                    Price.grossPriceFromVatPercent(BigDecimal.valueOf(getCart().getVoucher().value), BigDecimal.ZERO, priceCalculator.getCurrency());
            AlertDialogFragment_.builder()
                    .title(getString(R.string.voucher_success_title, voucherTotal.getGrossFormatted()))
                    .message(getString(R.string.voucher_success_message))
                    .positiveButtonText(getString(R.string.ok))
                    .build()
                    .show(getFragmentManager(), "voucher_success");
        }

        private void onError(String error) {
            Toast.makeText(getContext(), getString(R.string.voucher_error, error), Toast.LENGTH_LONG).show();
            orderVM.notifyChange();
        }

        @Override
        public void onProtocolError(int code, String message) {
            // HTTP 400 is shown as a dedicated not-found dialog; other errors become a toast with
            // the server message.
            if (code == 400) {
                showVoucherNotFoundDialog();
            } else {
                onError(message);
            }
        }

        @Override
        public void onTransmissionError(int code, String message, Throwable throwable) {
            onError(message);
        }
    }

    @Override
    public void searchPickpointClicked() {
        // The chosen pickpoint comes back to onActivityResult as the "PICK_POINT_ID" extra.
        startActivityForResult(new Intent(getActivity(), ShopFinderActivity_.class), REQUEST_CODE_SHOP);
    }

    @Override
    public void searchPickpointLongClicked() {

    }

    @Override
    public void enterPaybackClicked() {

        Intent intent;
        // The bonus system type decides which activity collects the number; both are started with
        // request code 5.
        if (clientConfigHolder.currentConfig.bonusSystem == ClientConfig.BonusSystemType.AB)
            intent = new Intent(getActivity(), ActiveBeautyActivity_.class);
        else
            intent = new Intent(getActivity(), PayBackActivity_.class);

        startActivityForResult(intent, 5);
    }

    @Override
    public void onSpannableUrlClicked(String url, String tag) {
        // The dialog opens only while the fragment is active, so a late click after detaching
        // shows nothing.
        if (!isActive())
            return;

        WebViewDialog_.builder().url(url).build().show(getFragmentManager(), tag);
    }

    protected void showVoucherNotFoundDialog() {
        AlertDialogFragment_.builder()
                .title(getString(R.string.voucher_not_found_title))
                .message(getString(R.string.voucher_not_found_message))
                .positiveButtonText(getString(R.string.ok))
                .build()
                .show(getFragmentManager(), "voucher_not_found");
    }

    public void initPaymentWithPayPal() {

        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "paypal", getClass().getSimpleName());

        // Authorizes the cart's gross total in the price currency, using the description built by
        // updatePhotobookListItems, so the list must already have been built for the text to be
        // complete.
        final PayPalPayment payment = new PayPalPayment(
                orderVM.getPrices().totalPrice.getGross(),
                orderVM.getPrices().totalPrice.getCurrency().getCurrencyCode(),
                orderDescription.toString(), // DESCRIPTION FOR PAYPAL
                PayPalPayment.PAYMENT_INTENT_AUTHORIZE);

        // The shipping address is filled from the cart address; getCountry() must not be null,
        // since its ISO code is read directly.
        final ShippingAddress shippingAddress = new ShippingAddress();
        OrderXmlAddress customerAddress = getCart().getAddress();
        shippingAddress
                .recipientName(Util.joinNonEmpty(" ", customerAddress.getFirstname(), customerAddress.getLastname()))
                .line1(customerAddress.getStreet())
                .city(customerAddress.getCity())
                .postalCode(customerAddress.getZip())
                .countryCode(customerAddress.getCountry().getIso());
        payment.providedShippingAddress(shippingAddress);

        final Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // This uses the main activity's PayPal configuration, not the holder configuration used by
        // startPayPalService.
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getMainActivity().getPayPalConfiguration());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        startActivityForResult(intent, REQUEST_CODE_PAYPAL_PAYMENT);
    }

    public void initPaymentWithKlarna() {
        // The Klarna order is built from the config, the cart and the current prices; the main
        // activity then shows the Klarna fragment, with this fragment passed in.
        final KlarnaOrder order = KlarnaConfig.KlarnaConfigBuilder.build(getContext(), clientConfigHolder, getCart(), priceCalculator, orderVM.getPrices());

        getMainActivity().showKlarnaFragment(order, this, orderVM.getPrices());
    }

    protected void updateAndStartOrder() {
        // The newsletter request is sent with no callback, so its result is never seen here.
        if (orderVM.isWantsNewsletter()) {
            PhotobookApp_.getInstance().getFosRestClient()
                    .requestNewsletter(clientConfigHolder.currentConfig.portalId,
                            getCart().getAddress().getEmail(),
                            getCart().getAddress().getFirstname(),
                            getCart().getAddress().getLastname());
        }

        // Registration takes precedence over updating customer data. An update is sent only for a
        // logged-in cart with a session id. Neither call holds up the order steps below.
        if (orderVM.isWantsToRegister()) {
            final Customer customer = clientConfigHolder.ssoHelper.createCustomerFromCart(getCart());
            PhotobookApp_.getInstance().getFosRestClient()
                    .register(new FragmentFosRestCallback<>(registerCallback, this), customer);
        } else if (orderVM.isWantsToUpdateCustomerData() && getCart().isLoggedIn() && !TextUtils.isEmpty(getCart().getSessionId())) {
            final Customer customer = clientConfigHolder.ssoHelper.createCustomerFromCart(getCart());
            PhotobookApp_.getInstance().getFosRestClient()
                    .updateCustomerInfo(new FragmentFosRestCallback<>(updateCustomerCallback, this), customer);
        }

        // Klarna is reached only here, so it also gets the newsletter and account requests first.
        // Every other payment type goes straight to the upload screen.
        if (ClientConfig.DispatchMethod.PaymentType.KL == getCart().getPaymentType())
            initPaymentWithKlarna();
        else {
            launchPhotobookProgress();
        }
    }

    protected void launchPhotobookProgress() {
        // Skipped when the fragment is no longer active, for example when an asynchronous result
        // arrives after it was removed.
        if(!isActive())
            return;
        getMainActivity().showDefaultUploadFragment(getCart().getAddress().getTitle(),
                getCart().getAddress().getFirstname(),
                getCart().getAddress().getLastname());
    }

    /**
     * Branches on the request code first. The result-code-only branches at the end apply only when
     * the request code matches none of the four checked before them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYPAL_PAYMENT) {
            // Only a result of OK with a non-empty transaction id starts the order, and that id is
            // saved as the cart's payment info. An OK result without proof drops through to the
            // failure dialog, as does the invalid-extras result. Any other result, such as a
            // cancel, returns with no message.
            if (resultCode == Activity.RESULT_OK) {
                final PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null && confirm.getProofOfPayment() != null &&
                        !TextUtils.isEmpty(confirm.getProofOfPayment().getTransactionId())) {
                    getCart().setPaymentInfo(confirm.getProofOfPayment().getTransactionId());
                    updateAndStartOrder();
                    return;
                }
            } else if (resultCode != PaymentActivity.RESULT_EXTRAS_INVALID) {
                // cancelled or other results show no error
                return;
            }
            AlertDialogFragment_.builder()
                    .message(getString(R.string.paypay_payment_failed))
                    .negativeButtonText(getString(R.string.close))
                    .build()
                    .show(getFragmentManager(), "paypal_failed");
        } else if (requestCode == REQUEST_CODE_KLARNA_PAYMENT) {
            // For result code 5 the Klarna failure text is shown, followed by a space and the
            // "klarna_error_message" extra when present; without the extra only the plain failure
            // text appears.
            if (resultCode == 5) {
                final String errorMessage = data.getStringExtra("klarna_error_message");
                final String failedMessage = getString(R.string.klarna_payment_failed);
                final String message = errorMessage != null ? failedMessage + " " + errorMessage : failedMessage;

                AlertDialogFragment_.builder()
                        .message(message)
                        .negativeButtonText(getString(R.string.close))
                        .build()
                        .show(getFragmentManager(), "klarna_failed");
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // The credentials from the login dialog go straight into the login request;
            // loginCallback handles the outcome.
            if (resultCode == Activity.RESULT_OK) {
                String mail = data.getStringExtra("mail");
                String password = data.getStringExtra("password");
                PhotobookApp_.getInstance().getFosRestClient()
                        .login(new FragmentFosRestCallback<>(loginCallback, this), mail, password);
            }
        } else if (requestCode == REQUEST_VOUCHER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                final String code = data.getStringExtra("code");

                // A local format check runs before any network call. An invalid code only shows a
                // dialog and is never sent to the server.
                if (!clientConfigHolder.isVoucherCodeValid(getContext(), code)) {
                    AlertDialogFragment_.builder()
                            .title(getString(R.string.voucher_invalid_title))
                            .message(getString(R.string.voucher_invalid_message))
                            .positiveButtonText(getString(R.string.ok))
                            .build()
                            .show(getFragmentManager(), "voucher_invalid");
                    return;
                }

                validateVoucherCallback = new VoucherRestCallback(code);
                PhotobookApp_.getInstance().getFosRestClient()
                        .validateVoucher(new FragmentFosRestCallback<>(validateVoucherCallback, this), code);
            }
        } else if (resultCode == 1) {
            // receive pickpoint id:
            final int pickpoint_id = data.getIntExtra("PICK_POINT_ID", 0);

            getCart().setPickpointId(pickpoint_id);

            Pickpoint pickpoint = getDao().getPickpointById(pickpoint_id);
            orderVM.setPickpoint(pickpoint);
            orderVM.notifyChange();

        } else if (resultCode == 5) {
            final String paybackNumber = data.getStringExtra("PAYBACK_NUMBER");
            getCart().setBonusNumber(paybackNumber);
            orderVM.notifyChange();
        } else if (resultCode == -2){
            // Result code -2 clears the bonus number to an empty string instead of null.
            getCart().setBonusNumber("");
            orderVM.notifyChange();
        }
    }



    /**
     * Receives the pickpoints fetched in onCreateView. When exactly one exists it is selected
     * automatically: its string fields are parsed with Integer.valueOf, which throws
     * NumberFormatException on non-numeric text. It is stored in the DAO so the id saved in the
     * cart resolves later, and the view model is told there is a single pickpoint. Zero or several
     * results leave the selection as it was and clear that flag.
     */
    private final FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> pickpointCallback = new FosRestCallback.LoggingFosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>>() {
        @Override
        public void onSuccess(List<PickPointsResponse.PickPointSuccess.Pickpoint> pickpoints) {
            if (pickpoints.size() == 1) {
                PickPointsResponse.PickPointSuccess.Pickpoint pickpointResponse = pickpoints.get(0);
                getCart().setPickpointId(Integer.valueOf(pickpointResponse.id));

                Pickpoint pickpoint = new Pickpoint();
                pickpoint.setPickpointId(Integer.valueOf(pickpointResponse.id));
                pickpoint.setForeignid(pickpointResponse.foreign);
                pickpoint.setActive(Integer.valueOf(pickpointResponse.enabled));
                pickpoint.setMaintenance(Integer.valueOf(pickpointResponse.maintenance));
                pickpoint.setCompany(pickpointResponse.name);
                pickpoint.setStreet(pickpointResponse.street);
                pickpoint.setZip(pickpointResponse.zip);
                pickpoint.setCity(pickpointResponse.city);
                pickpoint.setCountry(pickpointResponse.country);
                pickpoint.setEmail(pickpointResponse.email);
                pickpoint.setPhone(pickpointResponse.phone);


                PhotobookApp_.getInstance().getPhotobookDao().insertPickpoint(pickpoint);
                orderVM.setPickpoint(pickpoint);

                orderVM.setSinglePickpoint(true);

            } else {
                orderVM.setSinglePickpoint(false);
            }
        }
    };

    public void fillAddressQuick(JSONObject addressJson) throws JSONException {

    }
}
