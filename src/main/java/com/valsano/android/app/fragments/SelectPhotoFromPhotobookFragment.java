/*
 * Shows the photobook's images in a grid so the user can pick a cover. initPhotoView sets up the
 * grid and spacing, preselects the current cover id and loads all images into the adapter. Single
 * clicks update selectedId through the adapter, and btForwardClicked stores that id as the cover
 * before opening the editor. The view fields and margins must be set before initPhotoView runs.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.OnItemClickListener;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PhotoFromPhotobookSelectionAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrBucketPhotoListBinding;

import java.util.List;

public class SelectPhotoFromPhotobookFragment extends BaseFragment implements OnItemClickListener {

    RecyclerView rvImages;
    Button btForward;
    FragmentContainerView frLegalText;
    View tvInfo;
    /**
     * Used as the offset on all four sides of every item and truncated to int; for example, 4.7
     * gives 4px, so neighbouring items sit 8px apart.
     */
    protected float photoMarginX;
    protected float photoMarginY;

    public static final String TAG = SelectPhotoFromPhotobookFragment.class.getSimpleName();
    protected final PhotoFromPhotobookSelectionAdapter fromPhotobookSelectionAdapter = new PhotoFromPhotobookSelectionAdapter();
    /**
     * Current choice; it starts as the existing cover id and can be null when the photobook has no
     * cover.
     */
    protected Long selectedId;

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.select_cover_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is used only to inflate the layout; only its root view is returned.
        FrBucketPhotoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_bucket_photo_list, container, false);
        return binding.getRoot();
    }

    protected void initPhotoView() {
        tvInfo.setVisibility(View.GONE);
        frLegalText.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.photo_number_of_columns));
        // Read before the adapter is filled so the current cover appears as already selected.
        selectedId = getProductDesign().getPhotobook().getCoverImageId();
        rvImages.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set((int) photoMarginX, (int) photoMarginY, (int) photoMarginX, (int) photoMarginY);
            }
        };
        rvImages.addItemDecoration(itemDecoration);
        rvImages.setAdapter(fromPhotobookSelectionAdapter);

        btForward.setVisibility(View.VISIBLE);
        btForward.setText(getString(R.string.choose_cover_image));

        fromPhotobookSelectionAdapter.setOnItemClickListener(this);
        List<PhotobookImage> allImages = getProductDesign().getAllImages();
        // A null selection is passed as 0L, since the adapter takes a primitive id.
        fromPhotobookSelectionAdapter.setPhotobookImages(allImages, selectedId == null ? 0L : selectedId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Double clicks, the OK button and arrow clicks are ignored here; only single clicks change
     * the selection.
     */
    @Override
    public void onItemDoubleClicked(int position, boolean isFooter) {
    }

    @Override
    public void onBtOkClicked() {
    }

    @Override
    public void onArrowClicked(boolean left) {
    }

    @Override
    public void onItemClicked(int position) {
        // The adapter marks the position and returns the id stored as the new choice.
        selectedId = fromPhotobookSelectionAdapter.setSelectedPosition(position);
    }

    void btForwardClicked() {
        // Writes selectedId unchanged, which can be null if there was no cover and nothing was
        // clicked.
        getProductDesign().setCoverImage(selectedId);
        getMainActivity().launchPhotobookEditor(false);
    }

    // Cancels the cover selection by going back.
    protected void menuCancel() {
        // Leaves the cover unchanged by going back through the activity.
        getActivity().onBackPressed();
    }

    public interface PhotoSelectionListener {
        void onPhotoSelected(long id);
    }
}
