/*
 * Concrete card view that supplies PhotobookGalleryCardItem's layoutInflater and clientConfig
 * during construction. It assigns the card's text and page view fields when onFinishInflate first
 * runs. init_ installs this instance's notifier, registers the view, injects both values and
 * restores the previous notifier. The first onFinishInflate then calls onViewChanged. bind should
 * only be called after that, because before it the view fields are still null.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfigHolder_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotobookGalleryCardItem_ extends PhotobookGalleryCardItem implements HasViews, OnViewChangedListener {


    /**
     * Limits the view lookup to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this card, so only this card is notified of its own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotobookGalleryCardItem_(Context context) {
        super(context);
        init_();
    }

    public PhotobookGalleryCardItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PhotobookGalleryCardItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a card built in code gets no callback from the
     * inflater.
     */
    public static PhotobookGalleryCardItem build(Context context) {
        PhotobookGalleryCardItem_ instance = new PhotobookGalleryCardItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the one-time lookup.
        super.onFinishInflate();
    }

    private void init_() {
        // The previous global notifier is saved here and put back at the end of init_, so
        // registrations made later by other views are not attached to this card.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this is the
        // context's standard inflater.
        layoutInflater = ((LayoutInflater) getContext().getSystemService("layout_inflater"));
        // Instance obtained through ClientConfigHolder_ for this context.
        clientConfig = ClientConfigHolder_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T only fails where the result is used.
        return (T) findViewById(id);
    }

    public static PhotobookGalleryCardItem build(Context context, AttributeSet attrs) {
        PhotobookGalleryCardItem_ instance = new PhotobookGalleryCardItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PhotobookGalleryCardItem build(Context context, AttributeSet attrs, int defStyle) {
        PhotobookGalleryCardItem_ instance = new PhotobookGalleryCardItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only assigns fields and attaches no listeners. A missing id leaves its field null, which
     * bind would then dereference.
     */
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        tvModified = ((TextView) hasViews.internalFindViewById(R.id.tvModified));
        textSeparator = ((TextView) hasViews.internalFindViewById(R.id.textSeparator));
        tvPages = ((TextView) hasViews.internalFindViewById(R.id.tvPages));
        tvEmptyPages = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyPages));
        tvSize = ((TextView) hasViews.internalFindViewById(R.id.tvSize));
        tvPagesSeparator =  ((TextView) hasViews.internalFindViewById(R.id.tvPagesSeparator));
        // The cast throws ClassCastException if ppPage is not a PhotobookPageView.
        ppPage = ((PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage));
        
    }
}
