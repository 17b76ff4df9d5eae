/*
 * Screen for editing a single photobook page or the cover. It shows a preview and offers actions
 * to add, replace, delete, edit text or edit the image. onCreate caches data from the current
 * design, and init fills the page view and shows or hides the actions once the views exist. init
 * also takes a copy of the design the first time it runs, and cancelling compares the design
 * against that copy. A confirmed cancel makes the copy the current design again and persists it.
 * Deleting sends a result to the target fragment before going back. The toolbar is hidden while
 * this screen is resumed.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.ImageCacher;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;

public class EditPageFragment extends BaseFragment implements AlertDialogFragment.OnAlertDialogListener {

    public static final String TAG = EditPageFragment.class.getSimpleName();

    /**
     * Request code passed when the cover photo selection is launched from here.
     */
    public static final int COVER_SELECTION_FRAGMENT = 3;
    /**
     * Deletion count that, together with a last deletion under 5000 ms ago, skips the confirmation
     * dialog.
     */
    public static final int MIN_DELETED_FOR_AUTOMATIC_DELETION = 2;
    public static final String PHOTOBOOK_IMAGE = "photobook_image";

    public static final String DELETE_PHOTO_DIALOG_TAG = "delete_photo";
    public static final int DELETE_PHOTO = 1;

    public static final String CANCEL_DIALOG_TAG = "cancel";

    /**
     * Page position and content: doublePageIndex and left locate the page within its spread,
     * otherImageInPair is the facing page, and cover marks the cover.
     */
    PhotobookImage image;

    boolean cover;

    boolean left;

    PhotobookImage otherImageInPair;

    int doublePageIndex;

    PhotobookPageView ppPage;
    LinearLayout llReplaceImage;
    LinearLayout llAddImages;
    LinearLayout llDeleteImage;
    PhotobookSinglePageBlurBackgroundView singlePageBlurBackground;
    TextView tvReplaceImage;

    protected Photobook photobook;

    ProductDesign productDesignCopy;

    protected ProductDesign productDesign;

    protected int imageCount;

    protected int maxSelectionCount;

    protected boolean hasBlurEffect;

    protected PhotobookImage coverImage;

    protected String colorScheme;

    long timeLastDeleted;

    int deletedInTimeperiod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values are read once from the current design when the fragment is created; init
        // reads the image count each time the view is made.
        productDesign = getProductDesign();
        // The upper limit for the add action comes from the cached product's maximum page count,
        // not from the design.
        maxSelectionCount = ConfigCacher.getProduct().getMaxPageCount();
        hasBlurEffect = productDesign.hasBlurEffect();
        coverImage = productDesign.getCoverImage();
        photobook = productDesign.getPhotobook();
        colorScheme = productDesign.getPhotobook().getColorScheme();
    }

    void init() {
        // The image count is read again each time the views are set up, so the add and delete
        // actions reflect the current design.
        imageCount = productDesign.getImageCount();
        ppPage.setShowDpiWarning(true);
        if (cover) {
            image = coverImage;
            llAddImages.setVisibility(View.GONE);
            llDeleteImage.setVisibility(View.GONE);
            tvReplaceImage.setText(getString(R.string.replace_cover_image));
            ppPage.initAsCoverForPhotobook(photobook, image);
        } else {
            ppPage.setImage(image);
            singlePageBlurBackground.setImages(image, otherImageInPair, left);
            ppPage.setColorScheme(colorScheme, doublePageIndex);
        }

        // Add is hidden for the cover, or when the count equals the maximum; with a maximum of 40,
        // a count of 40 hides it and 39 shows it.
        if (imageCount == maxSelectionCount || cover) {
            llAddImages.setVisibility(View.GONE);
        } else {
            llAddImages.setVisibility(View.VISIBLE);
        }
        // With only one image left in the design, the delete action is hidden, so that last image
        // cannot be removed from here.
        if (imageCount == 1) {
            llDeleteImage.setVisibility(View.GONE);
        }
        // The copy is made only on the first call. When the view is rebuilt later, for example
        // after returning from another screen, cancel still compares against the state from when
        // editing began.
        if (productDesignCopy == null) {
            productDesignCopy = new ProductDesign(productDesign);
        }
    }

    void llEditTextClicked() {
        // A negative spread index is treated as the cover: the text editor opens on the design's
        // cover image with index -1.
        if (doublePageIndex < 0) {
            PhotobookImage coverImage = productDesign.getCoverImage();
            EditTextFragment editTextFragment = EditTextFragment_.builder()
                    .image(coverImage).doublePageIndex(-1).cover(true).build();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, editTextFragment, EditTextFragment.TAG)
                    .addToBackStack(EditTextFragment.TAG)
                    .commit();
        } else {
            EditTextFragment editTextFragment = EditTextFragment_.builder().image(image)
                    .otherImageInPair(otherImageInPair).left(left).doublePageIndex(doublePageIndex).build();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, editTextFragment, EditTextFragment.TAG)
                    .addToBackStack(EditTextFragment.TAG)
                    .commit();
        }
    }

    void llEditImageClicked() {
        getMainActivity().launchExpertEditorFragment(image, cover, doublePageIndex);
    }

    void llDeleteImageClicked() {
        // Once at least MIN_DELETED_FOR_AUTOMATIC_DELETION deletions have been counted and the
        // last one was under 5000 ms ago, the photo is deleted without asking; for example, a
        // count of 2 with the last deletion 3 s ago. Otherwise the user is asked to confirm.
        if (System.currentTimeMillis() - timeLastDeleted < 5000 && deletedInTimeperiod >= MIN_DELETED_FOR_AUTOMATIC_DELETION) {
            deleteImage();
        } else {
            AlertDialogFragment dialog = AlertDialogFragment_.builder()
                    .listener(this)
                    .message(getString(R.string.delete_photo_confirmation_message))
                    .title(getString(R.string.delete_photo_confirmation_title))
                    .negativeButtonText(getString(R.string.dialog_button_no))
                    .positiveButtonText(getString(R.string.dialog_button_yes))
                    .build();
            dialog.show(getFragmentManager(), DELETE_PHOTO_DIALOG_TAG);
        }
    }

    void llAddImagesClicked() {
        AddImagesFragment addImagesFragment = AddImagesFragment_.builder()
                .image(image).otherImageInPair(otherImageInPair).cover(cover)
                .index(doublePageIndex).left(left).build();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, addImagesFragment, AddImagesFragment.TAG)
                .addToBackStack(AddImagesFragment.TAG)
                .commit();
    }

    void llReplaceImageClicked() {
        if (cover) {
            getMainActivity().launchCoverPhotoSelection(this, COVER_SELECTION_FRAGMENT);
        } else {
            // Each spread holds two photos, so the flat index is twice the spread index plus 1 for
            // a right page; spread 3 on the right gives 7.
            int photoIndex = doublePageIndex * 2 + (left ? 0 : 1);
            getMainActivity().launchAlbumListFromEditor(true, true, photoIndex);
        }
    }

    void btCancelClicked() {
        // copyCacheFilePaths is applied to the copy before the comparison. If the copy then equals
        // the current design, the screen closes with no dialog.
        productDesignCopy.copyCacheFilePaths(getProductDesign());
        if (productDesignCopy.equals(getProductDesign())) {
            getMainActivity().onBackPressed();
        } else {
            AlertDialogFragment dialog = AlertDialogFragment_.builder()
                    .listener(this)
                    .message(getString(R.string.cancel_confirmation_message))
                    .title(getString(R.string.cancel_confirmation_title))
                    .negativeButtonText(getString(R.string.dialog_button_no))
                    .positiveButtonText(getString(R.string.dialog_button_yes))
                    .build();
            dialog.show(getFragmentManager(), CANCEL_DIALOG_TAG);
        }
    }

    private void deleteImage() {
        Intent data = new Intent();
        data.putExtra(PHOTOBOOK_IMAGE, image);
        // The target fragment must be set; it receives its request code, result code DELETE_PHOTO
        // and the image under PHOTOBOOK_IMAGE, and only then is this screen closed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), DELETE_PHOTO, data);
        getActivity().onBackPressed();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return null;
    }

    @Override
    public void onAlertDialogClick(String tag, int which) {
        if (DELETE_PHOTO_DIALOG_TAG.equals(tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteImage();
            }
        } else if (CANCEL_DIALOG_TAG.equals(tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // After the user confirms the cancel, the copy replaces the current design. That
                // design is then persisted and its images are cached again before going back.
                productDesignCopy.copyCacheFilePaths(getProductDesign());
                PhotobookApp_.getInstance().setNewCurrentDesign(productDesignCopy);
                getProductDesign().persistEverything();

                //re-cache references used by the new design
                ImageCacher.startCachingInBackground(getContext(), getProductDesign().getAllImages());

                getMainActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        // The toolbar is shown again before this screen loses the foreground, reversing the hiding
        // done in onResume.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getToolbar().setVisibility(View.GONE);
    }
}
