/*
 * Wraps the album-list fragment with its lifecycle and threading plumbing. In onCreate it swaps in
 * its own view-change notifier, reads the index and replace arguments, restores saved state and
 * turns on the options menu. When the view exists, onViewCreated fires onViewChanged, which looks
 * up the widgets, attaches click handlers and runs the two init methods. Overridden callbacks
 * route work to threads: UI updates go to the main thread, while navigation and preview generation
 * run on a background executor. The nested builder writes the same Bundle keys that
 * injectFragmentArguments_ later reads back.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AlbumRVAdapter;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.AppSettings_;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumFromEditorListFragment_
    extends AlbumFromEditorListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them, so both sides must keep the same string.
     */
    public final static String INDEX_ARG = "index";
    public final static String REPLACE_ARG = "replace";
    /**
     * Root view from the superclass onCreateView. It is null before the view is created and after
     * onDestroyView, and then internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier that onViewCreated uses to call onViewChanged on the listeners
     * registered during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one value per class key; a second putBean with the
     * same key replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current, so that registerOnViewChangedListener in init_
        // registers with it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs, argument fields and restored fields are
        // already set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view. The lookups in onViewChanged
        // then yield null fields, and its null checks skip the listener wiring.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and widget references lets the old view hierarchy be released while
        // the fragment instance itself lives on. onViewChanged assigns them again when a new view
        // is created.
        contentView_ = null;
        rvAlbums = null;
        tvInfo = null;
        btForward = null;
        btLogin = null;
        pdUploading = null;
        tabs = null;
        fr_legal_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new AppSettings_(getActivity());
        // Registers with whatever notifier is current at this point, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and passes this fragment as the HasViews source, so the
        // widget lookups search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Example: builder().index(2).replace(true).build() returns a fragment whose arguments hold
     * index=2 and replace=true. During onCreate, injectFragmentArguments_ copies these into the
     * index and replace fields.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null when nothing was stored under the key.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no such id. A cast throws ClassCastException
        // if the id belongs to a different widget type.
        rvAlbums = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAlbums));
        tvInfo = ((TextView) hasViews.internalFindViewById(R.id.tvInfo));
        btForward = ((Button) hasViews.internalFindViewById(R.id.btForward));
        btLogin = ((Button) hasViews.internalFindViewById(R.id.btLogin));
        pdUploading = ((ProgressBar) hasViews.internalFindViewById(R.id.pdUploading));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        fr_legal_text = ((FragmentContainerView) hasViews.internalFindViewById(R.id.fr_legal_text));
        if (btForward!= null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btForward();
                }

            });
        }
        if (btForward!= null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btForward();
                }

            });
        }
        if (btLogin!= null) {
            btLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btLogin();
                }

            });
        }
        // The init methods run only after every widget field and click listener has been assigned,
        // so they see the current view's widgets.
        initAlbumView();
        initAlbumFromEditorView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments, or a missing key, leave the corresponding field untouched.
        if (args!= null) {
            if (args.containsKey(INDEX_ARG)) {
                index = args.getInt(INDEX_ARG);
            }
            if (args.containsKey(REPLACE_ARG)) {
                replace = args.getBoolean(REPLACE_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the main menu before the superclass gets the menu.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putSerializable("provider", provider);
        outState.putSerializable("albumPreviews", albumPreviews);
        outState.putSerializable("currentFolder", currentFolder);
        outState.putSerializable("selectedImages", selectedImages);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // There is no saved state on a first creation, so the four fields keep their initial
        // values.
        if (savedInstanceState == null) {
            return ;
        }
        this.provider = ((ImageProvider.Provider) savedInstanceState.getSerializable("provider"));
        // Raw casts: a stored value of another type makes the restore throw ClassCastException.
        this.albumPreviews = ((ArrayList) savedInstanceState.getSerializable("albumPreviews"));
        this.currentFolder = ((AlbumRVAdapter.AlbumPreview) savedInstanceState.getSerializable("currentFolder"));
        this.selectedImages = ((LinkedHashSet) savedInstanceState.getSerializable("selectedImages"));
    }

    @Override
    protected void updateTitle() {
        // Runs directly when already on the main thread, otherwise posts to the UI thread with no
        // delay. A main-thread caller therefore sees the title updated before this returns; a
        // background caller does not.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumFromEditorListFragment_.super.updateTitle();
                }

            }, 0);
        }
    }

    @Override
    protected void updateCount() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateCount();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumFromEditorListFragment_.super.updateCount();
                }

            }, 0);
        }
    }

    @Override
    public void hideProgress() {
        // Unlike updateTitle, this always posts, even when called on the main thread. The
        // superclass method therefore runs after the current main-thread work finishes, not before
        // hideProgress returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.hideProgress();
            }

        }, 0);
    }

    @Override
    public void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.showProgress();
            }

        }, 0);
    }

    @Override
    public void showLoginButton(final String loginButtonName) {
        // loginButtonName is final so the posted Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.showLoginButton(loginButtonName);
            }

        }, 0);
    }

    @Override
    protected void setDataAdapter(final List<AlbumRVAdapter.AlbumPreview> albumPreviews) {
        // Any thread may hand in the preview list. The list reference is passed on as is, so a
        // caller that keeps changing it off the main thread races with the posted update.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setDataAdapter(albumPreviews);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumFromEditorListFragment_.super.setDataAdapter(albumPreviews);
                }

            }, 0);
        }
    }

    @Override
    protected void errorSettingAlbumPreview(final String path) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.errorSettingAlbumPreview(path);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumFromEditorListFragment_.super.errorSettingAlbumPreview(path);
                }

            }, 0);
        }
    }

    @Override
    public void onLogInCancel(final ImageProvider provider) {
        // The login and navigation callbacks below may be invoked from any thread, and each posts
        // its superclass handler to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.onLogInCancel(provider);
            }

        }, 0);
    }

    @Override
    public void onLogInError(final ImageProvider provider, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.onLogInError(provider, errorMessage);
            }

        }, 0);
    }

    @Override
    public void onNavigationComplete(final ImageProvider imageProvider) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.onNavigationComplete(imageProvider);
            }

        }, 0);
    }

    @Override
    public void onNavigationFailed(final ImageProvider imageProvider, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumFromEditorListFragment_.super.onNavigationFailed(imageProvider, errorMessage);
            }

        }, 0);
    }

    @Override
    protected void startNavigationToChildFolder(final int position) {
        // Returns at once; the superclass navigation runs on a background thread. Any Throwable it
        // raises goes to the default uncaught-exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumFromEditorListFragment_.super.startNavigationToChildFolder(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void startNavigationUp() {
        // Same background pattern as startNavigationToChildFolder: the caller does not wait, and
        // failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumFromEditorListFragment_.super.startNavigationUp();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void generateAlbumPreviews(final ImageProvider provider) {
        // The parameter shadows the provider field. Preview generation runs off the main thread,
        // and failures are reported through the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumFromEditorListFragment_.super.generateAlbumPreviews(provider);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AlbumFromEditorListFragment_.FragmentBuilder_ , AlbumFromEditorListFragment >
    {


        @Override
        public AlbumFromEditorListFragment  build() {
            // Instantiates this subclass, so the argument injection and view wiring above apply,
            // even though the declared return type is the superclass.
            AlbumFromEditorListFragment_ fragment_ = new AlbumFromEditorListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AlbumFromEditorListFragment_.FragmentBuilder_ index(int index) {
            // Stored under INDEX_ARG, which injectFragmentArguments_ reads back with getInt.
            args.putInt(INDEX_ARG, index);
            return this;
        }

        public AlbumFromEditorListFragment_.FragmentBuilder_ replace(boolean replace) {
            // Stored under REPLACE_ARG, which injectFragmentArguments_ reads back with getBoolean.
            args.putBoolean(REPLACE_ARG, replace);
            return this;
        }

    }

}
