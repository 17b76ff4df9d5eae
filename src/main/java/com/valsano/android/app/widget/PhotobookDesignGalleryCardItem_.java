/*
 * Adds view wiring to the design gallery card. Each constructor calls init_, which makes this
 * instance's notifier current while registering itself as a listener, fills the inflater and
 * client config fields, then puts the previous notifier back. The first onFinishInflate then fires
 * the notifier, which calls onViewChanged. That call looks up the child views by id and routes all
 * their clicks to viewClicked. The build factories create an instance in code and call
 * onFinishInflate at once, so the card is fully bound when returned.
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

public final class PhotobookDesignGalleryCardItem_ extends PhotobookDesignGalleryCardItem
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the view lookup run once per instance, even if onFinishInflate is called more than
     * once (for example by build and again later).
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the listeners registered during init_; only this instance is registered with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotobookDesignGalleryCardItem_(Context context) {
        super(context);
        init_();
    }

    public PhotobookDesignGalleryCardItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PhotobookDesignGalleryCardItem_(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Without XML inflation nothing else would call onFinishInflate, so it is called here to bind
     * views and listeners before the instance is handed out.
     */
    public static PhotobookDesignGalleryCardItem build(Context context) {
        PhotobookDesignGalleryCardItem_ instance = new PhotobookDesignGalleryCardItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The notification runs before super.onFinishInflate, so the view fields are already
        // assigned when the superclass's code runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in first. The restore at the end keeps a notifier that was current
        // before, such as one for an enclosing view being built, in place for its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // layoutInflater and clientConfig are inherited fields, filled here during construction,
        // before any view lookup.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clientConfig = ClientConfigHolder_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a wrong target type only fails where the result is used, and an id
     * not in the hierarchy yields null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static PhotobookDesignGalleryCardItem build(Context context, AttributeSet attrs) {
        PhotobookDesignGalleryCardItem_ instance = new PhotobookDesignGalleryCardItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PhotobookDesignGalleryCardItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        PhotobookDesignGalleryCardItem_ instance = new PhotobookDesignGalleryCardItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Assigns the inherited view fields and tvPrice, which setUpCustomViews later writes to. A
     * missing id leaves the field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvType = (TextView) hasViews.internalFindViewById(R.id.tvType);
        tvModified = (TextView) hasViews.internalFindViewById(R.id.tvModified);
        textSeparator = (TextView) hasViews.internalFindViewById(R.id.textSeparator);
        tvPages = (TextView) hasViews.internalFindViewById(R.id.tvPages);
        tvEmptyPages = (TextView) hasViews.internalFindViewById(R.id.tvEmptyPages);
        tvSize = (TextView) hasViews.internalFindViewById(R.id.tvSize);
        tvPagesSeparator = (TextView) hasViews.internalFindViewById(R.id.tvPagesSeparator);
        ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        // None of the seven clickable views is required by this code. Each is null-checked, so a
        // layout without one of them simply gets no listener for it.
        View _shoppingBasket = hasViews.internalFindViewById(R.id.rlShoppingBasket);
        View _addToBasketButton = hasViews.internalFindViewById(R.id.btShoppingBasket);
        View _editButton = hasViews.internalFindViewById(R.id.btEdit);
        View _copyButton = hasViews.internalFindViewById(R.id.btCopy);
        View _deleteButton = hasViews.internalFindViewById(R.id.btDelete);
        View _collapseHiddenButtonsLayout = hasViews.internalFindViewById(R.id.btCollapseHiddenButtons);
        View _collapseHiddenButtonsImageButton = hasViews.internalFindViewById(R.id.ibCollapseHiddenButtons);
        // Every listener below does the same thing, forwarding the clicked view to viewClicked, so
        // all seven share one click path.
        if (_shoppingBasket != null) {
            _shoppingBasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        if (_addToBasketButton != null) {
            _addToBasketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        if (_editButton != null) {
            _editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        if (_copyButton != null) {
            _copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        if (_deleteButton != null) {
            _deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        if (_collapseHiddenButtonsLayout != null) {
            _collapseHiddenButtonsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
        // The image button and the layout at 469 both route to viewClicked, so the listener gets a
        // click from either view.
        if (_collapseHiddenButtonsImageButton != null) {
            _collapseHiddenButtonsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotobookDesignGalleryCardItem_.this.viewClicked(view);
                }
            });
        }
    }
}
