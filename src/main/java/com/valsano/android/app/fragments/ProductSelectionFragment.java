/*
 * Lets the user choose quantities of product articles for one photobook and write them into the
 * cart. afterViews builds a PriceCalculator from the cached product. It passes that calculator to
 * the grid adapter, sorts a copy of the article list into the grid, and relabels the button if the
 * photobook already has order items. btShoppingBasket checks that something is selected or already
 * ordered, turns the adapter's quantities into order items in the cart, and opens the cart.
 * photobook, the views and the column count must be assigned before afterViews runs.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.ProductSelectionRVAdapter;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.service.ConfigCacher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductSelectionFragment extends BaseFragment {
    public static final String TAG = ProductSelectionFragment.class.getSimpleName();

    Photobook photobook;
    RecyclerView rvProducts;
    TextView buttonText;
    int product_selection_number_of_columns;
    /**
     * Number of existing order-item rows for this photobook (a list size, not a sum of
     * quantities).
     */
    private int overallQuantity;
    private GridLayoutManager layoutManager;
    private ProductSelectionRVAdapter productSelectionRVAdapter;
    private List<Products.Article> articles;
    private PriceCalculator priceCalculator;

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics under the name "format".
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(requireActivity(), "format", this.getClass().getSimpleName());
    }

    protected void afterViews() {
        getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        updateTitle();

        // One calculator instance serves both the adapter's displayed prices and createOrderItems,
        // so shown and stored prices come from the same source.
        priceCalculator = new PriceCalculator(ConfigCacher.getProduct());
        productSelectionRVAdapter = new ProductSelectionRVAdapter(photobook, priceCalculator, getContext());

        layoutManager = new GridLayoutManager(getActivity(), product_selection_number_of_columns);
        rvProducts.setLayoutManager(layoutManager);
        rvProducts.setAdapter(productSelectionRVAdapter);
        rvProducts.addItemDecoration(new DividerItemDecoration());
        // Copies the cached list before sorting so the shared product data keeps its order; the
        // sort uses the articles' natural ordering.
        articles = new ArrayList(priceCalculator.getProduct().articles.articleList);
        Collections.sort(articles);
        productSelectionRVAdapter.setData(articles);

        // If any order items already exist, the button changes to the update-basket text.
        overallQuantity = getDao().selectOrderItems(photobook.getId()).size();
        if (overallQuantity > 0) {
            buttonText.setText(getString(R.string.button_update_shopping_basket));
        }
    }

    protected void btShoppingBasket() {
        if (!isActive()) {
            return;
        }
        // Blocks only when nothing is selected now and nothing was ordered before. For example, a
        // selection of 0 with 2 existing items passes, and the cart update still runs.
        if(productSelectionRVAdapter.getOverallSelectedQuantity() == 0 && overallQuantity == 0){
            Toast.makeText(getContext(), R.string.err_photobook_quantitiy_empty, Toast.LENGTH_LONG).show();
            return;
        }

        updateOrderItemsCart();
        // Runs even when updateOrderItemsCart stopped on an empty photobook and showed its toast.
        getMainActivity().launchCartGalleryFragment(true);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.product_selection_fragment_title);
    }

    private void updateOrderItemsCart() {
        // A photobook with no images only gets a toast; no order items are created and the cart is
        // left as it was.
        if (getDao().selectImageCount(photobook.getId()) <= 0) {
            Toast.makeText(getContext(), R.string.err_photobook_empty, Toast.LENGTH_LONG).show();
        } else {
            List<OrderItem> orderItems =
                    getDao().createOrderItems(photobook.getId(), productSelectionRVAdapter.getArticleIdToQuantitySelected(), priceCalculator);
            getCart().updatePhotobookOrderItemsInCart(orderItems, photobook.getId());
        }
    }

    /**
     * Draws vertical separators between grid columns; the parent must use a GridLayoutManager or
     * the cast fails. With a width of 1000 and 3 columns, integer division puts lines at x=333 and
     * x=666. The lines run from 20px below the top padding to 20px above the bottom padding.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int paddingTop = parent.getPaddingTop();
            int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
            Paint paint = new Paint();
            paint.setColor(PhotobookApp_.getInstance().getResources().getColor(R.color.secondary_grey));
            int numColumns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            for (int i = 1; i < numColumns; i++) {
                c.drawLine(
                        parent.getWidth() / numColumns * i,
                        paddingTop + 20,
                        parent.getWidth() / numColumns * i,
                        paddingBottom - 20,
                        paint);
            }
        }
    }
}
