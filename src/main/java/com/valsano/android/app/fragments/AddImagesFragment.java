/*
 * Fragment that shows the page next to which images will be added and lets the user pick whether
 * they go before or after it. Its fields are filled by a generated subclass from fragment
 * arguments and the inflated views, and init must run only after both are set. The forward button
 * turns the page into an insertion position and opens the album list in add mode.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.widget.RadioButton;

import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;

public class AddImagesFragment extends BaseFragment {

    public static final String TAG = AddImagesFragment.class.getSimpleName();

    PhotobookImage image;

    PhotobookImage otherImageInPair;

    boolean cover;

    int index;

    boolean left;

    PhotobookPageView ppPage;

    RadioButton rbBefore;

    PhotobookSinglePageBlurBackgroundView singlePageBlurBackground;

    void init() {
        // Cover pages get a blur flag from the product design; other pages get a blurred
        // background built from this image and its pair.
        if (cover) {
            ppPage.setImage(image);
            ppPage.setCoverBlur(getProductDesign().hasBlurEffect());
        } else {
            ppPage.setImage(image);
            singlePageBlurBackground.setImages(image, otherImageInPair, left);
        }
        ppPage.setColorScheme(getProductDesign().getPhotobook().getColorScheme(), index);
    }

    void btCancelClicked() {
        getActivity().onBackPressed();
    }

    void btForwardClicked() {
        boolean before = rbBefore.isChecked();

        // Each index covers two images, so for index 3 the left page is 6 and the right page is 7;
        // choosing "after" adds one, giving 7 or 8.
        int posToAdd = left ? index * 2 : index*2+1;
        if (!before)
            posToAdd++;

        getMainActivity().launchAlbumListFromEditor(true, false, posToAdd);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return null;
    }
}
