/*
 * Extends OrderGalleryCardItem with view binding and injected helpers, using the
 * AndroidAnnotations runtime. During construction init_ registers the instance with its own
 * notifier and sets the layout inflater and client config. The first onFinishInflate fires the
 * notifier once, and onViewChanged assigns the card's views by id, including fields declared in
 * parent classes. The build factories call onFinishInflate themselves because an instance made in
 * code is never inflated. setUpCustomViews is not called here; callers must invoke it after
 * binding.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.util.SetHeightToWidthLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderGalleryCardItem_ extends OrderGalleryCardItem
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures the binding runs once, even if onFinishInflate is reached both from build and from
     * inflation.
     */
    private boolean alreadyInflated_ = false;

    public OrderGalleryCardItem_(Context context) {
        super(context);
        init_();
    }

    public OrderGalleryCardItem_(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderGalleryCardItem_(Context context,
                                 AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OrderGalleryCardItem build(Context context) {
        OrderGalleryCardItem_ instance = new OrderGalleryCardItem_(context);
        // Without this call the view fields, and with them setUpCustomViews, would see only nulls.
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
        // Registration attaches to whichever notifier is current, so this instance's notifier is
        // swapped in and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The inflater and config are set during construction, ahead of any binding, so they are
        // ready before setUpCustomViews inflates order rows.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clientConfig = ClientConfigHolder_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public static OrderGalleryCardItem build(Context context, AttributeSet attrs) {
        OrderGalleryCardItem_ instance = new OrderGalleryCardItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderGalleryCardItem build(Context context, AttributeSet attrs, int defStyle) {
        OrderGalleryCardItem_ instance = new OrderGalleryCardItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields declared in parent classes are bound here too. Ids missing from the layout leave
        // their field null, which only btDeleteProject is checked for later.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvType = (TextView) hasViews.internalFindViewById(R.id.tvType);
        tvModified = (TextView) hasViews.internalFindViewById(R.id.tvModified);
        textSeparator = (TextView) hasViews.internalFindViewById(R.id.textSeparator);
        tvPages = (TextView) hasViews.internalFindViewById(R.id.tvPages);
        tvEmptyPages = (TextView) hasViews.internalFindViewById(R.id.tvEmptyPages);
        tvSize = (TextView) hasViews.internalFindViewById(R.id.tvSize);
        tvPagesSeparator = (TextView) hasViews.internalFindViewById(R.id.tvPagesSeparator);
        ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        tvDescription = (TextView) hasViews.internalFindViewById(R.id.tvDescription);
        btDeleteProject = (Button) hasViews.internalFindViewById(R.id.btDeleteProject);
        btHideButtons = (RelativeLayout) hasViews.internalFindViewById(R.id.btHideButtons);
        btShowButtons = (RelativeLayout) hasViews.internalFindViewById(R.id.btShowButtons);
        llButtons = (LinearLayout) hasViews.internalFindViewById(R.id.llButtons);
        lvOrderItems = (LinearLayout) hasViews.internalFindViewById(R.id.lvOrderItems);
        flThumbnail = (SetHeightToWidthLayout) hasViews.internalFindViewById(R.id.flThumbnail);
        // separator is needed only as a View, so no cast is used.
        separator = hasViews.internalFindViewById(R.id.separator);
    }
}
