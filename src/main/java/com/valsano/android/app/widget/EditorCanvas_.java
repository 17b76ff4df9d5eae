/*
 * A subclass of EditorCanvas that binds the llLowDpi view once the view is inflated. Each
 * constructor registers the instance with its own notifier. The first onFinishInflate fires that
 * notifier, which calls onViewChanged to look up the view. The build methods call onFinishInflate
 * at once, so views made in code are bound too.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valsano.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditorCanvas_ extends EditorCanvas implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate from binding views again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditorCanvas_(Context context) {
        super(context);
        init_();
    }

    public EditorCanvas_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditorCanvas_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code-created instances skip inflation, so onFinishInflate is called here to bind llLowDpi.
     */
    public static EditorCanvas build(Context context) {
        EditorCanvas_ instance = new EditorCanvas_(context);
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
        // Swaps in this instance's notifier only while registering, then restores the previous one
        // so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return (T) findViewById(id);
    }

    public static EditorCanvas build(Context context, AttributeSet attrs) {
        EditorCanvas_ instance = new EditorCanvas_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditorCanvas build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditorCanvas_ instance = new EditorCanvas_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the warning that checkDPI positions and shows or hides.
        this.llLowDpi = (LinearLayout) hasViews.internalFindViewById(R.id.llLowDpi);
    }
}
