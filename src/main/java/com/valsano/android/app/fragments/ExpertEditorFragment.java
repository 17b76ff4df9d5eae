/*
 * Runs the single-image editor screen where the user crops to an aspect ratio, sets a frame's
 * width, corner radius and colour, and rotates a photobook image, either a page image or the
 * cover. init() reads the photobook and image, wraps them in an ImageProxy, and wires the tabs,
 * seek bars, colour list and EditorCanvas so each control writes through the proxy and also
 * updates the PhotobookPageView preview. Copies of the image and photobook are taken at init so
 * Cancel can restore them. Done persists the design and can spread the frame settings to every
 * page and the cover, while onPause writes the image and photobook to the database on every pause.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.AspectRatioSpinnerAdapter;
import com.valsano.android.app.adapters.FrameColorRVAdapter;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.databinding.FrExpertEditorBinding;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.AspectRatio;
import com.valsano.android.app.model.FrameSizes;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.util.experteditor.RotationGestureDetector;
import com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel;
import com.valsano.android.app.widget.DoublePageBlurBackground;
import com.valsano.android.app.widget.EditorCanvas;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ExpertEditorFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, RotationGestureDetector.OnRotationGestureListener, FrameColorRVAdapter.FrameColorListener {
    //frame size percentage covered by one seek bar step
    public static final float SEEK_BAR_FRAME_TO_FRAME_PERCENTAGE = 0.5f;
    public static final String TAG = ExpertEditorFragment.class.getSimpleName();

    /**
     * Keys are EditMode ordinals, and setUpTabs adds one tab per EditMode in values() order, so a
     * tab's position is also its key here; reordering the enum reorders tabs and map together.
     */
    private static final Map<Integer, EditMode> tabIndexToEditMode = new LinkedHashMap<>();

    static {
        tabIndexToEditMode.put(EditMode.CROP.ordinal(), EditMode.CROP);
        tabIndexToEditMode.put(EditMode.FRAME.ordinal(), EditMode.FRAME);
        tabIndexToEditMode.put(EditMode.ROTATE.ordinal(), EditMode.ROTATE);
    }

    /**
     * The image being edited; init, the tab listener and the cancel path all read it, so it must
     * be set before init runs.
     */
    protected PhotobookImage image;

    @Override
    public CharSequence getTitle(Context context) {
        return null;
    }

    public Photobook photobook;

    /**
     * Only filled when still null in init, so a repeated init keeps the snapshot from the first
     * one.
     */
    protected PhotobookImage imageCopy; //used for changes revert when pressing back or cancel button
    protected Photobook photobookCopy; //the same for the cover, whose settings the photobook holds

    protected AspectRatio aspectRatioSelected;

    //aspect ratio of the image, reduced by the greatest common factor
    public int defaultRatioWidth;
    public int defaultRatioHeight;

    /**
     * Every edit on this screen goes through the proxy, which is built in init from photobook,
     * image and cover.
     */
    ImageProxy imageProxy; //object that offers a layer over the PhotobookImage

    String[] paletteColors; //to populate frame colors RecyclerView
    /**
     * Nothing in this class reads this index; the selected colour comes from imageProxy in
     * updateFrameColorSelected.
     */
    int defaultPaletteColorIndex; //the index of the default color

    /**
     * Spinner labels and icons; their order must match the positions used in
     * updateAspectRatioSpinner and spRatios, 0 for ORIGINAL through 7 for SIXTEEN_BY_NINE.
     */
    String[] aspectRatioValues;
    String[] aspectRatioIcons;

    public TextView ivIndicatorFrameWidth; //set on load picture with all default values, if user change it's updated...
    public TextView ivIndicatorFrameCornerRadius; //same as above
    public View ivIndicatorFrameColor;

    public Spinner spRatios;
    public RecyclerView rvFrameColors;
    public ImageView ivShowHideFrameWidthMenu;
    public ImageView ivShowHideFrameCornerRadiusMenu;
    public ImageView ivShowCollapseFrameColorMenu;
    public ImageView ivZeroIndicator;
    public RelativeLayout frameWidthMenu;
    public RelativeLayout frameCornerRadiusMenu;
    public RelativeLayout frameColorMenu;

    public TextView tvAddDegrees;
    public TextView tvSubtractDegrees;
    public LinearLayout fineRotationContainer;
    public CheckBox cbApplyToAll;
    public EditorCanvas editorCanvas;
    public PhotobookPageView ppPage;

    private FrameColorRVAdapter adapter;
    /**
     * Passed to the blur background with otherImageInPair when the frame tab opens.
     */
    boolean left;
    int doublePageIndex;
    LayoutInflater layoutInflater;
    DoublePageBlurBackground ivBlurBackground;
    PhotobookImage otherImageInPair;
    PhotobookSinglePageBlurBackgroundView singlePageBlurBackground;

    AppSettings_ settings;

    protected boolean cover;

    protected SeekBar sbFrameWidth, sbFrameCornerRadius, sbFineRotation;
    protected TabLayout tabs;

    /**
     * Stays null until init defaults it to the mode of tab 0 (CROP); selectTab overwrites it
     * whenever a tab is selected, so a later init reopens the last mode.
     */
    protected EditMode editMode;

    protected LinearLayout llDebugMenu;

    private FrameSettingsViewModel frameSettingsViewModel;

    /**
     * Starts from the generator defaults but is replaced in init and after each width or radius
     * change with the sizes the proxy reports for the current colour scheme.
     */
    private FrameSizes frameSizes = FrameGenerator.getDefaultFrameSizes();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the frame settings layout bound in onCreateView shares one
        // FrameSettingsViewModel for the fragment's lifetime.
        frameSettingsViewModel = ViewModelProviders.of(this).get(FrameSettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrExpertEditorBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_expert_editor, container, false);
        binding.rlFrameMenu.frameSettings.setViewModel(frameSettingsViewModel);

        return binding.getRoot();
    }

    /**
     * Must run after the views, image, cover, doublePageIndex, paletteColors, aspect ratio arrays
     * and settings are assigned, since every one of them is read here without a null check. The
     * order of steps matters: the proxy is created first because the frame sizes, colour and
     * aspect ratio are all read from it further down.
     */
    protected void init() {
        photobook = getProductDesign().getPhotobook();
        imageProxy = new ImageProxy(photobook, image, cover); //initialize image proxy

        if (cover) {
            // A cover is laid out from the photobook's cover settings; a page gets the image and
            // the colour scheme for its double page.
            ppPage.initAsCoverForPhotobook(photobook, image);
        } else {
            ppPage.setImage(image);
            ppPage.setColorScheme(photobook.getColorScheme(), doublePageIndex);

        }

        adapter = new FrameColorRVAdapter(this);
        adapter.setData(Arrays.asList(paletteColors));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false); //FORCE HORIZONTAL LAYOUT
        rvFrameColors.setLayoutManager(mLayoutManager);
        rvFrameColors.setAdapter(adapter);


        fineRotationContainer.setVisibility(View.INVISIBLE);

        ivZeroIndicator.setVisibility(View.INVISIBLE);

        // The debug menu with the translate and scale buttons is only shown when the developer
        // setting is on.
        llDebugMenu.setVisibility(settings.showDevControlsExpertEditor().get() ? View.VISIBLE : View.GONE);

        if (imageCopy == null)
            imageCopy = new PhotobookImage(image);
        if (photobookCopy == null)
            photobookCopy = new Photobook(photobook);

        if (editMode == null) {
            editMode = tabIndexToEditMode.get(0);
        }

        setUpTabs();

        sbFineRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is the fine angle offset by 45, so progress 45 is 0 degrees and
                // progress 60 is 15 degrees.
                float angle = seekBar.getProgress() - 45;

                editorCanvas.onRotationDone(angle);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps to zero: any progress from 40 to 50, i.e. within 5 degrees of level, is
                // forced back to 45 and the zero marker is highlighted. Example: progress 48
                // becomes 45 and the relative angle sent to the canvas is 0.
                if (progress <= 50 && progress >= 40) {
                    ivZeroIndicator.setColorFilter(getResources().getColor(R.color.accent_color));
                    seekBar.setProgress(45);
                    editorCanvas.updateRelativeAngle(0);
                } else {
                    ivZeroIndicator.setColorFilter(getResources().getColor(R.color.primary_grey));
                    editorCanvas.updateRelativeAngle(progress - 45);
                }
            }
        });

        sbFrameWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Used for drags and programmatic setProgress calls alike, so setting the bar also
                // writes the matching width into the proxy.
                updateFrameWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbFrameCornerRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateFrameCornerRadiusProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tvAddDegrees.setText(getString(R.string.add_degrees, 45));
        tvSubtractDegrees.setText(getString(R.string.subtract_degrees, 45));

        //reduce the image size to its default aspect ratio
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Euclid's algorithm reduces the size to its simplest ratio, e.g. 4000 x 3000 has factor
        // 1000 and gives 4:3.
        int myGCD = greatestCommonFactor(imageWidth, imageHeight);

        defaultRatioWidth = imageWidth / myGCD;
        defaultRatioHeight = imageHeight / myGCD;

        // Keeps a ratio already chosen before a repeated init; otherwise the stored ratio name
        // from the proxy is used.
        if (aspectRatioSelected == null) {
            aspectRatioSelected = getAspectRatio();
        }

        // Converts the stored fine angle to slider progress, e.g. -10 degrees becomes 35; the cast
        // drops any fraction.
        sbFineRotation.setProgress((int) image.getFineRotation() + 45);

        // The sliders are set from the stored sizes; when that changes their progress, the
        // listeners above write the stepped value back, so a stored width between steps is rounded
        // down to its step.
        frameSizes = imageProxy.getFrameSizes(photobook.getColorScheme());
        updateIndicatorFrameWidth();
        updateProgressFrameWidth(decimalToPercentage(frameSizes.getFrameWidth()));
        updateProgressFrameCornerRadius(decimalToPercentage(frameSizes.getCornerRadius()));
        updateFrameColorSelected();

        // The canvas needs the proxy and sizes before its ratio and page view are set.
        editorCanvas.setPhotobook(imageProxy, frameSizes);
        editorCanvas.setAspectRatio(aspectRatioSelected);

        editorCanvas.setOnRotationGestureListener(this);
        editorCanvas.setPhotobookPageView(ppPage);

        updateAspectRatio();
        updateAspectRatioSpinner();
    }

    private void updateAspectRatioSpinner() {
        spRatios.setAdapter(new AspectRatioSpinnerAdapter(getMainActivity(), R.layout.aspect_ratio_item, aspectRatioValues, aspectRatioIcons));
        // Maps the selected ratio to its spinner row, the reverse of spRatios; any other value
        // leaves the spinner at its current row.
        switch (aspectRatioSelected) {
            case ORIGINAL:
                spRatios.setSelection(0);
                break;
            case ONE_BY_ONE:
                spRatios.setSelection(1);
                break;
            case TWO_BY_THREE:
                spRatios.setSelection(2);
                break;
            case THREE_BY_TWO:
                spRatios.setSelection(3);
                break;
            case THREE_BY_FOUR:
                spRatios.setSelection(4);
                break;
            case FOUR_BY_THREE:
                spRatios.setSelection(5);
                break;
            case NINE_BY_SIXTEEN:
                spRatios.setSelection(6);
                break;
            case SIXTEEN_BY_NINE:
                spRatios.setSelection(7);
                break;
            default:
                break;
        }
    }

    /**
     * Recursive Euclid: (4000, 3000) -> (3000, 1000) -> (1000, 0) returns 1000. With height 0 it
     * returns width unchanged.
     */
    public int greatestCommonFactor(int width, int height) {
        return (height == 0) ? width : greatestCommonFactor(height, width % height);
    }

    private void updateAspectRatio() {
        editorCanvas.setAspectRatio(aspectRatioSelected);
    }

    private void updateProgressFrameWidth(float percentage) {
        sbFrameWidth.setProgress(frameSizePercentageToProgressStep(percentage));
    }

    private void updateProgressFrameCornerRadius(float percentage) {
        sbFrameCornerRadius.setProgress(frameSizePercentageToProgressStep(percentage));
    }

    /**
     * The frame colour is null when the image has none, in which case the list and indicator are
     * left as they are here and updateIndicatorFrameColor shows the default colour.
     */
    private void updateFrameColorSelected() {
        Integer frameColor = imageProxy.getFrameColor();
        if (frameColor != null) {
            adapter.setCheckedIndex(frameColor);
            ivIndicatorFrameColor.setBackgroundColor(frameColor);
        }
        updateIndicatorFrameColor();
    }

    private void updateIndicatorFrameColor() {
        // Paints the default frame colour first and overrides it only if the image has its own
        // colour, so a null colour falls back to the default.
        ivIndicatorFrameColor.setBackgroundColor(getMainActivity().getResources().getColor(R.color.photo_frame));

        if (imageProxy.getFrameColor() != null) {
            ivIndicatorFrameColor.setBackgroundColor(imageProxy.getFrameColor());
        }
    }

    private void updateIndicatorFrameWidth() {
        // Shows the step as 1 to 10 rather than 0 to 9: a width of 0.025 is 2.5 %, step 4,
        // displayed as 5.
        int percentage = frameSizePercentageToProgressStep(decimalToPercentage(frameSizes.getFrameWidth())) + 1;
        ivIndicatorFrameWidth.setText(String.valueOf(percentage));
    }

    private void updateIndicatorFrameCornerRadius() {
        int percentage = frameSizePercentageToProgressStep(decimalToPercentage(frameSizes.getCornerRadius())) + 1;
        ivIndicatorFrameCornerRadius.setText(String.valueOf(percentage));
    }

    /**
     * Writes the value to the model through the proxy and to the page preview, so both stay in
     * step; percentage 2.5 becomes 0.025.
     */
    private void updateFrameWidth(float percentage) {
        double decimal = percentageToDecimal(percentage);
        imageProxy.setFrameWidth(decimal);
        ppPage.setFrameStrokeWidth(decimal);
    }

    private void updateFrameCornerRadius(float percentage) {
        double decimal = percentageToDecimal(percentage);
        imageProxy.setFrameCornerRadius(decimal);
        ppPage.setFrameCornerRadius(decimal);
    }

    public void setFrameColor(int color) {
        imageProxy.setFrameColor(color);
        ppPage.setFrameColor(color);
    }

    private void setUpTabs() {
        // The listener is set before the tabs are added, so the tab.select() inside selectTab
        // during the loop below already fires onTabSelected.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * Called when a tab enters the selected state.
             *
             * @param tab The tab that was selected
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab, true);
                // Tab 0 (crop) zooms and scrolls the canvas, tab 2 (rotate) rotates it, and tab 1
                // (frame) hides the canvas and shows the blur background of this image and its
                // page partner instead.
                switch (tab.getPosition()) {
                    case 0:
                        editorCanvas.setGesture(EditorCanvas.Gesture.ZOOM_SCROLL);
                        editorCanvas.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        editorCanvas.setVisibility(View.GONE);
                        singlePageBlurBackground.setImages(image, otherImageInPair, left);
                        break;
                    case 2:
                        editorCanvas.setGesture(EditorCanvas.Gesture.ROTATE);
                        editorCanvas.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Called when a tab exits the selected state.
             *
             * @param tab The tab that was unselected
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             *
             * @param tab The tab that was reselected.
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The loop variable shadows the field; this.editMode is the mode to open with, and only
        // its tab is passed true and gets selected.
        for (EditMode editMode : EditMode.values()) {
            TabLayout.Tab tab = tabs.newTab();
            tab.setCustomView(editMode.getTabLayoutResourceId());
            tabs.addTab(tab, false);

            selectTab(tab, this.editMode.equals(editMode));
        }

        //make a margin between TabLayouts
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.tab_margin_px, outValue, true);
        int marginPx = (int) outValue.getFloat();

        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The TabLayout's first child holds the tab views; each tab gets a top margin and
            // every tab after the first a left margin, so the tabs are spaced apart.
            View child = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            layoutParams.setMargins(i == 0 ? 0 : marginPx, marginPx, 0, 0);
            child.requestLayout();
        }
    }

    /**
     * Styles a tab as selected or not by swapping its icon, background and title colours, and
     * shows or hides the menu of the tab's EditMode. Uses getView(), so it only works once the
     * fragment's view exists.
     */
    private void selectTab(TabLayout.Tab tab, boolean select) {
        View customView = tab.getCustomView();
        ImageView tabIcon = customView.findViewById(R.id.tab_icon);
        TextView tabTitle = customView.findViewById(R.id.tab_title);
        View tabContainer = customView.findViewById(R.id.tab_container);

        int resourceId = tabIndexToEditMode.get(tab.getPosition()).getTabMenuResourceId();
        View container = getView().findViewById(resourceId);

        if (select) {
            tabIcon.setColorFilter(getResources().getColor(R.color.main_color));
            tabContainer.setBackgroundColor(getResources().getColor(R.color.background_ui));
            tabTitle.setTextColor(getResources().getColor(R.color.main_color));
            container.setVisibility(View.VISIBLE);

            // Selecting here also records the mode, so editMode follows whichever tab was last
            // selected.
            tab.select();
            onEditModeSelected(tabIndexToEditMode.get(tab.getPosition()));
        } else {
            tabIcon.setColorFilter(getResources().getColor(R.color.background_ui));
            tabContainer.setBackgroundColor(getResources().getColor(R.color.main_color));
            tabTitle.setTextColor(getResources().getColor(R.color.background_ui));
            // INVISIBLE rather than GONE keeps the hidden menus' space in the layout.
            container.setVisibility(View.INVISIBLE);
        }

        tab.setCustomView(customView);
    }

    private void onEditModeSelected(EditMode editMode) {
        this.editMode = editMode;
    }

    /**
     * newSel is not read; only the row index picks the ratio. An index outside 0 to 7 keeps the
     * previous ratio, which is still pushed to the canvas.
     */
    public void spRatios(boolean newSel, int whichOne) {
        switch (whichOne) {
            case 0:
                this.aspectRatioSelected = AspectRatio.ORIGINAL;
                break;
            case 1:
                this.aspectRatioSelected = AspectRatio.ONE_BY_ONE;
                break;
            case 2:
                this.aspectRatioSelected = AspectRatio.TWO_BY_THREE;
                break;
            case 3:
                this.aspectRatioSelected = AspectRatio.THREE_BY_TWO;
                break;
            case 4:
                this.aspectRatioSelected = AspectRatio.THREE_BY_FOUR;
                break;
            case 5:
                this.aspectRatioSelected = AspectRatio.FOUR_BY_THREE;
                break;
            case 6:
                this.aspectRatioSelected = AspectRatio.NINE_BY_SIXTEEN;
                break;
            case 7:
                this.aspectRatioSelected = AspectRatio.SIXTEEN_BY_NINE;
                break;
            default:
                break;
        }

        updateAspectRatio();
    }

    /**
     * After a 90 degree step the fine slider returns to 45, its zero position, which through its
     * listener sets the relative angle to 0.
     */
    protected void btRotate90DegClicked() {
        editorCanvas.incrementCoarseRotation();
        sbFineRotation.setProgress(45);
    }

    /**
     * Saves before navigating away, so the editor that opens sees the persisted design.
     */
    protected void btDoneClicked() {
        saveChanges();
        getMainActivity().launchPhotobookEditor(false);
    }

    protected void btCancelClicked() {
        // Copies every field of the snapshot back by index as strings; the loops assume the copies
        // have the same field count as the live objects.
        for (int i = 0; i < image.getCardinality(); i++)
            image.setValueAsString(i, imageCopy.getValueAsString(i));
        for (int i = 0; i < photobook.getCardinality(); i++)
            photobook.setValueAsString(i, photobookCopy.getValueAsString(i));

        // Runs after the restore because leaving the screen pauses the fragment, and onPause
        // writes image and photobook to the database.
        getMainActivity().onBackPressed();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Same mapping as the inline listener in init: progress minus 45 is the angle in degrees.
        float angle = seekBar.getProgress() - 45;

        editorCanvas.onRotationDone(angle);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same 40 to 50 snap-to-zero rule as the inline fine rotation listener in init.
        if (progress <= 50 && progress >= 40) {
            ivZeroIndicator.setColorFilter(getResources().getColor(R.color.accent_color));
            seekBar.setProgress(45);
            editorCanvas.updateRelativeAngle(0);
        } else {
            ivZeroIndicator.setColorFilter(getResources().getColor(R.color.primary_grey));
            editorCanvas.updateRelativeAngle(progress - 45);
        }
    }

    @Override
    public void onRotation(float degrees) {

    }

    /**
     * The four step buttons move the slider by one step; updateFrameWidthProgress and
     * updateFrameCornerRadiusProgress ignore results outside 0 to 9, so pressing minus at step 0
     * or plus at step 9 does nothing.
     */
    protected void subtractFrameWidthClicked() {
        updateFrameWidthProgress(sbFrameWidth.getProgress() - 1);
    }

    protected void addFrameWidthClicked() {
        updateFrameWidthProgress(sbFrameWidth.getProgress() + 1);
    }

    protected void subtractFrameCornerRadiusClicked() {
        updateFrameCornerRadiusProgress(sbFrameCornerRadius.getProgress() - 1);
    }

    protected void addFrameCornerRadiusClicked() {
        updateFrameCornerRadiusProgress(sbFrameCornerRadius.getProgress() + 1);
    }

    private void updateFrameWidthProgress(int progress) {
        // Steps 0 to 9 cover 0.5 % to 5 % of the frame size; only in that range are the bar,
        // proxy, preview and indicator updated.
        if (progress >= 0 && progress <= 9) {
            sbFrameWidth.setProgress(progress);
            float percentage = progressStepToFrameSizePercentage(progress);
            updateFrameWidth(percentage);
            // Re-reads the sizes from the proxy so the indicator shows what was actually stored.
            frameSizes = imageProxy.getFrameSizes(photobook.getColorScheme());
            updateIndicatorFrameWidth();
        }
    }

    private void updateFrameCornerRadiusProgress(int progress) {
        if (progress >= 0 && progress <= 9) {
            sbFrameCornerRadius.setProgress(progress);
            float percentage = progressStepToFrameSizePercentage(progress);
            updateFrameCornerRadius(percentage);
            frameSizes = imageProxy.getFrameSizes(photobook.getColorScheme());
            updateIndicatorFrameCornerRadius();
        }
    }

    @Override
    public void onRotationDone(float angle) {
        // The angle argument is not used; the slider is set from the rotation the proxy now holds,
        // plus the 45 offset.
        sbFineRotation.setProgress(getFineRotation() + 45);
    }

    private static float decimalToPercentage(float val) {
        return val * 100;
    }

    //Constant scaling used for simple progress steps
    private static int frameSizePercentageToProgressStep(float frameSizePercentage) {
        // Inverse of progressStepToFrameSizePercentage: 2.5 % / 0.5 - 1 = 4. The cast truncates,
        // so 2.7 % gives 4.4 and step 4.
        return (int) (frameSizePercentage / SEEK_BAR_FRAME_TO_FRAME_PERCENTAGE - 1);
    }

    private static double percentageToDecimal(float percentage) {
        // Float division, then widened to double, so the result carries float precision.
        return percentage / 100;
    }

    private static float progressStepToFrameSizePercentage(int progressStep) {
        // Step 0 is 0.5 %, step 9 is 5 %: (step + 1) times 0.5.
        return (progressStep + 1) * SEEK_BAR_FRAME_TO_FRAME_PERCENTAGE;
    }

    private AspectRatio getAspectRatio() {
        String aspectRatioAsString = imageProxy.getAspectRatio();
        // valueOf needs the stored string to match an AspectRatio constant name exactly and throws
        // otherwise, including on null.
        return AspectRatio.valueOf(aspectRatioAsString);
    }

    private int getFineRotation() {
        return (int) imageProxy.getFineRotation();
    }

    @Override
    public void onPause() {
        // Writes the image and photobook to the database every time the fragment pauses, which is
        // why the cancel path restores them before leaving.
        image.update(getDao().getDb());
        photobook.update(getDao().getDb());
        // Brings back the toolbar that onResume hides for this screen.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen to Firebase Analytics under the name imageedit with the fragment's
        // class name.
        PhotobookApp_.getInstance()
                .getFirebaseAnalytics()
                .setCurrentScreen(
                        requireActivity(),
                        "imageedit",
                        getClass().getSimpleName()
                );

        getMainActivity().getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onColorSelected(String color) {
        // Color.parseColor accepts strings like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse.
        int colorParsed = Color.parseColor(color);
        setFrameColor(colorParsed);
        updateIndicatorFrameColor();
    }

    private void saveChanges() {
        if (cbApplyToAll.isChecked()) {//if is checked apply to all

            // Boxed values, so a null width, colour or radius on this image is copied as null to
            // the other images and the cover.
            Double frameWidth = imageProxy.getFrameWidth();
            Integer frameColor = imageProxy.getFrameColor();
            Double frameCornerRadius = imageProxy.getFrameCornerRadius();

            //apply the frame settings to every page and to the cover
            for (int i = 0; i < getProductDesign().getPageCount(); i++) {
                PhotobookImage image = getProductDesign().getImageOnPage(i);

                // Pages without an image are skipped.
                if (image != null) {
                    image.setFrameWidth(frameWidth);
                    image.setFrameColor(frameColor);
                    image.setFrameCornerRadius(frameCornerRadius);
                }
            }
            photobook.setCoverFrameWidth(frameWidth);
            photobook.setCoverFrameColor(frameColor);
            photobook.setCoverFrameCornerRadius(frameCornerRadius);
        }

        // Persists the whole design whether or not the settings were spread to all pages.
        getProductDesign().persistEverything();
    }

    protected void btTranslateUpClicked() {
        // The debug buttons move the image by 10 units or zoom it by 0.1 with no limits here, then
        // ask the canvas to lay out again.
        imageProxy.setOffsetY(imageProxy.getOffsetY() - 10);
        editorCanvas.layoutCanvas();
    }

    protected void btTranslateDownClicked() {
        imageProxy.setOffsetY(imageProxy.getOffsetY() + 10);
        editorCanvas.layoutCanvas();
    }

    protected void btTranslateLeftClicked() {
        imageProxy.setOffsetX(imageProxy.getOffsetX() - 10);
        editorCanvas.layoutCanvas();
    }

    protected void btTranslateRightClicked() {
        imageProxy.setOffsetX(imageProxy.getOffsetX() + 10);
        editorCanvas.layoutCanvas();
    }

    protected void btScalePlusClicked() {
        imageProxy.setZoom(imageProxy.getZoom() + 0.1);
        editorCanvas.layoutCanvas();
    }

    protected void btScaleMinusClicked() {
        imageProxy.setZoom(imageProxy.getZoom() - 0.1);
        editorCanvas.layoutCanvas();
    }

    /**
     * Constant order defines the tab order and the keys of tabIndexToEditMode; each constant
     * supplies its tab's layout and the id of the menu shown while it is selected.
     */
    protected enum EditMode {
        CROP {
            @Override
            int getTabLayoutResourceId() {
                return R.layout.tab_expert_editor_fragment_crop;
            }

            @Override
            int getTabMenuResourceId() {
                return R.id.llCropMenu;
            }
        },
        FRAME {
            @Override
            int getTabLayoutResourceId() {
                return R.layout.tab_expert_editor_fragment_frame;
            }

            @Override
            int getTabMenuResourceId() {
                return R.id.rlFrameMenu;
            }
        },
        ROTATE {
            @Override
            int getTabLayoutResourceId() {
                return R.layout.tab_expert_editor_fragment_rotate;
            }

            @Override
            int getTabMenuResourceId() {
                return R.id.rlRotateMenu;
            }
        },
        ;

        @LayoutRes
        abstract int getTabLayoutResourceId();

        @IdRes
        abstract int getTabMenuResourceId();
    }
}
