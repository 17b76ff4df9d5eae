/*
 * Supplies the setup for FeedBackFragment. A builder stores nextFragmentTag in the arguments, and
 * onCreate reads it back and creates the preferences object, with this fragment's notifier
 * installed only for that call. onCreateView inflates fr_feedback when the superclass supplies no
 * view. onViewChanged then binds the text field, wires the send, no and background clicks, and
 * calls init().
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackFragment_
    extends FeedBackFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fragment builder for creating {@link FeedBackFragment} fragments.
     * <p>
     * <b>Important</b>: If no value is provided for an argument, the setter for the argument will not be called.
     * This means that the field annotated with the argument annotation will have the default value.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FeedBackFragment>
    {


        /**
         * A null tag is still stored under the key. containsKey is then true, the field becomes
         * null, and navigateToNextFragment treats it like any other unknown tag by creating a new
         * photobook.
         */
        public  com.valsano.android.app.fragments.FeedBackFragment_ .FragmentBuilder_ nextFragmentTag(String nextFragmentTag) {
            args.putString("nextFragmentTag", nextFragmentTag);
            return this;
        }

        @Override
        public FeedBackFragment build() {
            // Creates this subclass so that onCreate injects the tag and sets up prefs before the
            // superclass runs.
            FeedBackFragment_ fragment_ = new FeedBackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public final static String NEXT_FRAGMENT_TAG_ARG = "nextFragmentTag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs exists before anything in the superclass reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass returns no view, this inflates fr_feedback without attaching it, and
        // the fragment's container adds it later. A view from the superclass is used as is.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.emailBody = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new AppSettings_(getActivity());
        // Registers on the notifier swapped in by onCreate, so onViewCreated's notifyViewChanged
        // reaches this instance.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.valsano.android.app.fragments.FeedBackFragment_ .FragmentBuilder_ builder() {
        return new com.valsano.android.app.fragments.FeedBackFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T)(beans_.get(clazz)));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // btSendClicked reads the message text from this field, so it has to be found in the
        // layout for sending to work.
        emailBody = ((TextView) hasViews.internalFindViewById(R.id.email_body));
        View sendButton;
        sendButton = hasViews.internalFindViewById(R.id.btSend);
        View noButton;
        noButton = hasViews.internalFindViewById(R.id.btNo);
        View backgroundView;
        backgroundView = hasViews.internalFindViewById(R.id.rlBackground);
        // Each click listener is attached only if its view exists. A missing id leaves that action
        // without any handler.
        if (sendButton != null) {
            sendButton .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.FeedBackFragment_ .this.btSendClicked();
                }
            }
            );
        }
        if (noButton != null) {
            noButton .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.FeedBackFragment_ .this.btNoClicked();
                }
            }
            );
        }
        if (backgroundView!= null) {
            backgroundView .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.FeedBackFragment_ .this.rlBackgroundClicked();
                }
            }
            );
        }
        // init() writes the feedbackPresented flag on every view creation, including recreation.
        // Writing it again stores the same value.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only a present key overwrites the field. Without it, nextFragmentTag stays null.
            if (args_.containsKey(NEXT_FRAGMENT_TAG_ARG)) {
                nextFragmentTag = args_.getString(NEXT_FRAGMENT_TAG_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // On the main thread it runs directly. Otherwise it is posted with zero delay and runs
        // asynchronously on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    FeedBackFragment_ .super.updateTitle();
                }
            }
            , 0);
        }
    }

}
