/*
 * Lists a photo book in a RecyclerView, one row per spread holding a pair of page images, plus an
 * optional add-page row. setData supplies the pairs, and productDesign keeps the images by page
 * index. After a drop, onDrop moves an image inside productDesign and rebuilds every pair from it.
 * Drag starts from page views reach the base class through onStartDragListener. Page clicks, color
 * scheme changes and the add button go to the listener.
 */
package com.valsano.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.widget.PhotobookDoublePageView;
import com.valsano.android.app.widget.dragsort.DragSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per spread of the book, followed by a row to add pages once every page holds an image.
 * A page is moved by a long press on it and a drop on another page.
 */
public class PhotobookDoublePageRVAdapter extends DragSortAdapter<DragSortAdapter.DragViewHolder> {

    public static final int DOUBLE_PAGE = 2;
    public static final int ADD_PAGE = 3;

    protected ProductDesign productDesign;
    protected ColorScheme colorScheme;
    protected PhotobookDoublePageListener listener;
    /**
     * Left and right image of each spread; null until setData. The list passed to setData is kept
     * as is, and onDrop writes into it with set, so the caller's list changes too.
     */
    protected List<Pair<PhotobookImage, PhotobookImage>> pages;

    private final OnStartDragListener onStartDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(View view, int side) {
            // Forwards the pressed page view and its side to DragSortAdapter.startDrag.
            startDrag(view, side);
        }
    };

    public PhotobookDoublePageRVAdapter(RecyclerView recyclerView, ProductDesign productDesign, ColorScheme colorScheme, PhotobookDoublePageListener listener) {
        super(recyclerView);
        this.productDesign = productDesign;
        this.colorScheme = colorScheme;
        this.listener = listener;
    }

    public void setData(ArrayList<Pair<PhotobookImage, PhotobookImage>> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        if (pages != null && pages.size() > 0) {
            // Refreshes only the spread rows; the add row has nothing that depends on the color
            // scheme.
            notifyItemRangeChanged(0, pages.size());
        }
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ADD_PAGE) {
            return new AddPageViewHolder(this, inflater.inflate(R.layout.rv_photobook_double_page_add, parent, false));
        }
        return new DoublePageViewHolder(this, inflater.inflate(R.layout.rv_photobook_double_page, parent, false));
    }

    @Override
    public void onBindViewHolder(DragViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last spread is the add row. pages is non-null whenever this is
        // called, because getItemCount is 0 until setData.
        return position < pages.size() ? DOUBLE_PAGE : ADD_PAGE;
    }

    @Override
    public int getItemCount() {
        // Example: 5 spreads hold 10 pages. With 10 images, 10 >= 10 gives 6 rows including the
        // add row; with 9 images there are only the 5 spread rows.
        if (pages == null) {
            return 0;
        }
        // The add row shows only when no empty page is left for the plus placeholders.
        return productDesign.getImageCount() >= pages.size() * 2 ? pages.size() + 1 : pages.size();
    }

    /**
     * Moves the image from page fromPosition * 2 + fromSide to page toPosition * 2 + toSide. A
     * drop behind the last image moves it to the end; drops outside the spreads are ignored.
     */
    @Override
    public void onDrop(int fromPosition, int fromSide, int toPosition, int toSide) {
        int imageCount = productDesign.getImageCount();
        int oldIndex = fromPosition * 2 + fromSide;
        // Page index is spread times two plus side. Example: fromPosition 1, fromSide 0 gives
        // oldIndex 2; toPosition 3, toSide 1 gives 7, which is cut to 4 when there are 5 images.
        int newIndex = Math.min(toPosition * 2 + toSide, imageCount - 1);
        // Returns before anything changes when there is no data, a negative position, a source
        // past the last image, or no move at all.
        if (pages == null || fromPosition < 0 || toPosition < 0 || oldIndex >= imageCount || oldIndex == newIndex) {
            return;
        }

        productDesign.updatePhotobookImageIndices(oldIndex, newIndex);

        for (int i = 0; i < pages.size(); i++) {
            // Every pair is rebuilt, because the move shifts all images between the two indices;
            // the pages list keeps its size.
            pages.set(i, new Pair<>(productDesign.getImageOnPage(i * 2), productDesign.getImageOnPage(i * 2 + 1)));
        }

        // In the example above, indices 2 and 4 map to spreads 1 and 2, so rows 1 and 2 are
        // refreshed.
        notifyRangeChangedAfterDropping(Math.min(oldIndex, newIndex) / 2, Math.max(oldIndex, newIndex) / 2);
    }

    protected void notifyRangeChangedAfterDropping(int fromPosition, int toPosition) {
        // Both ends are included, so the count is toPosition - fromPosition + 1.
        notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
    }

    protected class DoublePageViewHolder extends DragViewHolder {

        final PhotobookDoublePageView itemView;

        public DoublePageViewHolder(DragSortAdapter<?> adapter, View v) {
            super(adapter, v);
            // The root view of rv_photobook_double_page must be a PhotobookDoublePageView, or this
            // cast throws.
            this.itemView = (PhotobookDoublePageView) v;
        }

        @Override
        public void bind(int position) {
            itemView.bind(pages.get(position), position, colorScheme, onStartDragListener, listener);
        }
    }

    protected class AddPageViewHolder extends DragViewHolder {

        public AddPageViewHolder(DragSortAdapter<?> adapter, View v) {
            super(adapter, v);
            v.findViewById(R.id.ibAddPage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddPageClicked();
                }
            });
        }

        @Override
        public void bind(int position) {
        }
    }

    public interface PhotobookDoublePageListener {
        void onColorSchemeChanged(ColorScheme colorScheme);

        void onPageClicked(PhotobookImage image, PhotobookImage otherImageInPair, int doublePageIndex, boolean left, boolean cover, View v);

        void onAddTitleClicked();

        void onAddPageClicked();
    }

    public interface OnStartDragListener {
        void onStartDrag(View view, int side);
    }
}
