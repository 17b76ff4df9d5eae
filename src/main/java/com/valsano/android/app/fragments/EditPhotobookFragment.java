/*
 * Shows a photobook as a vertical list of double pages and routes edits of pages, cover and colour
 * scheme. init() takes the product design, settles the colour scheme, picks a landscape adapter
 * with a separate cover view on large landscape screens or a portrait adapter otherwise, and loads
 * page pairs from setUpImagePairs; the view fields must already be bound when it runs.
 * onPageClicked opens EditPageFragment_ with a shared-element transition and this fragment as its
 * target. A deletion result comes back through onActivityResult, which removes the image, rebuilds
 * the pairs and updates the deletion counter that the next onPageClicked passes on.
 */
package com.valsano.android.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PhotobookDoublePageRVAdapter;
import com.valsano.android.app.adapters.PhotobookDoublePageRVAdapterPortrait;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.DetailsTransition;
import com.valsano.android.app.util.FixedAspectRatioLayout;
import com.valsano.android.app.widget.BackgroundColorsView;
import com.valsano.android.app.widget.PhotobookPageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EditPhotobookFragment extends BaseFragment
        implements AlertDialogFragment.OnAlertDialogListener, PhotobookDoublePageRVAdapter.PhotobookDoublePageListener {

    public static final String TAG = EditPhotobookFragment.class.getSimpleName();

    /**
     * Request code set as the target request code in onPageClicked and matched in
     * onActivityResult.
     */
    public static final int EDIT_PAGE_FRAGMENT = 1;

    /** time window in which consecutive page deletions are counted */
    public static final long MILLIS_TIMEPERIOD_AUTOMATIC_DELETION  = 1000*5;

    /**
     * Set in init(); onResume, the click handlers and onActivityResult all read it afterwards.
     */
    private ProductDesign productDesign;
    private ArrayList<ColorScheme> colorSchemes;
    /**
     * Replaced by onColorSchemeChanged whenever the user chooses a new scheme.
     */
    ColorScheme currentColorScheme;

    /** the time when the last page was deleted */
    private long timeLastDeleted = 0;
    // the number of deleted pages in the last MILLIS_TIMEPERIOD_AUTOMATIC_DELETION millis
    private int deletedInTimeperiod = 0;

    /** set once the user confirmed continuing with too few pictures */
    protected boolean tooFewPicturesConfirmed = false;

    /**
     * Used as the shared-element transition name for the clicked view in onPageClicked.
     */
    String transitionPhotobookImage;

    RecyclerView rvPages;
    protected PhotobookDoublePageRVAdapter photobookDoublePageRVAdapter;
    Button btPreview;
    Button btAddTitle;


    // only available in landscape mode
    FixedAspectRatioLayout flCover;
    /**
     * Cover view of the large landscape layout; onColorSchemeChanged checks it for null because
     * other layouts lack it.
     */
    PhotobookPageView ppPage;
    BackgroundColorsView backgroundColorsView;

    /**
     * The divisor splits the screen width to size the square cover; with integer division a width
     * of 1920 and divisor 4 gives a 480 by 480 cover, and a divisor of 0 throws
     * ArithmeticException.
     */
    int editPhotobookCoverSize;
    int editPhotobookCoverSizeDivisor;

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.edit_photobook);
    }

    protected void init() {
        productDesign = getProductDesign();
        // Sets the title from getTitle, which here is the fixed edit_photobook string.
        updateTitle();
        LinkedHashMap<String, ColorScheme> colorSchemes = ColorManager.getColorSchemes(getActivity());
        // Copies the schemes in the map's iteration order, so index 0 below is the first entry of
        // the LinkedHashMap.
        this.colorSchemes = new ArrayList<>(colorSchemes.values());


        // Looks up the scheme id stored on the photobook; an unknown id gives null and falls back
        // to the first scheme, whose id is written back to the photobook.
        currentColorScheme = (ColorScheme) ColorManager.getColorSchemes(getContext()).get(productDesign.getPhotobook().getColorScheme());
        if (currentColorScheme == null){
            currentColorScheme = this.colorSchemes.get(0);
            productDesign.getPhotobook().setColorScheme(currentColorScheme.id);
        }

        // display metrics for various adjustments to the fragment (e.g. on the size of the title page)
        Configuration configuration = getContext().getResources().getConfiguration();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Only large screens in landscape get the separate cover view, cover colour panel and
        // landscape adapter; every other case uses the portrait adapter.
        if (configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE) && configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE){

            photobookDoublePageRVAdapter = new PhotobookDoublePageRVAdapter(rvPages, productDesign, currentColorScheme, this);

            ppPage.initAsCoverForPhotobook(productDesign.getPhotobook(),productDesign.getCoverImage());
            ppPage.setCoverBlur(currentColorScheme.isBlur());

            backgroundColorsView.bind(productDesign.getPhotobook(), this, currentColorScheme, this.colorSchemes);

            //fixed aspect ratio layout for the landscape cover
            {
                ViewGroup.LayoutParams lp = flCover.getLayoutParams();
                // Truncates to whole pixels, and the height copies the width so the cover stays
                // square.
                lp.width = (int) (displayMetrics.widthPixels / editPhotobookCoverSizeDivisor);
                lp.height = lp.width;

                // set edit title button text
                if (productDesign.getPhotobook().getCoverTitle() != null && btAddTitle != null){
                    btAddTitle.setText(getString(R.string.button_edit_title));
                }
            }

        }else{  // device orientation is portrait

            // The portrait adapter gets the full scheme list and display metrics because the
            // landscape cover and colour views are absent in this layout.
            photobookDoublePageRVAdapter = new PhotobookDoublePageRVAdapterPortrait(rvPages,
                    productDesign,
                    currentColorScheme,
                    this.colorSchemes,
                    displayMetrics,
                    this);
        }


        // Vertical list, not reversed, so the first double page appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL,
                false);
        rvPages.setLayoutManager(layoutManager);
        rvPages.setAdapter(photobookDoublePageRVAdapter);

        // add the pairs of element  for the individual double pages
        setUpImagePairs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen to Firebase Analytics as "bookedit" with this class's simple name.
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "bookedit", getClass().getSimpleName());

        // sets the "last edited" date of the photobook (considering changes due to editing text on cover)
        productDesign.getPhotobook().setLastModifiedDate(System.currentTimeMillis());

        // update photobook
        productDesign.updatePhotobook();
    }

    /**
     * make new <PhotobookImage, PhotobookImage> pairs for the individual double pages
     */
    private void setUpImagePairs() {
        // Rebuilt from scratch on each call, so it also serves after a page is removed.
        ArrayList<Pair<PhotobookImage, PhotobookImage>> imagePairs = new ArrayList<>();

        // get pairs for individual double pages and add them to the imagePairs list
        for (int i = 0; i < productDesign.getPageCount(); i += 2) {
            // Pages are taken two at a time: with 5 pages i runs 0, 2, 4, giving pairs (0,1),
            // (2,3) and (4,5), where index 5 equals the page count and the right image is whatever
            // getImageOnPage returns for it.
            PhotobookImage imageLeft = productDesign.getImageOnPage(i);
            PhotobookImage imageRight = productDesign.getImageOnPage(i + 1);
            Pair<PhotobookImage, PhotobookImage> pair = new Pair<>(imageLeft, imageRight);
            imagePairs.add(pair);
        }

        // load imagePairs list to the adapter
        photobookDoublePageRVAdapter.setData(imagePairs);
    }

    protected void btFormatQuantity() {

        // Does nothing unless isActive() reports the fragment as active.
        if (!isActive()) {
            return;
        }

        // Opens product selection for this photobook, passing true as the second argument.
        getMainActivity().launchProductSelectionFragment(productDesign.getPhotobook(), true);

    }

    protected void btPreview() {
        // Opens the preview, passing false.
        getMainActivity().launchPreview(false);
    }

    /**
     * When the cover as a whole is clicked on landscape orientation
     */

    protected void ppPage() {
        // The cover uses double-page index -1, no partner image, and both left and cover set to
        // true.
        onPageClicked(productDesign.getCoverImage(), null, -1, true, true, ppPage);
    }

    protected void btAddTitle(){
        PhotobookImage phi = productDesign.getCoverImage();
        // Opens the text editor on the cover image with index -1 and cover true, the same values
        // used for a cover click.
        EditTextFragment f = EditTextFragment_.builder().image(phi).doublePageIndex(-1).cover(true).build();
        // Added to the back stack under its tag so Back returns to this list.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f, EditTextFragment.TAG).addToBackStack(EditTextFragment.TAG).commit();

    }

    @Override
    public void onColorSchemeChanged(ColorScheme colorScheme) {
        // the cover view only exists in landscape mode
        if (ppPage != null){
            // Only the landscape layout has the cover view, so portrait updates only the adapter.
            ppPage.setCoverBlur(colorScheme.isBlur());
            ppPage.setColorScheme(colorScheme.id, -1);
        }
        photobookDoublePageRVAdapter.setColorScheme(colorScheme);

        currentColorScheme = colorScheme;

        // sets the color scheme to the one selected and notify database
        productDesign.getPhotobook().setColorScheme(colorScheme.id);
        // Stores the new scheme id on the photobook, then updatePhotobook saves the change.
        productDesign.updatePhotobook();

    }

    @Override
    public void onPageClicked(PhotobookImage image, PhotobookImage otherImageInPair, int doublePageIndex, boolean left, boolean cover, View v) {
        // Resets the count if more than 5000 ms have passed since the last deletion: last deletion
        // at 10000, click at 16000 gives 6000 > 5000 and the count becomes 0; at 13000 the count
        // is kept. Exactly 5000 keeps it, matching the <= test in onActivityResult.
        if (System.currentTimeMillis() - timeLastDeleted > MILLIS_TIMEPERIOD_AUTOMATIC_DELETION) {
            deletedInTimeperiod = 0;
        }

        // Passes the deletion time and count on so the page editor knows how many pages were
        // deleted in the recent window.
        EditPageFragment fr = EditPageFragment_.builder().image(image).otherImageInPair(otherImageInPair).doublePageIndex(doublePageIndex).left(
                left).cover(cover).timeLastDeleted(timeLastDeleted).deletedInTimeperiod(deletedInTimeperiod).build();

        // Transitions are set only on API 21 and above; older devices just replace the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // refresh the pages once the shared element return transition has ended
            final DetailsTransition detailsTransition2 = new DetailsTransition();
            detailsTransition2.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {}

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Refreshes the list when the return animation finishes, so edits made in the
                    // page editor appear after the view has settled.
                    photobookDoublePageRVAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            fr.setSharedElementEnterTransition(new DetailsTransition());
            fr.setEnterTransition(new Slide());
            setExitTransition(new Fade());
            // The return transition carries the listener above, so the refresh happens on return
            // rather than on entry.
            fr.setSharedElementReturnTransition(detailsTransition2);

        }
        // Makes the page editor's result arrive in onActivityResult under EDIT_PAGE_FRAGMENT.
        fr.setTargetFragment(this, EDIT_PAGE_FRAGMENT);

        // Links the clicked view v to the editor's view under the transitionPhotobookImage name,
        // and adds the editor to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addSharedElement(v, transitionPhotobookImage)
                .replace(R.id.container, fr, EditPageFragment.TAG).addToBackStack(EditPageFragment.TAG).commit();

    }

    @Override
    public void onAddTitleClicked() {
        btAddTitle();
    }

    @Override
    public void onAlertDialogClick(String tag, int button) {
        // Only the "too_few_pics" dialog is handled; negative and neutral buttons do nothing.
        if ("too_few_pics".equals(tag)){

            switch (button){
                case Dialog.BUTTON_NEGATIVE:
                    break;

                case Dialog.BUTTON_NEUTRAL:
                    break;

                case Dialog.BUTTON_POSITIVE:    // Proceed with formatting
                    // The flag is set before btFormatQuantity runs, so the confirmation is already
                    // recorded when product selection opens.
                    tooFewPicturesConfirmed = true;
                    btFormatQuantity();
                    break;
            }
        }
    }

    @Override
    public void onAddPageClicked() {
        // Opens the album list from the editor with the current image count.
        getMainActivity().launchAlbumListFromEditor(true, false, productDesign.getImageCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case EDIT_PAGE_FRAGMENT:
                // Result code 1 means the editor asked to delete the image passed back under the
                // "photobook_image" extra.
                if (resultCode == 1){
                    PhotobookImage phi = (PhotobookImage) data.getSerializableExtra("photobook_image");
                    if (phi != null){
                        productDesign.removeImage(phi.getId());  // deletes the image from the photobook

                        // Pairs are rebuilt because removing an image shifts every later page.
                        setUpImagePairs();

                        // store deletion time and count deletions within the time period
                        long currentTime = System.currentTimeMillis();
                        // Counts deletions no more than 5000 ms apart: last at 1000 and now 4000
                        // gives 3000, so the count rises; now 7000 gives 6000, so it restarts at
                        // 1. The initial time of 0 makes the first deletion start at 1.
                        if (currentTime - timeLastDeleted <= MILLIS_TIMEPERIOD_AUTOMATIC_DELETION) {
                            deletedInTimeperiod++;
                        } else {
                            deletedInTimeperiod = 1;
                        }
                        // Stored after the comparison, so the next deletion is measured from this
                        // one.
                        timeLastDeleted = currentTime;
                    }
                }
                break;
        }
    }
}
