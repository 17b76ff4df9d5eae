/*
 * Extends the base product row with a unit price and a quantity, and shows the total as unit price
 * times quantity. init stores the quantity, unit price and listener before the base init calls
 * updateViews, which fills in the unit-price and quantity text and recomputes the total.
 * setQuantity clamps the value to the range MIN to MAX. Only a real change recomputes the total,
 * updates the quantity text and, if asked, tells the listener. Clicks on the quantity text go to
 * the listener through tvQuantityClicked.
 */
package com.valsano.android.app.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.Price;

public class ProductSelectionProductWidget extends ProductSelectionBaseWidget {

    private static final int MIN = 0;
    /**
     * Upper limit for setQuantity: a request for 120, for example, is stored as 98.
     */
    private static final int MAX = 98;

    protected TextView tvUnitPrice;

    protected TextView tvQuantity;

    int quantity;
    private ProductSelectionListener productSelectionListener;
    Price unitPrice;

    public int getQuantity() {
        return quantity;
    }

    public interface ProductSelectionListener {
        void onProductSelectionChanged(String articleId, int quantity);

        void onProductInfoClicked(String articleId);

        void onProductQuantityClicked(String articleId, int quantity);
    }

    public ProductSelectionProductWidget(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProductSelectionProductWidget(Context context) {
        super(context);
    }

    public ProductSelectionProductWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSelectionProductWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(String articleId, String description, Price unitPrice, int quantity,
            ProductSelectionListener productSelectionListener) {
        // These fields are set before super.init because super.init calls updateViews, which this
        // class overrides to read them.
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.productSelectionListener = productSelectionListener;
        super.init(articleId, description);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        if (tvUnitPrice != null && tvQuantity != null && unitPrice != null) {
            // The string resource receives the formatted gross unit price, and the result is
            // parsed as HTML, so any markup in the resource is rendered.
            Spanned sp = Html
                    .fromHtml(getContext().getString(R.string.fmt_unit_price_currency, unitPrice.getGrossFormatted()));
            tvUnitPrice.setText(sp);
            tvQuantity.setText(String.valueOf(quantity));
        }
        // This runs even when the views are not bound, so the stored total still follows unitPrice
        // times quantity.
        updatePrice();
    }

    protected void updatePrice() {
        if (unitPrice != null) {
            // With quantity 3, for example, the total is unitPrice.multiply(3), and the base
            // updatePrice adds the asterisk when it shows it.
            updatePrice(unitPrice.multiply(quantity));
        }
    }

    public void setQuantity(int quantity, boolean shouldNotifyListener) {
        // A request for -2 becomes 0. If the clamped value equals the current quantity, nothing
        // changes and no one is notified.
        if (quantity < MIN) {
            quantity = MIN;
        } else if (quantity > MAX) {
            quantity = MAX;
        }
        if (quantity != this.quantity) {
            this.quantity = quantity;
            onQuantityChanged(shouldNotifyListener);
        }
    }

    private void onQuantityChanged(boolean shouldNotifyListener) {
        updatePrice();
        // tvQuantity is used without a null check here, so a quantity change requires the views to
        // be bound already.
        tvQuantity.setText(String.valueOf(quantity));
        if (shouldNotifyListener) {
            // productSelectionListener is only set through init, so notifying needs init to have
            // run first.
            productSelectionListener.onProductSelectionChanged(articleId, quantity);
        }
    }

    protected void tvQuantityClicked() {
        // Reports the current quantity so the listener can offer an edit starting from that value.
        productSelectionListener.onProductQuantityClicked(articleId, quantity);
    }

}
