/*
 * Lets the user pick how many of each article to order for one photobook. setData loads each
 * article's stored quantity from the DAO into a map keyed by article id. Rows display and change
 * values in that map through plus and minus buttons, and each tap is logged as an analytics event.
 * Callers read the choices through getArticleIdToQuantitySelected and getOverallSelectedQuantity.
 * Each row also shows the photobook's cover, the article's unit price for the photobook's image
 * count, and its description.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.Products;
import com.valsano.android.app.widget.PhotobookPageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSelectionRVAdapter extends RecyclerView.Adapter {

    // Article id and quantity
    private final Map<String, Integer> articleIdToQuantitySelected = new HashMap<>();

    private final Context context;
    private final Photobook photobook;
    private final PriceCalculator priceCalculator;

    /**
     * Has to be set through setData before the list is laid out, since getItemCount reads its
     * size.
     */
    private List<Products.Article> articles;

    public ProductSelectionRVAdapter(Photobook photobook, PriceCalculator priceCalculator, Context context) {
        super();

        this.photobook = photobook;
        this.context = context;
        this.priceCalculator = priceCalculator;

        // Ids are the row positions, see getItemId.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cart_item_product_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        // The article list is set once, so a row's position identifies its article.
        return position;
    }

    /**
     * Map entries are overwritten per article id but never cleared, so ids from an earlier list
     * stay in the map.
     */
    public void setData(List<Products.Article> articles) {
        this.articles = articles;
        // Every article starts at its stored quantity, shown or not, so confirming keeps the items
        // of rows never scrolled into view.
        for (Products.Article article : articles) {
            articleIdToQuantitySelected.put(article.id, PhotobookDao.getInstance().selectArticleQuantity(photobook.getId(), article.id));
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map, so later taps show up in what the caller holds.
     */
    public Map<String, Integer> getArticleIdToQuantitySelected() {
        return articleIdToQuantitySelected;
    }

    /**
     * Adds up every value in the map; quantities 2, 0 and 1 give 3.
     */
    public int getOverallSelectedQuantity() {
        int overallQuantity = 0;

        for (Map.Entry<String, Integer> entry : articleIdToQuantitySelected.entrySet()) {
            overallQuantity += entry.getValue();
        }

        return overallQuantity;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final PhotobookPageView ppPage;
        private final TextView tvTypeCover, tvUnitPrice, tvQuantity, tvDescription;
        private final ImageView plus, minus;

        public ViewHolder(View v) {
            super(v);

            ppPage = v.findViewById(R.id.ppPage);
            tvTypeCover = v.findViewById(R.id.tvTypeCover);
            tvUnitPrice = v.findViewById(R.id.tvUnitPrice);
            tvQuantity = v.findViewById(R.id.tvQuantity);
            tvDescription = v.findViewById(R.id.tvDescription);
            plus = v.findViewById(R.id.plus);
            minus = v.findViewById(R.id.minus);
        }

        public void bind(int position) {
            Products.Article article = articles.get(position);

            // Reads the count from the text view rather than the map and stops at 99; at the cap
            // the unchanged value is still logged and stored.
            plus.setOnClickListener(v -> {
                int quantity = Integer.parseInt(tvQuantity.getText().toString());
                if (quantity < 99) {
                    quantity = quantity + 1;

                    tvQuantity.setText(String.valueOf(quantity));
                }

                // Logged even when the count did not change; the bundle carries the new total, not
                // a difference.
                trackQuantityWithAnalytics(article.id, quantity);

                articleIdToQuantitySelected.put(article.id, quantity);
            });

            // Stops at 0; tapping at 0 still logs and stores 0.
            minus.setOnClickListener(v -> {
                int quantity = Integer.parseInt(tvQuantity.getText().toString());
                if (quantity > 0) {
                    quantity = quantity - 1;

                    tvQuantity.setText(String.valueOf(quantity));
                }

                trackQuantityWithAnalytics(article.id, quantity);

                articleIdToQuantitySelected.put(article.id, quantity);
            });

            // The cover image is loaded from the database only when the photobook has a cover
            // image id; otherwise null is passed.
            ppPage.initAsCoverForPhotobook(photobook, photobook.getCoverImageId() == null ? null :
                    PhotobookImage.selectOne(PhotobookDao.getInstance().getDb(), photobook.getCoverImageId()));

            // Binding shows the quantity chosen so far, so a change survives the row being re-bound.
            int quantity = articleIdToQuantitySelected.get(article.id);

            // The unit price depends on the article and on the photobook's current image count,
            // shown as the formatted gross amount inside an HTML string.
            tvUnitPrice.setText(Html.fromHtml(context.getString(R.string.fmt_unit_price_currency, priceCalculator.calculateUnitPriceArticle(article.id, PhotobookDao.getInstance().selectImageCount(photobook.getId())).getGrossFormatted())));
            tvQuantity.setText(String.valueOf(quantity));
            tvDescription.setText(Html.fromHtml(context.getString(R.string.product_selection_description_item, article.formatLabel, article.categoryName)));
            // The cover type comes from the article's "coverType" description attribute.
            tvTypeCover.setText(article.getDescriptionAttributeValue("coverType"));
        }

        private void trackQuantityWithAnalytics(String articleId, int quantityToAdd) {
            // Each tap sends one "add_to_cart" event with the quantity and the article id as
            // item_id.
            Bundle bundle = new Bundle();

            bundle.putInt("quantity", quantityToAdd);
            bundle.putString("item_id", articleId);

            PhotobookApp_.getInstance().getFirebaseAnalytics()
                    .logEvent("add_to_cart", bundle);
        }
    }
}
