/*
 * Extends EditPageFragment to fill its fields from fragment arguments and saved state, find its
 * views and attach click handlers, using the AndroidAnnotations support classes. Callers use
 * builder(), whose setters put values into an argument Bundle under the *_ARG keys, and build()
 * attaches that Bundle to a new instance. In onCreate, init_ registers this object with the
 * notifier and copies the arguments and the saved productDesignCopy into inherited fields, before
 * the parent's onCreate runs. After the view exists, onViewCreated fires the notifier, which runs
 * onViewChanged to bind views and listeners and then call init(). onDestroyView drops every view
 * reference until the next view is built.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ProductDesign;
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

public final class EditPageFragment_
    extends EditPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys are written by FragmentBuilder_ and read back by injectFragmentArguments_, so
     * a key changed in one place must change in the other.
     */
    public final static String COVER_ARG = "cover";
    public final static String DELETED_IN_TIMEPERIOD_ARG = "deletedInTimeperiod";
    public final static String DOUBLE_PAGE_INDEX_ARG = "doublePageIndex";
    public final static String IMAGE_ARG = "image";
    public final static String LEFT_ARG = "left";
    public final static String OTHER_IMAGE_IN_PAIR_ARG = "otherImageInPair";
    public final static String TIME_LAST_DELETED_ARG = "timeLastDeleted";
    /**
     * Collects listeners registered during onCreate and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, null before onCreateView and after onDestroyView;
     * internalFindViewById returns null during those times.
     */
    private View contentView_;
    /**
     * Per-instance store keyed by class; getBean returns null for any class never passed to
     * putBean, and a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands in it,
        // then the previous notifier is restored once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the argument and saved-state fields are already set when
        // the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, so an id bound to a different
        // view class fails with ClassCastException at the assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only if it returns null is the layout inflated, with
        // attachToRoot false because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_di_edit_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps no reference to the torn-down hierarchy; onViewChanged assigns
        // fresh views the next time onViewCreated runs.
        contentView_ = null;
        ppPage = null;
        llAddImages = null;
        llDeleteImage = null;
        llReplaceImage = null;
        tvReplaceImage = null;
        singlePageBlurBackground = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must happen while onCreate has this fragment's notifier installed, otherwise
        // onViewChanged would never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs after the arguments are injected; without a saved state Bundle it leaves
        // productDesignCopy untouched.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditPageFragment_.FragmentBuilder_ builder() {
        return new EditPageFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups yields null when the layout lacks that id, and the field then stays
        // null.
        ppPage = hasViews.internalFindViewById(R.id.ppPage);
        llAddImages = hasViews.internalFindViewById(R.id.llAddImages);
        llDeleteImage = hasViews.internalFindViewById(R.id.llDeleteImage);
        llReplaceImage = hasViews.internalFindViewById(R.id.llReplaceImage);
        tvReplaceImage = hasViews.internalFindViewById(R.id.tvReplaceImage);
        singlePageBlurBackground = hasViews.internalFindViewById(R.id.singlePageBlurBackground);
        // These three views are needed only to attach listeners, so they stay local.
        View view_llEditText = hasViews.internalFindViewById(R.id.llEditText);
        View view_llEditImage = hasViews.internalFindViewById(R.id.llEditImage);
        View view_btCancel = hasViews.internalFindViewById(R.id.btCancel);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids simply skips that handler.
        if (view_llEditText!= null) {
            view_llEditText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.llEditTextClicked();
                }

            }
            );
        }
        if (view_llEditImage!= null) {
            view_llEditImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.llEditImageClicked();
                }

            }
            );
        }
        if (llDeleteImage!= null) {
            llDeleteImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.llDeleteImageClicked();
                }

            }
            );
        }
        if (llAddImages!= null) {
            llAddImages.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.llAddImagesClicked();
                }

            }
            );
        }
        if (llReplaceImage!= null) {
            llReplaceImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.llReplaceImageClicked();
                }

            }
            );
        }
        if (view_btCancel!= null) {
            view_btCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPageFragment_.this.btCancelClicked();
                }

            }
            );
        }
        // init() runs last, after every view field and listener is set, so it may rely on them.
        init();
    }

    private void injectFragmentArguments_() {
        // A key missing from the arguments, or no arguments at all, leaves the field at the value
        // it already has.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(IMAGE_ARG)) {
                image = ((PhotobookImage) args_.getSerializable(IMAGE_ARG));
            }
            if (args_.containsKey(OTHER_IMAGE_IN_PAIR_ARG)) {
                otherImageInPair = ((PhotobookImage) args_.getSerializable(OTHER_IMAGE_IN_PAIR_ARG));
            }
            if (args_.containsKey(DOUBLE_PAGE_INDEX_ARG)) {
                doublePageIndex = args_.getInt(DOUBLE_PAGE_INDEX_ARG);
            }
            if (args_.containsKey(COVER_ARG)) {
                cover = args_.getBoolean(COVER_ARG);
            }
            if (args_.containsKey(LEFT_ARG)) {
                left = args_.getBoolean(LEFT_ARG);
            }
            if (args_.containsKey(TIME_LAST_DELETED_ARG)) {
                timeLastDeleted = args_.getLong(TIME_LAST_DELETED_ARG);
            }
            if (args_.containsKey(DELETED_IN_TIMEPERIOD_ARG)) {
                deletedInTimeperiod = args_.getInt(DELETED_IN_TIMEPERIOD_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // productDesignCopy is the only field saved here; the other fields come back from the
        // arguments in the next onCreate.
        outState.putSerializable("productDesignCopy", productDesignCopy);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Uses the same key as onSaveInstanceState; if the key is absent the field becomes null.
        productDesignCopy = ((ProductDesign) savedInstanceState.getSerializable("productDesignCopy"));
    }

    @Override
    protected void updateTitle() {
        // Called on the main thread, the parent's updateTitle runs at once; from any other thread
        // it is posted to the UI thread with an empty id and zero delay, so it runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditPageFragment_.super.updateTitle();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditPageFragment_.FragmentBuilder_, EditPageFragment>
    {


        @Override
        public EditPageFragment build() {
            // Uses every value the setters stored in args; setter order does not matter, and a
            // second call for the same key overwrites the first.
            EditPageFragment_ fragment_ = new EditPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public EditPageFragment_.FragmentBuilder_ image(PhotobookImage image) {
            args.putSerializable(IMAGE_ARG, image);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ otherImageInPair(PhotobookImage otherImageInPair) {
            args.putSerializable(OTHER_IMAGE_IN_PAIR_ARG, otherImageInPair);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ doublePageIndex(int doublePageIndex) {
            args.putInt(DOUBLE_PAGE_INDEX_ARG, doublePageIndex);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ cover(boolean cover) {
            args.putBoolean(COVER_ARG, cover);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ left(boolean left) {
            args.putBoolean(LEFT_ARG, left);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ timeLastDeleted(long timeLastDeleted) {
            args.putLong(TIME_LAST_DELETED_ARG, timeLastDeleted);
            return this;
        }

        public EditPageFragment_.FragmentBuilder_ deletedInTimeperiod(int deletedInTimeperiod) {
            args.putInt(DELETED_IN_TIMEPERIOD_ARG, deletedInTimeperiod);
            return this;
        }
    }
}
