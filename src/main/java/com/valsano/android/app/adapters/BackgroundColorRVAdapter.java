/*
 * Lists color schemes for a photobook and tracks which one is checked. Each BackgroundColorItem
 * view is bound to its scheme, the holder, the photobook and a checked flag. A click moves
 * checkedIndex, re-notifies the previously checked item and reports the clicked scheme to the
 * listener. setData must run before the list is laid out, because colorSchemes starts null and
 * getItemCount reads its size.
 */
package com.valsano.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.widget.BackgroundColorItem;

import java.util.ArrayList;

public class BackgroundColorRVAdapter extends RecyclerView.Adapter {
    ArrayList<ColorScheme> colorSchemes;
    final Photobook photobook;
    final PhotobookDoublePageRVAdapter.PhotobookDoublePageListener listener;
    /**
     * An index into colorSchemes, set from the constructor's currentIndex and changed only by
     * clicks.
     */
    private int checkedIndex = 0;

    public BackgroundColorRVAdapter(Photobook photobook, PhotobookDoublePageRVAdapter.PhotobookDoublePageListener listener, int currentIndex) {
        this.photobook = photobook;
        this.listener = listener;
        this.checkedIndex = currentIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundColorViewHolder((BackgroundColorItem) LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_background_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BackgroundColorViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return colorSchemes.size();
    }

    public void setData(ArrayList<ColorScheme> colorSchemes) {
        this.colorSchemes = colorSchemes;
        notifyDataSetChanged();
    }

    protected class BackgroundColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final BackgroundColorItem itemView;
        int itemPosition;

        public BackgroundColorViewHolder(BackgroundColorItem itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        /**
         * The holder, which implements OnClickListener, is given to the item view together with
         * the checked flag computed from checkedIndex at bind time.
         */
        public void bind(int position) {
            itemView.bind(colorSchemes.get(position), this, photobook, position == checkedIndex);
            itemPosition = position;
        }

        /**
         * Only the previously checked item is re-notified so that it can redraw as unchecked.
         * Clicking the already checked item skips the notify but still reports its scheme to the
         * listener.
         */
        @Override
        public void onClick(View v) {
            int previousIndex = checkedIndex;
            checkedIndex = itemPosition;
            if (previousIndex != checkedIndex) {
                notifyItemChanged(previousIndex);
            }
            listener.onColorSchemeChanged(colorSchemes.get(checkedIndex));
        }
    }
}
