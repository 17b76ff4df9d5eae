/*
 * Album list opened from the editor to add or replace images at a given position. Images chosen in
 * earlier bucket visits are kept in an ordered set that is shared with the adapter and passed to
 * photo selection. Picking an album opens photo selection with whatever is left of the limit, and
 * the result replaces the set. Forward inserts the set at index and reopens the editor, and the
 * title shows the combined count against maxSelectionCount.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrAlbumsBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class AlbumFromEditorListFragment extends AlbumListFragment {

    public static final String TAG = AlbumFromEditorListFragment.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to know the result holds selected images.
     */
    public static final int GET_SELECTED_IMAGES_FROM_BUCKET = 1;

    protected boolean replace;

    protected int index;

    /**
     * A LinkedHashSet drops duplicates and keeps the order of selection, and btForward inserts
     * images in that order.
     */
    LinkedHashSet<PhotobookImage> selectedImages = new LinkedHashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the root is kept; the binding object is not stored.
        FrAlbumsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_albums, container, false);
        return binding.getRoot();
    }

    protected void initAlbumFromEditorView() {
        tvInfo.setVisibility(View.GONE);
    }

    @Override
    protected void setUpAdapter() {
        super.setUpAdapter();
        albumRVAdapter.setSelectedImages(selectedImages);
    }

    @Override
    protected void launchPhotoSelection(int position) {
        // Example: maxSelectionCount 20, 5 images in the set and selectionCount 3 gives 8 in
        // total; if this bucket holds 2 of them, 6 are outside it and the bucket may select up to
        // 14.
        int selectionCountInThis = albumRVAdapter.getSelectionCount(position);
        int sameTypeSelectionCount = getSelectionCount() - selectionCountInThis;

        int adjustedMaxSelection = maxSelectionCount - sameTypeSelectionCount;
        String bucketId = albumRVAdapter.getBucketId(position);

        // Replace mode does not pass the selected set; add mode passes it so the picker can keep
        // earlier choices.
        if (replace)
            getMainActivity().launchPhotoSelectionReplaceImage(bucketId, this, GET_SELECTED_IMAGES_FROM_BUCKET, index, adjustedMaxSelection,
                    sameTypeSelectionCount, maxSelectionCount, provider);
        else
            getMainActivity().launchPhotoSelectionAddImages(bucketId, this, GET_SELECTED_IMAGES_FROM_BUCKET, selectedImages, index, 
                    adjustedMaxSelection, sameTypeSelectionCount, maxSelectionCount, provider);

    }

    @Override
    protected void updateInfo() {
        super.updateInfo();
        tvInfo.setVisibility(View.GONE);

        // With nothing to add, or in replace mode, the forward button is hidden and the legal text
        // loses its bottom margin; otherwise the margin equals the button height only when
        // selectionCount is positive.
        if (replace || selectedImages.size() == 0) {
            btForward.setVisibility(View.GONE);
            RelativeLayout.LayoutParams fr_legal_text_params = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();
            fr_legal_text_params.setMargins(0, 0, 0, 0);
            fr_legal_text.setLayoutParams(fr_legal_text_params);
        }
        else {
            String add = getString(R.string.add);
            btForward.setText(add);
            RelativeLayout.LayoutParams fr_legal_text_params = (RelativeLayout.LayoutParams) fr_legal_text.getLayoutParams();
            fr_legal_text_params.setMargins(0, 0, 0, selectionCount > 0 ? (int)getMainActivity().getResources().getDimension(R.dimen.cta_button_height) : 0);
            fr_legal_text.setLayoutParams(fr_legal_text_params);
        }
    }

    private int getSelectionCount() {
        // Adds the inherited selectionCount to the images already held in the set.
        return selectedImages.size() + selectionCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_SELECTED_IMAGES_FROM_BUCKET && resultCode == Activity.RESULT_OK) {
            // The returned set replaces the current one as a whole instead of being merged into
            // it.
            selectedImages = (LinkedHashSet<PhotobookImage>) data.getSerializableExtra("selected_images");
        }
    }

    @Override
    protected void btForward() {
        // Ignores clicks that arrive while the fragment is not active.
        if (!isActive())
            return;
        getProductDesign().addImagesAtPosition(getContext(), new ArrayList<>(selectedImages), index);
        getMainActivity().launchPhotobookEditor(false);
    }

    @Override
    public CharSequence getTitle(Context context) {
        int selCount = getSelectionCount();
        // A non-zero count is shown as "selected/max", for example "8/20".
        if (selCount != 0)
            return context.getString(R.string.photo_selection_count, selCount+"/"+maxSelectionCount);
        else
            return context.getString(R.string.photo_selection);
    }
}
