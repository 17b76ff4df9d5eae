/*
 * Subclass through which WebViewDialog is built with builder(). During onCreate it copies title
 * and url from the fragment arguments into the base fields. The builder stores title as a
 * CharSequence and url as a String under the keys held in TITLE_ARG and URL_ARG, and
 * injectFragmentArguments_ reads them back with the matching getters. Because this happens before
 * super.onCreate, both fields are set before onCreateDialog builds the dialog.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewDialog_
    extends WebViewDialog
    implements BeanHolder, HasViews
{

    /**
     * These keys match the literals used by the builder setters and by injectFragmentArguments_.
     */
    public static final String TITLE_ARG = "title";
    public static final String URL_ARG = "url";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * putBean replaces any earlier bean of the same class, and getBean returns null for a class
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held, before onCreateView or after
        // onDestroyView.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only argument injection happens here, so title and url are set before the base class
        // creates the dialog.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field null; a null title makes onCreateDialog fall back to the
        // fragment tag.
        if (args_!= null) {
            if (args_.containsKey("title")) {
                title = args_.getCharSequence("title");
            }
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebViewDialog>
    {


        @Override
        public WebViewDialog build() {
            WebViewDialog_ fragment_ = new WebViewDialog_();
            // The collected args become the dialog fragment's arguments, read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * title is stored as a CharSequence, so styled text keeps its spans when
         * injectFragmentArguments_ reads it back.
         */
        public FragmentBuilder_ title(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public FragmentBuilder_ url(String url) {
            args.putString("url", url);
            return this;
        }

    }

}
