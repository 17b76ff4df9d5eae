/*
 * Asks for a voucher code and hands it back to the fragment that opened the dialog. OK checks that
 * the field is not empty, then passes an intent carrying the code under CODE to the target
 * fragment's onActivityResult with RESULT_OK and dismisses; cancel dismisses without a result. The
 * analytics screen is set to "reward" on resume and back to "checkout" when the view is destroyed.
 * The edit text and the button handlers are bound by VoucherDialog_, which calls init once binding
 * is done.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;

/*
 *  Voucher dialog.
 */
public class VoucherDialog extends DialogFragment {

    /* --------------------------------------------------------------------------------------------
     *
     * Constants.
     *
     * ------------------------------------------------------------------------------------------*/

    public static final String TAG = VoucherDialog.class.getSimpleName();

    /**
     * Key of the intent extra that holds the entered code; the target reads it from the intent
     * passed to onActivityResult.
     */
    public static final String CODE = "code";

    /* --------------------------------------------------------------------------------------------
     *
     * Instance data members.
     *
     * ------------------------------------------------------------------------------------------*/

    protected EditText etVoucherCode;

    /* --------------------------------------------------------------------------------------------
     *
     * Callbacks and listeners.
     *
     * ------------------------------------------------------------------------------------------*/

    @Override
    public void onResume() {
        super.onResume();

        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(this.requireActivity(), "reward", this.getClass().getSimpleName());
    }

    /* --------------------------------------------------------------------------------------------
     *
     * Methods.
     *
     * ------------------------------------------------------------------------------------------*/

    protected void init() {
        // Called after the views are bound, so touches outside the dialog no longer close it; only
        // the buttons or back can.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /* --------------------------------------------------------------------------------------------
     *
     * Overridden methods.
     *
     * ------------------------------------------------------------------------------------------*/

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, before any content view is set, since window
        // features cannot be changed after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the screen name that was active before the dialog opened.
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(this.requireActivity(), "checkout", this.getClass().getSimpleName());
    }

    /* --------------------------------------------------------------------------------------------
     *
     * Handlers.
     *
     * ------------------------------------------------------------------------------------------*/

    protected void btOkClicked() {
        String code = etVoucherCode.getText().toString();

        // Only a null or zero-length code is rejected; the text is not trimmed, so a code of
        // spaces passes.
        if (TextUtils.isEmpty(code)) {
            etVoucherCode.setError(getString(R.string.err_voucher_code_empty));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(CODE, code);

        // The result goes straight to the target's onActivityResult, so the dialog must have been
        // given a target fragment and request code before it was shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    protected void btCancelClicked() {
        // Closes without calling the target, so it receives no result at all.
        dismiss();
    }

}
