/*
 * Shows a list of photobooks as cards, where at most one row at a time uses the expanded card
 * layout. getItemViewType picks the layout by comparing each position with extendedPosition. The
 * collapse toggle moves that index and refreshes the affected rows, so RecyclerView rebinds them
 * with the other layout. Clicks in a card are routed by view id to the CartButtonClickedListener,
 * together with the photobook at the holder's last bound position. setData replaces the list and
 * collapses every row.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.OnSpannableUrlClicked;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.widget.CartGalleryCardItem;

import java.util.List;

public class CartGalleryRVAdapter extends RecyclerView.Adapter {

    public static final int PHOTOBOOK_ITEM = 1;
    public static final int PHOTOBOOK_ITEM_EXPANDED = 2;

    private List<Photobook> data;
    private final Context context;
    private final CartButtonClickedListener listener;
    /**
     * Index of the single expanded row, or NO_POSITION when every row is collapsed.
     */
    private int extendedPosition = RecyclerView.NO_POSITION;

    public CartGalleryRVAdapter(Context context, CartButtonClickedListener listener) {
        super();
        // Stable ids come from getItemId, which returns each photobook's getId(), so those ids
        // should be distinct within the list.
        setHasStableIds(true);

        this.context = context;
        this.listener = listener;
    }

    public void setData(List<Photobook> data) {
        this.data = data;
        // Reset because the old index would otherwise expand an unrelated photobook in the new
        // list.
        extendedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with extendedPosition 2, row 2 gets PHOTOBOOK_ITEM_EXPANDED and every other row
        // PHOTOBOOK_ITEM; after the index changes and the row is notified, RecyclerView needs a
        // holder of the new type.
        return position == extendedPosition
                ? PHOTOBOOK_ITEM_EXPANDED
                : PHOTOBOOK_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PHOTOBOOK_ITEM:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_cart_gallery_card_item, parent, false);
                return new ViewHolder(view);
            case PHOTOBOOK_ITEM_EXPANDED:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_cart_gallery_card_item_extended, parent, false);
                return new ViewHolder(view);
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotobookViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // Null data, as before the first setData, counts as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Reads data directly, so data must already be set for any position below getItemCount.
        return data.get(position).getId();
    }

    public interface CartButtonClickedListener extends OnSpannableUrlClicked {
        void btSetOrderClicked(Photobook photobook);
        void btEditClicked(Photobook photobook);
        void btCopyClicked(Photobook photobook);
        void btDeleteClicked(Photobook photobook);
        void btMoveToDesignClicked(Photobook photobook);
    }

    public interface PhotobookViewHolder {

        void bind(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PhotobookViewHolder {

        private final CartGalleryCardItem cartGalleryCardItem;
        private int itemPosition;

        public ViewHolder(View view) {
            super(view);

            this.cartGalleryCardItem = (CartGalleryCardItem) view.findViewById(R.id.photobookItem);
        }

        /**
         * Binds the photobook at the given position to the card item.
         */
        @Override
        public void bind(int position) {
            Photobook photobook = data.get(position);

            cartGalleryCardItem.bind(photobook, this);

            // onClick and the collapse toggle read this value, so it always refers to the position
            // last bound.
            itemPosition = position;
        }

        /**
         * Example: with row 1 expanded, tapping row 3 sets extendedPosition to 3 and refreshes
         * rows 3 and 1; tapping row 3 again sets NO_POSITION and refreshes only row 3.
         */
        private void btCollapseHiddenButtonsClicked() {
            if (extendedPosition == itemPosition) {
                extendedPosition = RecyclerView.NO_POSITION;
                notifyItemChanged(itemPosition);
            } else {
                int oldExtendedItem = extendedPosition;
                extendedPosition = itemPosition;
                notifyItemChanged(itemPosition);
                // With nothing expanded before, there is no old row to collapse.
                if(oldExtendedItem != RecyclerView.NO_POSITION) {
                    notifyItemChanged(oldExtendedItem);
                }
            }
        }

        @Override
        public void onClick(View v) {
            Photobook photobook = data.get(itemPosition);

            // Both collapse ids run the same toggle; clicks on views with any other id are
            // ignored.
            switch (v.getId()) {
                case R.id.btSetQuantityOrFormat:
                    listener.btSetOrderClicked(photobook);
                    break;
                case R.id.btEdit:
                    listener.btEditClicked(photobook);
                    break;
                case R.id.btCopy:
                    listener.btCopyClicked(photobook);
                    break;
                case R.id.btDelete:
                    listener.btDeleteClicked(photobook);
                    break;
                case R.id.btMoveToDesign:
                    listener.btMoveToDesignClicked(photobook);
                    break;
                case R.id.ibCollapseHiddenButtons:
                case R.id.btCollapseHiddenButtons:
                    btCollapseHiddenButtonsClicked();
                    break;
            }
        }
    }
}
