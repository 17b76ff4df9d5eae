/*
 * Connects BackgroundColorsView to its layout through the AndroidAnnotations notifier API. Each
 * constructor registers this instance with its own notifier. No resources are loaded at that
 * point. The first onFinishInflate call makes the notifier call onViewChanged, which assigns the
 * RecyclerView and both arrow containers and sends arrow button clicks to the base class handlers.
 * This must happen before bind, which uses those fields. The build factories call onFinishInflate
 * themselves for instances created in code.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackgroundColorsView_ extends BackgroundColorsView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure view lookup and listener wiring run only on the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BackgroundColorsView_(Context context) {
        super(context);
        init_();
    }

    public BackgroundColorsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BackgroundColorsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for an instance created in code, so it is called here
     * before returning.
     */
    public static BackgroundColorsView build(Context context) {
        BackgroundColorsView_ instance = new BackgroundColorsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base implementation runs only after the view fields are set.
        super.onFinishInflate();
    }

    private void init_() {
        // The previous current notifier is saved and restored afterwards, so the registration
        // affects only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A mismatch shows up only where the caller casts the returned
        // view.
        return (T) findViewById(id);
    }

    public static BackgroundColorsView build(Context context, AttributeSet attrs) {
        BackgroundColorsView_ instance = new BackgroundColorsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BackgroundColorsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BackgroundColorsView_ instance = new BackgroundColorsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields stay null if the ids are missing from the layout. bind and
        // showOrHideAngleImages would then fail on them.
        rvBackgroundColors = (RecyclerView) hasViews.internalFindViewById(R.id.rvBackgroundColors);
        rlAngleRight = (RelativeLayout) hasViews.internalFindViewById(R.id.rlAngleRight);
        rlAngleLeft = (RelativeLayout) hasViews.internalFindViewById(R.id.rlAngleLeft);
        View view_ibAngleRight = hasViews.internalFindViewById(R.id.ibAngleRight);
        View view_ibAngleLeft = hasViews.internalFindViewById(R.id.ibAngleLeft);
        // The arrow buttons are separate from the rlAngle containers. Only the buttons receive
        // click handlers, and only when they are found.
        if (view_ibAngleRight != null) {
            view_ibAngleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackgroundColorsView_.this.ibAngleRightClicked(v);
                }
            });
        }
        if (view_ibAngleLeft != null) {
            view_ibAngleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackgroundColorsView_.this.ibAngleLeftClicked(v);
                }
            });
        }
    }
}
