/*
 * Connects UploadFinishedFragment to its layout and arguments. Before the superclass runs,
 * onCreate builds the preferences, registers for view callbacks and copies confirmationEmail and
 * confirmationServerId from the arguments. After the view exists, onViewChanged finds the text
 * views and reset button, hooks up the three click handlers and calls init, which needs those
 * views and both strings. onDestroyView drops the view references, and builder() creates instances
 * with the arguments set.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class UploadFinishedFragment_
    extends UploadFinishedFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Keys written by the builder setters and read by injectFragmentArguments_.
     */
    public final static String CONFIRMATION_EMAIL_ARG = "confirmationEmail";
    public final static String CONFIRMATION_SERVER_ID_ARG = "confirmationServerId";
    /**
     * This fragment registers with this notifier in init_, and the notifier fires in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so registerOnViewChangedListener in init_ adds this
        // fragment to it; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // The root is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass provides no view; it is not attached to container.
            contentView_ = inflater.inflate(R.layout.fr_upload_finished, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so nothing keeps views of the destroyed layout; they are bound again in the next
        // onViewChanged.
        tvUploadConfirmationAdvice = null;
        tvOrderInfoNr = null;
        btResetPrefs = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new preferences object is created from the activity on each onCreate.
        prefs = new AppSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and before onViewChanged, so both strings are set by the time
        // init formats them.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged here, once the layout is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UploadFinishedFragment_.FragmentBuilder_ builder() {
        return new UploadFinishedFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvUploadConfirmationAdvice = ((TextView) hasViews.internalFindViewById(R.id.tvUploadConfirmationAdvice));
        tvOrderInfoNr = ((TextView) hasViews.internalFindViewById(R.id.tvOrderInfoNr));
        btResetPrefs = ((Button) hasViews.internalFindViewById(R.id.btResetPrefs));
        // The two navigation buttons are only used for clicks and are not kept in fields.
        View view_rlButtonProjects = hasViews.internalFindViewById(R.id.rlButtonProjects);
        View view_rlButtonNew = hasViews.internalFindViewById(R.id.rlButtonNew);
        if (view_rlButtonProjects!= null) {
            view_rlButtonProjects.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UploadFinishedFragment_.this.rlButtonProjectsClicked();
                }

            }
            );
        }
        if (view_rlButtonNew!= null) {
            view_rlButtonNew.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UploadFinishedFragment_.this.rlButtonNewClicked();
                }

            }
            );
        }
        // Uses the field found above; a layout without the reset button gets no handler.
        if (btResetPrefs!= null) {
            btResetPrefs.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UploadFinishedFragment_.this.btResetPrefsClicked();
                }

            }
            );
        }
        // Runs last; init calls setText on both text views, so the layout must contain them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CONFIRMATION_EMAIL_ARG)) {
                // An absent key leaves the field unchanged, which is null on a new instance.
                confirmationEmail = args.getString(CONFIRMATION_EMAIL_ARG);
            }
            if (args.containsKey(CONFIRMATION_SERVER_ID_ARG)) {
                confirmationServerId = args.getString(CONFIRMATION_SERVER_ID_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // Main-thread calls run at once; calls from other threads are posted and return
        // immediately.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    UploadFinishedFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UploadFinishedFragment_.FragmentBuilder_, UploadFinishedFragment>
    {


        @Override
        public UploadFinishedFragment build() {
            // Instantiates the subclass with the builder's bundle as its arguments.
            UploadFinishedFragment_ fragment_ = new UploadFinishedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters return the builder for chaining; repeating one replaces its value.
         */
        public UploadFinishedFragment_.FragmentBuilder_ confirmationEmail(String confirmationEmail) {
            args.putString(CONFIRMATION_EMAIL_ARG, confirmationEmail);
            return this;
        }

        public UploadFinishedFragment_.FragmentBuilder_ confirmationServerId(String confirmationServerId) {
            args.putString(CONFIRMATION_SERVER_ID_ARG, confirmationServerId);
            return this;
        }

    }

}
