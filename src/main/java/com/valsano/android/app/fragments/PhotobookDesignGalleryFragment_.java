/*
 * Concrete subclass of PhotobookDesignGalleryFragment that binds its view, reads the column count
 * and keeps photobookIdToOpenInCart across recreation. onCreate calls init_, which registers for
 * view notifications and restores saved state. onCreateView inflates fr_photobook_design_gallery
 * when the superclass gives no view. onViewCreated then triggers onViewChanged, which binds
 * rvPhotobooks and calls afterViews. onSaveInstanceState writes the cart id under the same key
 * that restoreSavedInstanceState_ reads back. Instances are built through builder().
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class PhotobookDesignGalleryFragment_ extends PhotobookDesignGalleryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while init_ runs, so the registration lands on
        // onViewChangedNotifier_; the previous static notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view exists; the unchecked cast can only fail at the caller.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever the superclass returns wins, and the layout is inflated without attaching,
        // because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_photobook_design_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed RecyclerView is not retained; onViewChanged rebinds it for the
        // next view.
        rvPhotobooks = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photobookNumberOfColumns = resources_.getInteger(R.integer.photobook_number_of_columns);
        // Restoring here, ahead of super.onCreate, puts the saved cart id back before base-class
        // code and the later afterViews run.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvPhotobooks = (RecyclerView) hasViews.internalFindViewById(R.id.rvPhotobooks);
        // Runs only after rvPhotobooks is assigned, because afterViews dereferences it straight
        // away.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is written on every save, including the -1 default, so any bundle this fragment
        // saved contains the key.
        outState.putLong("photobookIdToOpenInCart", photobookIdToOpenInCart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the field keeps its -1 default.
        if (savedInstanceState == null) {
            return;
        }
        // getLong returns 0 for an absent key, but onSaveInstanceState always writes this one, so
        // a bundle from this fragment carries the stored value.
        photobookIdToOpenInCart = ((long) savedInstanceState.getLong("photobookIdToOpenInCart"));
    }

    @Override
    protected void updateTitle() {
        // Main-thread calls update the title immediately; other threads post the update through
        // UiThreadExecutor with zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    PhotobookDesignGalleryFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PhotobookDesignGalleryFragment> {

        @Override
        public PhotobookDesignGalleryFragment build() {
            PhotobookDesignGalleryFragment_ fragment_ = new PhotobookDesignGalleryFragment_();
            // args is the Bundle gathered by the FragmentBuilder base class before build is
            // called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
