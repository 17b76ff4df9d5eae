/*
 * Gallery card for a photobook in the cart, built on PhotobookGalleryCardItem. setUpCustomViews
 * rebuilds the lvCartItems list with one inflated row for each order item stored for the
 * photobook. Each row shows the quantity, a compact size label and the formatted price with an
 * asterisk. Clicks reach viewClicked and are passed on unchanged to the inherited onClickListener.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.model.Price;

import java.math.BigDecimal;

public class CartGalleryCardItem extends PhotobookGalleryCardItem {

    protected LinearLayout lvCartItems;

    private Context context;
    /**
     * Not assigned here. It must be set, together with lvCartItems, before setUpCustomViews runs.
     */
    LayoutInflater layoutInflater;
    public CartGalleryCardItem(Context context) {
        this(context, null);
    }

    public CartGalleryCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartGalleryCardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void setUpCustomViews(Photobook photobook) {
        // Clearing first means binding the card again replaces the rows instead of adding copies.
        lvCartItems.removeAllViews();
        for (OrderItem orderItem : PhotobookDao.getInstance().selectOrderItems(photobook.getId())) {
            // Inflating with a null parent means the layout_ attributes of the row's root are not
            // applied, so addView gives the row default layout parameters.
            View convertView = layoutInflater.inflate(R.layout.infl_item_order, null);
            ((TextView) convertView.findViewById(R.id.tv_quantity))
                    .setText(context.getString(R.string.tv_quantity, orderItem.getQuantity()));

            // Strips every "cm" and every whitespace character. Example: "20 x 30 cm" becomes
            // "20x30".
            String label = priceCalculator.getArticle(orderItem.getArticleId()).formatLabel.replaceAll("cm|\\s", "");

            ((TextView) convertView.findViewById(R.id.tv_product_size)).setText(label);
            String formattedPrice = Price.format(BigDecimal.valueOf(orderItem.getSum()));
            ((TextView) convertView.findViewById(R.id.tv_price)).setText(formattedPrice + "*");
            lvCartItems.addView(convertView);
        }
    }

    protected void viewClicked(View view) {
        // The clicked view itself is passed on, so one listener can tell the card's buttons apart.
        onClickListener.onClick(view);
    }
}
