/*
 * Takes a bonus card number, has the shop server check it for this screen's card type, and hands
 * it back to the calling screen. An OK press validates the input on the main thread and passes the
 * number to validateCard, which calls the REST client. The outcome goes to either cardValidated,
 * which sets the result and finishes, or showError, which restores the form. The views are bound
 * and the threading is applied only by the subclass built from these annotations.
 */
package com.valsano.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.exceptions.RestException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Lets the user enter the bonus card number. The shop server checks it before it is returned with
 * result 5 and extra PAYBACK_NUMBER; result -2 removes the number from the cart.
 */
@EActivity(R.layout.ac_payback)
public class PayBackActivity extends AppCompatActivity {

    public static final String EXTRA_PAYBACK_NUMBER = "PAYBACK_NUMBER";
    public static final int RESULT_NUMBER_SET = 5;
    public static final int RESULT_NUMBER_REMOVED = -2;

    @ViewById(R.id.etCardNumber)
    protected EditText etCardNumber;

    @ViewById(R.id.tvCardError)
    protected TextView tvCardError;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;

    @ViewById(R.id.btOk)
    protected Button btOk;

    /**
     * The card type the server checks the number against.
     */
    protected String getCardType() {
        return "PB";
    }

    @AfterViews
    void initViews() {
        // Prefills the number already stored on the current cart, so the user can edit or remove
        // it on a later visit.
        etCardNumber.setText(PhotobookApp_.getInstance().getCurrentCart().getBonusNumber());
    }

    @Click(R.id.btOk)
    void btOkClicked() {
        // Surrounding whitespace is trimmed. A blank entry is rejected locally and never reaches
        // the server.
        final String number = etCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showError(getString(R.string.err_bonus_card_empty));
            return;
        }
        tvCardError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Stays disabled until showError re-enables it, so a second press cannot queue another
        // check while one is pending. On success the screen finishes instead.
        btOk.setEnabled(false);
        validateCard(number);
    }

    @Click(R.id.btRemove)
    void btRemoveClicked() {
        // Sends no intent data; the caller sees only the result code. Cancel below sets no result,
        // so the caller gets RESULT_CANCELED.
        setResult(RESULT_NUMBER_REMOVED);
        finish();
    }

    @Click(R.id.btCancel)
    void btCancelClicked() {
        finish();
    }

    @Background(serial = "rest")
    void validateCard(String number) {
        try {
            PhotobookApp_.getInstance().getFosRestClient()
                    .validateCustomerCard(PhotobookApp_.getInstance().getCurrentCart(), getCardType(), number);
            cardValidated(number);
        } catch (RestException.RestIoException e) {
            showError(getString(R.string.err_no_data_connection));
        } catch (RestException e) {
            showError(getString(R.string.err_bonus_card_invalid));
        }
    }

    @UiThread
    void cardValidated(String number) {
        setResult(RESULT_NUMBER_SET, new Intent().putExtra(EXTRA_PAYBACK_NUMBER, number));
        finish();
    }

    @UiThread
    void showError(String message) {
        progressBar.setVisibility(View.GONE);
        btOk.setEnabled(true);
        tvCardError.setText(message);
        tvCardError.setVisibility(View.VISIBLE);
    }
}
