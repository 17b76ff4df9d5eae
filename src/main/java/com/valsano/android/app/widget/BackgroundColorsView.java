/*
 * Shows a horizontal RecyclerView of color-scheme choices between left and right arrow overlays.
 * The three view fields are not assigned in this class and must be set before bind is called. bind
 * creates the adapter and layout manager and installs a scroll listener and a one-shot pre-draw
 * listener. Both listeners call showOrHideAngleImages, which hides an arrow once the item at that
 * end is completely visible. The arrow click handlers smooth-scroll one item past the visible
 * edge.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.adapters.BackgroundColorRVAdapter;
import com.valsano.android.app.adapters.PhotobookDoublePageRVAdapter;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.model.ColorScheme;

import java.util.ArrayList;

public class BackgroundColorsView extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener{

    RecyclerView rvBackgroundColors;
    RelativeLayout rlAngleRight;
    RelativeLayout rlAngleLeft;

    protected BackgroundColorRVAdapter backgroundColorRVAdapter;

    LinearLayoutManager layoutManager;

    /**
     * Kept in a field so bind can remove the same instance before adding it again. Repeated bind
     * calls therefore never stack duplicate listeners.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            showOrHideAngleImages();
        }
    };

    public BackgroundColorsView(Context context) {
        super(context);
    }

    public BackgroundColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundColorsView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Photobook photobook, PhotobookDoublePageRVAdapter.PhotobookDoublePageListener photobookDoublePageListener,
                     ColorScheme selectedColorScheme, ArrayList<ColorScheme> colorSchemeList){
        // ArrayList.indexOf gives -1 when the selected scheme is not in the list. Example: list
        // [A, B, C] with B selected gives 1, and a null list gives 0.
        int currentSelection =colorSchemeList!=null? colorSchemeList.indexOf(selectedColorScheme) : 0;
        backgroundColorRVAdapter
                = new BackgroundColorRVAdapter(photobook, photobookDoublePageListener, currentSelection);
        backgroundColorRVAdapter.setData(colorSchemeList);
        // A horizontal, non-reversed manager from the org.solovyev library, held through the
        // androidx LinearLayoutManager type.
        layoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvBackgroundColors.setLayoutManager(layoutManager);
        rvBackgroundColors.setAdapter(backgroundColorRVAdapter);
        rvBackgroundColors.removeOnScrollListener(onScrollListener);
        rvBackgroundColors.addOnScrollListener(onScrollListener);
        // Before layout the visibility queries return no position, so the arrows are evaluated
        // again just before the first draw.
        rvBackgroundColors.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Requires bind to have run first, so that layoutManager and the adapter are not null. Example
     * with 5 items: last completely visible 4 hides the right arrow, and first completely visible
     * 0 hides the left one. With no items both queries return -1, so the right arrow hides and the
     * left stays visible.
     */
    private void showOrHideAngleImages() {
        if (layoutManager.findLastCompletelyVisibleItemPosition() == backgroundColorRVAdapter.getItemCount() - 1) {
            rlAngleRight.setVisibility(View.INVISIBLE);
        } else {
            rlAngleRight.setVisibility(View.VISIBLE);
        }
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            rlAngleLeft.setVisibility(View.INVISIBLE);
        } else {
            rlAngleLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the last partially visible position. Example: items 2 to 4 of 10 visible scrolls to 5.
     * At the last item nothing happens.
     */
    public void ibAngleRightClicked(View view) {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisiblePosition < backgroundColorRVAdapter.getItemCount() - 1) {
            rvBackgroundColors.smoothScrollToPosition(lastVisiblePosition + 1);
        }
    }

    /**
     * Mirrors the right arrow. Example: first visible 3 scrolls to 2, and at position 0 nothing
     * happens.
     */
    public void ibAngleLeftClicked(View view) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0) {
            rvBackgroundColors.smoothScrollToPosition(firstVisiblePosition - 1);
        }
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself makes this a one-time check. Returning true lets the pending draw go
        // ahead.
        rvBackgroundColors.getViewTreeObserver().removeOnPreDrawListener(this);
        showOrHideAngleImages();
        return true;
    }
}
