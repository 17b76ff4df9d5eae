/*
 * Shows a full-screen dialog that describes one product article and previews the user's current
 * cover. showArticle looks up the article by articleId in the cached product configuration and
 * fills the name and the attribute rows. It hides each label and value pair whose attribute is
 * blank, then draws the cover. The view fields and articleId must be assigned before showArticle
 * runs; ProductInfoDialog_ binds the views and then calls showArticle.
 */
package com.valsano.android.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.widget.PhotobookPageView;
import com.google.common.base.Strings;

public class ProductInfoDialog extends DialogFragment {
    /**
     * Key into the cached product's articlesById; it is read only in showArticle, so it must be
     * set before that call.
     */
    protected String articleId;

    PhotobookPageView ppCover;

    TextView tvName;
    TextView tvPageDimensions;
    TextView tvLabelPageDimensions;
    TextView tvCoverDimensions;
    TextView tvLabelCoverDimensions;
    TextView tvMaterial;
    TextView tvLabelMaterial;
    TextView tvProductionProcess;
    TextView tvLabelProductionProcess;
    TextView tvAdditionalInformation;
    TextView tvLabelAdditionalInformation;
    TextView tvCoverType;
    TextView tvLabelCoverType;
    TextView tvPages;
    TextView tvLabelPages;
    TextView tvDeliveryDuration;
    TextView tvLabelDeliveryDuration;

    /**
     * Holds the looked-up article; both row helpers read it, so they are valid only after
     * showArticle has assigned it.
     */
    private Products.Article article;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ppCover.setShowDpiWarning(true);
        // Keeps the soft keyboard hidden when the dialog window gains focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // show is overridden to make the window fill the screen. The edited attributes take effect
        // only through setAttributes, which is applied after super.show.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void show() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                super.show();
                getWindow().setAttributes(params);
            }
        };
        // Drops the title bar; window features have to be requested before the dialog's content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    protected void showCover() {
        // The cover comes from the app-wide current design, not from the article, so the same book
        // cover is shown for any articleId.
        ProductDesign productDesign = PhotobookApp_.getInstance().getCurrentDesign();
        ppCover.initAsCoverForPhotobook(productDesign.getPhotobook(), productDesign.getCoverImage());
    }

    protected void showArticle() {
        article = ConfigCacher.getProduct().articlesById.get(articleId);
        // Unlike the other rows, the name is set without a blank check and its view is never
        // hidden.
        tvName.setText(article.getDescriptionAttributeValue("name1"));
        // Page Height x Width
        setDimensionDescriptionTextAttribute(tvLabelPageDimensions, tvPageDimensions, "pageHeight", "pageWidth",
                R.string.pageDimensions);
        // Cover Height x Width
        setDimensionDescriptionTextAttribute(tvLabelCoverDimensions, tvCoverDimensions, "coverHeight", "coverWidth",
                R.string.coverDimensions);
        // Material
        setDescriptionTextAttribute(tvLabelMaterial, tvMaterial, "material");
        // Cover Type
        setDescriptionTextAttribute(tvLabelCoverType, tvCoverType, "coverType");
        // Production Process
        setDescriptionTextAttribute(tvLabelProductionProcess, tvProductionProcess, "productionProcess");
        // Delivery Duration
        setDescriptionTextAttribute(tvLabelDeliveryDuration, tvDeliveryDuration, "deliveryDuration");
        // Number of Pages
        setDescriptionTextAttribute(tvLabelPages, tvPages, "pages");
        // Additional information
        setDescriptionTextAttribute(tvLabelAdditionalInformation, tvAdditionalInformation, "additionalInformation");
        // Runs last, after the text rows are filled; the subclass hands it to the UI thread.
        showCover();
    }

    /**
     * A null attribute becomes "" and is trimmed, so whitespace-only counts as missing. For
     * example, "  " becomes "", and both views are set to GONE. Both views always switch
     * visibility together.
     */
    private void setDescriptionTextAttribute(TextView labelTextView, TextView textView, String descriptionName) {
        String value = Strings.nullToEmpty(article.getDescriptionAttributeValue(descriptionName)).trim();
        if (Strings.isNullOrEmpty(value)) {
            labelTextView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            labelTextView.setVisibility(View.VISIBLE);
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the row only when both parts are non-blank. For example, height "30" with width ""
     * hides the row. With "30" and "21", the format resource receives height first and width
     * second.
     */
    private void setDimensionDescriptionTextAttribute(TextView labelTextView, TextView textView, String dimensionHeightName,
            String dimensionWidthName, int formatString) {
        String dimensionHeight = Strings.nullToEmpty(article.getDescriptionAttributeValue(dimensionHeightName)).trim();
        String dimensionWidth = Strings.nullToEmpty(article.getDescriptionAttributeValue(dimensionWidthName)).trim();
        if (Strings.isNullOrEmpty(dimensionHeight) || Strings.isNullOrEmpty(dimensionWidth)) {
            labelTextView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            labelTextView.setVisibility(View.VISIBLE);
            textView.setText(getString(formatString, dimensionHeight, dimensionWidth));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close handler; the subclass calls it when the ivClose view is clicked.
     */
    protected void ivClose() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
