/*
 * Connects CartGalleryCardItem to its layout and fills its injected fields through the
 * AndroidAnnotations notifier API. Each constructor calls init_, which registers this object with
 * its own notifier and assigns the layout inflater and the ClientConfigHolder_ instance. The first
 * onFinishInflate call makes the notifier call onViewChanged. That call assigns the text views,
 * the page preview and the cart item list, and sends clicks on each found button to viewClicked.
 * Because every button goes to the same handler, the listener behind viewClicked must tell the
 * buttons apart by the view it receives. The build factories call onFinishInflate themselves so
 * instances created in code are bound too.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfigHolder_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartGalleryCardItem_ extends CartGalleryCardItem
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure onViewChanged is dispatched only once, whichever of build or the framework calls
     * onFinishInflate first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartGalleryCardItem_(Context context) {
        super(context);
        init_();
    }

    public CartGalleryCardItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartGalleryCardItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs the item and runs the view binding at once, because no inflater will call
     * onFinishInflate for it.
     */
    public static CartGalleryCardItem build(Context context) {
        CartGalleryCardItem_ instance = new CartGalleryCardItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Fields and click listeners are in place before the base implementation runs.
        super.onFinishInflate();
    }

    private void init_() {
        // While this instance's notifier is the current one, the registration below attaches to
        // it. The previous notifier is restored when init_ ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Assigned in the constructor, so it is set before any view binding or setUpCustomViews
        // call.
        clientConfig = ClientConfigHolder_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A type mismatch fails at the caller's cast.
        return (T) findViewById(id);
    }

    /**
     * Same two steps as the other factories, with XML attributes passed through to the
     * constructor.
     */
    public static CartGalleryCardItem build(Context context, AttributeSet attrs) {
        CartGalleryCardItem_ instance = new CartGalleryCardItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartGalleryCardItem build(Context context, AttributeSet attrs, int defStyle) {
        CartGalleryCardItem_ instance = new CartGalleryCardItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout. The assigned fields are
        // not null-checked here.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvType = (TextView) hasViews.internalFindViewById(R.id.tvType);
        tvModified = (TextView) hasViews.internalFindViewById(R.id.tvModified);
        textSeparator = (TextView) hasViews.internalFindViewById(R.id.textSeparator);
        tvPages = (TextView) hasViews.internalFindViewById(R.id.tvPages);
        tvEmptyPages = (TextView) hasViews.internalFindViewById(R.id.tvEmptyPages);
        tvSize = (TextView) hasViews.internalFindViewById(R.id.tvSize);
        tvPagesSeparator = (TextView) hasViews.internalFindViewById(R.id.tvPagesSeparator);
        ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        // setUpCustomViews calls removeAllViews on this field, so the layout must contain this id
        // before a photobook is bound.
        lvCartItems = (LinearLayout) hasViews.internalFindViewById(R.id.lvCartItems);
        // Seven buttons are looked up. Each one found gets a listener that forwards to
        // viewClicked.
        View view_btEdit = hasViews.internalFindViewById(R.id.btEdit);
        View view_btSetQuantityOrFormat = hasViews.internalFindViewById(R.id.btSetQuantityOrFormat);
        View view_btMoveToDesign = hasViews.internalFindViewById(R.id.btMoveToDesign);
        View view_btCopy = hasViews.internalFindViewById(R.id.btCopy);
        View view_btDelete = hasViews.internalFindViewById(R.id.btDelete);
        View view_btCollapseHiddenButtons = hasViews.internalFindViewById(R.id.btCollapseHiddenButtons);
        View view_ibCollapseHiddenButtons = hasViews.internalFindViewById(R.id.ibCollapseHiddenButtons);
        // Missing buttons are skipped, so a layout may leave out any of them.
        if (view_btEdit != null) {
            view_btEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        if (view_btSetQuantityOrFormat != null) {
            view_btSetQuantityOrFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        if (view_btMoveToDesign != null) {
            view_btMoveToDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        if (view_btCopy != null) {
            view_btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        if (view_btDelete != null) {
            view_btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        if (view_btCollapseHiddenButtons != null) {
            view_btCollapseHiddenButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
        // The collapse action has both a button and an image-button variant, and both reach the
        // same handler.
        if (view_ibCollapseHiddenButtons != null) {
            view_ibCollapseHiddenButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartGalleryCardItem_.this.viewClicked(v);
                }
            });
        }
    }
}
