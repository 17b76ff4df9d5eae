/*
 * Feeds fragment arguments into ThanksForOrderFragment. builder() collects title, firstName and
 * lastName into a Bundle, and build() attaches it to a new instance. onCreate copies them into the
 * inherited fields before the superclass passes them to the view model. The class also keeps the
 * bound root for view lookups and runs updateTitle on the main thread.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThanksForOrderFragment_
    extends ThanksForOrderFragment
    implements HasViews, BeanHolder
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; they must stay
     * identical on both sides.
     */
    public final static String FIRST_NAME_ARG = "firstName";
    public final static String TITLE_ARG = "title";
    public final static String LAST_NAME_ARG = "lastName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around init_ and super.onCreate and restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate, which hands title, firstName and lastName to the view
        // model.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass returns the data-binding root, which is kept for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ThanksForOrderFragment_.FragmentBuilder_ builder() {
        return new ThanksForOrderFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or with a key missing, the field keeps its current value, which is
        // null on a fresh instance.
        if (args!= null) {
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(FIRST_NAME_ARG)) {
                firstName = args.getString(FIRST_NAME_ARG);
            }
            if (args.containsKey(LAST_NAME_ARG)) {
                lastName = args.getString(LAST_NAME_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // Main-thread calls run at once; calls from other threads are posted to the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ThanksForOrderFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ThanksForOrderFragment_.FragmentBuilder_, ThanksForOrderFragment>
    {


        @Override
        public ThanksForOrderFragment build() {
            ThanksForOrderFragment_ fragment_ = new ThanksForOrderFragment_();
            // The builder's bundle becomes the fragment arguments, which are read back in onCreate
            // and restored by the framework when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining; a later call with the same key replaces
         * the earlier value.
         */
        public ThanksForOrderFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ThanksForOrderFragment_.FragmentBuilder_ firstName(String firstName) {
            args.putString(FIRST_NAME_ARG, firstName);
            return this;
        }

        public ThanksForOrderFragment_.FragmentBuilder_ lastName(String lastName) {
            args.putString(LAST_NAME_ARG, lastName);
            return this;
        }

    }

}
