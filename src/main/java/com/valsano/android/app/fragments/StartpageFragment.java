/*
 * afterViews runs the setup in order: it sets the title and fills the teaser adapter from the
 * client configuration. It then adds indicator dots kept in step with the pager and sets the
 * projects button from the DAO's photobook count. Last, it starts the one-time onboarding overlay,
 * whose dismissal records a preference. hasProjects is shared state: queryExistingPhotobooks
 * writes it and updateButton reads it. Both button handlers pass straight to the main activity.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.LocalResourceOverlayAdapter;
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
 * projects button only shows once a photobook exists. A tap on a page whose trigger is click and
 * action overlay shows its own pictures full-screen; the first start shows the onboarding pictures.
 */
public class StartpageFragment extends BaseFragment {

    /**
     * The pictures appear in the overlay in this array order.
     */
    private static final int[] ONBOARDING_PICTURES = {R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3};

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

        // urls[i] is built from images[i], so a page position in the adapter maps back to its
        // RootImage.
        final List<RootImage> images = clientConfig.getRootImagesForCurrentOrientation(getContext());
        List<String> urls = new ArrayList<>();
        for (RootImage image : images) {
            urls.add(image.getUrl());
        }
        vpTeaser.setAdapter(new OverlayAdapter(urls) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = (View) super.instantiateItem(container, position);
                final RootImage image = images.get(position);
                // Trigger and action are compared by enum name, and both must match before a page
                // gets a click listener. A null trigger or action simply fails the match.
                if (ClientConfigHolder.ImageTrigger.click.name().equals(image.getTrigger())
                        && ClientConfigHolder.ImageAction.overlay.name().equals(image.getAction())) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay shows the tapped image's orientation-specific URLs and
                            // passes no dismiss listener.
                            getMainActivity().showOverlay(new OverlayAdapter(clientConfig.getUrlsForCurrentOrientation(getContext(), image)), null);
                        }
                    });
                }
                return page;
            }
        });

        // Old dots are removed first so that running afterViews again does not stack extra dots.
        rgPagerIndicator.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            RadioButton dot = new RadioButton(getContext());
            dot.setButtonDrawable(R.drawable.page_indicator);
            dot.setClickable(false);
            rgPagerIndicator.addView(dot);
        }
        // With 0 or 1 images the indicator is hidden (1 URL gives GONE), and with 3 it is shown.
        indicator.setVisibility(urls.size() < 2 ? View.GONE : View.VISIBLE);
        // With no images there are no dots, and getChildAt would return null, so the check is
        // skipped. Using getCurrentItem keeps the dot in step with whatever page the pager already
        // shows.
        if (!urls.isEmpty()) {
            ((RadioButton) rgPagerIndicator.getChildAt(vpTeaser.getCurrentItem())).setChecked(true);
        }
        // Page i checks dot i, and the RadioGroup then unchecks the others. This relies on the dot
        // count equalling the page count.
        vpTeaser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgPagerIndicator.getChildAt(position)).setChecked(true);
            }
        });

        queryExistingPhotobooks();

        // The flag is set only on dismissal, so the onboarding shows again on a later start if it
        // was never dismissed.
        if (!prefs.onboardingShown().get()) {
            getMainActivity().showOverlay(new LocalResourceOverlayAdapter(ONBOARDING_PICTURES), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    prefs.onboardingShown().put(true);
                }
            });
        }
    }

    void rlButtonNewClicked() {
        getMainActivity().createNewPhotobook();
    }

    void rlButtonProjectsClicked() {
        getMainActivity().onPhotobookPagerContainer();
    }

    protected void queryExistingPhotobooks() {
        // Any count above zero, such as 1, makes the projects button visible.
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
        // The title is always the app name, whatever the page state.
        return context.getString(R.string.app_name);
    }
}
