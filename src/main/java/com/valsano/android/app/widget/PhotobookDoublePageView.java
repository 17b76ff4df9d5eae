/*
 * Shows one row of two facing photobook pages. bind stores the image pair, row position, color
 * scheme and listener, then loadImagesIntoViews picks for each side either a page view or a
 * colored "plus" placeholder. Page numbers and transition names are derived from the row position.
 * Long presses report the side index to a drag listener, and the click methods forward to the
 * stored page listener, which bind must set before any of them run.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PhotobookDoublePageRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.RenderscriptHolder;

public class PhotobookDoublePageView extends RelativeLayout {

    /**
     * Set only in bind. The click methods call it without a null check.
     */
    private PhotobookDoublePageRVAdapter.PhotobookDoublePageListener photobookDoublePageListener;

    protected RenderscriptHolder holder;
    PhotobookImage imageLeft;
    PhotobookImage imageRight;
    private int currentPosition;
    /**
     * Used until bind supplies the row's scheme, and read by loadImagesIntoViews to color the
     * placeholders and page views.
     */
    private ColorScheme currentColorScheme = ColorManager.DEFAULT_COLOR_SCHEME;

    TextView tvLeft;
    PhotobookPageView ppPageLeft;
    RelativeLayout rlPlusLeft;
    TextView tvRight;
    PhotobookPageView ppPageRight;
    RelativeLayout rlPlusRight;

    DoublePageBlurBackground ivBlurBackground;

    public PhotobookDoublePageView(Context context) {
        super(context);
    }

    public PhotobookDoublePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotobookDoublePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(
            Pair<PhotobookImage, PhotobookImage> p,
            int currentPosition,
            ColorScheme currentColorScheme,
            final PhotobookDoublePageRVAdapter.OnStartDragListener dragListener,
            PhotobookDoublePageRVAdapter.PhotobookDoublePageListener listener) {
        // Hidden on every bind. loadImagesIntoViews calls reload on it only for blur schemes with
        // at least one image.
        ivBlurBackground.setVisibility(INVISIBLE);
        photobookDoublePageListener = listener;
        imageLeft = p.first;
        imageRight = p.second;
        this.currentPosition = currentPosition;
        this.currentColorScheme = currentColorScheme;
        loadImagesIntoViews();
        // The row position maps to a left and right page number, for example position 0 gives
        // pages 1 and 2, and position 3 gives pages 7 and 8.
        final int pageNumber = (this.currentPosition * 2) + 1;
        tvLeft.setText(getResources().getString(R.string.page, pageNumber));
        tvRight.setText(getResources().getString(R.string.page, pageNumber + 1));

        ppPageLeft.setShowDpiWarning(true);
        ppPageRight.setShowDpiWarning(true);

        // With a null drag listener, no long-press listener is set here, so one from an earlier
        // bind stays until invalidateListeners clears it.
        if (dragListener != null) {
            ppPageLeft.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // 0 marks the left page and 1 the right page. Returning true consumes
                            // the long press.
                            dragListener.onStartDrag(view, 0);
                            return true;
                        }
                    });

            ppPageRight.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dragListener.onStartDrag(view, 1);
                            return true;
                        }
                    });
        }
    }

    /**
     * A null image shows that side's placeholder, colored from the scheme id and row position, and
     * hides the page view with GONE so it takes no space. Otherwise the page view gets the scheme
     * and image, and the placeholder is hidden.
     */
    protected void loadImagesIntoViews() {
        if (imageLeft == null) {
            rlPlusLeft.setVisibility(VISIBLE);
            rlPlusLeft.setBackgroundColor(
                    ColorManager.resolveColor(
                            getContext(), currentColorScheme.id, currentPosition));
            ppPageLeft.setVisibility(GONE);
        } else {
            rlPlusLeft.setVisibility(GONE);
            ppPageLeft.setColorScheme(currentColorScheme.id, this.currentPosition);
            ppPageLeft.setVisibility(VISIBLE);
            ppPageLeft.setImage(imageLeft);
            // The transition name is unique per row and side, for example "left3" for row 3.
            ViewCompat.setTransitionName(ppPageLeft, "left" + String.valueOf(currentPosition));
        }
        if (imageRight == null) {
            rlPlusRight.setVisibility(VISIBLE);
            rlPlusRight.setBackgroundColor(
                    ColorManager.resolveColor(
                            getContext(), currentColorScheme.id, currentPosition));
            ppPageRight.setVisibility(GONE);
        } else {
            rlPlusRight.setVisibility(GONE);
            ppPageRight.setColorScheme(currentColorScheme.id, this.currentPosition);
            ppPageRight.setVisibility(VISIBLE);
            ppPageRight.setImage(imageRight);
            ViewCompat.setTransitionName(ppPageRight, "right" + String.valueOf(currentPosition));
        }

        // A blur scheme with both sides empty leaves the background as bind left it.
        if (currentColorScheme.isBlur() && (imageLeft != null || imageRight != null)) {
            ivBlurBackground.reload(imageLeft, imageRight);
        }
    }

    /**
     * Clears the long-press and click listeners on both page views and both placeholders.
     */
    public void invalidateListeners() {
        ppPageLeft.setOnLongClickListener(null);
        ppPageRight.setOnLongClickListener(null);
        ppPageLeft.setOnClickListener(null);
        ppPageRight.setOnClickListener(null);
        rlPlusLeft.setOnClickListener(null);
        rlPlusRight.setOnClickListener(null);
    }

    /**
     * Each touch is passed to this view's own onTouchEvent, and returning false never intercepts
     * it, so the children still receive every event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        this.onTouchEvent(event);
        return false;
    }

    /**
     * The left handler passes the left image first and true, while the right handler swaps the
     * image order and passes false. Both pass false as the next flag and their own page view.
     */
    void ppPageLeftClicked() {
        photobookDoublePageListener.onPageClicked(
                imageLeft, imageRight, currentPosition, true, false, ppPageLeft);
    }

    void ppPageRightClicked() {
        photobookDoublePageListener.onPageClicked(
                imageRight, imageLeft, currentPosition, false, false, ppPageRight);
    }

    /**
     * Both placeholders can route here, so the listener is not told which side was tapped.
     */
    void plusClicked() {
        photobookDoublePageListener.onAddPageClicked();
    }
}
