/*
 * Concrete subclass of CartGalleryFragment that supplies its view wiring and resources. In
 * onCreate it puts its own notifier in place while init_ reads the column count and registers
 * itself as a listener, then restores the previous notifier. onCreateView uses the parent's view
 * or inflates fr_cart_gallery. onViewCreated fires the notifier, which calls onViewChanged; that
 * binds the view fields, attaches the order click handler and finally calls afterViews.
 * onDestroyView drops every view reference. FragmentBuilder_ creates instances with the arguments
 * it has collected.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartGalleryFragment_ extends CartGalleryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a shared notifier and returns the old one. Registration inside
        // init_ therefore goes to this fragment's notifier, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Lookups before onCreateView or after onDestroyView find no content view and return null.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fragment's own layout is inflated only when the parent class returned no view.
            contentView_ = inflater.inflate(R.layout.fr_cart_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and the bound views stops the fragment from holding the
        // destroyed view hierarchy while it lives on without a view.
        contentView_ = null;
        this.rvCarts = null;
        this.tvEmpty = null;
        this.btOrder = null;
        this.pdUploading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, since the column count is read from the activity's
        // resources during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photobookNumberOfColumns = resources_.getInteger(R.integer.photobook_number_of_columns);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, so the fields are bound and afterViews runs
        // only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T extends Object> T getBean(Class<T> beanClass) {
        // Returns null for a class with no stored bean. The cast is unchecked, so it relies on
        // putBean having stored a matching type.
        return (T) beans_.get(beanClass);
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        rvCarts = (RecyclerView) hasViews.internalFindViewById(R.id.rvCarts);
        tvEmpty = (TextView) hasViews.internalFindViewById(R.id.tvEmpty);
        btOrder = (Button) hasViews.internalFindViewById(R.id.btOrder);
        pdUploading = (ProgressBar) hasViews.internalFindViewById(R.id.pdUploading);
        if (btOrder != null) {
            btOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btOrderClicked();
                }
            });
        }
        // afterViews runs last because it uses rvCarts, btOrder and the column count set above.
        afterViews();
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title is updated at once. From any other thread the update is
        // posted to the UI thread with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    CartGalleryFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CartGalleryFragment> {


        @Override
        public CartGalleryFragment build() {
            // The builder always returns this subclass, so that the view wiring above applies,
            // with the collected arguments attached.
            CartGalleryFragment_ fragment_ = new CartGalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
