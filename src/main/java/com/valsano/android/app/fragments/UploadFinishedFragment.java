/*
 * Shows the upload confirmation with the e-mail address and an order number. The back action and
 * the two buttons go straight to their target if feedback has already been presented, and
 * otherwise go through feedback first.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;

public class UploadFinishedFragment
        extends BaseFragment {

    public static final String TAG = UploadFinishedFragment.class.getSimpleName();

    TextView tvUploadConfirmationAdvice;
    TextView tvOrderInfoNr;
    Button btResetPrefs;

    /**
     * The view fields, preferences and strings are filled from outside this class before init
     * runs; the views are null while no layout exists.
     */
    AppSettings_ prefs;

    String confirmationEmail;
    String confirmationServerId;

    @Override
    public CharSequence getTitle(Context context) {
        return getString(R.string.title_finished);
    }

    public void init() {
        updateTitle();
        tvUploadConfirmationAdvice.setText(getString(R.string.order_confirmation_advice, confirmationEmail));
        // Drops the first four characters, so an id of "ABCD1234" shows "1234"; the id must be
        // non-null and at least four characters long, or substring throws.
        tvOrderInfoNr.setText(getString(R.string.order_confirmation_orderid, confirmationServerId.substring(4)));
    }

    @Override
    public boolean onNavigateBack() {
        // If feedback was not yet shown, it is launched with the start page tag as the place to
        // continue; either way the method returns true.
        if (prefs.feedbackPresented().get()) {
            getMainActivity().showStartpageFragment();
        } else {
            getMainActivity().launchFeedBack(false, "StartpageFragment");
        }

        return true;
    }

    void rlButtonProjectsClicked() {
        if (prefs.feedbackPresented().get()) {
            // The back stack is cleared before the target screen opens.
            getMainActivity().clearBackStack();
            getMainActivity().onPhotobookPagerContainer();
        } else {
            getMainActivity().launchFeedBack(false, PhotobookGalleryPagerContainerFragment.TAG);
        }
    }

    void rlButtonNewClicked() {
        if (prefs.feedbackPresented().get()) {
            getMainActivity().clearBackStack();
            getMainActivity().createNewPhotobook();
        } else {
            getMainActivity().launchFeedBack(false, BucketPhotoListFragment.TAG);
        }
    }

    void btResetPrefsClicked(){
        // Resetting the flag makes the next navigation go through feedback again.
        prefs.edit().feedbackPresented().put(false).apply();
    }

}
