/*
 * Subclass through which WebContentFragment is created with builder(); it fills the base fields
 * from arguments and saved state and starts loading once the view exists. init_ runs inside
 * onCreate, before super.onCreate: it reads url, title and currentNavMenuIndex from the arguments,
 * restores the saved WebView bundle and turns on the options menu. onViewCreated fires
 * onViewChanged, which assigns webView and calls loadContent. The WebView state bundle is carried
 * across instance-state saves under the key "bundle".
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebContentFragment_
    extends WebContentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys match the literals that the builder writes and injectFragmentArguments_ reads.
     */
    public static final String TITLE_ARG = "title";
    public static final String URL_ARG = "url";
    public static final String CURRENT_NAV_MENU_INDEX_ARG = "currentNavMenuIndex";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only while init_ and super.onCreate run, so this fragment
        // registers on its own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, fr_web_content is inflated instead, and
        // onViewChanged looks up webView in that layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_web_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping webView keeps the destroyed view from being held; onViewChanged assigns the new
        // one.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs after argument injection; a restored non-null bundle makes loadContent call
        // restoreState instead of loadUrl.
        restoreSavedInstanceState_(savedInstanceState);
        // Enables the onCreateOptionsMenu callback, which inflates the main menu.
        setHasOptionsMenu(true);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // webView has to be set first because loadContent configures it and then loads or restores
        // it.
        loadContent();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys that are absent leave the defaults: null for url and title, and 0 for
        // currentNavMenuIndex.
        if (args_!= null) {
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("currentNavMenuIndex")) {
                currentNavMenuIndex = args_.getInt("currentNavMenuIndex");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Stores the WebView state captured by the last saveWebViewState, so it survives
        // recreation of the fragment.
        bundle_.putBundle("bundle", bundle);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBundle returns null when the key is missing, and loadContent then loads url fresh.
        bundle = savedInstanceState.getBundle("bundle");
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title is updated directly; otherwise it is posted to the UI
        // thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    WebContentFragment_.super.updateTitle();
                }

            }
            , 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebContentFragment>
    {


        @Override
        public WebContentFragment build() {
            WebContentFragment_ fragment_ = new WebContentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one argument under the key that injectFragmentArguments_ reads and
         * returns the builder for chaining.
         */
        public FragmentBuilder_ url(String url) {
            args.putString("url", url);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        public FragmentBuilder_ currentNavMenuIndex(int currentNavMenuIndex) {
            args.putInt("currentNavMenuIndex", currentNavMenuIndex);
            return this;
        }

    }

}
