/*
 * Adds view lookup, argument injection and main-thread dispatch to
 * PhotobookGalleryPagerContainerFragment. onCreate registers this fragment with its own notifier
 * and copies the position argument. onCreateView keeps the root view, inflating
 * fr_photobook_gallery_pager_container when the parent supplies none. onViewCreated fires the
 * notifier, which makes onViewChanged assign tabs and pager and then call init(). onDestroyView
 * drops the view references, so the cycle repeats with each new view.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment that binds the tabs, the pager and the position argument of
 * PhotobookGalleryPagerContainerFragment through AndroidAnnotations helpers. Create instances with
 * builder().
 */
public final class PhotobookGalleryPagerContainerFragment_ extends PhotobookGalleryPagerContainerFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The builder's position() and injectFragmentArguments_ share this key, so the two must stay
     * the same.
     */
    public static final String POSITION_ARG = "position";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped around init_ so that its registration lands on this fragment's
        // notifier. The previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // then.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This fallback runs only when the parent returns null. attachToRoot is false because
            // the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.fr_photobook_gallery_pager_container, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so the fragment holds no destroyed views. The next
        // onViewChanged finds fresh ones.
        contentView_ = null;
        tabs = null;
        pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the parent's onViewCreated, so onViewChanged and init() see the finished
        // parent setup.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean is stored for that class.
        return (T) beans_.get(beanClass);
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabs = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        pager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        // init() runs after both lookups, and either field may be null if the layout lacks that
        // id.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(POSITION_ARG)) {
                // position keeps its prior value when there are no arguments or the key is absent.
                position = args.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // On the main thread the parent runs inline. From any other thread the call is posted
        // through UiThreadExecutor with an empty id and a zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    PhotobookGalleryPagerContainerFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PhotobookGalleryPagerContainerFragment> {

        @Override
        public PhotobookGalleryPagerContainerFragment build() {
            PhotobookGalleryPagerContainerFragment_ fragment_ = new PhotobookGalleryPagerContainerFragment_();
            // args is the bundle the builder filled, for example by position(2), so the new
            // fragment reads position 2 in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }
    }
}
