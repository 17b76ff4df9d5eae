/*
 * Subclass of AlertDialogFragment that carries its settings in the fragment arguments bundle. The
 * nested builder writes each value under one of the key constants, build() creates the fragment
 * and attaches the bundle, and onCreate copies the values back into the superclass fields before
 * super.onCreate. Because the arguments are kept when the fragment is recreated, the fields are
 * filled the same way again before onCreateDialog reads them. It also implements the
 * AndroidAnnotations view and bean holder interfaces with a root-view reference and a class-keyed
 * bean map.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertDialogFragment_
    extends AlertDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * Key names shared by the builder setters and injectFragmentArguments_. Changing one string
     * breaks the link between a setter and the field it fills.
     */
    public final static String ITEMS_ARG =
        "items";
    public final static String MESSAGE_ARG =
        "message";
    public final static String TITLE_ARG =
        "title";
    public final static String NEGATIVE_BUTTON_TEXT_ARG =
        "negativeButtonText";
    public final static String SELECTED_ITEM_ARG =
        "selectedItem";
    public final static String LISTENER_ARG =
        "listener";
    public final static String POSITIVE_BUTTON_TEXT_ARG =
        "positiveButtonText";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs and restores the previous one
        // afterwards. Here init_ only reads arguments and registers no listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a root view, and again after onDestroyView
        // clears it.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps whatever the superclass returns, which can be null when the dialog's content comes
        // from onCreateDialog.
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments every field keeps its default: the texts stay null, there is no list,
        // and selectedItem stays 0.
        if (args_!= null) {
            // Each key is checked separately, so a builder that set only a title and a message
            // leaves the other fields at their defaults.
            if (args_.containsKey(LISTENER_ARG)) {
                listener = ((OnAlertDialogListener) args_.getSerializable(LISTENER_ARG));
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = ((CharSequence) args_.getCharSequence(TITLE_ARG));
            }
            if (args_.containsKey(MESSAGE_ARG)) {
                message = ((CharSequence) args_.getCharSequence(MESSAGE_ARG));
            }
            if (args_.containsKey(POSITIVE_BUTTON_TEXT_ARG)) {
                positiveButtonText = ((CharSequence) args_.getCharSequence(POSITIVE_BUTTON_TEXT_ARG));
            }
            if (args_.containsKey(NEGATIVE_BUTTON_TEXT_ARG)) {
                negativeButtonText = ((CharSequence) args_.getCharSequence(NEGATIVE_BUTTON_TEXT_ARG));
            }
            if (args_.containsKey(ITEMS_ARG)) {
                items = args_.getCharSequenceArrayList(ITEMS_ARG);
            }
            // When the key is absent, selectedItem stays 0, which checks the first entry if a list
            // is shown.
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = args_.getInt(SELECTED_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlertDialogFragment>
    {


        @Override
        public AlertDialogFragment build() {
            // Builds the subclass rather than AlertDialogFragment itself, so that
            // injectFragmentArguments_ runs and the builder's values reach the fields.
            AlertDialogFragment_ fragment_ = new AlertDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining, and calling a setter twice overwrites the
         * earlier value under the same key.
         */
        public FragmentBuilder_ listener(OnAlertDialogListener listener) {
            args.putSerializable(LISTENER_ARG, listener);
            return this;
        }

        public FragmentBuilder_ title(CharSequence title) {
            args.putCharSequence(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ message(CharSequence message) {
            args.putCharSequence(MESSAGE_ARG, message);
            return this;
        }

        public FragmentBuilder_ positiveButtonText(CharSequence positiveButtonText) {
            args.putCharSequence(POSITIVE_BUTTON_TEXT_ARG, positiveButtonText);
            return this;
        }

        public FragmentBuilder_ negativeButtonText(CharSequence negativeButtonText) {
            args.putCharSequence(NEGATIVE_BUTTON_TEXT_ARG, negativeButtonText);
            return this;
        }

        public FragmentBuilder_ items(ArrayList<CharSequence> items) {
            args.putCharSequenceArrayList(ITEMS_ARG, items);
            return this;
        }

        public FragmentBuilder_ selectedItem(int selectedItem) {
            args.putInt(SELECTED_ITEM_ARG, selectedItem);
            return this;
        }

    }

}
