/*
 * Gallery card for a photobook with orders. setUpCustomViews hides the modified-date text and
 * shows the page count. It collapses the thumbnail and button area when the book has no images,
 * and rebuilds one row per order item showing quantity, size label and price. It reads from
 * PhotobookDao and uses the inflater, price calculator, context and size fields it inherits. The
 * view fields declared here are assigned by OrderGalleryCardItem_.onViewChanged, which must run
 * before this method.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.model.Price;
import com.valsano.android.app.util.SetHeightToWidthLayout;
import com.valsano.android.app.util.Util;

import java.math.BigDecimal;

@SuppressWarnings({"UnusedDeclaration", "PointlessBooleanExpression", "ConstantConditions"})
public class OrderGalleryCardItem extends PhotobookGalleryCardItem {
    protected TextView tvDescription;
    Button btDeleteProject;
    RelativeLayout btHideButtons;
    RelativeLayout btShowButtons;
    LinearLayout llButtons;
    LinearLayout lvOrderItems;
    SetHeightToWidthLayout flThumbnail;
    View separator;

    public OrderGalleryCardItem(Context context) {
        super(context);
    }

    public OrderGalleryCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderGalleryCardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setUpCustomViews(Photobook photobook) {
        textSeparator.setVisibility(View.GONE);
        tvModified.setVisibility(View.GONE);
        // The count is passed through Util.roundUpPageCount with 2, and the result serves both as
        // the plural selector and as the formatted number, so the two always agree.
        int pages = PhotobookDao.getInstance().selectNumPagesPhotobook(photobook.getId());
        pages = Util.roundUpPageCount(pages, 2);
        final String pagesStr = getResources().getQuantityString(R.plurals.pages, pages, pages);
        tvPages.setText(pagesStr);


        // A book with no images hides the thumbnail, separator and all button areas; nothing in
        // this method makes them visible again.
        if (PhotobookDao.getInstance().selectPhotobookImages(photobook.getId()).size() == 0) {
            btHideButtons.setVisibility(View.GONE);
            btShowButtons.setVisibility(View.GONE);
            llButtons.setVisibility(View.GONE);
            flThumbnail.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        // Clearing first keeps repeated calls from stacking duplicate rows.
        lvOrderItems.removeAllViews();

        for (OrderItem item : PhotobookDao.getInstance().selectOrderItems(photobook.getId())) {
            View view = layoutInflater.inflate(R.layout.infl_item_order, null);

            ((TextView) view.findViewById(R.id.tv_quantity)).setText(context.getString(R.string.tv_quantity, item.getQuantity()));

            // Every "cm" and all whitespace are removed, so "20 x 30 cm" becomes "20x30".
            final String label = priceCalculator.getArticle(item.getArticleId()).formatLabel.replaceAll("cm|\\s", "");
            ((TextView) view.findViewById(R.id.tv_product_size)).setText(label);
            ((TextView) view.findViewById(R.id.tv_price)).setText(Price.format(BigDecimal.valueOf(item.getSum())) + "*");

            lvOrderItems.addView(view);
        }
        // The delete button is optional in the layout, so it is updated only when bound.
        if (btDeleteProject != null) {
            btDeleteProject.setText(context.getString(R.string.button_delete_project, Util.formatDataSize(getContext(), photobookSize)));
        }

    }

}
