/*
 * Binds ivBlurBackground to the child with id R.id.ivBlurBackground once the view hierarchy is
 * finished. Each constructor runs init_, which registers this instance as a listener on its own
 * OnViewChangedNotifier while that notifier is the current one. The first onFinishInflate, called
 * by the layout inflater or by a build method, fires the notifier, which calls onViewChanged to
 * look up the child. setImages in the superclass depends on that lookup having already run.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotobookSinglePageBlurBackgroundView_
    extends PhotobookSinglePageBlurBackgroundView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that the lookup is not repeated.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotobookSinglePageBlurBackgroundView_(Context context) {
        super(context);
        init_();
    }

    public PhotobookSinglePageBlurBackgroundView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PhotobookSinglePageBlurBackgroundView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PhotobookSinglePageBlurBackgroundView build(Context context) {
        PhotobookSinglePageBlurBackgroundView_ instance = new PhotobookSinglePageBlurBackgroundView_(context);
        // Without this call, a view built in code would never bind ivBlurBackground.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (false == alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass's onFinishInflate runs only after the binding step.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        {
            // registerOnViewChangedListener adds the listener to whichever notifier is current,
            // which is why the swap around this call matters.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings({
        "all",
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A type mismatch only fails at the caller's cast.
        return ((T) findViewById(id));
    }

    public static PhotobookSinglePageBlurBackgroundView build(Context context, AttributeSet attrs) {
        PhotobookSinglePageBlurBackgroundView_ instance = new PhotobookSinglePageBlurBackgroundView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PhotobookSinglePageBlurBackgroundView build(Context context, AttributeSet attrs, int defStyle) {
        PhotobookSinglePageBlurBackgroundView_ instance = new PhotobookSinglePageBlurBackgroundView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id, the field becomes null, and setImages then
        // throws a NullPointerException when it calls reload.
        ivBlurBackground = ((DoublePageBlurBackground) hasViews.internalFindViewById(R.id.ivBlurBackground));
    }

}
