/*
 * Extends MainActivity to fill its fields, bind its views and wrap several of its methods.
 * onCreate assigns settings, configuration, frame generator, inflater and a dimension before the
 * parent's onCreate runs. Each setContentView then looks up the toolbar and the empty-gallery text
 * and calls afterViews. Some methods are moved onto the UI thread or a background executor before
 * the parent's body runs. Three actions first pass through MainActivityPermissionsDispatcher, and
 * a flag tells a caller's first entry (check the permission) from the dispatcher's re-entry (run
 * the action).
 */
package com.valsano.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.valsano.android.app.fragments.BaseFragment;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.util.FrameGenerator_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
        extends MainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; init_ registers the activity on it and every setContentView
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * False when idle. It is set true when an action enters the permission check, and reset by the
     * re-entry or by any permission result.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        // Listener registration goes to whichever notifier is current. So this one is swapped in
        // while init_ registers the activity, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the settings,
        // configuration and helpers assigned.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        settings = new AppSettings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Converted from the dimension resource to whole pixels for the current screen density.
        overlayPadding = resources_.getDimensionPixelSize(R.dimen.overlay_padding);
        layoutInflater = ((android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        clientConfig = ClientConfigHolder_.getInstance_(this);
        frameGenerator = FrameGenerator_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and reruns afterViews; calling setContentView
        // twice runs afterViews twice.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder targets this subclass rather than MainActivity, so the started activity gets the
     * wiring done in onCreate.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T>T getBean(Class<T> beanClass) {
        // Unchecked cast. Returns null when no bean was stored for the class, and the map keys on
        // the exact class, so a bean is not found under its superclass or interfaces.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout lacks the id, and afterViews runs anyway.
        tbToolbar = ((androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.tbToolbar));
        tvInfoNoImages = ((TextView) hasViews.internalFindViewById(R.id.tv_info_no_images));
        afterViews();
    }

    @Override
    public void launchAlbumList(final boolean packbook) {
        // Runs inline on the main thread, so the parent's work is done before this returns. From
        // any other thread the work is posted and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.launchAlbumList(packbook);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MainActivity_.super.launchAlbumList(packbook);
                }
            }, 0L);
        }
    }

    @Override
    public void launchAlbumListFromEditor(final boolean chooseSingleImage, final boolean selectionMode, final int type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.launchAlbumListFromEditor(chooseSingleImage, selectionMode, type);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MainActivity_.super.launchAlbumListFromEditor(chooseSingleImage, selectionMode, type);
                }
            }, 0L);
        }
    }

    @Override
    public void showSplitScreenFragment(final BaseFragment newFragment) {
        // Posted even when already on the main thread, so the fragment change happens after the
        // caller returns and is not visible right after the call.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showSplitScreenFragment(newFragment);
            }
        }, 0L);
    }

    @Override
    public void injectFragmentIntoSplitScreen(final BaseFragment newFragment) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.injectFragmentIntoSplitScreen(newFragment);
            }
        }, 0L);
    }

    @Override
    public void showKlarnaFragment(final KlarnaOrder klarnaOrder, final androidx.fragment.app.Fragment targetFragment, final PriceCalculator.PriceCalculationResult priceEntity) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showKlarnaFragment(klarnaOrder, targetFragment, priceEntity);
            }
        }, 0L);
    }

    @Override
    public void showDefaultUploadFragment(final String firstImageId, final String portalUrl, final String portalId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showDefaultUploadFragment(firstImageId, portalUrl, portalId);
            }
        }, 0L);
    }

    @Override
    public void injectUploadFragment() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.injectUploadFragment();
            }
        }, 0L);
    }

    @Override
    public void launchOrderBasket(final boolean showOrderFromEditor) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.launchOrderBasket(showOrderFromEditor);
            }
        }, 0L);
    }

    @Override
    protected void updateProductInBackground() {
        // Returns immediately; the parent's body runs on the library's background executor with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.updateProductInBackground();
                } catch (Throwable e) {
                    // Passes any throwable to the process-wide default handler, so a failure
                    // reaches it instead of stopping quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updatePortalConfigurationInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.updatePortalConfigurationInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void deleteCanceledOrders() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.deleteCanceledOrders();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parent sees the answer first. The dispatcher may then rerun the action, which still
        // finds the flag true from the first entry and runs the parent's body. The flag is reset
        // last, so after a refusal the next call checks again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    protected void showWebFragment(int titleResId, ClientConfigHolder.UrlType urlType) {
        // Example with the permission held: the flag is false, so it becomes true and the
        // dispatcher runs. The dispatcher sees the grant and calls showWebFragment again, which
        // finds true, resets it to false and runs the parent's body. Without the permission, the
        // flag stays true until the permission result arrives.
        if(!permissionDispatcherCalled_) {
            this.permissionDispatcherCalled_ = true;
            MainActivityPermissionsDispatcher.showWebFragmentWithPermissionCheck(this, titleResId, urlType);
        }
        else {
            permissionDispatcherCalled_ = false;
            super.showWebFragment(titleResId, urlType);
        }
    }

    @Override
    public void createNewPhotobook() {
        // Same two-pass flag protocol as showWebFragment above; a grant arriving later re-enters
        // here through onRequestPermissionsResult.
        if(!permissionDispatcherCalled_) {
            this.permissionDispatcherCalled_ = true;
            MainActivityPermissionsDispatcher.createNewPhotobookWithPermissionCheck(this);
        }
        else {
            permissionDispatcherCalled_ = false;
            super.createNewPhotobook();
        }
    }

    @Override
    public void onPhotobookPagerContainer() {
        // Same two-pass flag protocol, using request code 1 in the dispatcher.
        if(!permissionDispatcherCalled_) {
            this.permissionDispatcherCalled_ = true;
            MainActivityPermissionsDispatcher.onPhotobookPagerContainerWithPermissionCheck(this);
        }
        else {
            permissionDispatcherCalled_ = false;
            super.onPhotobookPagerContainer();
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, then platform fragment, then
         * activity context. A context that is not an activity cannot receive results, so it falls
         * back to startActivity and drops the request code. The support-fragment branch does not
         * pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
