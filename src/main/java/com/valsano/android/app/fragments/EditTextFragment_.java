/*
 * Subclass of EditTextFragment, built on the AndroidAnnotations runtime, that supplies its
 * arguments, views and click handlers. FragmentBuilder_ packs the image, pair image, side, cover
 * flag and double-page index into the arguments Bundle. onCreate reads them back and registers for
 * view changes. onViewCreated then triggers onViewChanged, which looks up the views, attaches the
 * button handlers and finally calls init. onDestroyView clears the view references again.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.widget.AutoscaleEditText;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextFragment_ extends EditTextFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder. injectFragmentArguments_ repeats the same strings as
     * literals.
     */
    public static final String COVER_ARG = "cover";
    public static final String DOUBLE_PAGE_INDEX_ARG = "doublePageIndex";
    public static final String IMAGE_ARG = "image";
    public static final String LEFT_ARG = "left";
    public static final String OTHER_IMAGE_IN_PAIR_ARG = "otherImageInPair";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects by class for the BeanHolder interface. getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the registerOnViewChangedListener
        // call inside it attaches here. The previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged leaves those
        // fields null then.
        if (this.contentView_ == null) {
            return null;
        }
        return (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fr_edit_text only when the superclass supplies no view.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fr_edit_text, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all view references once the view is gone. setCoverFont and setTitleColor guard
        // etTitle against null for this reason.
        this.contentView_ = null;
        this.ppPage = null;
        this.etTitle = null;
        this.singlePageBlurBackground = null;
        this.tvFont = null;
        this.vgOuter = null;
        this.svCover = null;
        this.rvTitleColors = null;
    }

    /**
     * Needs an attached activity, since getActivity() is used directly. paletteColors, read here,
     * is what init later feeds to the color adapter.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.paletteColors = resources_.getStringArray(R.array.palette_colors);
        injectFragmentArguments_();
        this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHasOptionsMenu(true);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment, which binds the views and runs init.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) this.beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        this.beans_.put(beanClass, bean);
    }

    /**
     * Each view is looked up from the content view and may be null if the layout lacks that id.
     * Click handlers are attached only to views that were found. init is called last, so all
     * fields are set before it reads them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        this.etTitle = (AutoscaleEditText) hasViews.internalFindViewById(R.id.etTitle);
        this.singlePageBlurBackground = (PhotobookSinglePageBlurBackgroundView) hasViews.internalFindViewById(R.id.singlePageBlurBackground);
        this.tvFont = (TextView) hasViews.internalFindViewById(R.id.tvFont);
        this.vgOuter = hasViews.internalFindViewById(R.id.vgOuter);
        this.svCover = (ScrollView) hasViews.internalFindViewById(R.id.svCover);
        this.rvTitleColors = (RecyclerView) hasViews.internalFindViewById(R.id.rvTitleColors);
        View view;
        View view2;
        View view3;
        view = hasViews.internalFindViewById(R.id.ibAngleLeftFont);
        view2 = hasViews.internalFindViewById(R.id.ibAngleRightFont);
        view3 = hasViews.internalFindViewById(R.id.btDone);
        if (this.tvFont != null) {
            this.tvFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.tvFontClicked();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.ibAngleLeftFont();
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.ibAngleRightFont();
                }
            });
        }
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.btDoneClicked();
                }
            });
        }
        init();
    }

    private void injectFragmentArguments_() {
        // A missing Bundle or key leaves the field at its Java default: null for the images, false
        // for the flags and 0 for the index.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("image")) {
                this.image = (PhotobookImage) args.getSerializable("image");
            }
            if (args.containsKey("otherImageInPair")) {
                this.otherImageInPair = (PhotobookImage) args.getSerializable("otherImageInPair");
            }
            if (args.containsKey("left")) {
                this.left = args.getBoolean("left");
            }
            if (args.containsKey("cover")) {
                this.cover = args.getBoolean("cover");
            }
            if (args.containsKey("doublePageIndex")) {
                this.doublePageIndex = args.getInt("doublePageIndex");
            }
        }
    }

    /**
     * Adds the edit_photobook_fragment menu, enabled by setHasOptionsMenu in init_.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_photobook_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void updateTitle() {
        // Runs the title update directly on the main thread. From any other thread it is posted
        // through UiThreadExecutor with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditTextFragment_.super.updateTitle();
                }
            }, 0);
        }
    }

    /**
     * Fluent builder: each setter stores one value under the matching key and returns the builder,
     * for example builder().image(img).cover(true).build().
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EditTextFragment> {

        @Override
        public EditTextFragment build() {
            // Always creates this subclass, so the argument injection and view binding above take
            // effect.
            EditTextFragment_ fragment_ = new EditTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ image(PhotobookImage image) {
            args.putSerializable(EditTextFragment_.IMAGE_ARG, image);
            return this;
        }

        public FragmentBuilder_ otherImageInPair(PhotobookImage otherImageInPair) {
            args.putSerializable(EditTextFragment_.OTHER_IMAGE_IN_PAIR_ARG, otherImageInPair);
            return this;
        }

        public FragmentBuilder_ left(boolean left) {
            args.putBoolean(EditTextFragment_.LEFT_ARG, left);
            return this;
        }

        public FragmentBuilder_ cover(boolean cover) {
            args.putBoolean(EditTextFragment_.COVER_ARG, cover);
            return this;
        }

        public FragmentBuilder_ doublePageIndex(int doublePageIndex) {
            args.putInt(EditTextFragment_.DOUBLE_PAGE_INDEX_ARG, doublePageIndex);
            return this;
        }
    }
}
