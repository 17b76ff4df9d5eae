/*
 * Subclass through which the canvas fragment is created with builder(); it wires the layout's
 * views into WebCanvasFragment after inflation. onCreate registers it with its own
 * OnViewChangedNotifier. onViewCreated then triggers onViewChanged, which looks up the WebView and
 * the forward button, hooks the button to forward() and calls initWebView. View references are
 * dropped in onDestroyView, and updateTitle is moved onto the main thread when called from
 * elsewhere.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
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

public final class WebCanvasFragment_
    extends WebCanvasFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while onCreate runs are collected here and notified once from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans are keyed by class: putBean replaces any earlier bean of the same class, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only around init_ and super.onCreate, and the previous one is
        // restored afterwards, so registration happens on this fragment's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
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
        // Clearing webView keeps the destroyed view hierarchy from being held; a new view gets a
        // fresh lookup in onViewChanged.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // webView must be assigned before initWebView, which configures it; the forward button may
        // be absent from the layout, so it is null-checked.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        View view_btForward = hasViews.internalFindViewById(R.id.btForward);
        if (view_btForward!= null) {
            view_btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebCanvasFragment_.this.forward();
                }

            }
            );
        }
        initWebView();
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
                    WebCanvasFragment_.super.updateTitle();
                }

            }
            , 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebCanvasFragment>
    {


        @Override
        public WebCanvasFragment build() {
            WebCanvasFragment_ fragment_ = new WebCanvasFragment_();
            // Whatever the builder collected in args becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
