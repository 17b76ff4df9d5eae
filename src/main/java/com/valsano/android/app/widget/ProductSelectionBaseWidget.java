/*
 * Shows a product description and its gross price followed by an asterisk. init stores the article
 * id and description, and updatePrice stores a Price. Both write to the TextViews only when those
 * views are bound. Values set before binding are shown later, when afterViews calls updateViews.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.android.app.model.Price;

public class ProductSelectionBaseWidget extends RelativeLayout {

    protected TextView tvDescription;

    protected TextView tvPrice;

    private String description;
    Price price;
    String articleId;

    public ProductSelectionBaseWidget(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProductSelectionBaseWidget(Context context) {
        super(context);
    }

    public ProductSelectionBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSelectionBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(String articleId, String description) {
        this.articleId = articleId;
        this.description = description;
        updateViews();
    }

    public void updatePrice(Price price) {
        this.price = price;
        // A null price leaves the old text on screen, even though the stored field becomes null. A
        // gross value formatted as 9.99, for example, is shown as 9.99*.
        if (tvPrice != null && this.price != null) {
            tvPrice.setText(this.price.getGrossFormatted() + "*");
        }
    }

    protected void afterViews() {
        updateViews();
    }

    protected void updateViews() {
        if (tvDescription != null) {
            tvDescription.setText(description);
        }
        // Re-applies the stored price so that it appears once tvPrice exists.
        updatePrice(price);
    }

    public Price getPrice() {
        return price;
    }

}
