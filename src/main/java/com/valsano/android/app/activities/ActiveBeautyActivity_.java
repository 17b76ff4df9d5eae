/*
 * Wires up the ActiveBeauty card screen around the logic of PayBackActivity, with card type "AB"
 * and layout ac_active_beauty. onCreate registers the activity with its own view notifier. The
 * setContentView call that follows fires onViewChanged, which looks up the input, error, progress
 * and button views, attaches the three click handlers and calls initViews. validateCard,
 * cardValidated and showError are overridden so that the check runs on a background executor and
 * its outcome comes back on the main thread. IntentBuilder_ starts this subclass from a context, a
 * platform fragment or a support fragment.
 */
package com.valsano.android.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views and buttons, runs the card check in the background and
 * posts its outcome to the main thread.
 */
public final class ActiveBeautyActivity_
    extends ActiveBeautyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity only. setContentView tells it the views changed, and it then calls
     * onViewChanged on every listener registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class. A class that was never put gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own, so that init_ registers
        // the activity with it. The previous notifier is restored after super.onCreate, so later
        // registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The override below still notifies
        // onViewChangedNotifier_, so the views are bound and initViews has run before onCreate
        // returns.
        setContentView(R.layout.ac_active_beauty);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's target type decides T. A view of another type fails with
        // ClassCastException at the assignment, and an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier; registered anywhere else,
        // onViewChanged would never be called for this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify only after the layout is in place. Setting the content again
        // therefore re-binds every view field, re-attaches the listeners and calls initViews
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each factory returns a builder whose intent targets this subclass rather than
     * ActiveBeautyActivity, so the view binding and thread routing here are in effect on the
     * started screen.
     */
    public static ActiveBeautyActivity_ .IntentBuilder_ intent(Context context) {
        return new ActiveBeautyActivity_ .IntentBuilder_(context);
    }

    public static ActiveBeautyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ActiveBeautyActivity_ .IntentBuilder_(fragment);
    }

    public static ActiveBeautyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActiveBeautyActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked; whatever was put under the key is returned as T.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are declared in PayBackActivity. Any id the layout lacks leaves its field
        // null.
        this.etCardNumber = hasViews.internalFindViewById(R.id.etCardNumber);
        this.tvCardError = hasViews.internalFindViewById(R.id.tvCardError);
        this.progressBar = hasViews.internalFindViewById(R.id.progressBar);
        this.btOk = hasViews.internalFindViewById(R.id.btOk);
        View view_btRemove = hasViews.internalFindViewById(R.id.btRemove);
        View view_btCancel = hasViews.internalFindViewById(R.id.btCancel);
        // The remove and cancel views are only looked up to receive listeners and are not kept in
        // fields. Each listener is attached only if its view was found.
        if (this.btOk!= null) {
            this.btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActiveBeautyActivity_.this.btOkClicked();
                }
            });
        }
        if (view_btRemove!= null) {
            view_btRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActiveBeautyActivity_.this.btRemoveClicked();
                }
            });
        }
        if (view_btCancel!= null) {
            view_btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActiveBeautyActivity_.this.btCancelClicked();
                }
            });
        }
        // Comes last, so initViews can write the cart's bonus number into the etCardNumber field
        // that was just bound.
        initViews();
    }

    @Override
    void cardValidated(final String number) {
        // The parent's body is called through super; calling the override itself would only post
        // again. Posting with zero delay moves the work that validateCard started in the
        // background onto the main thread, where setResult and finish run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveBeautyActivity_.super.cardValidated(number);
            }
        }, 0L);
    }

    @Override
    void showError(final String message) {
        // Posted like cardValidated, so the parent's changes to the progress bar, the OK button
        // and the error text happen on the main thread even when the call comes from the
        // background check.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveBeautyActivity_.super.showError(message);
            }
        }, 0L);
    }

    @Override
    void validateCard(final String number) {
        // Tasks sharing the serial id "rest" run one after another, so this check waits behind any
        // other queued task with that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "rest") {


            @Override
            public void execute() {
                try {
                    ActiveBeautyActivity_.super.validateCard(number);
                } catch (final Throwable e) {
                    // A throwable from the network call goes to the default uncaught exception
                    // handler of the process instead of ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds on the intent, context and lastOptions held by ActivityIntentBuilder; only the way
     * the activity is started for a result is defined here.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveBeautyActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveBeautyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is read when the builder is created, so the fragment has to be
            // attached at that point.
            super(fragment.getActivity(), ActiveBeautyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveBeautyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the starters in this order: support fragment, platform fragment, activity
            // context, so the result goes back to whichever one started the screen. A context that
            // is not an Activity cannot receive a result, so it gets a plain startActivity and the
            // request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
