/*
 * Adapts a Picasso Target to a callback that also receives the list index the load was started
 * for, so one listener can serve many loads at once.
 */
package com.valsano.android.app.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PreviewListTarget
        implements Target {

    private final OnBitmapLoadedListener listener;
    /**
     * The position reported back with the bitmap. It is fixed at construction.
     */
    private final int idx;

    public PreviewListTarget(OnBitmapLoadedListener listener, int idx) {
        this.listener = listener;
        this.idx = idx;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        listener.onBitmapLoaded(idx, bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(int idx, Bitmap bitmap);
    }

}
