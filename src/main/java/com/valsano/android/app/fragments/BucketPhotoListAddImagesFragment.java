/*
 * Lets the user pick more photos from one album to add to a photobook design at a given position.
 * Images already in the design's bucket stay selected and locked. Images passed in through
 * selectedImages start selected and are dropped when the user deselects them. Forward merges the
 * passed-in images with the new picks, inserts them at index and opens the editor. Back hands the
 * same merged set to the target fragment as a result.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrBucketPhotoListBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BucketPhotoListAddImagesFragment extends BucketPhotoListFragment {
    public static final String TAG = BucketPhotoListAddImagesFragment.class.getSimpleName();
    public static final String SELECTED_IMAGES = "selected_images";


    /**
     * Images handed in by the caller, kept in insertion order. It must be non-null before onResume
     * and updateButtons run, since both read it without a check. It loses entries when they are
     * deselected and gains the adapter's new picks on back or forward.
     */
    LinkedHashSet<PhotobookImage> selectedImages;
    /**
     * Position in the design where btForward inserts the images.
     */
    int index;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflated without attaching to container, because the fragment manager attaches the
        // returned root.
        FrBucketPhotoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_bucket_photo_list, container, false);
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Images already in this bucket of the design stay selected and cannot be deselected
        List<PhotobookImage> selectedImagesArray = getProductDesign().getImagesForBucket(albumId);
        photoRVAdapter.setImmutableSelection(selectedImagesArray);
        // Passes the adapter a new list built from the set, in set order, rather than the set
        // itself.
        photoRVAdapter.setSelectedImages(new ArrayList<PhotobookImage>(selectedImages));
        photoRVAdapter.setShowFooter(false);
    }

    protected void initBucketPhotoListAddImagesFragment() {
        // The list fills its parent but ends above the forward button, so its last rows are not
        // covered by the button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.btForward);
        rvImages.setLayoutParams(params);
        btForward.setText(getString(R.string.add));
    }

    @Override
    protected void persistSelection(){}

    @Override
    protected void updateInfo() {
        // The info text and the legal text are hidden on this screen.
        tvInfo.setVisibility(View.GONE);
        fr_legal_text.setVisibility(View.GONE);
    }

    @Override
    public void updateButtons() {
        // The button shows when either source has images. For example, 0 new picks and 0 passed-in
        // images hide the button and set the legal text's bottom margin to 0. 2 new picks and 0
        // passed-in images show the button and lift the legal text by cta_button_height.
        if (photoRVAdapter.getImagesToAdd().size() + selectedImages.size() == 0) {
            btForward.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();
            rs.setMargins(0,0,0,0);
            fr_legal_text.setLayoutParams(rs);
        } else {
            btForward.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();
            rs.setMargins(0,0,0,(int) getMainActivity().getResources().getDimension(R.dimen.cta_button_height));
            fr_legal_text.setLayoutParams(rs);
        }
    }

    @Override
    public void onSelectionChanged(int position, boolean areAllSelected, int selectionCount) {
        // A deselected image is also dropped from the images passed in from before
        if (!areAllSelected && position >= 0) {
            String externalId = photoRVAdapter.getDbId(position);
            // The loop stops right after the removal, so the iterator never advances over the
            // changed set and no ConcurrentModificationException is raised.
            for (PhotobookImage selectedImage : selectedImages) {
                if (externalId.equals(selectedImage.getExternalId())) {
                    selectedImages.remove(selectedImage);
                    break;
                }
            }
        }
        super.onSelectionChanged(position, areAllSelected, selectionCount);
    }

    @Override
    public boolean onNavigateBack() {
        Intent addImagesResultIntent = new Intent();
        // New picks go after the passed-in images; the set keeps first-insertion order and skips
        // entries already in it.
        selectedImages.addAll(photoRVAdapter.getImagesToAdd());
        addImagesResultIntent.putExtra(SELECTED_IMAGES, selectedImages);
        // The result goes straight to the target fragment's onActivityResult with RESULT_OK, not
        // through the activity, so a target fragment must be set when this screen is shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, addImagesResultIntent);
        return false;
    }

    @Override
    protected void btForward() {
        selectedImages.addAll(photoRVAdapter.getImagesToAdd());
        // Copied into a list so the design gets the images in set order, placed starting at index.
        getProductDesign().addImagesAtPosition(getContext(), new ArrayList<PhotobookImage>(selectedImages), index);
        getMainActivity().launchPhotobookEditor(false);
    }
}
