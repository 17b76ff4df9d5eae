/*
 * Shows one page of a two-image blurred background by passing both images to a
 * DoublePageBlurBackground, and for the right-hand page shifts it left by its own width. This
 * class only reads ivBlurBackground, so the field must be set before setImages is called.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valsano.android.app.dao.PhotobookImage;

public class PhotobookSinglePageBlurBackgroundView extends PercentRelativeLayout {

    DoublePageBlurBackground ivBlurBackground;

    public PhotobookSinglePageBlurBackgroundView(Context context) {
        super(context);
    }

    public PhotobookSinglePageBlurBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotobookSinglePageBlurBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImages(PhotobookImage imageOne, PhotobookImage imageTwo, boolean isLeft) {
        // The image for this page goes first: isLeft true passes (imageOne, imageTwo), and false
        // passes (imageTwo, imageOne).
        ivBlurBackground.reload(isLeft ? imageOne : imageTwo, isLeft ? imageTwo : imageOne);
        if (!isLeft) {
            // post delays the padding until a later turn of the main loop, when getWidth is
            // normally non-zero after layout. A 540-pixel-wide view, for example, gets left
            // padding of -540.
            ivBlurBackground.post(new Runnable() {
                @Override
                public void run() {
                    ivBlurBackground.setPadding(-ivBlurBackground.getWidth(), 0, 0, 0);
                }
            });
        }
    }
}
