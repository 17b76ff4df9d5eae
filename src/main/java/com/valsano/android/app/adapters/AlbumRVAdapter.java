/*
 * Shows the albums of an ImageProvider in a RecyclerView. When the provider has a current folder,
 * the list starts with a title row for that folder, followed by a row for the folder itself if it
 * holds any pictures. getItemCount, getItemViewType and getPreviewAtPosition apply the same offset
 * rules, so adapter positions skip those header rows before indexing the data list. Selection
 * badges come from a bucket-to-count map built by setSelectedImages, or from the database while
 * that map is unset. Row clicks go to an optional AlbumRVAdapterListener as adapter positions.
 */
package com.valsano.android.app.adapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.ImageProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AlbumRVAdapter extends RecyclerView.Adapter implements Parcelable {
    /**
     * View types returned by getItemViewType and used by onCreateViewHolder and onBindViewHolder
     * to choose the layout and holder class: the folder title row, the current folder row, and an
     * ordinary album row.
     */
    private static final int CURRENT_FOLDER_TITLE  = 0;
    private static final int CURRENT_FOLDER        = 1;
    private static final int ALBUM_ITEM            = 2;

    /**
     * Holds album rows only; the header rows are not stored here but are derived from
     * imageProvider.getCurrentFolder() each time.
     */
    private List<AlbumPreview> data = new ArrayList<>();
    private ImageProvider imageProvider;
    private long photobookId;
    /**
     * Maps each bucket id to the number of selected images in it. It stays null until
     * setSelectedImages runs, and that null is what makes the count methods fall back to database
     * queries.
     */
    private HashMap<String, Integer> bucketIdToSelectedImages;
    private AlbumRVAdapterListener albumRVAdapterListener;

    public AlbumRVAdapter(ImageProvider imageProvider, long photobookId) {
        this.imageProvider = imageProvider;
        this.photobookId = photobookId;
    }

    /**
     * The provider is replaced together with the rows because its current folder decides how many
     * header rows come before the data; notifyDataSetChanged rebinds every row.
     */
    public void setData(List<AlbumPreview> data, ImageProvider imageProvider) {
        this.data = data;
        this.imageProvider = imageProvider;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the map from scratch on each call. Each image adds one to its own bucket id. If the
     * bucket id starts with the MEDIASTORE provider string, the image also adds one to an
     * aggregate key equal to that string. Example: two images in a bucket whose id starts with
     * that prefix give that bucket 2 and the aggregate key 2. No notify call is made, so visible
     * badges change only on the next bind.
     */
    public void setSelectedImages(HashSet<PhotobookImage> selectedImages) {
        bucketIdToSelectedImages = new HashMap<>();
        for (PhotobookImage image : selectedImages) {
            int currentBucketCount = 1;
            if (bucketIdToSelectedImages.containsKey(image.getBucketId())) {
                currentBucketCount = bucketIdToSelectedImages.get(image.getBucketId()) + 1;
            }
            bucketIdToSelectedImages.put(image.getBucketId(), currentBucketCount);

            String mediaStoreBucketId = ImageProvider.Provider.MEDIASTORE.toString();
            if (image.getBucketId().startsWith(mediaStoreBucketId)) {
                int mediaStoreImageCount = 1;
                if (bucketIdToSelectedImages.containsKey(mediaStoreBucketId)) {
                    mediaStoreImageCount += bucketIdToSelectedImages.get(mediaStoreBucketId);
                }
                bucketIdToSelectedImages.put(mediaStoreBucketId, mediaStoreImageCount);
            }
        }
    }

    public void setAlbumRVAdapterListener(AlbumRVAdapterListener albumRVAdapterListener) {
        this.albumRVAdapterListener = albumRVAdapterListener;
    }

    public String getBucketId(int position) {
        return getPreviewAtPosition(position).bucketId;
    }

    public ImageProvider getImageProvider() {
        return imageProvider;
    }

    /**
     * Uses the in-memory map once setSelectedImages has run; otherwise the count is read from the
     * database for photobookId. In both cases imageProvider decides how the bucket id is matched.
     */
    public int getSelectionCount(int position) {
        String bucketId = getBucketId(position);
        if (bucketIdToSelectedImages != null) {
            return imageProvider.getNumPicsInPhotobookFromHashMap(bucketId, bucketIdToSelectedImages);
        }
        else {
            return imageProvider.getNumPicsInPhotobookFromDatabase(photobookId, bucketId);
        }
    }

    /**
     * With the map set, sums every entry whose key starts with providerStr but skips the aggregate
     * MEDIASTORE key, so those images are not counted twice. Without the map, it asks PhotobookDao
     * with "%" appended to providerStr.
     */
    public int getSelectionCountForProvider(String providerStr) {
        if (bucketIdToSelectedImages != null) {
            int result = 0;
            for (Map.Entry<String, Integer> entry : bucketIdToSelectedImages.entrySet()) {
                String providerOfBucketId = entry.getKey();
                if (providerOfBucketId.startsWith(providerStr) && !ImageProvider.Provider.MEDIASTORE.toString().equals(providerOfBucketId)) {
                    result += entry.getValue();
                }
            }
            return result;
        }
        else {
            return PhotobookDao.getInstance().selectPhotobookImagesCountForBucket(photobookId, providerStr + "%");
        }
    }

    /**
     * Position 0 under a current folder is the title row, returned as an empty placeholder
     * preview. If the folder has pictures, position 1 is the folder itself and album rows start at
     * 2; otherwise they start at 1. Example: a folder with 5 pictures maps position 3 to data
     * index 1, and an empty folder maps position 3 to index 2. With no current folder, positions
     * index data directly.
     */
    public AlbumPreview getPreviewAtPosition(int position) {
        if (imageProvider.getCurrentFolder() != null) {
            if (position == 0) {
                return new AlbumPreview("", "");
            }
            if (imageProvider.getCurrentFolder().numPics > 0) {
                if (position == 1) {
                    return imageProvider.getCurrentFolder();
                }
                position--;
            }
            position--;
        }

        return data.get(position);
    }

    /**
     * Must mirror the offsets in getPreviewAtPosition and getItemCount; if these disagree, holders
     * receive previews of the wrong type or the data index runs off the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (imageProvider.getCurrentFolder() != null) {
            if (position == 0) {
                return CURRENT_FOLDER_TITLE;
            }
            if (imageProvider.getCurrentFolder().numPics > 0) {
                if (position == 1) {
                    return CURRENT_FOLDER;
                }
            }
        }
        return ALBUM_ITEM;
    }

    /**
     * The folder row and album rows inflate the same item layout; only the holder class differs,
     * which changes the bound text and the click callback.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case CURRENT_FOLDER_TITLE :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_album_current_folder_title, parent, false);
                return new CurrentFolderTitleViewHolder(view);
            case CURRENT_FOLDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_album_list_item, parent, false);
                return new CurrentFolderViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_album_list_item, parent, false);
                return new AlbumItemViewHolder(view);
        }
    }

    /**
     * Recomputes the view type for the position, so each cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case CURRENT_FOLDER_TITLE:
                ((CurrentFolderTitleViewHolder) holder).bind(position);
                break;
            case CURRENT_FOLDER:
                ((CurrentFolderViewHolder) holder).bind(position);
                break;
            default:
                ((AlbumItemViewHolder) holder).bind(position);
                break;
        }
    }

    /**
     * The data size, plus one for the title row and one more for the folder row when the folder
     * has pictures. Example: 4 albums and a folder with pictures give 6 rows.
     */
    @Override
    public int getItemCount() {
        int result = data.size();
        if (imageProvider.getCurrentFolder() != null) {
            result++;
            if (imageProvider.getCurrentFolder().numPics > 0) {
                result++;
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Instances built through CREATOR use the private constructor, which reads nothing from the
     * parcel. Their fields keep only their initializers: data is an empty list, imageProvider is
     * null and the selection map is null.
     */
    public static final Parcelable.Creator<AlbumRVAdapter> CREATOR = new Parcelable.Creator<AlbumRVAdapter>() {
        public AlbumRVAdapter createFromParcel(Parcel source) {
            return new AlbumRVAdapter(source);
        }

        public AlbumRVAdapter[] newArray(int size) {
            return new AlbumRVAdapter[size];
        }
    };

    private AlbumRVAdapter(Parcel p) {}

    /**
     * Serializable description of one bucket. Only bucketName is final; the constructor sets
     * numPics to 0 and the thumbnail URL to an empty string, and exifOrientation stays 0 until it
     * is assigned.
     */
    public static class AlbumPreview implements Serializable {
        public final String bucketName;
        public String bucketId;
        public int numPics;
        public String bucketThumbnailUrl;
        public int exifOrientation;

        public AlbumPreview(String bucketId, String bucketName) {
            this.bucketName = bucketName;
            this.bucketId = bucketId;
            this.numPics = 0;
            this.bucketThumbnailUrl = "";
        }
    }

    /**
     * Binds one album row and handles clicks on the whole row. It keeps the last bound adapter
     * position so that onClick can report it.
     */
    protected class AlbumItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final TextView tvTitle;
        protected final TextView tvNumber;
        protected ImageView ivImage;

        private final ImageView indicatorBg;
        private final ImageView indicatorBorder;
        private TextView tvIndicator;

        private int itemPosition;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            ivImage = itemView.findViewById(R.id.ivPreview);
            indicatorBg = itemView.findViewById(R.id.iv_indicator_background);
            indicatorBorder = itemView.findViewById(R.id.iv_indicator_border);
            tvIndicator = itemView.findViewById(R.id.tv_indicator_number);

            itemView.setOnClickListener(this);
        }

        /**
         * The badge is hidden entirely when the count is 0. The drawables are still chosen by the
         * number of digits.
         */
        public void bind(int itemPosition) {
            this.itemPosition = itemPosition;
            AlbumPreview preview = getPreviewAtPosition(itemPosition);

            Integer  selectionCounter = getSelectionCount(itemPosition);
            tvIndicator.setText(String.valueOf(selectionCounter));
            int counterStringLength = String.valueOf(selectionCounter).length();

            if (selectionCounter == 0) {
                tvIndicator.setVisibility(View.INVISIBLE);
                indicatorBorder.setVisibility(View.INVISIBLE);
                indicatorBg.setVisibility(View.INVISIBLE);
            } else {
                tvIndicator.setVisibility(View.VISIBLE);
                indicatorBorder.setVisibility(View.VISIBLE);
                indicatorBg.setVisibility(View.VISIBLE);
            }

            // A one-digit count uses the small indicator drawables and a longer count uses the
            // wider variants. Example: 7 uses the small set and 12 uses the wide set.
            if (counterStringLength == 1) {
                indicatorBg.setImageResource(R.drawable.ic_indicator_bg);
                indicatorBorder.setImageResource(R.drawable.ic_indicator_border);
            }
            else {
                indicatorBg.setImageResource(R.drawable.ic_indicator_bg_2);
                indicatorBorder.setImageResource(R.drawable.ic_indicator_border_2);
            }

            tvTitle.setText(preview.bucketName);
            // The empty-string concatenation turns the int into text, so setText gets a
            // CharSequence rather than an int that would be read as a resource id.
            tvNumber.setText("" + preview.numPics);

            imageProvider.loadAlbumThumbnailIntoImageView(preview.bucketThumbnailUrl, preview.exifOrientation, ivImage);
        }

        @Override
        public void onClick(View v) {
            if (albumRVAdapterListener != null) {
                albumRVAdapterListener.onAlbumItemClicked(itemPosition);
            }
        }
    }

    /**
     * Reuses the album row layout. super.bind first fills the badge and thumbnail, then this
     * method overwrites the title with a formatted string that includes the picture count and sets
     * a fixed subtitle. It keeps its own itemPosition field, separate from the parent's private
     * one, so a click reports onCurrentFolderClicked instead of onAlbumItemClicked.
     */
    protected class CurrentFolderViewHolder extends AlbumItemViewHolder  implements View.OnClickListener {
        private int itemPosition;

        public CurrentFolderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int itemPosition) {
            super.bind(itemPosition);
            this.itemPosition = itemPosition;

            AlbumPreview preview = getPreviewAtPosition(itemPosition);
            tvTitle.setText(itemView.getContext().getString(R.string.current_folder_title, preview.numPics));
            tvNumber.setText(itemView.getContext().getString(R.string.current_folder_subtitle));

            ivImage = itemView.findViewById(R.id.ivPreview);
            AlbumPreview imgThumbnailAlbum = getPreviewAtPosition(itemPosition);
            imageProvider.loadAlbumThumbnailIntoImageView(imgThumbnailAlbum.bucketThumbnailUrl, imgThumbnailAlbum.exifOrientation, ivImage);
        }

        @Override
        public void onClick(View v) {
            if (albumRVAdapterListener != null) {
                albumRVAdapterListener.onCurrentFolderClicked(itemPosition);
            }
        }
    }

    /**
     * Only the go-up button is clickable here, not the whole row. The title shows the current
     * folder's bucket name.
     */
    protected class CurrentFolderTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final ImageButton ibGoUp;
        protected final TextView tvTitle;

        private int itemPosition;

        public CurrentFolderTitleViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            ibGoUp = itemView.findViewById(R.id.ibGoUp);

            ibGoUp.setOnClickListener(this);
        }

        public void bind(int itemPosition) {
            this.itemPosition = itemPosition;
            // Checked again at bind time because the provider's folder is read live rather than
            // captured when the row was created.
            if (imageProvider.getCurrentFolder() != null) {
                tvTitle.setText(imageProvider.getCurrentFolder().bucketName);
            }
        }

        @Override
        public void onClick(View v) {
            if (albumRVAdapterListener != null) {
                albumRVAdapterListener.onNavigateUpClicked();
            }
        }
    }

    /**
     * Every position passed here is an adapter position that still counts the header rows; use
     * getPreviewAtPosition or getBucketId to turn it into a preview or bucket.
     */
    public interface AlbumRVAdapterListener {
        void onAlbumItemClicked(int position);
        void onCurrentFolderClicked(int position);
        void onNavigateUpClicked();
    }
}
