/*
 * Animates a view's layout height and calls requestLayout on every frame, so the views around it
 * move along with it. The arrow turns use ViewPropertyAnimator instead. expandAnimation and
 * collapseAnimation write LayoutParams.height directly, so the view must already have layout
 * params.
 */
package com.valsano.android.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations that show or hide a view, and the half turns of the arrow that toggles it.
 */
public class ViewAnimationUtils {

    private static final long ROTATION_DURATION_MILLIS = 200;

    private ViewAnimationUtils() {
    }

    /**
     * Grows the view from height 0 to its wrap_content height and makes it visible.
     */
    public static void expandAnimation(final View v) {
        View parent = (View) v.getParent();
        // When the parent has been laid out, the view is measured at the parent's width, so
        // wrapped content gets its real height. Before layout, the width is left unbounded.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height is set to 0 before the view becomes VISIBLE, so the first drawn frame starts
        // from nothing.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height returns to WRAP_CONTENT, so later content changes
                // can resize the view. For example, a target of 300 px at time 0.5 gives 150 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(v, targetHeight));
        v.startAnimation(animation);
    }

    /**
     * Shrinks the view to height 0, then hides it.
     */
    public static void collapseAnimation(final View v) {
        // This height comes from the last measure, so a view that was never measured starts from
        // 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end only the visibility changes, and the height keeps its last frame
                // value. A later expandAnimation sets the height again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, 200 px at time 0.25 gives 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(v, initialHeight));
        v.startAnimation(animation);
    }

    /**
     * Turns the view half way round, to 180 degrees.
     */
    public static void halfRotationUpAnimation(View v) {
        // The animator starts by itself, and calling this again while the view is already turned
        // leaves it at 180 degrees.
        v.animate().rotation(180f).setDuration(ROTATION_DURATION_MILLIS);
    }

    /**
     * Turns the view back to 0 degrees.
     */
    public static void halfRotationDownAnimation(View v) {
        v.animate().rotation(0f).setDuration(ROTATION_DURATION_MILLIS);
    }

    /**
     * One millisecond per density-independent pixel.
     */
    private static long durationFor(View v, int heightPx) {
        // For example, 300 px at density 2 gives 150 ms, and a height of 0 gives a duration of 0.
        return (long) (heightPx / v.getContext().getResources().getDisplayMetrics().density);
    }
}
