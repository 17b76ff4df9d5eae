/*
 * Screen for editing one photobook page or the cover. It turns the fragment arguments into a page
 * number and shows that page's image in a PhotobookPageView. Rotate and add-text are enabled
 * according to whether an image exists, the before/after controls step through pages, and add-text
 * opens EditTextFragment. init runs after the views are bound. pageNo and image are kept across
 * re-creation, so a restored pageNo skips the argument calculation.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.widget.PhotobookPageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fr_edit_text_and_image)
@OptionsMenu(R.menu.edit_photobook_fragment)
public class EditTextAndImageFragment  extends BaseFragment {

    public static final String TAG = EditTextAndImageFragment.class.getSimpleName();

    @FragmentArg
    int doublePageIndex;

    @FragmentArg
    boolean cover;

    @FragmentArg
    boolean left;

    @ViewById
    PhotobookPageView ppPage;

    @ViewById
    Button btRotate;

    @ViewById
    Button btAddText;

    @ViewById
    Button btBefore;

    @ViewById
    Button btAfter;

    @ViewById
    LinearLayout llBefore;

    @ViewById
    LinearLayout llAfter;

    @InstanceState
    PhotobookImage image;

    @InstanceState
    protected Integer pageNo;

    /**
     * Every rotate click turns the page view by this fixed amount.
     */
    public static final int DEGREES = -90;

    @Override
    public CharSequence getTitle(Context context) {
        return getString(R.string.edit_text_and_image_fragment_title);
    }

    @AfterViews
    void init() {
        // If the page count were 0, the clamping below would leave pageNo at -1.
        updateTitle();

        if (pageNo == null) {
            // Example: doublePageIndex 3 with left false gives 3*2+1 = 7. With a page count of 6
            // the clamp below turns that into 5.
            pageNo = (doublePageIndex * 2) + ((!left) ? 1 : 0);
            pageNo = Math.max(0, pageNo);
            pageNo = Math.min(getProductDesign().getPageCount() - 1, pageNo);
        }

        updateGuiForImage();
    }

    private void updateGuiForImage() {

        // Always reloads the image from the product design, replacing any image restored from
        // saved state.
        image = getCurrentImage();

        int mainColor = getResources().getColor(R.color.main_color);
        int greyColor = getResources().getColor(R.color.secondary_grey);

        // With no image, rotate is disabled and greyed. A non-cover page is hidden and add-text is
        // disabled, while a cover is still drawn and add-text keeps its current state.
        if (image == null) {
            btRotate.setClickable(false);
            btRotate.setBackgroundColor(greyColor);
            if (!cover) {
                ppPage.setVisibility(View.GONE);
                btAddText.setClickable(false);
                btAddText.setBackgroundColor(greyColor);
            }
            else {
                setUpPhotoPageViewForImage();
            }
        }
        else {
            setUpPhotoPageViewForImage();
            // Both buttons are re-enabled here, since an earlier page without an image may have
            // disabled them.
            btAddText.setClickable(true);
            btAddText.setBackgroundColor(mainColor);
            btRotate.setClickable(true);
            btRotate.setBackgroundColor(mainColor);
        }

        // The cover has no neighbours, so both navigation rows are hidden. The label depends on
        // whether a cover title exists rather than on the image.
        if (cover) {
            llBefore.setVisibility(View.GONE);
            llAfter.setVisibility(View.GONE);
            btAddText.setText(getString(getProductDesign().getPhotobook().getCoverTitle() == null
                    ? R.string.button_add_text : R.string.button_edit_text));
        }
        else {
            btAddText.setText(getString(image == null || image.getTitle() == null
                    ? R.string.button_add_text : R.string.button_edit_text));
            if (pageNo > 0) {
                llBefore.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // on the first page.
                llBefore.setVisibility(View.INVISIBLE);
            }

            // The after row is shown only while pageNo is below the image count minus one.
            if (pageNo < getProductDesign().getImageCount() - 1) {
                llAfter.setVisibility(View.VISIBLE);
            }
            else {
                llAfter.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setUpPhotoPageViewForImage() {
        // The image is reset before either branch configures the view.
        ppPage.setImage(null);
        if (cover) {
            ppPage.initAsCoverForPhotobook(getProductDesign().getPhotobook(), image);
        }
        else {
            ppPage.setImage(image);
            ppPage.setCoverBlur(getProductDesign().hasBlurEffect());
            // Double-page index: a right page at pageNo 7 gives 7/2 = 3, a left page at 6
            // gives 6/2 = 3.
            ppPage.setColorScheme(getProductDesign().getPhotobook().getColorScheme(),
                    pageNo / 2);
        }
        ppPage.setVisibility(View.VISIBLE);
    }

    @Click
    void btRotateClicked() {
        ppPage.rotate(DEGREES);
        // The rotation is stored in the product design right after the view turns. The blurred
        // background is redrawn only when the design uses the blur effect.
        getProductDesign().updatePhotobookImage(image);
        if (getProductDesign().hasBlurEffect()) {
            ppPage.triggerBlurCoverBackground(image);
        }
    }

    @Click({R.id.btBefore, R.id.ibBefore})
    void btBeforeClicked() {
        // Clamped at 0, so stepping back from page 0 stays on 0.
        pageNo = Math.max(0, pageNo - 1);
        updateGuiForImage();
    }

    @Click({R.id.btAfter, R.id.ibAfter})
    void btAfterClicked() {

        // Clamped at the last page. For example, with 6 pages pageNo 5 stays 5.
        pageNo = Math.min(getProductDesign().getPageCount() - 1, pageNo + 1);

        updateGuiForImage();
    }

    @Click
    protected void btDoneClicked() {
        getMainActivity().launchPhotobookEditor(false);
    }

    @Click
    protected void btAddTextClicked() {
        // pageNo/2 gives the double page, for example pageNo 5 gives 2. Putting the transaction on
        // the back stack means Back returns to this screen.
        EditTextFragment fragment = EditTextFragment_.builder()
                .image(image)
                .doublePageIndex(pageNo / 2)
                .cover(cover)
                .build();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, EditTextFragment.TAG)
                .addToBackStack(EditTextFragment.TAG)
                .commit();
    }

    private PhotobookImage getCurrentImage() {
        // For the cover, pageNo is not used.
        if (cover) {
            return getProductDesign().getCoverImage();
        }

        return getProductDesign().getImageOnPage(pageNo);
    }

}
