/*
 * Fills the injected fields of BackgroundColorItem and binds its child views through the
 * AndroidAnnotations OnViewChangedNotifier API. Each constructor calls init_, which registers this
 * object with its own notifier and loads an animation, a pixel size, a color and a
 * RenderscriptHolder_ instance. The first onFinishInflate call makes that notifier call
 * onViewChanged, which looks up the child views and sends clicks on the square to squareClicked.
 * The build factories call onFinishInflate themselves, so instances made in code get the same view
 * binding as instances inflated from XML.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valsano.android.app.R;
import com.valsano.android.app.util.RenderscriptHolder_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackgroundColorItem_ extends BackgroundColorItem
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so onViewChanged is dispatched at most once even if both a
     * build factory and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BackgroundColorItem_(Context context) {
        super(context);
        init_();
    }

    public BackgroundColorItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BackgroundColorItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance created in code gets no onFinishInflate from an inflater, so build calls it to
     * run the view lookup before returning.
     */
    public static BackgroundColorItem build(Context context) {
        BackgroundColorItem_ instance = new BackgroundColorItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base implementation runs after the view fields and click listener have been
        // assigned.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the listener registered next attaches here. The old notifier is put back when init_
        // ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        growAndShrinkFade = AnimationUtils.loadAnimation(getContext(), R.anim.grow_and_shrink_fade);
        // getDimensionPixelSize converts the dimension into a whole number of pixels.
        editPhotobookColorSchemeStackSize = resources_.getDimensionPixelSize(R.dimen.edit_photobook_color_scheme_stack_size);
        shadowColor = ContextCompat.getColor(getContext(),R.color.secondary_grey);
        holder = RenderscriptHolder_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails only where the caller casts the
        // result.
        return (T) findViewById(id);
    }

    public static BackgroundColorItem build(Context context, AttributeSet attrs) {
        BackgroundColorItem_ instance = new BackgroundColorItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BackgroundColorItem build(Context context, AttributeSet attrs, int defStyle) {
        BackgroundColorItem_ instance = new BackgroundColorItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id that is not in the layout. Only square is
        // null-checked, so the click listener is attached only when that view exists.
        ivCheckmark = (ImageView) hasViews.internalFindViewById(R.id.ivCheckmark);
        ivColorSchemeStack = (FrameLayout) hasViews.internalFindViewById(R.id.ivColorSchemeStack);
        square = hasViews.internalFindViewById(R.id.square);
        if (square != null) {
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackgroundColorItem_.this.squareClicked(v);
                }
            });
        }
    }
}
