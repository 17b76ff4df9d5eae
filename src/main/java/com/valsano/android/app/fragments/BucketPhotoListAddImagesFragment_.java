/*
 * Wires BucketPhotoListAddImagesFragment to the AndroidAnnotations runtime. It reads arguments
 * into fields, binds views by id, keeps four counters across recreation, and runs certain calls on
 * the right thread. In onCreate, init_ loads dimensions, arguments, config and saved state. Once
 * the view exists, onViewChanged binds the views, sets the forward click handler and runs both
 * init methods. UI callbacks run directly on the main thread or are posted to it, while initAlbum
 * and menuSelectAll run on the background executor. Instances come from builder(), which fills the
 * argument bundle that init_ later reads.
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
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.model.ClientConfigHolder_;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BucketPhotoListAddImagesFragment_ extends BucketPhotoListAddImagesFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are written by FragmentBuilder_ and read by injectFragmentArguments_, so both
     * sides must use the same strings.
     */
    public static final String ALBUM_ID_ARG = "albumId";
    public static final String INDEX_ARG = "index";
    public static final String PROVIDER_ARG = "provider";
    public static final String SELECTED_IMAGES_ARG = "selectedImages";
    /**
     * Collects view listeners while onCreate runs and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById returns null while it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the register call in init_ adds this
        // fragment to it. The previous notifier is then put back so other objects' registrations
        // are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments, config and saved counters are
        // already set when the base onCreate runs.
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
        // Clears the root and every bound view field after the base teardown, so nothing refers to
        // the destroyed view tree. onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        rvImages = null;
        btForward = null;
        tvInfo = null;
        fr_legal_text = null;
        viewPager = null;
        pdUploading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photoMarginX = resources_.getDimension(R.dimen.photoMarginX);
        photoMarginY = resources_.getDimension(R.dimen.photoMarginY);
        // Arguments are read before saved state, and saved state restores only the four counters,
        // so the argument fields always come from the bundle.
        injectFragmentArguments_();
        clientConfigHolder = ClientConfigHolder_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Turns on options-menu callbacks, so onCreateOptionsMenu below gets called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only after super.onViewCreated returns; the notifier then calls
        // onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout has no view with that id; btForward is checked for
        // null before a listener is set.
        rvImages = (RecyclerView) hasViews.internalFindViewById(R.id.rvImages);
        btForward = (Button) hasViews.internalFindViewById(R.id.btForward);
        tvInfo = (TextView) hasViews.internalFindViewById(R.id.tvInfo);
        fr_legal_text = (FragmentContainerView) hasViews.internalFindViewById(R.id.fr_legal_text);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        pdUploading = (ProgressBar) hasViews.internalFindViewById(R.id.pdUploading);
        if (btForward != null) {
            btForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BucketPhotoListAddImagesFragment_.this.btForward();
                }
            });
        }
        if (btForward != null) {
            btForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BucketPhotoListAddImagesFragment_.this.btForward();
                }
            });
        }
        // The base photo-view setup runs first, and the add-images layout params and button text
        // are applied after it.
        initPhotoView();
        initBucketPhotoListAddImagesFragment();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is set only when its key is present. A missing key leaves the field's
            // default: null for albumId, provider and selectedImages, and 0 for index.
            if (args_.containsKey(ALBUM_ID_ARG)) {
                albumId = args_.getString(ALBUM_ID_ARG);
            }
            if (args_.containsKey(PROVIDER_ARG)) {
                provider = ((ImageProvider.Provider) args_.getSerializable(PROVIDER_ARG));
            }
            if (args_.containsKey(SELECTED_IMAGES_ARG)) {
                // Unchecked cast: the builder stores the set as a Serializable, and it is read
                // back as a LinkedHashSet.
                selectedImages = ((LinkedHashSet<PhotobookImage>) args_.getSerializable(SELECTED_IMAGES_ARG));
            }
            if (args_.containsKey(INDEX_ARG)) {
                index = args_.getInt(INDEX_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The main menu is inflated first, and the base class then receives the same menu.
        menuInflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxSelectionCountInBucket", maxSelectionCountInBucket);
        outState.putInt("otherSelectionCount", otherSelectionCount);
        // Stored as a Serializable rather than an int, so a null Integer keeps its value when
        // saved and restored.
        outState.putSerializable("indexLastImagePreview", indexLastImagePreview);
        outState.putInt("maxSelectionCount", maxSelectionCount);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no saved state, so the counters keep their field defaults.
        if (savedInstanceState == null) {
            return;
        }
        maxSelectionCountInBucket = savedInstanceState.getInt("maxSelectionCountInBucket");
        otherSelectionCount = savedInstanceState.getInt("otherSelectionCount");
        // Cast back to Integer; the value is null if it was null when saved.
        indexLastImagePreview = ((Integer) savedInstanceState.getSerializable("indexLastImagePreview"));
        maxSelectionCount = savedInstanceState.getInt("maxSelectionCount");
    }

    /**
     * Chained calls fill one argument bundle. For example, builder().albumId(id).index(3).build()
     * gives a fragment whose init_ sets index to 3.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BucketPhotoListAddImagesFragment> {

        @Override
        public BucketPhotoListAddImagesFragment build() {
            BucketPhotoListAddImagesFragment_ fragment_ = new BucketPhotoListAddImagesFragment_();
            // The shared args bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public FragmentBuilder_ provider(ImageProvider.Provider provider) {
            args.putSerializable(PROVIDER_ARG, provider);
            return this;
        }

        public FragmentBuilder_ selectedImages(LinkedHashSet<PhotobookImage> selectedImages) {
            args.putSerializable(SELECTED_IMAGES_ARG, selectedImages);
            return this;
        }

        public FragmentBuilder_ index(int index) {
            args.putInt(INDEX_ARG, index);
            return this;
        }
    }

    /**
     * Beans are stored by class, and getBean returns null for any type that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> type) {
        return (T) beans_.get(type);
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    protected void updateTitle() {
        // On the main thread the base call runs at once. From any other thread it is posted to the
        // main thread with no delay, and this method returns without waiting for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    @Override
    protected void setAlbumToViews() {
        // Same rule: direct call on the main thread, otherwise a post with no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setAlbumToViews();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.setAlbumToViews();
                }
            }, 0L);
        }
    }

    @Override
    protected void initAlbumError(final String errorMsg) {
        // errorMsg is captured as final so the posted runnable can pass it to the base method.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.initAlbumError(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.initAlbumError(errorMsg);
                }
            }, 0L);
        }
    }

    @Override
    public void onSelectAllClicked() {
        // The base select-all handler runs on the main thread, either directly or through a post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onSelectAllClicked();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.onSelectAllClicked();
                }
            }, 0L);
        }
    }

    @Override
    public void onSelectionChanged(final int position, final boolean areAllSelected, final int selectionCount) {
        // From the main thread this also runs BucketPhotoListAddImagesFragment's removal of a
        // deselected image before the base handling.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onSelectionChanged(position, areAllSelected, selectionCount);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.onSelectionChanged(position, areAllSelected, selectionCount);
                }
            }, 0L);
        }
    }

    @Override
    public void onMaxSelectionExceeded(final int maxSelectionCount) {
        // The limit value is captured so that the posted call gets the same number.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onMaxSelectionExceeded(maxSelectionCount);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.onMaxSelectionExceeded(maxSelectionCount);
                }
            }, 0L);
        }
    }

    @Override
    public void onInvalidImageSelected(final String mimeType) {
        // The mime type is captured for the posted call when the caller is off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onInvalidImageSelected(mimeType);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BucketPhotoListAddImagesFragment_.super.onInvalidImageSelected(mimeType);
                }
            }, 0L);
        }
    }

    @Override
    protected void selectAllSuccess() {
        // This always posts, even from the main thread, so the base call runs after the current
        // main-thread work finishes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BucketPhotoListAddImagesFragment_.super.selectAllSuccess();
            }
        }, 0L);
    }

    @Override
    public void onLogInCancel(final ImageProvider imageProvider) {
        // This always posts to the main thread, whichever thread reports the cancelled login.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BucketPhotoListAddImagesFragment_.super.onLogInCancel(imageProvider);
            }
        }, 0L);
    }

    @Override
    public void onLogInError(final ImageProvider imageProvider, final String errorMsg) {
        // Both the provider and the message are captured and passed unchanged to the posted base
        // call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BucketPhotoListAddImagesFragment_.super.onLogInError(imageProvider, errorMsg);
            }
        }, 0L);
    }

    @Override
    protected void initAlbum(final ImageProvider imageProvider) {
        // The base initAlbum runs on a background thread. Any wrapped UI methods it calls, such as
        // setAlbumToViews or initAlbumError, are moved back to the main thread by the wrappers
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BucketPhotoListAddImagesFragment_.super.initAlbum(imageProvider);
                } catch (Throwable e) {
                    // A throwable is handed to the default uncaught-exception handler, so the
                    // failure is reported rather than ending silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void menuSelectAll() {
        // Select-all work runs in the background, and selectAllSuccess always posts its result
        // back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BucketPhotoListAddImagesFragment_.super.menuSelectAll();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
