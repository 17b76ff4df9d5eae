/*
 * Lets a horizontal drag across a photo RecyclerView toggle the selection of each item it passes
 * over, while vertical drags scroll as usual. onInterceptTouchEvent records where the first finger
 * went down and resets the mode. On the first move past the touch slop, it picks SWIPE or SCROLL
 * for the rest of the gesture. In SWIPE mode it claims the events and passes them to onTouchEvent,
 * which toggles the item under the finger. lastToggledPosition is shared by both methods so that
 * one item is not flipped again on every move event while the finger stays on it.
 */
package com.valsano.android.app.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.adapters.BucketPhotoRVAdapter;

public class BucketPhotoListTouchHandler implements RecyclerView.OnItemTouchListener {

    private enum GestureMode {
        UNDECIDED, SCROLL, SWIPE
    }

    private final int touchSlop;
    private final RecyclerView rvImages;
    private final BucketPhotoRVAdapter photoRVAdapter;
    private float startX;
    private float startY;
    /**
     * Adapter position toggled most recently in the current swipe, or NO_POSITION when none has
     * been; it is cleared each time a new swipe is chosen.
     */
    public int lastToggledPosition = RecyclerView.NO_POSITION;
    private GestureMode gestureMode = GestureMode.UNDECIDED;

    public BucketPhotoListTouchHandler(RecyclerView rvImages, BucketPhotoRVAdapter photoRVAdapter) {
        this.rvImages = rvImages;
        this.photoRVAdapter = photoRVAdapter;
        // Slop is the device-scaled distance a finger must travel before the gesture counts as a
        // drag.
        touchSlop = ViewConfiguration.get(rvImages.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();

        if(action == MotionEvent.ACTION_DOWN){
            if(motionEvent.getActionIndex() == 0){
                startX = motionEvent.getX(0);
                startY = motionEvent.getY(0);
                // Each new gesture decides its direction afresh, so the mode chosen for the
                // previous gesture does not carry over.
                gestureMode = GestureMode.UNDECIDED;
                return false;
            }
        }

        if (gestureMode == GestureMode.SCROLL) {
            return false;
        } else if(gestureMode == GestureMode.SWIPE){
            // Once a swipe is chosen, events are sent to the selection logic here and claimed, so
            // the list does not scroll under the finger.
            onTouchEvent(recyclerView, motionEvent);
            // intercept touch so recyclerview doesn't process touch events
            return true;
        } else if(gestureMode == GestureMode.UNDECIDED && action == MotionEvent.ACTION_MOVE){
            // Distances run from the down point to the current point; with touchSlop 8, dx 10 and
            // dy 4 gives SWIPE, while dx 5 and dy 12 gives SCROLL.
            final float dx = Math.abs(startX - motionEvent.getX());
            final float dy = Math.abs(startY - motionEvent.getY());
            // If the user has not moved enough yet to say in which direction, we do nothing
            if (dx < touchSlop && dy < touchSlop) {
                return false;
            }
            // If moved left or right, we swipe to select, if moved up or down, we do nothing
            if (dx > touchSlop && dx >= dy) {
                gestureMode = GestureMode.SWIPE;
                lastToggledPosition = RecyclerView.NO_POSITION;
                // intercept touch so recyclerview doesn't process touch events
                return true;
            } else {
                gestureMode = GestureMode.SCROLL;
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }

        // The start Y is used instead of the current Y, so the swipe stays on the row where it
        // began even if the finger drifts up or down.
        View childView = rvImages.findChildViewUnder(motionEvent.getX(), startY);

        if(childView == null){
            return;
        }

        BucketPhotoRVAdapter.ViewHolder containingViewHolder = (BucketPhotoRVAdapter.ViewHolder) rvImages.findContainingViewHolder(childView);

        // Holders whose view type is 1 are never toggled by a swipe.
        if(containingViewHolder != null && containingViewHolder.getViewType() == 1){
            return;
        }

        int position = rvImages.getChildAdapterPosition(childView);

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Consecutive move events over the same item are ignored. Moving to another item and back
        // toggles the first one again.
        if (position == lastToggledPosition) {
            return;
        }

        photoRVAdapter.toggleSelection(position);
        lastToggledPosition = position;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
