/*
 * Hosts the gallery tabs: a ViewPager fed by PhotobookGalleryPagerAdapter and a TabLayout whose
 * tabs get custom views. init builds the adapter on the child fragment manager and links the tabs
 * to the pager. It then gives each tab its custom view and its selected or unselected colours, and
 * moves to position; tabs, pager and position must be set before it runs. Tab events recolour the
 * tabs and move the pager, and alert-dialog clicks go to the selected tab's fragment. The second
 * tab carries a badge counting cart photobooks, which updateIndicator refreshes.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PhotobookGalleryPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class PhotobookGalleryPagerContainerFragment extends BaseFragment implements AlertDialogFragment.OnAlertDialogListener, TabLayout.OnTabSelectedListener {

    public static final String TAG = PhotobookGalleryPagerContainerFragment.class.getSimpleName();
    TabLayout tabs;
    ViewPager pager;
    /**
     * Index of the tab to show when init runs; it drives both the first highlight and
     * setCurrentItem.
     */
    int position;

    private PhotobookGalleryPagerAdapter adapter;





    void init() {
        // Child fragments are managed by getChildFragmentManager, so the pages belong to this
        // container rather than to the activity.
        adapter = new PhotobookGalleryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // setupWithViewPager creates the tabs from the adapter, so the loop that gives each tab
        // its custom view has to come after it.
        tabs.setupWithViewPager(pager);
        tabs.setOnTabSelectedListener(this);

        for (int i = 0; i < tabs.getTabCount(); i++) {
            setUpTabView(i);
            // A tab is styled as selected only when its index equals position, so exactly one tab
            // is highlighted when position is in range.
            updateTabView(i, i == position);
        }

        pager.setCurrentItem(position);
    }


    // Delegates the dialog click to the fragment of the selected tab
    @Override
    public void onAlertDialogClick(String TAG, int which) {
        ((AlertDialogFragment.OnAlertDialogListener) adapter.getItem(tabs.getSelectedTabPosition())).
                onAlertDialogClick(TAG, which);
    }


    @Override
    public CharSequence getTitle(Context actionBarContext) {
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Recolours the new tab and moves the pager to it; the tab that lost selection is reset in
        // onTabUnselected.
        updateTabView(tab.getPosition(), true);
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab.getPosition(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void setUpTabView(int position) {
        View customView = null;
        // Positions 0, 1 and 2 each get their own layout, and only the cart tab at 1 gets the
        // count badge. Any other position leaves customView null.
        switch (position) {
            case 0:
                customView = getLayoutInflater().inflate(R.layout.tab_fr_photobook_gallery_pager_container_design_unselected, null);
                break;
            case 1:
                customView = getLayoutInflater().inflate(R.layout.tab_fr_photobook_gallery_pager_container_gallery_cart_unselected, null);
                updateIndicator(customView);
                break;
            case 2:
                customView = getLayoutInflater().inflate(R.layout.tab_fr_photobook_gallery_pager_container_order_unselected, null);
                break;
        }

        // add tab margin
        TypedValue typedvalueattr = new TypedValue();
        // The dimension is read as a raw TypedValue, with references resolved, and its float is
        // truncated to int; for example, 8.7 becomes a margin of 8.
        getResources().getValue(R.dimen.tab_margin_px, typedvalueattr, true);
        int margin = (int) typedvalueattr.getFloat();

        // The first child of the TabLayout holds one view per tab. Every tab except the first gets
        // a left margin, and all tabs get the same top margin. Because the loop covers all tabs on
        // every call, init reapplies the margins once per tab.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View child = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            layoutParams.setMargins(i == 0 ? 0 : margin, margin, 0, 0);
            child.requestLayout();
        }

        tabs.getTabAt(position).setCustomView(customView);
    }

    public void updateTabView(int position, boolean isSelected) {

        // Both branches colour a tab_container background if that view exists, while tab_title is
        // not null-checked and must exist. Selected tabs get background_ui with black text, and
        // unselected tabs get main_color with white text.
        View customView = tabs.getTabAt(position).getCustomView();

        int color_id = android.R.color.white;
        if (isSelected) {
            View tabContainer = customView.findViewById(R.id.tab_container);
            if (tabContainer != null)
                tabContainer.setBackgroundColor(getResources().getColor(R.color.background_ui));
            color_id = android.R.color.black;
            TextView textView = ((TextView) customView.findViewById(R.id.tab_title));
            textView.setTextColor(getResources().getColor(color_id));
        } else {
            View tabContainer = customView.findViewById(R.id.tab_container);
            if (tabContainer != null)
                tabContainer.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView textView = ((TextView) customView.findViewById(R.id.tab_title));
            textView.setTextColor(getResources().getColor(color_id));
        }
        // The custom view was changed in place, and the same view is set back on the tab.
        tabs.getTabAt(position).setCustomView(customView);

    }

    private void updateIndicator(View customView) {

        ImageView indicatorBackground = (ImageView) customView.findViewById(R.id.iv_indicator_background);
        ImageView indicatorBorder = (ImageView) customView.findViewById(R.id.iv_indicator_border);
        TextView tvIndicatorNumber = (TextView) customView.findViewById(R.id.tv_indicator_number);
        // The count comes from fetching the whole cart list through the DAO and taking its size,
        // on the calling thread.
        int indicatorNumber = getDao().selectCartPhotobooks().size();

        tvIndicatorNumber.setText(String.valueOf(indicatorNumber));

        // A zero count hides the badge. INVISIBLE rather than GONE keeps the badge's space in the
        // tab layout.
        if (indicatorNumber == 0) {
            tvIndicatorNumber.setVisibility(View.INVISIBLE);
            indicatorBorder.setVisibility(View.INVISIBLE);
            indicatorBackground.setVisibility(View.INVISIBLE);
        } else {
            tvIndicatorNumber.setVisibility(View.VISIBLE);
            indicatorBorder.setVisibility(View.VISIBLE);
            indicatorBackground.setVisibility(View.VISIBLE);
        }

        // One-digit counts use the small badge drawables and longer counts use the wide ones; for
        // example, 7 gets ic_indicator_bg while 12 gets ic_indicator_bg_2.
        if (String.valueOf(indicatorNumber).length() == 1) {
            indicatorBackground.setImageResource(R.drawable.ic_indicator_bg);
            indicatorBorder.setImageResource(R.drawable.ic_indicator_border);
        } else {
            indicatorBackground.setImageResource(R.drawable.ic_indicator_bg_2);
            indicatorBorder.setImageResource(R.drawable.ic_indicator_border_2);
        }
    }


    // Updates the cart photobook count shown on the cart tab
    public void updateIndicator() {
        // Assumes the cart tab is at index 1 and that init has already given it a custom view.
        updateIndicator(tabs.getTabAt(1).getCustomView());
    }
}
