/*
 * Shows a list of hex color strings as swatches and keeps one of them marked as checked. The
 * caller supplies the colors through setData, which has to run before the list is laid out,
 * because the item count is read from that list. Each bound swatch paints its color and shows the
 * checkmark only when its position equals checkedIndex. A tap stores the new index, passes the
 * chosen hex string to the listener and rebinds every row, while setCheckedIndex maps an int color
 * back to an index in the list.
 */
package com.valsano.android.app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;

import java.util.List;

public class FrameColorRVAdapter extends RecyclerView.Adapter {

    private List<String> frameColors; // hex

    /**
     * Position of the checked swatch. It starts at the first item, and -1 from setCheckedIndex
     * leaves no swatch checked.
     */
    private int checkedIndex = 0;
    private FrameColorListener listener;

    public FrameColorRVAdapter(FrameColorListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_frame_color_item, parent, false);
        return new FrameColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameColorViewHolder fColorViewHolder = (FrameColorViewHolder)holder;
        fColorViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return frameColors.size();
    }

    protected class FrameColorViewHolder extends RecyclerView.ViewHolder{
        private final View colorView;
        private final View ivCheckmark;

        public FrameColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.ivColor);
            ivCheckmark = itemView.findViewById(R.id.ivCheckmark);
        }

        public void bind(final int position){
            colorView.setBackgroundColor(Color.parseColor(frameColors.get(position)));
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the index and then rebinding all rows clears the checkmark from the
                    // old swatch and shows it on the tapped one.
                    checkedIndex = position;
                    listener.onColorSelected(frameColors.get(checkedIndex));
                    notifyDataSetChanged();
                }
            });

            if(checkedIndex == position){
                ivCheckmark.setVisibility(View.VISIBLE);
            } else {
                ivCheckmark.setVisibility(View.GONE);
            }
        }
    }

    public void setData(List<String> frameColors){
        this.frameColors = frameColors;
        this.notifyDataSetChanged();
    }

    public void setCheckedIndex(int intColorValue){
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF1A2B3C becomes "#1A2B3C". A match
        // needs the list to hold the same uppercase six-digit form; otherwise indexOf gives -1 and
        // no swatch is checked.
        String hexColor = String.format("#%06X", (0xFFFFFF & intColorValue)).toUpperCase();
        this.checkedIndex = this.frameColors.indexOf(hexColor);
        this.notifyDataSetChanged();
    }

    public interface FrameColorListener{
        void onColorSelected(String hexColor);
    }
}
