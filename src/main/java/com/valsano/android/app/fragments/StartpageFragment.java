package com.valsano.android.app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.OverlayAdapter;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.PortalConfigurationResponse.RootImage;
import com.valsano.android.app.util.Networking;

import java.util.ArrayList;
import java.util.List;

/**
 * Start page: a teaser pager with the portal configuration's stage images for the current
 * orientation, one indicator dot per page, and the "new photobook" and "my projects" buttons. The
 * projects button only shows once a photobook exists.
 */
public class StartpageFragment extends BaseFragment {

    RadioGroup rgPagerIndicator;
    ViewPager vpTeaser;
    RelativeLayout rlButtonNew;
    RelativeLayout rlButtonProjects;
    RelativeLayout indicator;

    AppSettings_ prefs;
    int overlayPadding;
    LayoutInflater layoutInflater;
    ClientConfigHolder clientConfig;
    Networking networking;

    private boolean hasProjects;

    void afterViews() {
        updateTitle();

        List<String> urls = new ArrayList<>();
        for (RootImage image : clientConfig.getRootImagesForCurrentOrientation(getContext())) {
            urls.add(image.getUrl());
        }
        vpTeaser.setAdapter(new OverlayAdapter(urls));

        rgPagerIndicator.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            RadioButton dot = new RadioButton(getContext());
            dot.setButtonDrawable(R.drawable.page_indicator);
            dot.setClickable(false);
            rgPagerIndicator.addView(dot);
        }
        indicator.setVisibility(urls.size() < 2 ? View.GONE : View.VISIBLE);
        if (!urls.isEmpty()) {
            ((RadioButton) rgPagerIndicator.getChildAt(vpTeaser.getCurrentItem())).setChecked(true);
        }
        vpTeaser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgPagerIndicator.getChildAt(position)).setChecked(true);
            }
        });

        queryExistingPhotobooks();
    }

    void rlButtonNewClicked() {
        getMainActivity().createNewPhotobook();
    }

    void rlButtonProjectsClicked() {
        getMainActivity().onPhotobookPagerContainer();
    }

    protected void queryExistingPhotobooks() {
        hasProjects = getDao().selectPhotobookCount() > 0;
        updateButton();
    }

    protected void updateButton() {
        // The view is gone again when the fragment left the screen before this ran.
        if (rlButtonProjects != null) {
            rlButtonProjects.setVisibility(hasProjects ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.app_name);
    }
}
