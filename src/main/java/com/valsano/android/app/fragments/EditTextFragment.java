/*
 * Shows an editing screen for a photobook page's title: an edit field is laid over the page's text
 * box, and the user can set the title's font and color. init sets up the page view, the color list
 * and the stored title, font and color through an ImageProxy. onResume registers a pre-draw
 * listener that moves the edit field onto the page's text frame until its bounds settle, then
 * applies the stored font. Font and color changes are written to the page view, the edit field and
 * the proxy right away. The title itself is saved on pause.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.FrameColorRVAdapter;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.TypefaceManager;
import com.valsano.android.app.util.Util;
import com.valsano.android.app.widget.AutoscaleEditText;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Listens for pre-draw passes of the page view to place the edit field, and for taps in the color
 * list.
 */
public class EditTextFragment extends BaseFragment implements ViewTreeObserver.OnPreDrawListener, FrameColorRVAdapter.FrameColorListener {

    public static final String TAG = EditTextFragment.class.getSimpleName();

    public static final int FONT_SELECTION_DIALOG = 1;

    PhotobookImage image;
    PhotobookImage otherImageInPair;
    boolean left;
    boolean cover;
    int doublePageIndex;
    AutoscaleEditText etTitle;
    PhotobookPageView ppPage;
    TextView tvFont;
    PhotobookSinglePageBlurBackgroundView singlePageBlurBackground;
    ScrollView svCover;
    public RecyclerView rvTitleColors;
    LayoutInflater layoutInflater;
    View vgOuter;
    String[] paletteColors;

    private int typefaceKey = 0;
    private ArrayList<String> typefaces;
    private int titleColor;
    ImageProxy imageProxy;
    private FrameColorRVAdapter adapter;

    @Override
    public CharSequence getTitle(Context context) {
        return getString(R.string.edit_text_fragment_title);
    }

    /**
     * Must run after the views are bound, since it reads all of them. The adapter is created
     * before setTitleColor because setTitleColor calls adapter.setCheckedIndex. If no color is
     * stored, a default is resolved from the color scheme, and setTitleColor persists it at once,
     * because persistColor writes whenever the stored color is null.
     */
    void init() {
        updateTitle();
        typefaces = TypefaceManager.getTypefaceNames(getContext());
        imageProxy = new ImageProxy(getProductDesign().getPhotobook(), image, cover);
        if (cover) {
            ppPage.initAsCoverForPhotobook(getProductDesign().getPhotobook(), image);
        } else {
            ppPage.setImage(image);
            singlePageBlurBackground.setImages(image, otherImageInPair, left);
            ppPage.setColorScheme(getProductDesign().getPhotobook().getColorScheme(), doublePageIndex);
        }
        // The page view is told not to draw its text, while etTitle, placed over the text box in
        // onPreDraw, shows it instead.
        ppPage.setDrawText(false);
        String text = imageProxy.getTitle();
        // With no stored title, the page gets the edit field's hint as its title.
        if (Strings.isNullOrEmpty(text)) {
            ppPage.setTitle(etTitle.getHint().toString());
        }
        adapter = new FrameColorRVAdapter(this);
        adapter.setData(Arrays.asList(paletteColors));
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), 0, false);
        rvTitleColors.setLayoutManager(llm);
        rvTitleColors.setAdapter(adapter);
        Integer color = imageProxy.getColor();
        setTitleColor(color == null ? ColorManager.resolveColor(getContext(), getProductDesign().getPhotobook().getColorScheme(), -2) : color);
        etTitle.setHorizontallyScrolling(false);
        etTitle.setSingleLine(true);
        etTitle.setText(text);
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Bounds that the last pre-draw pass placed the edit field on. It is null before the first
     * pass, so that pass never matches and always lays out.
     */
    private Rect rectBefore;

    // Places the edit field over the page's text box frame until its bounds stop changing
    @Override
    public boolean onPreDraw() {
        Rect newRect = ppPage.getTextboxFrameBounds();
        // Layout has settled once the bounds equal those from the previous pass, so the listener
        // removes itself. The draw still goes ahead, because true is returned.
        if (newRect.equals(rectBefore)) {
            ppPage.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        rectBefore = new Rect(newRect);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) etTitle.getLayoutParams();
        layoutParams.leftMargin = rectBefore.left;
        layoutParams.topMargin = rectBefore.top;
        layoutParams.width = rectBefore.width();
        layoutParams.height = rectBefore.height();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        etTitle.setPadding(ppPage.getCoverTextBoxToTextFramePadding(), 0, ppPage.getCoverTextBoxToTextFramePadding(), 0);
        etTitle.setLayoutParams(layoutParams);
        String font = imageProxy.getFont();
        // A stored font that is not in the list gives -1, which falls back to index 0 for the
        // arrows and the dialog.
        int key = typefaces.indexOf(font);
        typefaceKey = key > -1 ? key : 0;
        // Applies the font in a one-shot listener on etTitle, so that the text sizes are taken
        // from the page after the new layout params are in place. Each pass that changes the
        // bounds adds another one.
        etTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                etTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                setCoverFont(font);
                return true;
            }
        });
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "textedit", getClass().getSimpleName());
        etTitle.requestFocus();
        ((InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etTitle, InputMethodManager.SHOW_IMPLICIT);
        svCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
        // Removing the listener before adding it keeps it from being registered twice across
        // repeated resumes. rectBefore is not reset, so if the bounds match the last run, the
        // first pass removes the listener again.
        ppPage.getViewTreeObserver().removeOnPreDrawListener(this);
        ppPage.getViewTreeObserver().addOnPreDrawListener(this);
    }

    private void persistFont(String font) {
        // The proxy is written only when the font differs from the stored one.
        if (!font.equals(imageProxy.getFont())) {
            imageProxy.setFont(font);

            imageProxy.persist(getProductDesign());
        }
    }

    private void persistColor(@ColorInt int color) {
        // Writes when no color is stored yet or when it differs from the stored one. The
        // comparison unboxes the stored Integer.
        if (imageProxy.getColor() == null || imageProxy.getColor() != color) {
            imageProxy.setColor(color);
            imageProxy.persist(getProductDesign());
        }
    }

    /**
     * An empty or null name falls back to the first entry of the typeface selection. If no
     * Typeface is found, the views keep their old font, but the name is still persisted.
     */
    public void setCoverFont(String fontName) {
        if (TextUtils.isEmpty(fontName))
            fontName = TypefaceManager.getTypefaceSelection(getContext())[0].toString();
        Typeface font = TypefaceManager.getTypeface(getContext(), fontName);
        if (font != null) {
            ppPage.setTypeface(font);
            if (etTitle != null) {
                etTitle.setTypeface(font);
                // The text sizes are copied from the page view in pixels, so the overlay matches
                // the page's scaled text.
                etTitle.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ppPage.getMinTextSize());
                etTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ppPage.getTextSize());
                etTitle.setPaintFlags(etTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            tvFont.setText(fontName);
            tvFont.setTypeface(font);
        }

        persistFont(fontName);
    }

    public void setTitleColor(String colorName) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setTitleColor(Color.parseColor(colorName));
    }

    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        ppPage.setTextColor(titleColor);
        if (etTitle != null) {
            etTitle.setTextColor(titleColor);
        }

        adapter.setCheckedIndex(color);
        persistColor(titleColor);
    }

    /**
     * Opens the font dialog with this fragment as its target, so the choice comes back in
     * onActivityResult under FONT_SELECTION_DIALOG.
     */
    protected void tvFontClicked() {
        FontSelectionDialog dialogFragment = FontSelectionDialog_.builder()
                .currentFontKey(typefaces.get(typefaceKey))
                .build();
        dialogFragment.setTargetFragment(EditTextFragment.this, FONT_SELECTION_DIALOG);
        dialogFragment.show(getFragmentManager(), "font");
    }

    protected void ibAngleLeftFont() {
        // Moves one font back, passing the index through Util.mod with the list size before the
        // font is applied and persisted.
        typefaceKey = Util.mod(typefaceKey - 1, typefaces.size());
        setCoverFont(typefaces.get(typefaceKey));
    }

    protected void ibAngleRightFont() {
        typefaceKey = Util.mod(typefaceKey + 1, typefaces.size());
        setCoverFont(typefaces.get(typefaceKey));
    }

    protected void btDoneClicked() {
        getMainActivity().launchPhotobookEditor(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FONT_SELECTION_DIALOG: {
                if (resultCode == Activity.RESULT_OK) {
                    // The local name shadows the int field, so the field is set through this.
                    String typefaceKey = data.getStringExtra("typeface_key");
                    this.typefaceKey = typefaces.indexOf(typefaceKey);
                    setCoverFont(typefaceKey);
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        // The title is trimmed and saved before the listener is removed and the keyboard hidden.
        // super.onPause runs last.
        String title = etTitle.getText().toString().trim();
        saveTitle(title);
        ppPage.getViewTreeObserver().removeOnPreDrawListener(this);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onColorSelected(String color) {
        setTitleColor(color);
    }

    /**
     * Unlike font and color, the title is persisted on every call, even when it has not changed.
     */
    public void saveTitle(String title) {
        ppPage.setTitle(title);
        imageProxy.setTitle(title);
        imageProxy.persist(getProductDesign());
    }
}
