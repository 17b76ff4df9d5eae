/*
 * Variant of the bucket photo list for picking one picture that replaces the image at position
 * index in the product design. It hides the info text, the legal text and the forward button, and
 * it saves no selection. It turns the first newly selected image into a replacement, then opens
 * the photobook editor.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrBucketPhotoListBinding;

import org.androidannotations.annotations.FragmentArg;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BucketPhotoListReplaceImageFragment extends BucketPhotoListFragment {

    public static final String TAG = BucketPhotoListReplaceImageFragment.class.getSimpleName();

    /**
     * Position passed to replaceImage; read from the index argument, and 0 when none is supplied.
     */
    @FragmentArg
    int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns only the binding's root view; the binding object is not kept.
        FrBucketPhotoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_bucket_photo_list, container, false);
        return binding.getRoot();
    }

    @Override
    protected void persistSelection() {
        // don't do anything
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the parent's onResume, the images this album already holds in the design become
        // immutable in the adapter, the footer is hidden and the selection limit is lifted.
        List<PhotobookImage> immutableSelectedImages = getProductDesign().getImagesForBucket(albumId);
        photoRVAdapter.setImmutableSelection(immutableSelectedImages);
        photoRVAdapter.setShowFooter(false);
        photoRVAdapter.setSelectionCanExceedMaxCount(true);
    }

    @Override
    protected void updateInfo() {
        tvInfo.setVisibility(View.GONE);
        fr_legal_text.setVisibility(View.GONE);
    }

    @Override
    public void updateButtons() {
        btForward.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChanged(int newPosition, boolean wasSelected, int totalSelectionCount) {
        // Deselections are ignored.
        if (!wasSelected)
            return;

        //Usually there should never be multiple images when replacing an image, but just in case --> use the first one
        Collection<PhotobookImage> copy = photoRVAdapter.getImagesToAdd();
        // The selection is cleared before replacing; only the first image of the copy is used, and
        // an empty copy does nothing.
        photoRVAdapter.setSelectedImages(Collections.emptyList());
        for (PhotobookImage photobookImage : copy) {
            getProductDesign().replaceImage(getContext(), photobookImage, index);
            getMainActivity().launchPhotobookEditor(false);
            return;
        }
    }
}
