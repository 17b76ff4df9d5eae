/*
 * Binds the four TextViews of the product row once the view hierarchy is finished, sends clicks on
 * the quantity text to tvQuantityClicked, and then calls afterViews so values from init are shown.
 * Each constructor runs init_, which registers this instance on its own OnViewChangedNotifier
 * while it is the current one. The first onFinishInflate fires that notifier and so calls
 * onViewChanged exactly once. The static build methods construct the view and call onFinishInflate
 * themselves, which views made in code need because no inflater calls it for them.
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

public final class ProductSelectionProductWidget_
        extends ProductSelectionProductWidget
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a repeated onFinishInflate from binding again or adding another click listener.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductSelectionProductWidget_(Context context) {
        super(context);
        init_();
    }

    public ProductSelectionProductWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductSelectionProductWidget_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProductSelectionProductWidget_(
            Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Calling onFinishInflate here triggers binding without a layout inflater.
     */
    public static ProductSelectionProductWidget build(Context context) {
        ProductSelectionProductWidget_ instance = new ProductSelectionProductWidget_(context);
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
        // The current notifier is swapped only for the registration call, then restored.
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
        // The cast is unchecked. A type mismatch only fails where the caller casts.
        return ((T) findViewById(id));
    }

    public static ProductSelectionProductWidget build(Context context, AttributeSet attrs) {
        ProductSelectionProductWidget_ instance = new ProductSelectionProductWidget_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductSelectionProductWidget build(Context context, AttributeSet attrs, int defStyle) {
        ProductSelectionProductWidget_ instance = new ProductSelectionProductWidget_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductSelectionProductWidget build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProductSelectionProductWidget_ instance = new ProductSelectionProductWidget_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvUnitPrice = ((TextView) hasViews.internalFindViewById(R.id.tvUnitPrice));
        tvQuantity = ((TextView) hasViews.internalFindViewById(R.id.tvQuantity));
        // If the layout has no tvQuantity, click wiring is skipped and the row has no quantity
        // click.
        if (tvQuantity != null) {
            tvQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvQuantityClicked();
                }
            });
        }
        // afterViews comes last so that all four fields are set before updateViews reads them.
        // ProductSelectionProductWidget's version of updateViews also fills in the unit price and
        // quantity.
        afterViews();
    }

}
