/*
 * Subclass of DoublePageBlurBackground wired for AndroidAnnotations. Its static build methods
 * construct the view and run onFinishInflate. Its overrides move reload and showResult onto the
 * main thread and blendResult onto a background executor. As a result, the RenderScript blend runs
 * off the main thread and its bitmap is handed back to the main thread for display.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.android.app.dao.PhotobookImage;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoublePageBlurBackground_
        extends DoublePageBlurBackground
        implements HasViews {

    /**
     * Limits the view-changed notification to the first onFinishInflate, whether it comes from
     * inflation or from a build method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoublePageBlurBackground_(Context context) {
        super(context);
        init_();
    }

    public DoublePageBlurBackground_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DoublePageBlurBackground_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code is not inflated, so the build methods call onFinishInflate
     * themselves.
     */
    public static DoublePageBlurBackground build(Context context) {
        DoublePageBlurBackground_ instance = new DoublePageBlurBackground_(context);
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
        // Installs this view's notifier and restores the previous one straight away, with nothing
        // registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DoublePageBlurBackground build(Context context, AttributeSet attrs) {
        DoublePageBlurBackground_ instance = new DoublePageBlurBackground_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DoublePageBlurBackground build(Context context, AttributeSet attrs, int defStyle) {
        DoublePageBlurBackground_ instance = new DoublePageBlurBackground_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void reload(final PhotobookImage left, final PhotobookImage right) {
        // On the main thread the reload runs at once; from any other thread it is posted with no
        // delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.reload(left, right);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    DoublePageBlurBackground_.super.reload(left, right);
                }
            }, 0L);
        }
    }

    @Override
    void showResult(final Bitmap result) {
        // Posted even when called on the main thread, so the image is set only after the current
        // task returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                DoublePageBlurBackground_.super.showResult(result);
            }
        }, 0L);
    }

    @Override
    void blendResult(final Bitmap[] blurredImages) {
        // The blend, RenderScript crossfade included, runs on the background executor, and any
        // Throwable it throws is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @SuppressWarnings("unchecked")
            @Override
            public void execute() {
                try {
                    DoublePageBlurBackground_.super.blendResult(blurredImages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
