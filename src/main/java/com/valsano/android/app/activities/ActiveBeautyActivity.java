package com.valsano.android.app.activities;

import com.valsano.android.app.R;

import org.androidannotations.annotations.EActivity;

/**
 * The card screen for the ActiveBeauty bonus system.
 */
@EActivity(R.layout.ac_active_beauty)
public class ActiveBeautyActivity extends PayBackActivity {

    @Override
    protected String getCardType() {
        return "AB";
    }
}
