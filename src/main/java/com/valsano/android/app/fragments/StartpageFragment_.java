/*
 * Wires the start page fragment into the Android lifecycle. onCreate fills its preferences,
 * resources, inflater and shared singletons before the superclass runs, and onCreateView keeps the
 * inflated root. onViewCreated then fires the notifier, so onViewChanged looks up the pager,
 * indicator and button views, attaches the click handlers and calls afterViews. updateTitle and
 * updateButton are moved onto the main thread and queryExistingPhotobooks onto a background
 * thread. onDestroyView clears the view references so the next onViewChanged binds fresh ones.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.util.Networking_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartpageFragment_
    extends StartpageFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Per-instance notifier; listeners registered while it is the current static notifier are
     * called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;
    /**
     * Beans keyed by their class, so each class holds at most one bean and putBean replaces an
     * earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration inside init_ lands in it; the
        // previous notifier is restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees prefs, clientConfig,
        // networking and the other fields filled.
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
        // A non-null view from the superclass wins; otherwise fr_startpage is inflated without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_startpage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields keeps later code from touching views of a destroyed layout.
        contentView_ = null;
        rgPagerIndicator = null;
        vpTeaser = null;
        rlButtonNew = null;
        rlButtonProjects = null;
        indicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        prefs = new AppSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read from dimension resources in pixels on each onCreate.
        overlayPadding = resources_.getDimensionPixelSize(R.dimen.overlay_padding);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        clientConfig = ClientConfigHolder_.getInstance_(getActivity());
        networking = Networking_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu below is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment once the layout exists, so the lookups there can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StartpageFragment_.FragmentBuilder_ builder() {
        return new StartpageFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no view with that id.
        rgPagerIndicator = ((RadioGroup) hasViews.internalFindViewById(R.id.rgPagerIndicator));
        vpTeaser = ((ViewPager) hasViews.internalFindViewById(R.id.vpTeaser));
        rlButtonNew = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlButtonNew));
        rlButtonProjects = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlButtonProjects));
        indicator = ((RelativeLayout) hasViews.internalFindViewById(R.id.indicator));
        {
            View view = hasViews.internalFindViewById(R.id.rlButtonNew);
            // If the layout lacks this button, no click handler is attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StartpageFragment_.this.rlButtonNewClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlButtonProjects);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StartpageFragment_.this.rlButtonProjectsClicked();
                    }

                }
                );
            }
        }
        // Called last, so afterViews can rely on every view field and click handler being set.
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        // Inflated before calling super so the superclass already finds the items of R.menu.main
        // in the menu.
        menuinflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title is updated at once; from any other thread the call is
        // posted to the main thread and this method returns immediately.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StartpageFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    @Override
    protected void updateButton() {
        // Unlike updateTitle, this always posts, so even a main-thread caller sees the button
        // updated only later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StartpageFragment_.super.updateButton();
            }

        }
        , 0);
    }

    @Override
    protected void queryExistingPhotobooks() {
        // The query runs off the main thread, and the caller returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    StartpageFragment_.super.queryExistingPhotobooks();
                } catch (Throwable e) {
                    // Any exception thrown by the query is passed to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StartpageFragment_.FragmentBuilder_, StartpageFragment>
    {


        @Override
        public StartpageFragment build() {
            // Creates the subclass, not StartpageFragment itself, so the wiring above runs; args
            // is the builder's bundle.
            StartpageFragment_ fragment_ = new StartpageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
