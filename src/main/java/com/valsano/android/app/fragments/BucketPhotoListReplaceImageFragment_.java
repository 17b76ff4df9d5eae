/*
 * Extends BucketPhotoListReplaceImageFragment with the same setup as the plain list fragment. It
 * injects the albumId, provider and index arguments, reads dimensions, the config holder and saved
 * state before the parent's onCreate, and binds views through its own notifier once the view is
 * created. Parent callbacks are sent to the main thread or to a background thread. Its
 * onSelectionChanged therefore reaches the replacing logic on the main thread. FragmentBuilder_
 * writes the three arguments under the keys that injectFragmentArguments_ reads.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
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
import androidx.viewpager.widget.ViewPager;

import com.valsano.android.app.R;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.ClientConfigHolder_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BucketPhotoListReplaceImageFragment_
    extends BucketPhotoListReplaceImageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String ALBUM_ID_ARG = "albumId";
    /**
     * Key for the replacement position; written by FragmentBuilder_.index and read into index by
     * injectFragmentArguments_.
     */
    public final static String INDEX_ARG = "index";
    public final static String PROVIDER_ARG = "provider";
    /**
     * Root view from the parent's data-binding onCreateView; lookups by id search only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for getBean and putBean; unknown classes map to null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the listener registration in init_ reaches it;
        // the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Called before super.onCreate so that the parent sees the injected arguments and restored
        // state.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates through data binding and returns the binding root, which is kept
        // here for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the bound views so that nothing references the destroyed hierarchy.
        contentView_ = null;
        rvImages = null;
        btForward = null;
        tvInfo = null;
        fr_legal_text = null;
        viewPager = null;
        pdUploading = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Registers on the notifier that onCreate made current, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photoMarginX = resources_.getDimension(R.dimen.photoMarginX);
        photoMarginY = resources_.getDimension(R.dimen.photoMarginY);
        // Only fields whose keys are present are set, so index stays 0 without an index argument.
        injectFragmentArguments_();
        clientConfigHolder = ClientConfigHolder_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent has seen the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BucketPhotoListReplaceImageFragment_.FragmentBuilder_ builder() {
        return new BucketPhotoListReplaceImageFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean to the requested class.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each missing id leaves its field null; the replace screen still looks up btForward,
        // tvInfo and fr_legal_text so that its hide methods can reach them.
        rvImages = hasViews.internalFindViewById(R.id.rvImages);
        btForward = hasViews.internalFindViewById(R.id.btForward);
        tvInfo = hasViews.internalFindViewById(R.id.tvInfo);
        fr_legal_text = hasViews.internalFindViewById(R.id.fr_legal_text);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        pdUploading = hasViews.internalFindViewById(R.id.pdUploading);
        // Listener only when the button exists; a click calls the parent's btForward.
        if (btForward!= null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BucketPhotoListReplaceImageFragment_.this.btForward();
                }

            }
            );
        }
        // Runs after the view fields are set, since initPhotoView may use them.
        initPhotoView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ALBUM_ID_ARG)) {
                albumId = args.getString(ALBUM_ID_ARG);
            }
            if (args.containsKey(PROVIDER_ARG)) {
                // Cast back from Serializable to ImageProvider.Provider; a value of another type
                // throws ClassCastException.
                provider = ((ImageProvider.Provider) args.getSerializable(PROVIDER_ARG));
            }
            if (args.containsKey(INDEX_ARG)) {
                // Read with getInt, so the value must have been stored as an int, as
                // FragmentBuilder_.index does.
                index = args.getInt(INDEX_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before the parent's handler runs.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as restoreSavedInstanceState_; index is not saved here and comes back from the
        // arguments instead.
        outState.putInt("maxSelectionCountInBucket", maxSelectionCountInBucket);
        outState.putInt("otherSelectionCount", otherSelectionCount);
        outState.putSerializable("indexLastImagePreview", indexLastImagePreview);
        outState.putInt("maxSelectionCount", maxSelectionCount);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means first creation; a missing key gives 0, or null for
        // indexLastImagePreview.
        if (savedInstanceState == null) {
            return;
        }
        maxSelectionCountInBucket = savedInstanceState.getInt("maxSelectionCountInBucket");
        otherSelectionCount = savedInstanceState.getInt("otherSelectionCount");
        indexLastImagePreview = (Integer) savedInstanceState.getSerializable("indexLastImagePreview");
        maxSelectionCount = savedInstanceState.getInt("maxSelectionCount");
    }

    @Override
    protected void updateTitle() {
        // Runs the parent method directly on the main thread; from any other thread it is posted
        // and runs later. The following six methods behave the same way.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    @Override
    protected void setAlbumToViews() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.setAlbumToViews();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.setAlbumToViews();
                }

            }
            , 0);
        }
    }

    @Override
    protected void initAlbumError(final String errorMsg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.initAlbumError(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.initAlbumError(errorMsg);
                }

            }
            , 0);
        }
    }

    @Override
    public void onSelectAllClicked() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.onSelectAllClicked();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.onSelectAllClicked();
                }

            }
            , 0);
        }
    }

    @Override
    public void onSelectionChanged(final int newPosition, final boolean wasSelected, final int totalSelectionCount) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The parent here is the replacing onSelectionChanged, so a selection reported off the
            // main thread still replaces the image and launches the editor on the main thread.
            BucketPhotoListReplaceImageFragment_.super.onSelectionChanged(newPosition, wasSelected, totalSelectionCount);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.onSelectionChanged(newPosition, wasSelected, totalSelectionCount);
                }

            }
            , 0);
        }
    }

    @Override
    public void onMaxSelectionExceeded(final int maxSelection) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.onMaxSelectionExceeded(maxSelection);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.onMaxSelectionExceeded(maxSelection);
                }

            }
            , 0);
        }
    }

    @Override
    public void onInvalidImageSelected(final String errorMsg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListReplaceImageFragment_.super.onInvalidImageSelected(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListReplaceImageFragment_.super.onInvalidImageSelected(errorMsg);
                }

            }
            , 0);
        }
    }

    @Override
    protected void selectAllSuccess() {
        // Always posted, even from the main thread, so the parent runs after the current
        // main-thread work finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListReplaceImageFragment_.super.selectAllSuccess();
            }

        }
        , 0);
    }

    @Override
    public void onLogInCancel(final ImageProvider imageProvider) {
        // Always posted, like selectAllSuccess, so it never runs inside the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListReplaceImageFragment_.super.onLogInCancel(imageProvider);
            }

        }
        , 0);
    }

    @Override
    public void onLogInError(final ImageProvider imageProvider, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListReplaceImageFragment_.super.onLogInError(imageProvider, message);
            }

        }
        , 0);
    }

    @Override
    protected void initAlbum(final ImageProvider imageProvider) {
        // The parent's album loading runs on a background thread, and this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BucketPhotoListReplaceImageFragment_.super.initAlbum(imageProvider);
                } catch (Throwable e) {
                    // Throwables go to the process-wide default handler instead of being swallowed
                    // by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void menuSelectAll() {
        // Background execution of the parent's select-all, with the same error forwarding as
        // initAlbum.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BucketPhotoListReplaceImageFragment_.super.menuSelectAll();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects albumId, provider and index in the inherited args Bundle; each setter returns the
     * builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<BucketPhotoListReplaceImageFragment_.FragmentBuilder_ , BucketPhotoListReplaceImageFragment>
    {


        @Override
        public BucketPhotoListReplaceImageFragment build() {
            // Creates this subclass so that injection and thread routing apply, and returns it as
            // the parent type.
            BucketPhotoListReplaceImageFragment_ fragment_ = new BucketPhotoListReplaceImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BucketPhotoListReplaceImageFragment_.FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public BucketPhotoListReplaceImageFragment_.FragmentBuilder_ provider(ImageProvider.Provider provider) {
            args.putSerializable(PROVIDER_ARG, provider);
            return this;
        }

        public BucketPhotoListReplaceImageFragment_.FragmentBuilder_ index(int index) {
            // Stored as an int under INDEX_ARG to match the getInt in injectFragmentArguments_.
            args.putInt(INDEX_ARG, index);
            return this;
        }

    }

}
