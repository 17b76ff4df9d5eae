/*
 * Login dialog that asks for an e-mail and a password and hands them to its target fragment. The
 * view fields and forgotPasswordLink must be assigned before init() runs, because init() uses them
 * directly. The OK handler either reports the credentials or marks the empty field, and the cancel
 * handler only dismisses.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.R;

public class LoginDialog
    extends DialogFragment
{

    public static final String MAIL = "mail";
    public static final String PASSWORD = "password";
    public static final String TAG = LoginDialog.class.getSimpleName();

    protected String forgotPasswordLink;

    protected EditText etEmail;
    protected EditText etPassword;
    protected TextView tvForgotPassword;

    protected void init()
    {
        // The link is inserted into the string resource as a format argument and the result is
        // parsed as HTML. The text is only made clickable when a link is present.
        tvForgotPassword.setText( Html.fromHtml( getString( R.string.forgot_password, forgotPasswordLink ) ) );
        if ( !TextUtils.isEmpty( forgotPasswordLink ) )
        {
            tvForgotPassword.setMovementMethod( LinkMovementMethod.getInstance());
        }
        getDialog().setTitle( getString( R.string.login ) );
        getDialog().setCanceledOnTouchOutside( false );

    }

    /**
     * Checks the e-mail before the password and stops at the first empty one, marking that field
     * with an error. Only when both are filled does it call the target fragment's onActivityResult
     * with RESULT_OK and the MAIL and PASSWORD extras, so a target fragment must have been set.
     */
    protected void btOkClicked()
    {
        String email = etEmail.getText().toString();
        if ( TextUtils.isEmpty( email ) )
        {
            etEmail.setError( getString( R.string.err_email_empty ) );
            return;
        }
        String password = etPassword.getText().toString();
        if ( TextUtils.isEmpty( password ) )
        {
            etPassword.setError( getString( R.string.err_password_empty ) );
            return;
        }
        Intent intent = new Intent();
        intent.putExtra( MAIL, email );
        intent.putExtra( PASSWORD, password );
        getTargetFragment().onActivityResult( getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    protected void btCancelClicked()
    {
        dismiss();
    }
}
