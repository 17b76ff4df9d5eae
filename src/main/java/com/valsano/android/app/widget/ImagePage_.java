/*
 * Extends ImagePage with view binding and thread switching, using the AndroidAnnotations runtime.
 * Each constructor registers the instance with its own OnViewChangedNotifier. The first
 * onFinishInflate fires that notifier once, and onViewChanged looks up the child views by id,
 * wires the image tap to the toggle and calls afterViews. The build factories call onFinishInflate
 * themselves because an instance made in code is never inflated. getSizeAndZoomImage runs the
 * image measuring on a background executor, and zoomImage posts the view work back to the UI
 * thread.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsano.android.app.R;
import com.valsano.android.app.imageproviders.Album;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePage_ extends ImagePage
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures the binding runs once, even if onFinishInflate is reached both from build and from
     * inflation.
     */
    private boolean alreadyInflated_ = false;

    public ImagePage_(Context context) {
        super(context);
        init_();
    }

    public ImagePage_(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImagePage_(Context context,
                      AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ImagePage build(Context context) {
        ImagePage_ instance = new ImagePage_(context);
        // Without this call nothing would trigger binding, and every view field would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to whichever notifier is current. Swapping in
        // this instance's notifier, then restoring the previous one, ties the registration to this
        // view only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public static ImagePage build(Context context, AttributeSet attrs) {
        ImagePage_ instance = new ImagePage_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImagePage build(Context context, AttributeSet attrs, int defStyle) {
        ImagePage_ instance = new ImagePage_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cbSelected = ((CheckBox) hasViews.internalFindViewById(R.id.cbSelected));
        pbLoadProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.pbLoadProgress));
        ivImageZoom = ((ImageView) hasViews.internalFindViewById(R.id.ivImageZoom));
        bgCircle = ((ImageView) hasViews.internalFindViewById(R.id.bgCircle));
        arrowLeft = ((ImageView) hasViews.internalFindViewById(R.id.arrow_left));
        arrowRight = ((ImageView) hasViews.internalFindViewById(R.id.arrow_right));
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.container));
        btOk = ((Button) hasViews.internalFindViewById(R.id.btOk));
        // Only ivImageZoom is null-checked; the other fields are stored as found, null included.
        if (ivImageZoom != null) {
            ivImageZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePage_.this.ivImageZoom();
                }
            });
        }
        // Runs last, so afterViews sees every field already assigned.
        afterViews();
    }

    @Override
    protected void zoomImage(final Album album, final int pos, final Point size, final int exifOrientation) {
        // Reached from the background task in getSizeAndZoomImage, this posts the measuring,
        // layout and loading work back to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ImagePage_.super.zoomImage(album, pos, size, exifOrientation);
            }
        }, 0);
    }

    @Override
    protected void getSizeAndZoomImage(final Context context, final Album album, final int pos, final int orientation) {
        // Measuring the image runs off the UI thread; the empty id and serial and the zero delay
        // impose no grouping or wait.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ImagePage_.super.getSizeAndZoomImage(context, album, pos, orientation);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of
                    // disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
