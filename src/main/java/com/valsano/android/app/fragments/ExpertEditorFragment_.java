/*
 * Supplies the setup for ExpertEditorFragment. A builder packs the image, the other image of the
 * pair, the left and cover flags and the double-page index into an arguments bundle, and onCreate
 * reads them back into the superclass fields together with the settings, resource arrays and any
 * saved editing state. After the view exists, onViewChanged looks up every view field, attaches
 * the click and spinner listeners and then calls init(). onDestroyView nulls the same view fields,
 * so a recreated view is looked up fresh. The fragment's own notifier is installed only for the
 * length of onCreate, so that the listener registration made there lands on this instance.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.AspectRatio;
import com.valsano.android.app.widget.DoublePageBlurBackground;
import com.valsano.android.app.widget.EditorCanvas;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Keeps beans in a map keyed by class, and gives the view-lookup listener access to its content
 * view through internalFindViewById.
 */
public final class ExpertEditorFragment_
    extends ExpertEditorFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fragment builder for creating {@link ExpertEditorFragment} fragments.
     * <p>
     * <b>Important</b>: If no value is provided for an argument, the setter for the argument will not be called.
     * This means that the field annotated with the argument annotation will have the default value.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpertEditorFragment>
    {


        /**
         * Stored as a Serializable under the same key that IMAGE_ARG reads back, so PhotobookImage
         * has to be Serializable to travel in the bundle.
         */
        public  com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ image(PhotobookImage image) {
            args.putSerializable("image", image);
            return this;
        }

        /**
         * Uses its own key, separate from image, so both images can be passed to one fragment
         * without overwriting each other.
         */
        public  com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ otherImageInPair(PhotobookImage image) {
            args.putSerializable("otherImageInPair", image);
            return this;
        }

        public  com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ left(boolean left) {
            args.putBoolean("left", left);
            return this;
        }

        public  com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ cover(boolean cover) {
            args.putBoolean("cover", cover);
            return this;
        }

        /**
         * A setter that is never called leaves no key in the bundle, and injectFragmentArguments_
         * then leaves doublePageIndex at its Java default of 0.
         */
        public  com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ doublePageIndex(int doublePageIndex) {
            args.putInt("doublePageIndex", doublePageIndex);
            return this;
        }

        @Override
        public ExpertEditorFragment build() {
            // Always creates this subclass rather than ExpertEditorFragment itself, so the
            // argument injection in onCreate runs. The bundle is attached before the fragment is
            // handed out.
            ExpertEditorFragment_ fragment_ = new ExpertEditorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * These keys must match the literal strings the builder writes. A mismatch makes containsKey
     * fail, and the field silently keeps its default.
     */
    public final static String IMAGE_ARG = "image";
    public final static String OTHER_IMAGE_IN_PAIR_ARG = "otherImageInPair";
    public final static String LEFT_ARG = "left";
    public final static String COVER_ARG = "cover";
    public final static String DOUBLE_PAGE_INDEX_ARG = "doublePageIndex";
    /**
     * Collects listeners registered during onCreate. In onViewCreated it tells them that the view
     * hierarchy is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Starts empty. getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments, settings and restored state are already in the
        // fields when the superclass's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the view is not of the type the caller assigns it to, the
        // ClassCastException surfaces at the assignment in the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass has to inflate the layout. If it returns null, every lookup in
        // onViewChanged yields null, the null checks skip all listeners, and init() still runs.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Calls super first, then drops every view reference, so the destroyed hierarchy is not
        // held until the next onCreateView.
        super.onDestroyView();
        this.contentView_ = null;
        this.tabs = null;
        this.sbFineRotation = null;
        this.sbFrameWidth = null;
        this.sbFrameCornerRadius = null;
        this.editorCanvas = null;
        this.ppPage = null;
        this.singlePageBlurBackground = null;
        this.tvAddDegrees = null;
        this.tvSubtractDegrees = null;
        this.fineRotationContainer = null;
        this.ivZeroIndicator = null;
        this.ivIndicatorFrameWidth = null;
        this.ivIndicatorFrameCornerRadius = null;
        this.ivShowHideFrameWidthMenu = null;
        this.ivShowHideFrameCornerRadiusMenu = null;
        this.ivShowCollapseFrameColorMenu = null;
        this.frameWidthMenu = null;
        this.frameCornerRadiusMenu = null;
        this.frameColorMenu = null;
        this.rvFrameColors = null;
        this.cbApplyToAll = null;
        this.ivIndicatorFrameColor = null;
        this.llDebugMenu = null;
        this.spRatios = null;
        this.ivBlurBackground = null;
    }

    private void init_(Bundle savedInstanceState) {
        // onCreate runs after the fragment is attached, so getActivity() is available here for
        // resources, settings and the inflater service.
        Resources resources_ = getActivity().getResources();
        this.settings = new AppSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The three string arrays and the default palette index are read once per fragment
        // instance, before arguments are injected.
        aspectRatioValues = resources_.getStringArray(R.array.aspect_ratio_values);
        aspectRatioIcons = resources_.getStringArray(R.array.aspect_ratio_icons);
        paletteColors = resources_.getStringArray(R.array.palette_colors);
        defaultPaletteColorIndex = resources_.getInteger(R.integer.default_palette_color_index);
        // Overwrites only the fields whose keys are present in the arguments. Fields for absent
        // keys keep whatever value they already had.
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // On first creation the bundle is null, so imageCopy, photobookCopy, editMode and
        // aspectRatioSelected keep their defaults.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated. notifyViewChanged passes this fragment to
        // onViewChanged, whose lookups go through internalFindViewById and therefore depend on
        // contentView_ having been set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder with its own arguments bundle, so two fragments built
     * separately never share arguments.
     */
    public static com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_ builder() {
        return new com.valsano.android.app.fragments.ExpertEditorFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Returns whatever was stored under the exact class key. An entry stored under a subclass
        // or interface key is not found.
        return ((T)(beans_.get(clazz)));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the inflated layout. A cast of null
        // succeeds, so a missing view shows up later as a null field rather than failing here.
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        sbFineRotation = ((SeekBar) hasViews.internalFindViewById(R.id.sbFineRotation));
        sbFrameWidth = ((SeekBar) hasViews.internalFindViewById(R.id.sbFrameWidth));
        sbFrameCornerRadius = ((SeekBar) hasViews.internalFindViewById(R.id.sbFrameCornerRadius));
        editorCanvas = ((EditorCanvas) hasViews.internalFindViewById(R.id.editorCanvas));
        ppPage = ((PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage));
        singlePageBlurBackground = ((PhotobookSinglePageBlurBackgroundView) hasViews.internalFindViewById(R.id.singlePageBlurBackground));
        tvAddDegrees = ((TextView) hasViews.internalFindViewById(R.id.tvAddDegrees));
        tvSubtractDegrees = ((TextView) hasViews.internalFindViewById(R.id.tvSubtractDegrees));
        fineRotationContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fineRotationContainer));
        ivZeroIndicator = ((ImageView) hasViews.internalFindViewById(R.id.ivZeroIndicator));
        ivIndicatorFrameWidth = ((TextView) hasViews.internalFindViewById(R.id.ivIndicatorFrameWidth));
        ivIndicatorFrameCornerRadius = ((TextView) hasViews.internalFindViewById(R.id.ivIndicatorFrameCornerRadius));
        ivShowHideFrameWidthMenu = ((ImageView) hasViews.internalFindViewById(R.id.ivShowHideFrameWidthMenu));
        ivShowHideFrameCornerRadiusMenu = ((ImageView) hasViews.internalFindViewById(R.id.ivShowHideFrameCornerRadiusMenu));
        ivShowCollapseFrameColorMenu = ((ImageView) hasViews.internalFindViewById(R.id.ivShowCollapseFrameColorMenu));
        frameWidthMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.frameWidthMenu));
        frameCornerRadiusMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.frameCornerRadiusMenu));
        frameColorMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.frameColorMenu));
        rvFrameColors = ((RecyclerView) hasViews.internalFindViewById(R.id.rvFrameColors));
        cbApplyToAll = ((CheckBox) hasViews.internalFindViewById(R.id.cbApplyToAll));
        // Has no explicit cast. The generic return type is inferred from the declared type of the
        // field.
        ivIndicatorFrameColor = hasViews.internalFindViewById(R.id.ivIndicatorFrameColor);
        llDebugMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_debug_menu));
        spRatios = ((Spinner) hasViews.internalFindViewById(R.id.sp_ratios));
        ivBlurBackground = ((DoublePageBlurBackground) hasViews.internalFindViewById(R.id.ivBlurBackground));
        // The buttons are kept only as locals, because after their listeners are attached nothing
        // else needs them.
        View rotate90DegButton;
        rotate90DegButton = hasViews.internalFindViewById(R.id.btRotate90Deg);
        View doneButton;
        doneButton = hasViews.internalFindViewById(R.id.btDone);
        View cancelButton;
        cancelButton = hasViews.internalFindViewById(R.id.btCancel);
        View subtractFrameWidthButton;
        subtractFrameWidthButton = hasViews.internalFindViewById(R.id.subtractFrameWidth);
        View addFrameWidthButton;
        addFrameWidthButton = hasViews.internalFindViewById(R.id.addFrameWidth);
        View subtractFrameCornerRadiusButton;
        subtractFrameCornerRadiusButton = hasViews.internalFindViewById(R.id.subtractFrameCornerRadius);
        View addFrameCornerRadiusButton;
        addFrameCornerRadiusButton = hasViews.internalFindViewById(R.id.addFrameCornerRadius);
        View translateUpButton;
        translateUpButton = hasViews.internalFindViewById(R.id.bt_translate_up);
        View translateDownButton;
        translateDownButton = hasViews.internalFindViewById(R.id.bt_translate_down);
        View translateLeftButton;
        translateLeftButton = hasViews.internalFindViewById(R.id.bt_translate_left);
        View translateRightButton;
        translateRightButton = hasViews.internalFindViewById(R.id.bt_translate_right);
        View scalePlusButton;
        scalePlusButton = hasViews.internalFindViewById(R.id.bt_scale_plus);
        View scaleMinusButton;
        scaleMinusButton = hasViews.internalFindViewById(R.id.bt_scale_minus);
        // Attaches a listener only when the view exists. If an id is absent from the layout, that
        // button stays inactive and no error is raised.
        if (rotate90DegButton!= null) {
            rotate90DegButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btRotate90DegClicked();
                }

            }
            );
        }
        if (doneButton!= null) {
            doneButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btDoneClicked();
                }

            }
            );
        }
        if (cancelButton!= null) {
            cancelButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btCancelClicked();
                }

            }
            );
        }
        if (subtractFrameWidthButton!= null) {
            subtractFrameWidthButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.subtractFrameWidthClicked();
                }

            }
            );
        }
        if (addFrameWidthButton!= null) {
            addFrameWidthButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.addFrameWidthClicked();
                }

            }
            );
        }
        if (subtractFrameCornerRadiusButton!= null) {
            subtractFrameCornerRadiusButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.subtractFrameCornerRadiusClicked();
                }

            }
            );
        }
        if (addFrameCornerRadiusButton!= null) {
            addFrameCornerRadiusButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.addFrameCornerRadiusClicked();
                }

            }
            );
        }
        if (translateUpButton!= null) {
            translateUpButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btTranslateUpClicked();
                }

            }
            );
        }
        if (translateDownButton != null) {
            translateDownButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btTranslateDownClicked();
                }
            }
            );
        }
        if (translateLeftButton != null) {
            translateLeftButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btTranslateLeftClicked();
                }
            }
            );
        }
        if (translateRightButton != null) {
            translateRightButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btTranslateRightClicked();
                }
            }
            );
        }
        if (scalePlusButton != null) {
            scalePlusButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btScalePlusClicked();
                }
            }
            );
        }
        if (scaleMinusButton != null) {
            scaleMinusButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.btScaleMinusClicked();
                }
            }
            );
        }
        if (spRatios != null) {
            spRatios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Passes false and -1 so that spRatios can tell an empty selection apart from
                    // a real choice at position 0.
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.spRatios(false, (-1));
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Forwards the adapter position i. For example, picking the third entry calls
                    // spRatios(true, 2). The row id l is not used.
                    com.valsano.android.app.fragments.ExpertEditorFragment_ .this.spRatios(true, i);
                }
            });
        }
        // Runs last, after every view field and listener is in place, so init() can use any of
        // them. It runs again each time the view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // The bundle is null when the fragment is created without arguments, and then all five
        // fields keep their defaults.
        if (args_!= null) {
            if (args_.containsKey(IMAGE_ARG)) {
                image = ((PhotobookImage) args_.getSerializable(IMAGE_ARG));
            }
            if (args_.containsKey(OTHER_IMAGE_IN_PAIR_ARG)) {
                otherImageInPair = ((PhotobookImage) args_.getSerializable(OTHER_IMAGE_IN_PAIR_ARG));
            }
            if (args_.containsKey(LEFT_ARG)) {
                left = args_.getBoolean(LEFT_ARG);
            }
            if (args_.containsKey(COVER_ARG)) {
                cover = args_.getBoolean(COVER_ARG);
            }
            if (args_.containsKey(DOUBLE_PAGE_INDEX_ARG)) {
                doublePageIndex = args_.getInt(DOUBLE_PAGE_INDEX_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Keys must match those written in onSaveInstanceState. A missing key yields null, and the
        // cast to the field type still succeeds.
        imageCopy = ((PhotobookImage) savedInstanceState.getSerializable("imageCopy"));
        photobookCopy = ((Photobook) savedInstanceState.getSerializable("photobookCopy"));
        editMode = ((ExpertEditorFragment.EditMode) savedInstanceState.getSerializable("editMode"));
        aspectRatioSelected = ((AspectRatio) savedInstanceState.getSerializable("aspectRatioSelected"));
    }

    @Override
    protected void updateTitle() {
        // On the main thread the superclass method runs immediately. From any other thread it is
        // posted through UiThreadExecutor with an empty id and zero delay, so the title changes
        // later and the caller does not wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // ExpertEditorFragment_.super calls the superclass implementation directly. A
                    // plain call to updateTitle() would re-enter this override.
                    ExpertEditorFragment_ .super.updateTitle();
                }
            }
            , 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super, next to the superclass's own entries. All four values must be
        // Serializable for the state to be saved.
        outState.putSerializable("imageCopy", imageCopy);
        outState.putSerializable("photobookCopy", photobookCopy);
        outState.putSerializable("editMode", editMode);
        outState.putSerializable("aspectRatioSelected", aspectRatioSelected);
    }

}
