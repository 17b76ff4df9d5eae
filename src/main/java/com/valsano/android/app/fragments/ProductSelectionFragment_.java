/*
 * Is the concrete product selection fragment that callers build with
 * builder().photobook(p).build(). During onCreate, init_ reads the column-count resource and the
 * photobook argument while this instance's notifier is current. onCreateView inflates
 * fr_product_selection. onViewCreated triggers onViewChanged, which binds the list, the button
 * text and the basket click, then calls afterViews. updateTitle is routed to the main thread.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductSelectionFragment_ extends ProductSelectionFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Argument key; the builder's photobook method writes the same literal.
     */
    public static final String PHOTOBOOK_ARG = "photobook";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registration in init_ targets it, then
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        if ((contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState)) == null) {
            contentView_ = layoutInflater.inflate(R.layout.fr_product_selection, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        rvProducts = null;
        buttonText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used during onCreate, so the fragment must already be attached to an
        // activity.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Span count that afterViews gives to the GridLayoutManager and that the divider
        // decoration reads back.
        super.product_selection_number_of_columns = resources_.getInteger(R.integer.product_selection_number_of_columns);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductSelectionFragment_.FragmentBuilder_ builder() {
        return new ProductSelectionFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null if the id is missing or contentView_ has been cleared.
        rvProducts = (RecyclerView) hasViews.internalFindViewById(R.id.rvProducts);
        buttonText = (TextView) hasViews.internalFindViewById(R.id.button_text);
        View view_btShoppingBasket =  hasViews.internalFindViewById(R.id.btShoppingBasket);
        if (view_btShoppingBasket!= null) {
            view_btShoppingBasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btShoppingBasket();
                }
            });
        }
        // Runs only after every field it touches is bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PHOTOBOOK_ARG)) {
                // The photobook is carried as a Serializable and cast back; a missing key leaves
                // the field unchanged.
                photobook = (Photobook) args_.getSerializable(PHOTOBOOK_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // Calls straight through when already on the main looper's thread; otherwise it posts the
        // call with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ProductSelectionFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ProductSelectionFragment_.FragmentBuilder_ , ProductSelectionFragment> {
        @Override
        public ProductSelectionFragment build() {
            ProductSelectionFragment_ fragment_ = new ProductSelectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductSelectionFragment_.FragmentBuilder_ photobook(Photobook photobook) {
            // Stores the photobook under the key that injectFragmentArguments_ reads back.
            args.putSerializable("photobook", photobook);
            return this;
        }
    }
}
