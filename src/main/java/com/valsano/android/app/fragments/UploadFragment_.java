/*
 * Extends the upload screen with view binding and main-thread dispatch, using the
 * AndroidAnnotations runtime. During onCreate the instance's own notifier is installed, so init_
 * registers this fragment as its view listener. onViewCreated then fires that notifier, and
 * onViewChanged looks up the start/pause button in the stored root view and wires its click and
 * long-click handlers. updateTitle and startUploadService are routed onto the main thread, and the
 * builder creates instances that carry the given arguments.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadFragment_
    extends UploadFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out so that the listener registration in init_ lands on
        // this instance's notifier; it is restored afterwards for any outer owner.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks the result for null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups after the view is torn down return null instead of detached
        // views.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on contentView_ having been stored in onCreateView; only then can onViewChanged
        // find the button.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UploadFragment_.FragmentBuilder_ builder() {
        return new UploadFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View btStartPauseUpload = hasViews.internalFindViewById(R.id.btStartPauseUpload);
        // If the layout has no such button, neither handler is attached.
        if (btStartPauseUpload!= null) {
            btStartPauseUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadFragment_.this.btStartPauseUploadClicked(view);
                }
            });
            btStartPauseUpload.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UploadFragment_.this.setBtStartPauseUploadLongClick(view);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UploadFragment_.FragmentBuilder_, UploadFragment>
    {


        @Override
        public UploadFragment build() {
            UploadFragment_ fragment_ = new UploadFragment_();
            // args holds whatever was put on the builder before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title updates at once; from any other thread it is posted to the
        // main thread with no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    UploadFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    @Override
    public void startUploadService(final String mode) {
        // The task is always posted, even from the main thread, so the intent goes out on a later
        // main-loop pass; callers such as showOnBackNavigationAlert return before the service
        // receives the action.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UploadFragment_.super.startUploadService(mode);
            }
        }, 0L);
    }

}
