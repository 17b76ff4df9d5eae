/*
 * Shows a grid of photobook images and marks at most one of them as selected, tracked by image id
 * with its position kept alongside. setPhotobookImages supplies the images and the selected id.
 * Each holder waits for its thumbnail to be measured, then loads the picture from the cache file
 * or the original URI, applies the stored rotation, and checks the box when the item's id equals
 * selectedId. Taps go to the OnItemClickListener as positions; the caller moves the selection
 * through setSelectedPosition, which rebinds the old and new items.
 */
package com.valsano.android.app.adapters;

import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.OnItemClickListener;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class PhotoFromPhotobookSelectionAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;

    private Uri baseUri;
    List<PhotobookImage> photobookImages;

    /**
     * Zero means no image is selected, and bind never marks an item while this is 0.
     */
    long selectedId; // photobook image id
    /**
     * Stays -1 after setPhotobookImages until an item is selected or the selected item is bound.
     */
    int selectedPosition;

    public PhotoFromPhotobookSelectionAdapter() {
        this.baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        selectedId = 0;
        selectedPosition = -1;
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public long getSelectedId() {
        return selectedId;
    }

    /**
     * Example: with the selection at position 2, calling this with 5 rebinds positions 2 and 5 and
     * stores item 5's id and position. An out-of-range position such as -1 still rebinds 2, but it
     * sets selectedId to 0 and leaves selectedPosition unchanged. Returns the new selectedId.
     */
    public long setSelectedPosition(int position) {
        if(this.selectedPosition >= 0 && this.selectedPosition < getItemCount()){
            notifyItemChanged(this.selectedPosition);
        }
        if(position >= 0 && position < getItemCount()){
            this.selectedId = (int)getItemId(position);
            notifyItemChanged(position);
            this.selectedPosition = position;
        } else {
            this.selectedId = 0;
        }
        return selectedId;
    }

    private static void setImage(final PhotobookImage photobookImage, final ImageView imageView, final ProgressBar progressBar) {
        // A null image clears the view and leaves the progress bar as it is.
        if(photobookImage == null){
            imageView.setImageDrawable(null);
            return;
        }

        Picasso picasso = Picasso.get();
        RequestCreator reqCreator;
        // The cache file is used when its path is set; otherwise the original URI is loaded.
        if(photobookImage.getCacheFilePath() != null){
            reqCreator = picasso.load(new File(photobookImage.getCacheFilePath()));
        } else {
            reqCreator = picasso.load(photobookImage.getOriginalUri());
        }
        reqCreator.fit().centerCrop()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        int rotation = photobookImage.getRotation();
                        if(rotation != 0) {
                            Matrix matrix = new Matrix(imageView.getImageMatrix());
                            // The rotation pivots about the center of the padded area. A 200x200
                            // view with 10 padding on each side rotates around (90, 90).
                            matrix.postRotate(rotation,
                                    (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / 2f,
                                    (imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom()) / 2f);
                            imageView.setImageMatrix(matrix);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void setPhotobookImages(List<PhotobookImage> dataFromDB, long selectedId) {
        this.photobookImages = dataFromDB;
        this.selectedId = selectedId;
        // The position stays unknown until bind meets the item whose id equals selectedId and
        // records it.
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_bucket_photo_selection_grid_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder phSelViewHolder = (ViewHolder)holder;
        phSelViewHolder.bind(position);
    }

    @Override
    public long getItemId(int position) {
        return photobookImages.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return photobookImages == null ? 0 : photobookImages.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final ImageView ivThumbnail;
        private final ImageView bgCircle;
        private final Checkable cbSelected;
        private ProgressBar pbLoadProgress;

        /**
         * Position this holder was last bound to. Both the click report and the deferred layout
         * check use it.
         */
        private int itemPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = (ImageView)itemView.findViewById(R.id.ivThumbnail);
            bgCircle = (ImageView)itemView.findViewById(R.id.bgCircle);
            cbSelected = (Checkable)itemView.findViewById(R.id.cbSelected);
            pbLoadProgress = (ProgressBar)itemView.findViewById(R.id.pbLoadProgress);

            itemView.setOnClickListener(this);

            itemView.findViewById(R.id.ivZoom).setVisibility(View.GONE);
        }

        public void bind(final int position) {
            itemPosition = position;
            // An unmeasured thumbnail (height 0) makes loading wait for the first layout change.
            // The one-shot listener removes itself, and if the holder has since been bound to
            // another position it does nothing.
            if(ivThumbnail.getMeasuredHeight() == 0){
                ivThumbnail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ivThumbnail.removeOnLayoutChangeListener(this);
                        if(itemPosition != position) {
                            // this is a different item already
                            return;
                        }
                        // call bind again to load and scale the image if not already
                        bind(position);
                    }
                });
            } else {
                final PhotobookImage photobookImage = photobookImages.get(position);
                // The progress bar is shown again for each load, because an earlier callback may
                // have hidden it on this recycled holder.
                pbLoadProgress.setVisibility(View.VISIBLE);
                PhotoFromPhotobookSelectionAdapter.setImage(photobookImage, ivThumbnail, pbLoadProgress);
                boolean isSelected = false;
                if (selectedId != 0 && selectedId == photobookImage.getId()) {
                    isSelected = true;
                }
                cbSelected.setChecked(isSelected);
                if (isSelected) {
                    // Binding the selected item records its position, which setSelectedPosition
                    // later notifies when the selection moves.
                    selectedPosition = position;
                    bgCircle.setVisibility(View.VISIBLE);
                } else {
                    bgCircle.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener != null) {
                // Reports the position from the last bind, not the adapter's current position of
                // this holder.
                onItemClickListener.onItemClicked(itemPosition);
            }
        }
    }


}
