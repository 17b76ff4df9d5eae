/*
 * Binds tvDescription and tvPrice to R.id.tvDescription and R.id.tvPrice after the view hierarchy
 * is finished, then calls afterViews so that values set earlier through init or updatePrice reach
 * the screen. Each of the four constructors runs init_, which registers this instance on its own
 * OnViewChangedNotifier while it is the current one. The first onFinishInflate, from the layout
 * inflater or from a build method, fires that notifier, which calls onViewChanged once.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsano.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductSelectionBaseWidget_
        extends ProductSelectionBaseWidget
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second binding pass and a second afterViews when onFinishInflate runs more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductSelectionBaseWidget_(Context context) {
        super(context);
        init_();
    }

    public ProductSelectionBaseWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductSelectionBaseWidget_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProductSelectionBaseWidget_(
            Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * The instance is constructed and onFinishInflate is called, so views built in code are bound
     * too. A lookup returns null for any id that is missing from the hierarchy.
     */
    public static ProductSelectionBaseWidget build(Context context) {
        ProductSelectionBaseWidget_ instance = new ProductSelectionBaseWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductSelectionBaseWidget build(Context context, AttributeSet attrs, int defStyle) {
        ProductSelectionBaseWidget_ instance = new ProductSelectionBaseWidget_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductSelectionBaseWidget build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProductSelectionBaseWidget_ instance = new ProductSelectionBaseWidget_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductSelectionBaseWidget build(Context context, AttributeSet attrs) {
        ProductSelectionBaseWidget_ instance = new ProductSelectionBaseWidget_(context, attrs);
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
        // Registration in the block below goes to this instance's notifier. The previous notifier
        // is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings({
            "all",
            "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A type mismatch fails at the caller, not here.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        // afterViews must come after both assignments, because updateViews skips setting text
        // while either field is null.
        afterViews();
    }

}
