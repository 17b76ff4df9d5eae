/*
 * A list item that shows one color scheme as a colored or blurred square plus a stacked-card
 * drawable, with a checkmark for the selected scheme. bind fills it from a scheme and a photobook,
 * rebuilding the visuals only when the scheme changes. For blur schemes, the first photobook image
 * is loaded through the RenderscriptHolder into target, whose callback sets the square's
 * background. Its view fields and holder must be assigned before bind or a click.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.util.RenderscriptHolder;
import com.valsano.android.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ListView item to display a theme color scheme square
 */
public class BackgroundColorItem extends RelativeLayout implements PreviewListTarget.OnBitmapLoadedListener {

    public static final float SHADOW_XY = 0f;
    public static final float SHADOW_RADIUS = 2f;
    public static final int DISPLACEMENT_DEGREE = -15;
    public static final float DISPLACEMENT_X = 4;
    public static final float DISPLACEMENT_Y = -2;
    public static final int CARD_COUNT = 4;

    private ColorScheme colorScheme;
    View square;
    private OnClickListener listener;
    ImageView ivCheckmark;
    int shadowColor;
    FrameLayout ivColorSchemeStack;

    int editPhotobookColorSchemeStackSize;
    protected RenderscriptHolder holder;
    Animation growAndShrinkFade;

    private ColorSchemeStackDrawable colorSchemeStackDrawable;
    /**
     * There is one target per item, so cancelling it in bind drops only this item's pending
     * preview.
     */
    final PreviewListTarget target = new PreviewListTarget(this, 0);

    public BackgroundColorItem(Context context) {
        super(context);
    }

    public BackgroundColorItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundColorItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the listener from the latest bind, then shows the checkmark and plays the grow
     * animation on the stack.
     */
    protected void squareClicked(View view) {
        listener.onClick(view);
        ivCheckmark.setVisibility(VISIBLE);
        ivColorSchemeStack.startAnimation(growAndShrinkFade);

    }

    public void bind(final ColorScheme colorScheme, final OnClickListener listener, Photobook photobook, boolean selected) {
        ivCheckmark.setVisibility(selected ? VISIBLE : INVISIBLE);

        // Without this, a previous blur load could finish later and paint an outdated image into
        // the square.
        Picasso.get().cancelRequest(target);
        // On the first bind the stored scheme is null, so equals is false and everything is built.
        if(!colorScheme.equals(this.colorScheme)) {
            //no background gradient -> just set color:
            if(colorScheme.isBlur()) {
                List<PhotobookImage> images = PhotobookDao.getInstance().selectPhotobookImages(photobook.getId());
                // Without images nothing is loaded, and the square keeps its previous background.
                if(images!=null && images.size()>0) {
                    holder.triggerBlurPreviewLoad(images.get(0), target);
                }
            } else {
                square.setBackgroundColor(colorScheme.getColor(Color.WHITE));
            }




            // Both variants get a square of editPhotobookColorSchemeStackSize on each side and the
            // same card constants.
            if(colorScheme.isBlur()) {
                colorSchemeStackDrawable = new ColorSchemeStackDrawable(holder, photobook, editPhotobookColorSchemeStackSize, editPhotobookColorSchemeStackSize, CARD_COUNT, DISPLACEMENT_DEGREE, DISPLACEMENT_X, DISPLACEMENT_Y, SHADOW_RADIUS, SHADOW_XY, shadowColor);
            } else {
                colorSchemeStackDrawable = new ColorSchemeStackDrawable(colorScheme, editPhotobookColorSchemeStackSize, editPhotobookColorSchemeStackSize, CARD_COUNT, DISPLACEMENT_DEGREE, DISPLACEMENT_X, DISPLACEMENT_Y, SHADOW_RADIUS, SHADOW_XY, shadowColor);
            }

            Util.setBackgroundCompat(ivColorSchemeStack, colorSchemeStackDrawable);
        }

        this.listener = listener;
        this.colorScheme = colorScheme;
    }

    @Override
    public void onBitmapLoaded(int position, Bitmap bitmap) {
        // The position argument is ignored; the target was created with 0.
        Util.setBackgroundCompat(square, new BitmapDrawable(getResources(), bitmap));
    }
}
