/*
 * Shows a photobook card whose price line holds the cheapest gross price for the card's page
 * count, with an asterisk appended. The view fields are assigned by the subclass's view binding,
 * and every clickable child routes through viewClicked to the one inherited click listener.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.service.ConfigCacher;

public class PhotobookDesignGalleryCardItem extends PhotobookGalleryCardItem {
    protected TextView tvPrice;

    public PhotobookDesignGalleryCardItem(Context context) {
        super(context);
    }

    public PhotobookDesignGalleryCardItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotobookDesignGalleryCardItem(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setUpCustomViews(final Photobook photobook) {
        // A new calculator is built from the cached product config on each call, and tvPrice must
        // already be assigned by the view binding before this runs. The formatted price fills the
        // string resource, the result is parsed as HTML, and "*" is concatenated after it.
        PriceCalculator priceCalc = new PriceCalculator(ConfigCacher.getProduct());
        tvPrice.setText(TextUtils.concat(
                Html.fromHtml(
                                getContext()
                                        .getString(
                                                R.string.fmt_unit_price_currency_min,
                                                priceCalc
                                                        .getCheapestPrice(pageCount)
                                                        .getGrossFormatted()))
                        , "*"));
    }

    /**
     * Every clickable child wired in the subclass calls this, so the single listener receives the
     * clicked view itself and has to tell the buttons apart from it.
     */
    protected void viewClicked(View view) {
        onClickListener.onClick(view);
    }
}
