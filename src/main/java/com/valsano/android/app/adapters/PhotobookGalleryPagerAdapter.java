/*
 * Supplies the three tabs of a gallery pager: designs, cart and orders, each built as a new
 * fragment on request. Because getItemPosition answers POSITION_NONE, every notifyDataSetChanged
 * makes the pager drop and rebuild its fragments. Tab titles are empty strings.
 */
package com.valsano.android.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valsano.android.app.fragments.CartGalleryFragment_;
import com.valsano.android.app.fragments.OrderGalleryFragment_;
import com.valsano.android.app.fragments.PhotobookDesignGalleryFragment_;

public class PhotobookGalleryPagerAdapter extends FragmentStatePagerAdapter {

    public PhotobookGalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // 0 - Design
        // 1 - Cart
        // 2 - Orders

        switch (position) {
            case 0:
                return PhotobookDesignGalleryFragment_.builder().build();
            case 1:
                return CartGalleryFragment_.builder().build();
            case 2:
                return OrderGalleryFragment_.builder().build();
            default:
                // Only indices 0 to 2 are valid, matching getCount.
                throw new IllegalArgumentException("Invalid index for PhotobookPagerAdapter: " + position);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
