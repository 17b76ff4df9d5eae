/*
 * Extends BucketPhotoListFragment with the wiring its annotations ask for. Before the parent's
 * onCreate runs, it fills fields from the arguments, the dimension resources, the saved state and
 * the ClientConfigHolder_ singleton. Once the view exists it binds the view fields, and it sends
 * selected parent methods to the UI thread or to a background thread. During onCreate its own
 * OnViewChangedNotifier is made current, so registering itself as a listener lands there.
 * onViewCreated then fires that notifier, which runs onViewChanged to look up the views and call
 * initPhotoView. The nested FragmentBuilder_ packs albumId and provider into the arguments Bundle
 * that injectFragmentArguments_ later reads back under the same keys.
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

public final class BucketPhotoListFragment_
    extends BucketPhotoListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ when writing and injectFragmentArguments_ when
     * reading; changing one string breaks that round trip.
     */
    public final static String ALBUM_ID_ARG = "albumId";
    public final static String PROVIDER_ARG = "provider";
    /**
     * Root view returned by the parent's onCreateView; internalFindViewById searches only inside
     * it, and it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Holds this fragment's view-changed listeners; it receives the registration made in init_ and
     * is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance map from class to bean, served by getBean and putBean; a class with no entry
     * yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration inside init_ goes to
        // it, and keeps the previous one to put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that arguments, dimensions, the config holder and restored
        // state are already set when the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so registrations made elsewhere afterwards do not attach
        // to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no view yet, or after it was destroyed, every lookup yields null, so onViewChanged
        // would leave all view fields null.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's root view so that lookups by id can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view and every bound view field once the view is gone, so the fragment
        // holds no references into a destroyed view hierarchy.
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
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources.getDimension returns the value as a float in pixels, already scaled for the
        // display density.
        photoMarginX = resources_.getDimension(R.dimen.photoMarginX);
        photoMarginY = resources_.getDimension(R.dimen.photoMarginY);
        // Arguments are injected before saved state is restored; the two write different fields,
        // so neither overwrites the other.
        injectFragmentArguments_();
        clientConfigHolder = ClientConfigHolder_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Without this flag, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the listeners registered in init_, including onViewChanged below, after the parent
        // has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BucketPhotoListFragment_.FragmentBuilder_ builder() {
        return new BucketPhotoListFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast: a bean stored under a class is returned as that type.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so any id that is absent from the
        // inflated layout leaves its field null.
        rvImages = hasViews.internalFindViewById(R.id.rvImages);
        btForward = hasViews.internalFindViewById(R.id.btForward);
        tvInfo = hasViews.internalFindViewById(R.id.tvInfo);
        fr_legal_text = hasViews.internalFindViewById(R.id.fr_legal_text);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        pdUploading = hasViews.internalFindViewById(R.id.pdUploading);
        // The click listener is attached only when the button exists, and it forwards to the
        // parent's btForward method.
        if (btForward!= null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BucketPhotoListFragment_.this.btForward();
                }

            }
            );
        }
        // Called last so that initPhotoView can use the view fields assigned just above.
        initPhotoView();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or with a key missing, the matching field keeps its current value
        // instead of being cleared.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ALBUM_ID_ARG)) {
                albumId = args.getString(ALBUM_ID_ARG);
            }
            if (args.containsKey(PROVIDER_ARG)) {
                // The provider travels as a Serializable and is cast back to
                // ImageProvider.Provider; a value of another type under this key throws
                // ClassCastException.
                provider = ((ImageProvider.Provider) args.getSerializable(PROVIDER_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Fills the menu before the parent's handler runs, so the parent sees the main menu items
        // already present.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreSavedInstanceState_; indexLastImagePreview is an Integer
        // stored as a Serializable, so a null value survives the round trip.
        outState.putInt("maxSelectionCountInBucket", maxSelectionCountInBucket);
        outState.putInt("otherSelectionCount", otherSelectionCount);
        outState.putSerializable("indexLastImagePreview", indexLastImagePreview);
        outState.putInt("maxSelectionCount", maxSelectionCount);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and the fields keep their initial values; a bundle
        // lacking a key gives 0 from getInt and null from getSerializable.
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
        // On the main thread the parent method runs at once and synchronously; otherwise it is
        // posted to the main thread and this method returns before it runs. The next six methods
        // follow the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    @Override
    protected void setAlbumToViews() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.setAlbumToViews();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.setAlbumToViews();
                }

            }
            , 0);
        }
    }

    @Override
    protected void initAlbumError(final String errorMsg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.initAlbumError(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.initAlbumError(errorMsg);
                }

            }
            , 0);
        }
    }

    @Override
    public void onSelectAllClicked() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.onSelectAllClicked();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.onSelectAllClicked();
                }

            }
            , 0);
        }
    }

    @Override
    public void onSelectionChanged(final int newPosition, final boolean wasSelected, final int totalSelectionCount) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.onSelectionChanged(newPosition, wasSelected, totalSelectionCount);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.onSelectionChanged(newPosition, wasSelected, totalSelectionCount);
                }

            }
            , 0);
        }
    }

    @Override
    public void onMaxSelectionExceeded(final int maxSelection) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.onMaxSelectionExceeded(maxSelection);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.onMaxSelectionExceeded(maxSelection);
                }

            }
            , 0);
        }
    }

    @Override
    public void onInvalidImageSelected(final String errorMsg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BucketPhotoListFragment_.super.onInvalidImageSelected(errorMsg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    BucketPhotoListFragment_.super.onInvalidImageSelected(errorMsg);
                }

            }
            , 0);
        }
    }

    @Override
    protected void selectAllSuccess() {
        // Unlike the methods above, this always posts, even from the main thread, so the parent
        // method runs on a later pass of the main looper rather than inside the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListFragment_.super.selectAllSuccess();
            }

        }
        , 0);
    }

    @Override
    public void onLogInCancel(final ImageProvider imageProvider) {
        // Also always posted, so the parent's handling of the cancelled login happens only after
        // the caller has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListFragment_.super.onLogInCancel(imageProvider);
            }

        }
        , 0);
    }

    @Override
    public void onLogInError(final ImageProvider imageProvider, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BucketPhotoListFragment_.super.onLogInError(imageProvider, message);
            }

        }
        , 0);
    }

    @Override
    protected void initAlbum(final ImageProvider imageProvider) {
        // Runs the parent's album loading on a background thread and returns immediately; the
        // wrappers above move calls such as setAlbumToViews or initAlbumError from that thread
        // onto the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BucketPhotoListFragment_.super.initAlbum(imageProvider);
                } catch (Throwable e) {
                    // Any throwable is handed to the process-wide default handler instead of
                    // vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void menuSelectAll() {
        // Runs the parent's select-all work on a background thread, with the same error forwarding
        // as initAlbum.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BucketPhotoListFragment_.super.menuSelectAll();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder that collects arguments in the inherited args Bundle; each setter returns the
     * builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<BucketPhotoListFragment_.FragmentBuilder_ , BucketPhotoListFragment>
    {


        @Override
        public BucketPhotoListFragment build() {
            // Always creates this subclass so that the injection and thread routing above apply,
            // while the declared return type stays the parent class.
            BucketPhotoListFragment_ fragment_ = new BucketPhotoListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BucketPhotoListFragment_.FragmentBuilder_ albumId(String albumId) {
            // Stored under ALBUM_ID_ARG, the key that injectFragmentArguments_ reads back into
            // albumId.
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public BucketPhotoListFragment_.FragmentBuilder_ provider(ImageProvider.Provider provider) {
            args.putSerializable(PROVIDER_ARG, provider);
            return this;
        }

    }

}
