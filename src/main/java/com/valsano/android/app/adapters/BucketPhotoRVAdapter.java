package com.valsano.android.app.adapters;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valsano.android.app.OnButtonClickListener;
import com.valsano.android.app.OnItemClickListener;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.Album;
import com.valsano.android.app.widget.ImagePage;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid adapter over an Album's images, with an optional trailing footer cell for the select-all
 * and clear-all buttons. Selection is tracked by database id, not by position. It also owns a
 * lazily created pager adapter that shares the same album and selection.
 */
public class BucketPhotoRVAdapter extends RecyclerView.Adapter {

    private static final long DOUBLE_CLICK_THRESHOLD = 250L;

    // -- View types --
    /**
     * Regular cell with image and selection indicator
     */
    public static final int VIEW_TYPE_CELL = 0;
    /**
     * Footer with photobook selection buttons
     */
    public static final int VIEW_TYPE_FOOTER = 1;

    public interface OnSelectionChangeListener {
        public void onSelectionChanged(int changedPosition,
                                       boolean selectionIsAdded, int selectionSize);
        public void onMaxSelectionExceeded(int maxSelectionCount);
        public void onInvalidImageSelected(String error);
    }
    private OnSelectionChangeListener onSelectionChangeListener;
    private OnItemClickListener onItemClickListener;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Whether to show the grid footer with the button menu.
     */
    private boolean showFooter = true;
    private int maxSelectionCount;

    /**
     * If set to true, the user can continue to select images even above
     * the maximum selection count.
     */
    private boolean selectionCanExceedMaxCount = false;

    private Album album;
    private PhotoPagerAdapter pagerAdapter;

    private Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    // Note: initialSelection and selection keep insertion order, which
    // getImagesToDelete() and getImagesToAdd() iterate through.
    private final Map<String, PhotobookImage> initialSelection = new LinkedHashMap<>();  // ImageDbId => PhotobookImage
    private final Set<String> immutableSelection = new HashSet<>();                      // ImageDbId (shown as selected but cannot be changed)
    private final Map<String, PhotobookImage> selection = new LinkedHashMap<>();         // ImageDbId => PhotobookImage
    protected View buttonsView;


    /**
     * Constructs the adapter
     */
    public BucketPhotoRVAdapter() {
        setHasStableIds(true);
    }

    /**
     * Sets the maximum of images the user is allowed to select.
     * If this limit is reached, onMaxSelectionExceeded() is called
     * and onSelectionChanged() will not be called.
     */
    public void setMaxSelectionCount(int maxSelectionCount) {
        this.maxSelectionCount = maxSelectionCount;
    }

    /**
     * Sets whether the user is allowed to continue selecting images
     * after the maximum selection count has been reached. If true,
     * onMaxSelectionExceeded() is no longer called. Default is false.
     * @param selectionCanExceedMaxCount whether images can be selected
     *                                   beyond the maximum
     */
    public void setSelectionCanExceedMaxCount(boolean selectionCanExceedMaxCount) {
        this.selectionCanExceedMaxCount = selectionCanExceedMaxCount;
    }

    /**
     * Sets the base URI of the images.
     */
    public void setBaseUri(Uri baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Sets a listener that is notified when an item is selected or unselected.
     * @param onSelectionChangeListener The listener to notify, or null to remove it.
     */
    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * Sets a listener that is notified when an item is clicked once or twice.
     * @param onItemClickListener The listener to notify, or null to remove it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Sets the album to display images from.
     */
    public void setAlbum(Album album) {
        this.album = album;
        notifyDataSetChanged();
        getPagerAdapter().notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the db id's hash so they stay stable across rebinds. The footer and any
        // position past the album get 0.
        if (album != null && position < album.getCount()) {
            return album.getDbId(position).hashCode();
        }
        return 0;
    }

    /**
     * Returns the database id of the image at given adapter position
     * @param position an image position
     * @return the unique database id of the stored image at this position,
     * or an empty string if there is no image at this position
     */
    public String getDbId(int position) {
        if (album != null && position < album.getCount()) {
            return album.getDbId(position);
        }
        return "";
    }

    /**
     * Show images already present on the order besides the current
     * selection but do not allow to change them
     * @param immutableImages A list of photobook images that cannot be deselected
     */
    public void setImmutableSelection(List<PhotobookImage> immutableImages) {
        immutableSelection.clear();
        if (immutableImages != null) {
            for(PhotobookImage photo : immutableImages) {
                try {
                    // Ids are external ids of the images, compared against album db ids when
                    // toggling and binding.
                    immutableSelection.add(photo.getExternalId());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the list of already selected images.
     */
    public void setSelectedImages(List<PhotobookImage> images) {
        // Both maps are rebuilt from the same list, so nothing counts as added or deleted until
        // the user changes the selection. The list must not be null. A duplicate id keeps its
        // first position, with the later image as its value.
        selection.clear();
        initialSelection.clear();
        for (PhotobookImage image : images) {
            initialSelection.put(image.getExternalId(), image);
            selection.put(image.getExternalId(), image);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the images that are in initialSelection but not in selection
     */
    public List<PhotobookImage> getImagesToDelete() {
        ArrayList<PhotobookImage> list = new ArrayList<>();
        for (Map.Entry<String, PhotobookImage> entry : initialSelection.entrySet()) {
            if (!selection.containsKey(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Finds the images that are in selection but not in initialSelection
     */
    public ArrayList<PhotobookImage> getImagesToAdd() {
        ArrayList<PhotobookImage> list = new ArrayList<>();
        for (Map.Entry<String, PhotobookImage> entry : selection.entrySet()) {
            if (!initialSelection.containsKey(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }


    /**
     * Returns the number of items selected.
     */
    public int getSelectionCount() {
        return selection.size();
    }

    /**
     * Toggle selection of a position. Immutable images are left unchanged.
     * Raises onSelectionChanged() if successfully setting the selected state.
     */
    public void toggleSelection(int position) {
        // Immutable images are ignored here. The listener fires only when the selection actually
        // changed.
        String imageId = album.getDbId(position);
        if(immutableSelection.contains(imageId)) {
            return;
        }
        boolean willBeSelected = !selection.containsKey(imageId);
        if (setSelectionAndNotify(position, imageId, willBeSelected)) {
            if (onSelectionChangeListener != null) {
                onSelectionChangeListener.onSelectionChanged(position, willBeSelected, selection.size());
            }
        }
    }

    /**
     * Sets item at given valid position with given id to checked or unchecked.
     * Checking a previously selected item has no effect, and unchecking
     * a previously unselected one as well. Items are capped by
     * maxSelectionCount.
     *
     * @param position     a valid position, check first with isValidImage(position)
     * @param dbId         a valid database id, check first with getDbId(position)
     * @param selectedFlag what state to set the item to (does nothing if
     *                     item already has this state)
     * @return true if selection was successful and onSelectionChanged() may
     * be called
     */
    public boolean setSelection(int position, String dbId, boolean selectedFlag) {
        // Add
        if (selectedFlag) {
            if (selection.size() >= maxSelectionCount && !selectionCanExceedMaxCount) {
                if (onSelectionChangeListener != null) {
                    onSelectionChangeListener.onMaxSelectionExceeded(maxSelectionCount);
                }
                return false;
            }
            if (selection.containsKey(dbId) || !album.isValidImage(position)) {
                return false;
            }
            // Returns null when the image cannot be used. The listener is passed in, presumably so
            // that onInvalidImageSelected can be raised; the selection is then left unchanged.
            PhotobookImage photo = album.createPhotobookImage(position, onSelectionChangeListener);
            if (photo == null) {
                return false;
            }
            selection.put(dbId, photo);
        }
        // Remove
        else {
            if (!selection.containsKey(dbId)) {
                return false;
            }
            selection.remove(dbId);
        }
        return true;
    }
    /**
     * Sets item at given valid position with given id to checked or unchecked.
     * Checking a previously selected item has no effect, and unchecking
     * a previously unselected one as well. Items are capped by
     * maxSelectionCount. Also notifies item changed.
     *
     * @param position     a valid position, check first with isValidImage(position)
     * @param dbId         a valid database id, check first with getDbId(position)
     * @param selectedFlag what state to set the item to (does nothing if
     *                     item already has this state)
     * @return true if selection was successful and onSelectionChanged() may
     * be called
     */
    public boolean setSelectionAndNotify(int position, String dbId, boolean selectedFlag) {
        // The cell is re-bound even when the change is rejected, so the grid always redraws from
        // the stored selection.
        boolean result = setSelection(position, dbId, selectedFlag);
        this.notifyItemChanged(position);
        return result;
    }

    public boolean isSelected(int position) {
        return selection.containsKey(getDbId(position));
    }

    /**
     * Selects images up to the maximum selection count, or clears the
     * selection if checkAll is true. Items are not notified individually.
     * @param checkAll if true, the selection is cleared
     * @return whether images were selected
     */
    public boolean toggleSelectAll(boolean checkAll) {
        boolean changed = false;
        int imagesCount = album.getCount();
        int selectionCount = selection.size();
        int selectTo = Math.min(maxSelectionCount, imagesCount);
        if (selectionCount < selectTo && !checkAll) {
            int fromPos = Math.min(maxSelectionCount, imagesCount) - 1;
            for (int i = fromPos; i > -1 && selection.size() < maxSelectionCount; --i) {
                setSelection(i, album.getDbId(i), true);
            }
            changed = true;
        } else if (checkAll) {
            selection.clear();
        }
        if (onSelectionChangeListener != null) {
            // Position -1 means the change is not tied to a single item.
            onSelectionChangeListener.onSelectionChanged(-1, changed, selection.size());
        }
        return changed;
    }

    /**
     * If set to false, the adapter will not show the grid footer
     * with the menu buttons.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_CELL)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_bucket_photo_selection_grid_item, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_bucket_photo_selection_footer, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        if (album == null) {
            return 0;
        }
        // Buttons footer occupies space at end of adapter
        return showFooter ? 1 + album.getCount() : album.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the album count can only be reached when the footer is shown,
        // since getItemCount excludes it otherwise.
        return position == album.getCount() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
    }

    public View getButtonsView() {
        return buttonsView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivThumbnail;
        private Checkable cbSelected;
        private ImageView ivZoom;
        private ProgressBar pbLoadProgress;
        private Button btSelectAll;
        private Button btClearAll;

        private ImageView bgCircle;

        public int getViewType() {
            return viewType;
        }

        private int viewType;
        private int itemPosition;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;

            if (viewType == VIEW_TYPE_CELL) {
                ivThumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
                bgCircle = (ImageView) view.findViewById(R.id.bgCircle);
                cbSelected = (Checkable) view.findViewById(R.id.cbSelected);
                ivZoom = (ImageView) view.findViewById(R.id.ivZoom);
                pbLoadProgress = (ProgressBar) view.findViewById(R.id.pbLoadProgress);

                ivThumbnail.setOnClickListener(this);
                ivZoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemDoubleClicked(itemPosition, false);
                    }
                });
            } else if (viewType == VIEW_TYPE_FOOTER) {
                buttonsView = view;
                // Called without a null check, so a button listener must be set before the footer
                // is first created. buttonsView always points at the most recently created footer
                // view.
                onButtonClickListener.onUpdate();

                btSelectAll = (Button) view.findViewById(R.id.btSelectAll);
                btClearAll = (Button) view.findViewById(R.id.btClearAll);
                btSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onButtonClickListener.onSelectAllClicked();
                    }
                });
                btClearAll.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onButtonClickListener.onClearAllClicked();
                    }
                });
            }
        }

        /**
         * Only image cells are bound. If the thumbnail has not been measured yet, binding waits
         * for the first layout pass and then re-runs, but only if this holder still shows the same
         * position.
         */
        public void bind(final int position) {
            if (getItemViewType() != VIEW_TYPE_CELL) {
                return;
            }

            itemPosition = position;
            // Resets the double-click timer so that a tap on a recycled holder is never paired
            // with a tap made on its previous item.
            clickedTime = 0;
            if (ivThumbnail.getMeasuredHeight() == 0) {
                ivThumbnail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself first, so each deferred bind fires at most
                        // once.
                        ivThumbnail.removeOnLayoutChangeListener(this);
                        if (itemPosition != position) {
                            return;
                        }

                        // Re-bind to load the image
                        bind(position);
                    }
                });
                return;
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivThumbnail.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.image_border));
            } else {
                ivThumbnail.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.image_border));
            }
            // Hidden before the load so that a recycled holder does not keep the previous item's
            // selected look while the thumbnail loads.
            bgCircle.setVisibility(View.INVISIBLE);

            Point size = album.getImageSize(position);
            if (size == null || size.x <= 0 || size.y <= 0) {
                bgCircle.setVisibility(View.INVISIBLE);
                cbSelected.setChecked(false);
            } else {
                pbLoadProgress.setVisibility(View.VISIBLE);
            }

            album.loadThumbailIntoImageView(itemView.getContext(), position, ivThumbnail, new Callback() {
                @Override
                public void onSuccess() {
                    pbLoadProgress.setVisibility(View.GONE);
                    if (immutableSelection.contains(album.getDbId(position))) {
                        // An alpha of 122 out of 255 dims the thumbnail to about half. Immutable
                        // images are dimmed and checked but do not get the main_color background.
                        ivThumbnail.getDrawable().setAlpha(122);
                        cbSelected.setChecked(true);
                        bgCircle.setVisibility(View.VISIBLE);
                    } else if (selection.containsKey(album.getDbId(position))) {
                        ivThumbnail.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.main_color));
                        ivThumbnail.getDrawable().setAlpha(122);
                        cbSelected.setChecked(true);
                        bgCircle.setVisibility(View.VISIBLE);
                    } else {
                        bgCircle.setVisibility(View.INVISIBLE);
                        cbSelected.setChecked(false);
                    }
                }

                @Override
                public void onError(Exception e) {
                    pbLoadProgress.setVisibility(View.GONE);
                }
            });
        }

        private long clickedTime;

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                long time = System.currentTimeMillis();
                if (time - clickedTime < DOUBLE_CLICK_THRESHOLD) {
                    // Double-click
                    onItemClickListener.onItemDoubleClicked(itemPosition, true);
                    // Reset so that a third quick tap starts a new pair instead of firing another
                    // double-click.
                    clickedTime = 0;
                } else {
                    clickedTime = time;
                    onItemClickListener.onItemClicked(itemPosition);
                }
            }
        }
    }


    /**
     * Created once and reused. setAlbum refreshes it together with the grid.
     */
    public PhotoPagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new PhotoPagerAdapter();
            pagerAdapter.notifyDataSetChanged();
        }
        return pagerAdapter;
    }

    /**
     * Full-screen pager over the same album. Its check toggles write into the grid's selection.
     * Pages currently created are kept in "views", keyed by position.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        private final SparseArray<ImagePage> views = new SparseArray<>();
        private Rect animateFromRect;
        private int animatePosition;

        @Override
        public int getCount() {
            return album == null ? 0 : album.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Besides the base refresh, this pushes the current selection state into every page still
         * held, since existing pages are not re-instantiated.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            int viewCount = views.size();
            for(int i = 0; i < viewCount; i++) {
                views.valueAt(i).setChecked(isSelected(views.keyAt(i)), false);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImagePage imagePage = (ImagePage) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.rv_bucket_photo_page_image_selection, container, false);
            imagePage.loadImage(album, position, isSelected(position), album.getImageSize(position), album.getExifOrientation(position));
            RelativeLayout container_zoom =(RelativeLayout) imagePage.findViewById(R.id.container);

            final String imageId = album.getDbId(position);
            // Immutable pages are dimmed and get no check listener, so they can never change the
            // selection.
            if(immutableSelection.contains(imageId)) {
                container_zoom.setAlpha(0.5f);
                imagePage.setIsImmutable(true);
            } else {
                imagePage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        if (setSelectionAndNotify(position, imageId, isChecked)) {
                            if (onSelectionChangeListener != null) {
                                onSelectionChangeListener.onSelectionChanged(position, isChecked, selection.size());
                            }
                        } else {
                            imagePage.setChecked(isSelected(position), false);
                        }
                        imagePage.setSelectedBackground();
                    }
                });
            }

            ImageView eRight = (ImageView) imagePage.findViewById(R.id.arrow_right);
            ImageView eLeft = (ImageView) imagePage.findViewById(R.id.arrow_left);
            Button btOk = (Button) imagePage.findViewById(R.id.btOk);

            eRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onArrowClicked(false);
                }
            });
            eLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onArrowClicked(true);
                }
            });
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onBtOkClicked();
                }
            });

            views.put(position, imagePage);
            container.addView(imagePage);
            // A zoom requested before this page existed is played once it is instantiated.
            if (animatePosition == position && animateFromRect != null) {
                animateZoomInNow(imagePage);
            }
            return imagePage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ImagePage) object).setOnCheckedChangeListener(null);
            container.removeView((View) object);
            views.remove(position);
        }

        /**
         * Animates the image at position out from the given rectangle.
         */
        public void animateZoomIn(Rect fromRect, int position) {
            animateFromRect = fromRect;
            animatePosition = position;
            ImagePage v = views.get(position);
            if (v != null) {
                animateZoomInNow(v);
            }
        }

        private void animateZoomInNow(ImagePage v) {
            v.animateZoomIn(animateFromRect);
            animateFromRect = null;
            animatePosition = -1;
        }
    }
}
