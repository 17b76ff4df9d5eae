/*
 * Subclass of FontSelectionDialog that copies the current font key from the fragment arguments
 * into the inherited currentFontKey field before the base onCreate runs. It also keeps the content
 * view so that views can be looked up by id. A caller creates it through builder(), chains
 * currentFontKey(...) and calls build(), which stores the bundle as the fragment arguments;
 * onCreate later reads that bundle back. The content view reference is held from onCreateView
 * until onDestroyView.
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

public final class FontSelectionDialog_
    extends FontSelectionDialog
    implements BeanHolder, HasViews
{

    /**
     * Bundle key read by injectFragmentArguments_. The builder setter writes the same literal
     * string rather than this constant, so the two must stay equal.
     */
    public final static String CURRENT_FONT_KEY_ARG = "currentFontKey";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one while init_ runs, then puts the
        // previous one back. Any listener registered during creation therefore attaches to this
        // instance rather than to another fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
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
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FontSelectionDialog_.FragmentBuilder_ builder() {
        return new FontSelectionDialog_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no such key, currentFontKey keeps whatever value the base class
        // gave it. A key stored with a null value yields null.
        if (args!= null) {
            if (args.containsKey(CURRENT_FONT_KEY_ARG)) {
                currentFontKey = ((String) args.getString(CURRENT_FONT_KEY_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FontSelectionDialog_.FragmentBuilder_, FontSelectionDialog>
    {


        @Override
        public FontSelectionDialog build() {
            FontSelectionDialog_ fragment_ = new FontSelectionDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FontSelectionDialog_.FragmentBuilder_ currentFontKey(String currentFontKey) {
            args.putString("currentFontKey", currentFontKey);
            return this;
        }

    }

}
