/*
 * Lists orders, each as a card with the order's description and a nested column of photobook cards
 * that carry copy, reorder and delete buttons. setData supplies the orders; binding reads each
 * order's photobooks from PhotobookDao and rebuilds the nested views, wiring every button to the
 * OrderButtonClickedListener given at construction. Item ids come from order ids, and all rows
 * share one view type. A show/hide toggle on each photobook card reveals or hides its delete row
 * inside the holder, without going through the listener.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.widget.OrderGalleryCardItem;

import java.util.List;

public class OrderGalleryRVAdapter extends RecyclerView.Adapter {


    private List<Order> data;

    /**
     * Matches the value getItemViewType returns for every row.
     */
    public static final int PHOTOBOOK_ITEM = 1;

    private final OrderButtonClickedListener listener;

    public OrderGalleryRVAdapter(OrderButtonClickedListener listener){
        // Stable ids come from getItemId, which returns each order's id, so RecyclerView can
        // follow rows across notifyDataSetChanged.
        setHasStableIds(true);
        this.listener = listener;
    }

    public void setData(List<Order> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_order_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders from onCreateViewHolder are ViewHolder, which implements PhotobookViewHolder, so
        // this cast holds for every row.
        PhotobookViewHolder phbViewHolder = (PhotobookViewHolder)holder;
        phbViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list, before setData runs, counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface PhotobookViewHolder{
        void bind(int position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements PhotobookViewHolder {

        private final View itemView;

        private LinearLayout lvPhotobooks;
        private TextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            lvPhotobooks = (LinearLayout)itemView.findViewById(R.id.lvPhotobooks);
            tvDescription = (TextView)itemView.findViewById(R.id.tvDescription);
        }

        @Override
        public void bind(int position) {

            LayoutInflater inflater = (LayoutInflater)itemView.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The server id loses its first four characters, so it must be at least four long or
            // substring throws. The creation date is formatted by Util.specificFormat, and both
            // values fill the placeholders of R.string.tv_description.
            tvDescription.setText(itemView.getContext().getString(R.string.tv_description,
                    data.get(position).getServerId().substring(4),
                    Util.specificFormat.format(data.get(position).getCreationDate())));

            // A recycled holder still holds the previous order's cards, so they are removed before
            // the new ones are added.
            lvPhotobooks.removeAllViews();
            // for each photobook, create an OrderGalleryCardItem
            for(final Photobook photobook : PhotobookDao.getInstance().selectPhotobooks(data.get(position).getId())){
                OrderGalleryCardItem view = (OrderGalleryCardItem)inflater.inflate(R.layout.rv_order_gallery_card_item, null);
                view.bind(photobook, null);
                // setup listeners for the buttons
                view.setUpCustomViews(photobook);
                view.findViewById(R.id.btCopy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.btCopyClicked(photobook);
                    }
                });
                view.findViewById(R.id.btReorder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.btReorder(photobook);
                    }
                });
                view.findViewById(R.id.btDeleteProject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.btDeleteClicked(photobook);
                    }
                });
                // Both the text button and the image button of each pair run the same toggle, so
                // either one can be tapped.
                view.findViewById(R.id.btShowButtons).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btShowButtonsClicked(view);
                    }
                });
                view.findViewById(R.id.ibShowButtons).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btShowButtonsClicked(view);
                    }
                });
                view.findViewById(R.id.btHideButtons).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btHideButtonsClicked(view);
                    }
                });
                view.findViewById(R.id.ibHideButtons).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btHideButtonsClicked(view);
                    }
                });
                // add the new view to the list
                lvPhotobooks.addView(view);
            }

        }

        /**
         * Reveals the delete row and the hide button and hides the show button.
         * btHideButtonsClicked reverses exactly these three and leaves the image buttons
         * untouched.
         */
        private void btShowButtonsClicked(View view) {
            view.findViewById(R.id.llDeleteProject).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btHideButtons).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btShowButtons).setVisibility(View.GONE);
        }

        private void btHideButtonsClicked(View view) {
            view.findViewById(R.id.llDeleteProject).setVisibility(View.GONE);
            view.findViewById(R.id.btHideButtons).setVisibility(View.GONE);
            view.findViewById(R.id.btShowButtons).setVisibility(View.VISIBLE);
        }

    }
    /**
     * Receives the photobook of the card whose button was tapped. The show/hide toggles are
     * handled inside the holder and never reach it.
     */
    public interface OrderButtonClickedListener {
        void btCopyClicked(Photobook photobook);
        void btDeleteClicked(Photobook photobook);
        void btReorder(Photobook photobook);
    }
}
