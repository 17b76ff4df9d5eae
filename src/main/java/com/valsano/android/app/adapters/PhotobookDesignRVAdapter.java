/*
 * Lists photobook designs in a RecyclerView, followed by one trailing create button, and lets at
 * most one design card show its expanded layout at a time. setData replaces the list and clears
 * the expanded position. getItemViewType picks the button for the slot past the last design, the
 * expanded layout for extendedPosition, and the normal card for the rest. Every holder implements
 * PhotobookViewHolder, so onBindViewHolder binds each one the same way. Card clicks are routed by
 * view id to the listener with the photobook at the holder's last bound position, and the collapse
 * buttons toggle extendedPosition and request rebinds so the row switches layout.
 */
package com.valsano.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsano.android.app.OnSpannableUrlClicked;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.widget.PhotobookDesignGalleryCardItem;

import java.util.List;

public class PhotobookDesignRVAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int PHOTOBOOK_ITEM = 1;
    public static final int PHOTOBOOK_ITEM_EXPANDED = 2;
    public static final int BUTTON = 3;

    private final PhotobookButtonClickedListener listener;

    private List<Photobook> data;

    /**
     * Adapter position of the single expanded card, or -1 when none is expanded; every ViewHolder
     * reads and writes it through the outer adapter.
     */
    private int extendedPosition = -1;

    public PhotobookDesignRVAdapter(PhotobookButtonClickedListener listener) {
        super();

        // Ids come from getItemId: the photobook's id for cards and -1 for the button.
        setHasStableIds(true);

        this.listener = listener;
    }

    public void setData(List<Photobook> data) {
        this.data = data;

        // Reset because the old position may now point at a different photobook or past the end of
        // the new list.
        extendedPosition = -1;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The button takes index data.size(), one past the last photobook, matching the extra slot
        // in getItemCount; with 3 photobooks, positions 0 to 2 are cards and 3 is the button.
        if (position == data.size()) {
            return BUTTON;
        } else if (position == extendedPosition) {
            return PHOTOBOOK_ITEM_EXPANDED;
        } else {
            return PHOTOBOOK_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for a view type other than the three constants.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case PHOTOBOOK_ITEM:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_photobook_design_gallery_card_item, parent, false));
                break;
            case PHOTOBOOK_ITEM_EXPANDED:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_photobook_design_gallery_card_item_extended, parent, false));
                break;
            case BUTTON:
                RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cart_gallery_button_new_photobook_default, parent, false);
                holder = new CreateButtonViewHolder(v);
                break;
        }

        return holder;
    }

    /**
     * Every holder created above implements PhotobookViewHolder, so the cast lets each kind bind
     * itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotobookViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }

        // One extra slot for the create button; a null list shows nothing, not even the button.
        return data.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        if (position == data.size()) {
            return -1;
        } else {
            return data.get(position).getId();
        }
    }

    /**
     * Shared bind contract that lets onBindViewHolder treat card, info and button holders alike.
     */
    public interface PhotobookViewHolder {
        void bind(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PhotobookViewHolder {

        private final PhotobookDesignGalleryCardItem photobookDesignGalleryCardItem;

        /**
         * Position from the last bind; onClick and the expand toggle use it to look up the
         * photobook and compare against extendedPosition.
         */
        private int itemPosition;

        public ViewHolder(View v) {
            super(v);

            this.photobookDesignGalleryCardItem = v.findViewById(R.id.photobookItem);
        }

        @Override
        public void bind(int position) {
            Photobook photobook = data.get(position);

            // The card gets this holder as its click listener, so its buttons end up in onClick
            // below.
            photobookDesignGalleryCardItem.bind(photobook, this);

            itemPosition = position;
        }

        @Override
        public void onClick(View v) {
            Photobook photobook = data.get(itemPosition);

            // Dispatch by clicked view id; the basket and collapse actions each accept two
            // different views, and any other id does nothing.
            switch (v.getId()) {
                case R.id.btEdit:
                    listener.btEditClicked(photobook);
                    break;

                case R.id.btCopy:
                    listener.btCopyClicked(photobook);
                    break;

                case R.id.btShoppingBasket:
                case R.id.rlShoppingBasket:
                    listener.btShoppingBasketClicked(photobook);
                    break;

                case R.id.btDelete:
                    listener.btDeleteClicked(photobook);
                    break;

                case R.id.btCollapseHiddenButtons:
                case R.id.ibCollapseHiddenButtons:
                    btCollapseHiddenButtonsClicked();
                    break;
            }
        }

        private void btCollapseHiddenButtonsClicked() {
            // Toggle: tapping the expanded card collapses it, and tapping another card expands it
            // and collapses the previous one. Example: extendedPosition 2, tap on card 5, so it
            // becomes 5 and rows 5 and 2 are both rebound.
            if (extendedPosition == itemPosition) {
                extendedPosition = -1;

                // notifyItemChanged makes RecyclerView ask getItemViewType again, so the row is
                // recreated with the other layout.
                notifyItemChanged(itemPosition);
            } else {
                int previousExtendedPosition = extendedPosition;

                extendedPosition = itemPosition;

                notifyItemChanged(itemPosition);

                // -1 means nothing was expanded, so there is no old row to refresh.
                if (previousExtendedPosition != -1) {
                    notifyItemChanged(previousExtendedPosition);
                }
            }
        }
    }

    protected class InfoTextViewHolder extends RecyclerView.ViewHolder implements PhotobookViewHolder {

        private final TextView textView;

        public InfoTextViewHolder(TextView textView) {
            super(textView);

            this.textView = textView;
        }

        @Override
        public void bind(int position) {
            // Makes this row span every column of a staggered grid; the view's layout params are
            // expected to be StaggeredGridLayoutManager's.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) textView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    protected class CreateButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PhotobookViewHolder {

        private final RelativeLayout container;

        public CreateButtonViewHolder(RelativeLayout v) {
            super(v);

            this.container = v;
        }

        public void bind(int position) {
            // The whole container acts as the create button.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.btCreateClicked();
        }
    }

    /**
     * Callbacks for the card buttons and the create button; each card action receives the
     * photobook of the tapped row.
     */
    public interface PhotobookButtonClickedListener extends OnSpannableUrlClicked {

        void btCreateClicked();

        void btDeleteClicked(Photobook photobook);

        void btCopyClicked(Photobook photobook);

        void btEditClicked(Photobook photobook);

        void btShoppingBasketClicked(Photobook photobook);
    }
}
