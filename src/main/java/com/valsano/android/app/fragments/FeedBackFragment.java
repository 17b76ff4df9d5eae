package com.valsano.android.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valsano.android.app.MainActivity;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.util.SMTPMailSender;

/**
 * Feedback screen. Sending and declining both leave through navigateToNextFragment, which clears
 * the back stack, so the user cannot come back here.
 */
public class FeedBackFragment extends BaseFragment {
    public static final String TAG = FeedBackFragment.class.getSimpleName();

    String nextFragmentTag;

    TextView emailBody;

    AppSettings_ prefs;

    /**
     * Feedback is marked as presented as soon as the screen is bound, whether or not the user
     * sends anything.
     */
    public void init() {
        prefs.edit().feedbackPresented().put(true).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "feedback", this.getClass().getSimpleName());
    }

    /**
     * Creates a localized tab title.
     *
     * @param context to get the localized String for the tab name.
     * @return a CharSequence containing the tab title.
     */
    @Override
    public CharSequence getTitle(Context context) {
        return getString(R.string.title_feedback);
    }

    void btSendClicked() {
        // The mail is sent asynchronously, so navigation happens immediately and neither waits for
        // nor reports the result.
        SMTPMailSender.sendPlaintextEmailAsync(emailBody.getText().toString(), getCart());
        navigateToNextFragment();
    }

    void btNoClicked() {
        navigateToNextFragment();
    }

    void rlBackgroundClicked() {
        InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getMainActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The gallery pager's tag leads there, "StartpageFragment" to the start page; any other
     * nextFragmentTag, including null, leads to creating a new photobook.
     */
    private void navigateToNextFragment() {
        // pseudo back-stack efekt.. na obrazovke v Main Activity zmenim fragment tak, aby sa nedal vratit
        // Taken first: clearing the back stack detaches this fragment when it was opened from the drawer.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (PhotobookGalleryPagerContainerFragment_.TAG.equals(nextFragmentTag)) {
            mainActivity.clearBackStack();
            mainActivity.onPhotobookPagerContainer();
        } else if ("StartpageFragment".equals(nextFragmentTag)) {
            mainActivity.showStartpageFragment();
        } else {
            mainActivity.clearBackStack();
            mainActivity.createNewPhotobook();
        }
    }
}
