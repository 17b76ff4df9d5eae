/*
 * Concrete subclass of OrderGalleryFragment that does its view binding and resource setup through
 * the AndroidAnnotations runtime. onCreate registers this object with its own
 * OnViewChangedNotifier and reads the column count. onCreateView inflates fr_order_gallery unless
 * the superclass supplies a view. onViewCreated then notifies the notifier, which reaches
 * onViewChanged; that method binds the three views and calls afterViews. onDestroyView nulls the
 * view fields, and the next onViewCreated binds them again. Instances come from builder(), which
 * attaches any arguments.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderGalleryFragment_ extends OrderGalleryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView; every view lookup goes through it, so it is null
     * before creation and after destruction.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class for the BeanHolder calls, with one entry per class key; a later
     * put replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ registers the
        // listener, and the previous one is restored afterwards. The registration therefore lands
        // on onViewChangedNotifier_ rather than on whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so photobookNumberOfColumns is already set when
        // base-class code runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no root view. The cast is unchecked, so a
        // wrong type only fails at the caller's assignment.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and fr_order_gallery is inflated only when
        // super returns null. attachToRoot is false because the fragment manager adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_order_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are nulled so the destroyed hierarchy is not retained; afterViews must
        // not run again until onViewChanged rebinds them.
        contentView_ = null;
        rvOrders = null;
        tvEmpty = null;
        pdUploading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here; it is, because the fragment is attached by the time
        // onCreate runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photobookNumberOfColumns = resources_.getInteger(R.integer.photobook_number_of_columns);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listener registered in init_, and that call is what finally
        // runs afterViews.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The cast is unchecked, and the method returns null when no bean was stored for that class.
     */
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id missing from the layout, so afterViews would then
        // fail on a null rvOrders.
        rvOrders = (RecyclerView) hasViews.internalFindViewById(R.id.rvOrders);
        tvEmpty = (TextView) hasViews.internalFindViewById(R.id.tvEmpty);
        pdUploading = (ProgressBar) hasViews.internalFindViewById(R.id.pdUploading);
        afterViews();
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title is updated directly. From any other thread the update is
        // posted through UiThreadExecutor with zero delay, so it runs after this method returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    OrderGalleryFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderGalleryFragment> {

        @Override
        public OrderGalleryFragment build() {
            OrderGalleryFragment_ fragment_ = new OrderGalleryFragment_();
            // args is the Bundle collected by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
