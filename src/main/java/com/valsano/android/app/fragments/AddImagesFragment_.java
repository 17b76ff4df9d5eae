/*
 * Generated subclass that feeds AddImagesFragment its arguments and views. onCreate swaps in its
 * own notifier, registers itself and reads the arguments, then restores the previous notifier.
 * onCreateView inflates fr_add_images unless the base class already returned a view. onViewCreated
 * fires the notifier, so onViewChanged looks up the views, attaches the click handlers and calls
 * init. FragmentBuilder_ writes the arguments under the same keys that injectFragmentArguments_
 * reads.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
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

public final class AddImagesFragment_ extends AddImagesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match between the builder setters and injectFragmentArguments_, or arguments
     * are silently dropped.
     */
    public final static String INDEX_ARG = "index";
    public final static String LEFT_ARG = "left";
    public final static String IMAGE_ARG = "image";
    public final static String COVER_ARG = "cover";
    public final static String OTHER_IMAGE_IN_PAIR_ARG = "otherImageInPair";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one is
        // installed first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made then yields
        // null views.
        return ((T)(contentView_ == null 
        ? null 
        : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this layout only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_add_images, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields stay null until the next onViewChanged, so they must not be used between
        // destroy and recreate.
        contentView_ = null;
        ppPage = null;
        rbBefore = null;
        singlePageBlurBackground = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call is what triggers onViewChanged and therefore init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddImagesFragment_.FragmentBuilder_ builder() {
        return new AddImagesFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class has been stored.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ppPage = ((PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage));
        rbBefore = ((RadioButton) hasViews.internalFindViewById(R.id.rbBefore));
        singlePageBlurBackground = ((PhotobookSinglePageBlurBackgroundView) hasViews.internalFindViewById(R.id.singlePageBlurBackground));
        View view_btCancel = hasViews.internalFindViewById(R.id.btCancel);
        View view_btForward = hasViews.internalFindViewById(R.id.btForward);
        // A layout without the button just gets no handler instead of failing.
        if (view_btCancel!= null) {
            view_btCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddImagesFragment_.this.btCancelClicked();
                }

            }
            );
        }
        if (view_btForward!= null) {
            view_btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddImagesFragment_.this.btForwardClicked();
                }

            }
            );
        }
        // Runs last, after every view field is assigned; init calls ppPage directly, so the layout
        // must contain it.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field keeps its default (null, false or 0) when its key is missing.
            if (args_.containsKey(IMAGE_ARG)) {
                image = ((PhotobookImage) args_.getSerializable(IMAGE_ARG));
            }
            if (args_.containsKey(OTHER_IMAGE_IN_PAIR_ARG)) {
                otherImageInPair = ((PhotobookImage) args_.getSerializable(OTHER_IMAGE_IN_PAIR_ARG));
            }
            if (args_.containsKey(COVER_ARG)) {
                cover = args_.getBoolean(COVER_ARG);
            }
            if (args_.containsKey(INDEX_ARG)) {
                index = args_.getInt(INDEX_ARG);
            }
            if (args_.containsKey(LEFT_ARG)) {
                left = args_.getBoolean(LEFT_ARG);
            }
        }
    }

    @Override
    protected void updateTitle() {
        // On the main thread the title is updated at once; from any other thread the update is
        // posted with no id and zero delay.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.updateTitle();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddImagesFragment_.super.updateTitle();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddImagesFragment_.FragmentBuilder_, AddImagesFragment>
    {


        @Override
        public AddImagesFragment build() {
            AddImagesFragment_ fragment_ = new AddImagesFragment_();
            // args holds everything the setter calls put in before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddImagesFragment_.FragmentBuilder_ image(PhotobookImage image) {
            args.putSerializable(IMAGE_ARG, image);
            return this;
        }

        public AddImagesFragment_.FragmentBuilder_ otherImageInPair(PhotobookImage otherImageInPair) {
            args.putSerializable(OTHER_IMAGE_IN_PAIR_ARG, otherImageInPair);
            return this;
        }

        public AddImagesFragment_.FragmentBuilder_ cover(boolean cover) {
            args.putBoolean(COVER_ARG, cover);
            return this;
        }

        public AddImagesFragment_.FragmentBuilder_ index(int index) {
            args.putInt(INDEX_ARG, index);
            return this;
        }

        public AddImagesFragment_.FragmentBuilder_ left(boolean left) {
            args.putBoolean(LEFT_ARG, left);
            return this;
        }

    }

}
