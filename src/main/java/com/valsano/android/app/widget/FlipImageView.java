/*
 * An ImageView that turns over like a card around its vertical axis and shows a new bitmap on the
 * far side. init(gravity) must run first: it picks the edge to pivot on and the sign of the turn,
 * and resets rotation and mirroring. flipTo then animates rotationY to plus or minus 180 while a
 * keyframed "shadow" value darkens the image through setShadow. Halfway through the turn it swaps
 * in the new bitmap and mirrors the drawing so the new image reads correctly on the turned view.
 * onSizeChanged keeps the mirror matrix and the left-edge pivot matched to the current size.
 */
package com.valsano.android.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.valsano.android.app.R;

public class FlipImageView extends ImageView {
    /**
     * Mirror about the vertical centre line, used by onDraw; it stays the identity until the first
     * size change fills it in.
     */
    private final Matrix horizontalFlipMatrix = new Matrix();
    private int gravity;
    private int rotation;
    private boolean flipHorizontally;

    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlipHorizontally(boolean flip) {
        flipHorizontally = flip;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scaling x by -1 about the centre maps x to w - x; for w = 200, x = 20 draws at 180. w /
        // 2 is integer division, so an odd width centres half a pixel off.
        horizontalFlipMatrix.setScale(-1, 1, w / 2, h / 2);
        // For LEFT the pivot is the right edge, and init may have run while the width was still 0,
        // so it is set again with the real width.
        if (gravity == Gravity.LEFT) {
            setPivotX(w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Past 90 degrees the view shows its back, which appears mirrored, so drawing through the
        // flip matrix cancels that out.
        if (flipHorizontally) {
            canvas.concat(horizontalFlipMatrix);
        }
        super.onDraw(canvas);
    }

    /**
     * This must be called to setup animation parameters before calling {@link #flipTo}.
     * @param gravity either Gravity.LEFT or Gravity.RIGHT;
     */
    public void init(int gravity) {
        this.gravity = gravity;
        switch (gravity) {
            case Gravity.LEFT:
                // LEFT pivots on the right edge and turns +180; RIGHT pivots on the left edge and
                // turns -180.
                setPivotX(getWidth());
                rotation = 180;
                break;
            case Gravity.RIGHT:
                setPivotX(0);
                rotation = -180;
                break;
            default:
                throw new IllegalArgumentException("only LEFT or RIGHT are supported");
        }
        // A finished flip leaves rotationY at ±180 with mirroring on, so both are reset and the
        // next flip starts from 0.
        setRotationY(0);
        setFlipHorizontally(false);
    }

    public void flipTo(final Bitmap newImage, final Runnable onFlipComplete) {
        final int dpi = getResources().getDisplayMetrics().densityDpi;
        // Camera distance scales with width and density; for example, 400 px at 480 dpi gives
        // 192000.
        setCameraDistance(getWidth() * dpi);

        // With only an end value given, the animator starts from the current rotationY, which is 0
        // after init.
        final ObjectAnimator cardAnimator =
                ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(ROTATION_Y, rotation));
        cardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A fraction of 0.5 is the 90 degree point, where the view is edge-on and the swap
                // cannot be seen; the listener removes itself so the swap happens once.
                if (animation.getAnimatedFraction() >= 0.5) {
                    cardAnimator.removeUpdateListener(this);
                    setImageBitmap(newImage);
                    setFlipHorizontally(true);
                }
            }
        });
        // "shadow" resolves to setShadow, which rises from 0 to 1 at the midpoint and falls back
        // to 0.
        final ObjectAnimator shadowAnimator =
                ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofKeyframe("shadow",
                                Keyframe.ofFloat(0f, 0f),
                                Keyframe.ofFloat(0.5f, 1f),
                                Keyframe.ofFloat(1f, 0f)));
        final AnimatorSet animatorSet = new AnimatorSet();
        // The duration and interpolator set on the AnimatorSet apply to both child animators, so
        // the turn and the shading stay in step.
        animatorSet.setDuration(getResources().getInteger(R.integer.flip_animation_duration));
        animatorSet.playTogether(cardAnimator, shadowAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFlipComplete.run();
            }
        });
        animatorSet.start();
    }

    /**
     * Called only by name from the shadow animator, hence the unused warning.
     */
    @SuppressWarnings("unused")
    public void setShadow(float shadow) {
        // Shadow 0 gives 255, so MULTIPLY leaves colours unchanged; 0.5 gives 155 and 1 gives 55,
        // the darkest.
        final int b = (int) (255f - shadow * 200f);
        setColorFilter(Color.rgb(b, b, b), PorterDuff.Mode.MULTIPLY);
    }
}
