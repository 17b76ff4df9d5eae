package com.valsano.android.app.widget.dragsort;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows take part in drag and drop. A drag starts on one side of a row (0 = left,
 * 1 = right); the drop is reported with the row and the half of the row it landed on. The list
 * scrolls while a drag hovers near its top or bottom edge.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.DragViewHolder> extends RecyclerView.Adapter<VH> {

    private static final float SCROLL_EDGE_FRACTION = 0.1f;

    protected final RecyclerView recyclerView;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDragEvent(event);
            }
        });
    }

    /**
     * Starts dragging the given side of the row that holds the view. Returns false when the view
     * is not in a row of this list or the drag could not start.
     */
    public boolean startDrag(View view, int side) {
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        DragInfo dragInfo = new DragInfo(holder.getAdapterPosition(), side);
        return ViewCompat.startDragAndDrop(view, ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), dragInfo, 0);
    }

    /**
     * Called when a drag that started at one row and side is dropped on another row and side.
     */
    public abstract void onDrop(int fromPosition, int fromSide, int toPosition, int toSide);

    private boolean handleDragEvent(DragEvent event) {
        if (!(event.getLocalState() instanceof DragInfo)) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                int edge = (int) (recyclerView.getHeight() * SCROLL_EDGE_FRACTION);
                if (event.getY() < edge) {
                    recyclerView.scrollBy(0, -edge / 4);
                } else if (event.getY() > recyclerView.getHeight() - edge) {
                    recyclerView.scrollBy(0, edge / 4);
                }
                return true;
            case DragEvent.ACTION_DROP:
                View target = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (target == null) {
                    return false;
                }
                int toPosition = recyclerView.getChildAdapterPosition(target);
                if (toPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                int toSide = event.getX() < target.getLeft() + target.getWidth() / 2f ? 0 : 1;
                DragInfo from = (DragInfo) event.getLocalState();
                onDrop(from.position, from.side, toPosition, toSide);
                return true;
            default:
                return true;
        }
    }

    private static class DragInfo {
        final int position;
        final int side;

        DragInfo(int position, int side) {
            this.position = position;
            this.side = side;
        }
    }

    public static abstract class DragViewHolder extends RecyclerView.ViewHolder {

        protected final DragSortAdapter<?> adapter;

        public DragViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        public abstract void bind(int position);
    }
}
