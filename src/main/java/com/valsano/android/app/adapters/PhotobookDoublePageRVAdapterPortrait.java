/*
 * Extends the double-page photobook adapter for portrait mode by putting two fixed rows ahead of
 * the pages: background colors at position 0 and the cover at position 1. From position 2 on,
 * positions are shifted down by two before they reach the base class's view-type, bind and drop
 * logic. They are shifted back up when the base class notifies ranges after a drop. The extra
 * holders read the adapter's productDesign and colorScheme on each bind, so setColorScheme only
 * has to request rebinds. The cover holder sizes its frame from half the screen width or from a
 * fixed dimension, depending on screen size and orientation.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.util.FixedAspectRatioLayout;
import com.valsano.android.app.widget.BackgroundColorsView;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.dragsort.DragSortAdapter;

import java.util.ArrayList;

public class PhotobookDoublePageRVAdapterPortrait extends PhotobookDoublePageRVAdapter {

    /**
     * These view types also equal the positions of the two fixed rows, as getItemViewType returns
     * them for positions 0 and 1.
     */
    public static final int BACKGROUND_COLORS = 0;
    public static final int COVER = 1;

    private final ArrayList<ColorScheme> colorSchemes;
    private final DisplayMetrics displayMetrics;

    public PhotobookDoublePageRVAdapterPortrait(RecyclerView recyclerView, ProductDesign productDesign, ColorScheme colorScheme, ArrayList<ColorScheme> colorSchemes, DisplayMetrics displayMetrics, PhotobookDoublePageListener listener) {
        super(recyclerView, productDesign, colorScheme, listener);

        this.colorSchemes = colorSchemes;
        this.displayMetrics = displayMetrics;
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BACKGROUND_COLORS:
                BackgroundColorsViewHolder backgroundColorsViewHolder = new BackgroundColorsViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_photobook_double_page_background_colors, parent, false));

                return backgroundColorsViewHolder;

            case COVER:
                // The cover holder gets the display metrics to size itself and the listener for
                // page and title taps.
                CoverViewHolder coverViewHolder = new CoverViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_photobook_double_page_cover, parent, false), displayMetrics, listener);

                return coverViewHolder;

            default:
                // Every other type is a page row built by the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return BACKGROUND_COLORS;
            case 1:
                return COVER;
            default:
                // The base class sees page indices counted from 0, so adapter position 5 is asked
                // as page row 3.
                return super.getItemViewType(position - 2);
        }
    }

    @Override
    public void onBindViewHolder(DragViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // View types 2 and 3 come from the base adapter and are offset by the two leading items.
        int pageIndexPosition = viewType == 2 || viewType == 3 ? position - 2 : position;

        // The two fixed rows keep their raw position; their bind methods ignore it.
        holder.bind(pageIndexPosition);
    }

    @Override
    public int getItemCount() {
        // Cover and background colors.
        return super.getItemCount() + 2;
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;

        // An empty or missing page list means there is nothing to refresh.
        if (pages != null && pages.size() > 0) {
            // Rebinds pages.size() rows starting at the cover at position 1, so the cover picks up
            // the new blur setting.
            notifyItemRangeChanged(1, pages.size());
        }
    }

    @Override
    public void onDrop(int fromPosition, int fromSide, int toPosition, int toSide) {
        // Drag positions arrive as adapter positions; subtracting two turns them into the page
        // indices the base class works with, while the sides pass through unchanged.
        super.onDrop(fromPosition - 2, fromSide, toPosition - 2, toSide);
    }

    @Override
    protected void notifyRangeChangedAfterDropping(int fromPosition, int toPosition) {
        // The base class reports page indices; adding two maps them back to adapter rows, e.g.
        // pages 0 to 3 become rows 2 to 5.
        super.notifyRangeChangedAfterDropping(fromPosition + 2, toPosition + 2);
    }

    protected class BackgroundColorsViewHolder extends DragViewHolder implements PhotobookDesignRVAdapter.PhotobookViewHolder {

        /**
         * The inflated root is itself the BackgroundColorsView, cast once in the constructor.
         */
        final BackgroundColorsView itemView;

        public BackgroundColorsViewHolder(DragSortAdapter<?> adapter, View v) {
            super(adapter, v);

            this.itemView = (BackgroundColorsView) v;
        }

        @Override
        public void bind(int position) {
            // Receives the photobook, listener, current scheme and all available schemes on each
            // bind, so a scheme change shows after a rebind.
            itemView.bind(productDesign.getPhotobook(), listener, colorScheme, colorSchemes);
        }
    }

    protected class CoverViewHolder extends DragViewHolder implements View.OnClickListener {

        final View itemView;
        final PhotobookDoublePageListener listener;
        final android.content.Context context;
        final DisplayMetrics displayMetrics;
        /**
         * Fixed side length in pixels, read from resources and used for the cover on large screens
         * held in portrait.
         */
        final int editPhotobookCoverSize;
        final int editPhotobookCoverSizeDivisor = 2;

        final FixedAspectRatioLayout flCover;

        final PhotobookPageView ppPage;

        final Button btAddTitle;

        public CoverViewHolder(DragSortAdapter<?> adapter, View v, DisplayMetrics displayMetrics, PhotobookDoublePageListener listener) {
            super(adapter, v);

            this.itemView = v;
            this.listener = listener;
            this.context = v.getContext();
            this.displayMetrics = displayMetrics;
            this.editPhotobookCoverSize = context.getResources().getDimensionPixelSize(R.dimen.edit_photobook_cover_size);

            this.flCover = v.findViewById(R.id.flCover);

            this.ppPage = v.findViewById(R.id.ppPage);

            this.btAddTitle = v.findViewById(R.id.btAddTitle);

            // A photobook that already has a cover title shows the edit label instead; this is set
            // once when the holder is created, not on each bind.
            if (productDesign.getPhotobook().getCoverTitle() != null && btAddTitle != null) {
                btAddTitle.setText(context.getString(R.string.button_edit_title));
            }
        }

        @Override
        public void bind(int position) {
            ViewGroup.LayoutParams layoutParams = flCover.getLayoutParams();

            int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            Configuration config = context.getResources().getConfiguration();

            ppPage.initAsCoverForPhotobook(productDesign.getPhotobook(), productDesign.getCoverImage());
            ppPage.setCoverBlur(colorScheme.isBlur());
            ppPage.setShowDpiWarning(true);

            // Not a large screen, or not portrait: a square half the screen width, e.g. 1080 px
            // wide gives 540 by 540. Otherwise the fixed dimension is used for both sides.
            if (!config.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE) || config.orientation != Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = displayMetrics.widthPixels / 2;
                layoutParams.height = layoutParams.width;
            } else {
                layoutParams.width = editPhotobookCoverSize;
                layoutParams.height = editPhotobookCoverSize;
            }

            ppPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the cover image and this page view to the listener; the remaining
                    // arguments are fixed values for the cover.
                    listener.onPageClicked(productDesign.getCoverImage(), null, -1, true, true, ppPage);
                }
            });

            btAddTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title editing is handled entirely by the listener.
                    listener.onAddTitleClicked();
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }
}
