/*
 * A page that shows one album image sized to the space left between side arrows and below the
 * buttons, with a selection checkbox over it. loadImage hides the overlay, clears the previous
 * image and shows a spinner. If the size is unknown it measures the image through
 * getSizeAndZoomImage; otherwise it calls zoomImage directly. zoomImage waits for layout if
 * needed, computes the free area and asks the Album to load the image, then reveals the controls
 * on success. The checkbox state drives the circle background, and setChecked can change that
 * state silently or be blocked entirely by isImmutable.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsano.android.app.R;
import com.valsano.android.app.imageproviders.Album;
import com.valsano.android.app.util.Util;
import com.squareup.picasso.Callback;

public class ImagePage extends RelativeLayout implements View.OnClickListener {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = ImagePage.class.getSimpleName();
    /**
     * These view fields are package-private and are assigned in ImagePage_.onViewChanged; they
     * stay null until then, so every method that touches them needs binding done first.
     */
    CheckBox cbSelected;
    ProgressBar pbLoadProgress;
    ImageView ivImageZoom;
    ImageView bgCircle;
    ImageView arrowLeft;
    ImageView arrowRight;
    RelativeLayout container;
    Button btOk;
    /**
     * Holds a zoom-in request made before any drawable was loaded; the load-success callback
     * replays it.
     */
    private Rect animateFromRect;
    /**
     * When true, setChecked returns without changing anything.
     */
    private boolean isImmutable = false;
    /**
     * Kept so setChecked can detach it and reattach it around a silent change.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public ImagePage(Context context) {
        super(context);
    }

    public ImagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        // cbSelected must already be bound here, or this throws NullPointerException.
        cbSelected.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void loadImage(Album album, int pos, boolean isSelected, Point size, int exifOrientation) {
        // Hiding the overlay and clearing the drawable keeps a reused page from showing the
        // previous image while the new one loads.
        cbSelected.setVisibility(View.INVISIBLE);
        bgCircle.setVisibility(View.INVISIBLE);
        // This goes straight to the checkbox, so an attached listener is notified if the state
        // changes.
        cbSelected.setChecked(isSelected);
        ivImageZoom.setImageDrawable(null);
        pbLoadProgress.setVisibility(View.VISIBLE);
        // A null size or a zero dimension counts as unknown, so the image is measured first.
        if (size == null || (size.x == 0 || size.y == 0)) {
            getSizeAndZoomImage(getContext(), album, pos, exifOrientation);
        } else {
            zoomImage(album, pos, size, exifOrientation);
        }
    }

    /**
     * Called from ImagePage_.onViewChanged after the fields are bound; clicks on the page are
     * forwarded to the parent by onClick.
     */
    protected void afterViews() {
        setOnClickListener(this);
    }

    protected void getSizeAndZoomImage(Context context, final Album album, final int pos, final int orientation) {
        final Point size = Util.getImageSize(context, album.getHighResUrl(pos).toString(), orientation);
        // A null size stops here, so the spinner stays visible and nothing is loaded.
        if (size != null) {
            zoomImage(album, pos, size, orientation);
        }
    }


    protected void zoomImage(final Album album, final int pos, final Point size, final int exifOrientation) {
        // A zero width or height means layout has not happened yet. The listener removes itself on
        // its first callback and retries, and registers again if the size is still zero.
        if (getWidth() == 0 || getHeight() == 0) {
            // not measured yet, retry once layout has happened
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    zoomImage(album, pos, size, exifOrientation);
                }
            });
        } else {
            // Width left for the image: total width minus both arrows, their inner paddings and
            // this view's side paddings. For example, 1080 - 96 - 96 - 12 - 12 = 864.
            final float aW = getWidth() - arrowLeft.getWidth() - arrowRight.getWidth()
                    - arrowLeft.getPaddingRight() - arrowRight.getPaddingLeft() - getPaddingLeft() - getPaddingRight();
            // Height left: total height minus vertical padding, the button height, two size_xxl
            // gaps and one size_xl gap.
            final float aH = getHeight() - getPaddingTop() - getPaddingBottom() - getResources().getDimension(R.dimen.cta_button_height)
                    - getResources().getDimension(R.dimen.size_xxl) * 2
                    - getResources().getDimension(R.dimen.size_xl);
            final PointF scaled = Util.rescale(size.x, size.y, aW, aH);
            // Only this normalised angle goes into the size adjustment; the loader still receives
            // the raw exifOrientation.
            final int mOrientation = Util.mod(exifOrientation, 360);
            Point sizeAdjane = Util.adjustForExifOrientation((int) scaled.x, (int) scaled.y, mOrientation);
            // A zero dimension is only logged, and the load goes ahead anyway.
            if (sizeAdjane.x == 0 || sizeAdjane.y == 0) {
                Log.e(TAG, "invalid size: " + sizeAdjane
                        + ", pW " + sizeAdjane.x
                        + ", pH " + sizeAdjane.y
                        + ", orientation " + exifOrientation
                        + ", url: " + album.getHighResUrl(pos)
                        + ", aW: " + aW + ", aH: " + aH);
            }
            album.loadHighResImageIntoImageView(getContext(), pos, ivImageZoom, sizeAdjane.x, sizeAdjane.y, exifOrientation, new Callback() {
                @Override
                public void onSuccess() {
                    // On success the spinner is hidden and the arrows and checkbox appear. The
                    // background is reapplied because cbSelected may have changed while the image
                    // was hidden.
                    pbLoadProgress.setVisibility(View.INVISIBLE);
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                    cbSelected.setVisibility(View.VISIBLE);
                    setSelectedBackground();
                    if (animateFromRect != null) {
                        // The image's drawable now exists, so animateZoomIn clears the stored rect
                        // instead of keeping it.
                        animateZoomIn(animateFromRect);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // On failure only the spinner is hidden; the arrows and checkbox stay
                    // invisible.
                    pbLoadProgress.setVisibility(View.INVISIBLE);

                }
            });
        }
    }

    /**
     * Wired by ImagePage_ as the click handler of the image. Passing true for isAnimated keeps the
     * listener attached, so a user tap notifies it.
     */
    protected void ivImageZoom() {
        setChecked(!cbSelected.isChecked(), true);
    }

    @Override
    public void onClick(View v) {
        ((View) getParent()).performClick();
    }

    public void setIsImmutable(boolean isImmutable) {
        this.isImmutable = isImmutable;
    }

    public void setChecked(boolean isChecked, boolean isAnimated) {
        if (this.isImmutable)
            return;
        // For a non-animated change the listener is detached first, so a programmatic change
        // reports nothing, then reattached.
        if (!isAnimated && checkedChangeListener != null) {
            cbSelected.setOnCheckedChangeListener(null);
        }
        cbSelected.setChecked(isChecked);
        setSelectedBackground();
        if (!isAnimated && checkedChangeListener != null) {
            cbSelected.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    public void setSelectedBackground() {

        // Checked shows the circle and the checked drawable behind the box; unchecked hides the
        // circle and clears that background.
        if (cbSelected.isChecked()) {
            bgCircle.setVisibility(View.VISIBLE);
            Util.setBackgroundCompat(cbSelected, getResources().getDrawable(R.drawable.ic_big_checked));
        } else {
            bgCircle.setVisibility(View.INVISIBLE);
            Util.setBackgroundCompat(cbSelected, null);
        }
    }

    public void animateZoomIn(Rect fromRect) {
        // Only records or clears the request: with no drawable yet the rect waits for load
        // success; otherwise it is dropped.
        if (ivImageZoom.getDrawable() == null) {
            this.animateFromRect = fromRect;
        } else {
            this.animateFromRect = null;
        }
    }
}
