/*
 * Subclass of AlbumListFragment that wires it into the AndroidAnnotations runtime. It creates the
 * settings object, saves and restores the provider, preview list and current folder through the
 * state bundle, binds the layout's views and click handlers once the view exists, and routes calls
 * to the right thread. The lifecycle order matters: onCreate registers this fragment as view
 * listener before super.onCreate, onCreateView keeps the root view, and onViewCreated triggers
 * onViewChanged, which binds the views and then calls initAlbumView. Methods that touch the UI run
 * on the main thread, while folder navigation and preview generation run on the background
 * executor.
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
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumListFragment_
    extends AlbumListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the superclass's onCreateView. It is null before creation and after
     * onDestroyView, and then internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Backs getBean and putBean, keyed by class, so each class maps to at most one bean and
     * putting the same key again replaces the value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it.
        // The previous notifier is put back after super.onCreate so the swap does not leak past
        // this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefs and the restored fields already exist when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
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
        // The view fields are cleared so the fragment keeps no references into the destroyed view
        // hierarchy. onViewChanged fills them again the next time a view is created.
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu, and the main menu would
        // never be inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source, so the lookups search
        // contentView_, which was stored in onCreateView.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id. The click listeners below are
        // attached only to buttons that were found.
        rvAlbums = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAlbums));
        tvInfo = ((TextView) hasViews.internalFindViewById(R.id.tvInfo));
        btForward = ((Button) hasViews.internalFindViewById(R.id.btForward));
        btLogin = ((Button) hasViews.internalFindViewById(R.id.btLogin));
        pdUploading = ((ProgressBar) hasViews.internalFindViewById(R.id.pdUploading));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        fr_legal_text = ((FragmentContainerView) hasViews.internalFindViewById(R.id.fr_legal_text));
        if (btForward != null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumListFragment_.this.btForward();
                }

            }
            );
        }
        if (btLogin!= null) {
            btLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumListFragment_.this.btLogin();
                }

            }
            );
        }
        // Called last, so the superclass setup sees every view field already bound.
        initAlbumView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates before calling super, so BaseFragment receives a menu that already holds the
        // main menu items.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in restoreSavedInstanceState_, and each value must be
        // Serializable for putSerializable.
        outState.putSerializable("provider", this.provider);
        outState.putSerializable("albumPreviews", this.albumPreviews);
        outState.putSerializable("currentFolder", this.currentFolder);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the three fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        this.provider = ((ImageProvider.Provider) savedInstanceState.getSerializable("provider"));
        this.albumPreviews = ((ArrayList<AlbumRVAdapter.AlbumPreview> ) savedInstanceState.getSerializable("albumPreviews"));
        this.currentFolder = ((AlbumRVAdapter.AlbumPreview) savedInstanceState.getSerializable("currentFolder"));
    }

    @Override
    protected void updateTitle() {
        // Runs the superclass method directly when already on the main thread. Otherwise it posts
        // the method to the main thread with no delay and returns without waiting.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumListFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    @Override
    protected void updateCount() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.updateCount();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumListFragment_.super.updateCount();
                }

            }
            , 0);
        }
    }

    @Override
    public void hideProgress() {
        // Unlike updateTitle, this always posts to the main thread, even when called there. A
        // main-thread caller therefore sees the change only when the posted task runs later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.hideProgress();
            }

        }
        , 0);
    }

    @Override
    public void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.showProgress();
            }

        }
        , 0);
    }

    @Override
    public void showLoginButton(final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.showLoginButton(errorMsg);
            }

        }
        , 0);
    }

    @Override
    protected void setDataAdapter(final List<AlbumRVAdapter.AlbumPreview> albumPreviews) {
        // Same main-thread check as updateTitle. A background caller's list reference is handed to
        // the posted task as is.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setDataAdapter(albumPreviews);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumListFragment_ .super.setDataAdapter(albumPreviews);
                }

            }
            , 0);
        }
    }

    @Override
    protected void errorSettingAlbumPreview(final String errorMsg) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.errorSettingAlbumPreview(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AlbumListFragment_ .super.errorSettingAlbumPreview(errorMsg);
                }

            }
            , 0);
        }
    }

    @Override
    public void onLogInCancel(final ImageProvider imageProvider) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.onLogInCancel(imageProvider);
            }

        }
        , 0);
    }

    @Override
    public void onLogInError(final ImageProvider imageProvider, final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.onLogInError(imageProvider, errorMsg);
            }

        }
        , 0);
    }

    @Override
    public void onNavigationComplete(final ImageProvider imageProvider) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.onNavigationComplete(imageProvider);
            }

        }
        , 0);
    }

    @Override
    public void onNavigationFailed(final ImageProvider imageProvider, final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumListFragment_ .super.onNavigationFailed(imageProvider, errorMsg);
            }

        }
        , 0);
    }

    @Override
    protected void startNavigationToChildFolder(final int position) {
        // Runs the superclass navigation off the main thread with an empty id, zero delay and an
        // empty serial. Any Throwable is handed to the default uncaught-exception handler, so the
        // failure is not silently dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumListFragment_ .super.startNavigationToChildFolder(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void startNavigationUp() {
        // Same background dispatch and error forwarding as startNavigationToChildFolder.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumListFragment_ .super.startNavigationUp();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void generateAlbumPreviews(final ImageProvider imageProvider) {
        // Preview generation runs in the background; its results reach the UI through the
        // main-thread wrappers such as setDataAdapter.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumListFragment_ .super.generateAlbumPreviews(imageProvider);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlbumListFragment>
    {


        @Override
        public AlbumListFragment build() {
            // Creates the subclass so that the lifecycle hooks above run, and attaches the
            // arguments the builder collected.
            AlbumListFragment_ fragment_ = new AlbumListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
