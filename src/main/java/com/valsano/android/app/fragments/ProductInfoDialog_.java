/*
 * Is the concrete dialog that callers create, through builder().articleId(id).build(), which
 * stores the id in the fragment arguments. onCreate copies the arguments into fields. onCreateView
 * inflates fr_product_info, and onViewCreated then has the AndroidAnnotations notifier call
 * onViewChanged. That method binds every view, attaches the close click and calls showArticle.
 * onDestroyView drops the view references again.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.widget.PhotobookPageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductInfoDialog_ extends ProductInfoDialog implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Argument key; the builder's articleId method writes the same literal, so the two must stay
     * equal.
     */
    public static final String ARTICLE_ID_ARG = "articleId";
    /**
     * Root view; it is null before onCreateView and after onDestroyView, and internalFindViewById
     * returns null in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ attaches to onViewChangedNotifier_. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so articleId is already read from the arguments when the
        // superclass lifecycle starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView_;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Uses a view from the superclass if it supplies one; otherwise it inflates
        // fr_product_info without attaching it to the container.
        if ((contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState)) == null) {
            contentView_ = layoutInflater.inflate(R.layout.fr_product_info, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the superclass teardown, every view reference is cleared so the old hierarchy can
        // be released. onViewChanged binds them again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        ppCover = null;
        tvName = null;
        tvPageDimensions = null;
        tvLabelPageDimensions = null;
        tvCoverDimensions = null;
        tvLabelCoverDimensions = null;
        tvMaterial = null;
        tvLabelMaterial = null;
        tvProductionProcess = null;
        tvLabelProductionProcess = null;
        tvAdditionalInformation = null;
        tvLabelAdditionalInformation = null;
        tvCoverType = null;
        tvLabelCoverType = null;
        tvPages = null;
        tvLabelPages = null;
        tvDeliveryDuration = null;
        tvLabelDeliveryDuration = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because of
        // the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated returns. It calls onViewChanged(this), which binds the
        // fields and shows the article.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductInfoDialog_.FragmentBuilder_ builder() {
        return new ProductInfoDialog_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of a per-instance map entry; a key that was never put yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on contentView_; an id missing from the
        // layout leaves that field null.
        ppCover = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppCover);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvPageDimensions = (TextView) hasViews.internalFindViewById(R.id.tvPageDimensions);
        tvLabelPageDimensions = (TextView) hasViews.internalFindViewById(R.id.tvLabelPageDimensions);
        tvCoverDimensions = (TextView) hasViews.internalFindViewById(R.id.tvCoverDimensions);
        tvLabelCoverDimensions = (TextView) hasViews.internalFindViewById(R.id.tvLabelCoverDimensions);
        tvMaterial = (TextView) hasViews.internalFindViewById(R.id.tvMaterial);
        tvLabelMaterial = (TextView) hasViews.internalFindViewById(R.id.tvLabelMaterial);
        tvProductionProcess = (TextView) hasViews.internalFindViewById(R.id.tvProductionProcess);
        tvLabelProductionProcess = (TextView) hasViews.internalFindViewById(R.id.tvLabelProductionProcess);
        tvAdditionalInformation = (TextView) hasViews.internalFindViewById(R.id.tvAdditionalInformation);
        tvLabelAdditionalInformation = (TextView) hasViews.internalFindViewById(R.id.tvLabelAdditionalInformation);
        tvCoverType = (TextView) hasViews.internalFindViewById(R.id.tvCoverType);
        tvLabelCoverType = (TextView) hasViews.internalFindViewById(R.id.tvLabelCoverType);
        tvPages = (TextView) hasViews.internalFindViewById(R.id.tvPages);
        tvLabelPages = (TextView) hasViews.internalFindViewById(R.id.tvLabelPages);
        tvDeliveryDuration = (TextView) hasViews.internalFindViewById(R.id.tvDeliveryDuration);
        tvLabelDeliveryDuration = (TextView) hasViews.internalFindViewById(R.id.tvLabelDeliveryDuration);
        View view_ivClose =  hasViews.internalFindViewById(R.id.ivClose);
        // The click listener is attached only if the layout contains ivClose.
        if (view_ivClose!= null) {
            view_ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivClose();
                }
            });
        }
        // Called only after every field above is assigned, because showArticle writes to all of
        // them.
        showArticle();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no articleId key, the field keeps its current value.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ARTICLE_ID_ARG)) {
                articleId = args_.getString(ARTICLE_ID_ARG);
            }
        }
    }

    @Override
    protected void showCover() {
        // Passes super.showCover to UiThreadExecutor with no delay, so the cover is set up on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductInfoDialog_.super.showCover();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ProductInfoDialog_.FragmentBuilder_ , ProductInfoDialog> {
        @Override
        public ProductInfoDialog build() {
            // Each build creates a new dialog that carries the arguments gathered so far.
            ProductInfoDialog_ fragment_ = new ProductInfoDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductInfoDialog_.FragmentBuilder_ articleId(String articleId) {
            // Stores the id under the key that injectFragmentArguments_ reads back.
            args.putString("articleId", articleId);
            return this;
        }
    }
}
