/*
 * Computes euro prices for one product's articles and turns a list of order items into unit
 * prices, line totals, fees and a voucher-adjusted total. The constructor sets the VAT percent. It
 * picks the first delivery and handling option, or a zero-priced fallback, and indexes the
 * articles by id. Later calls only read that state. calculate is the checkout path, while the
 * preview and cheapest-price methods price without the checkout multiplier.
 */
package com.valsano.android.app.model;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.OrderItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceCalculator
{
	/**
	 * Every Price built here uses this one currency, and its code also fills the fallback delivery
	 * and handling.
	 */
	private final Currency CURRENCY = Currency.getInstance( "EUR" );

	private final Products.Product product;
	private final BigDecimal     vatPercent;
	private final Products.Product.Delivery delivery;
	private       Products.Product.Handling handling;

	/**
	 * Filled once in the constructor; a repeated article id keeps the last article. An id missing
	 * from the map yields null, so pricing an unknown article id throws a NullPointerException.
	 */
	private final Map<String, Products.Article> articleIdToArticle = new HashMap<>();


	public PriceCalculator( Products.Product product )
	{
		// Takes the VAT from the first article of the list, so a product without articles throws
		// IndexOutOfBoundsException here.
		this( product, new BigDecimal( product.articles.articleList.get( 0 ).getVat() / 100 ) );
	}

	public PriceCalculator( Products.Product product, BigDecimal vatPercent )
	{
		this.vatPercent = vatPercent;
		this.product = product;
		if( product.deliveries != null && !product.deliveries.isEmpty() )
		{
			delivery = product.deliveries.get( 0 );
		}
		else
		{
			delivery = new Products.Product.Delivery();
			delivery.label = "";
			delivery.shipper = "";
			delivery.currency = CURRENCY.getCurrencyCode();
			delivery.pricevalue = 0;
		}
		if( product.handlings != null && !product.handlings.isEmpty() )
		{
			handling = product.handlings.get( 0 );
		}
		else
		{
			// Reads the client configuration through the application singleton while the
			// calculator is built, so this fallback depends on the portal active at that moment.
			if( "3091".equals( ClientConfigHolder_.getInstance_( PhotobookApp_.getInstance().getApplicationContext() ).currentConfig.portalId ) )
			{
				// portal 3091 uses a fixed handling fee when the product defines none
				handling = new Products.Product.Handling();
				handling.label = "Versandgeb\u00fchr";
				handling.country = "AT";
				handling.currency = "EUR";
				handling.pricevalue = 197;
			}
			else
			{
				handling = new Products.Product.Handling();
				handling.label = "";
				handling.country = "";
				handling.currency = CURRENCY.getCurrencyCode();
				handling.pricevalue = 0;
			}
		}
		for( Products.Article article : product.articles.articleList )
		{
			articleIdToArticle.put( article.id, article );
		}
	}

	public Currency getCurrency()
	{
		return CURRENCY;
	}

	public Products.Product getProduct()
	{
		return product;
	}


	public Price calculateUnitPriceArticle( final String articleId, final int pageCount )
	{
		// Uses the article's page-count tier; unlike calculate, no checkout multiplier is applied.
		int price = articleIdToArticle.get( articleId ).getPrice( pageCount );
		return Price.grossPriceFromVatPercent( price, vatPercent, CURRENCY );
	}

	public Price calculateTotalPriceOrderItem( final OrderItem orderItem, final int pageCount )
	{
		return calculateUnitPriceArticle( orderItem.getArticleId(), pageCount ).multiply( orderItem.getQuantity() );
	}

	public PriceCalculationResult calculate( final List<OrderItem> orderItems, final ClientConfig.DispatchMethod.DispatchType dispatchType, final Voucher voucher )
	{
		final Map<Long, Price> orderItemIdToUnitPrice = new HashMap<>( orderItems.size()*2 );
		final Map<Long, Price> orderItemIdToTotalPrice = new HashMap<>( orderItems.size()*2 );
		final Price zeroPrice = Price.grossPriceFromVatPercent( BigDecimal.ZERO, vatPercent, CURRENCY );
		Price totalArticlePriceWithoutFees = zeroPrice;

		for( OrderItem orderItem : orderItems )
		{
			final String articleId = orderItem.getArticleId();

			int quantity = orderItem.getQuantity();

			// Items with zero or negative quantity are left out of both maps and of the article
			// sum, so callers must expect missing item ids.
			if( quantity <= 0 )
			{
				continue;
			}

			// Priced at the item's own page count, with the checkout multiplier applied to the
			// unit price before it is multiplied by the quantity.
			Price unitPrice = Price.grossPriceFromVatPercent( articleIdToArticle.get( articleId ).getPrice( orderItem.getNumPages() ), vatPercent, CURRENCY ).includeCheckoutMultiplier();
			Price totalPrice = unitPrice.multiply( quantity );
			orderItemIdToUnitPrice.put( orderItem.getId(), unitPrice );
			orderItemIdToTotalPrice.put( orderItem.getId(), totalPrice );
			totalArticlePriceWithoutFees = totalArticlePriceWithoutFees.add( totalPrice );
		}

		final Price shippingFee;
		final Price handlingFee;

		// Fees take the VAT percent carried by the summed article price, not the constructor's
		// vatPercent that the preview fee methods use.
		BigDecimal totalVat = totalArticlePriceWithoutFees.getVatPercent();
		// Exactly one fee applies: SHOP charges the handling fee with zero shipping, and HOME
		// charges the delivery price with zero handling. Any other value, null included, throws.
		if( dispatchType == ClientConfig.DispatchMethod.DispatchType.SHOP )
		{
			handlingFee = Price.grossPriceFromVatPercent( handling.pricevalue, totalVat, CURRENCY );
			shippingFee = zeroPrice;
		}
		else if( dispatchType == ClientConfig.DispatchMethod.DispatchType.HOME )
		{
			handlingFee = zeroPrice;
			shippingFee = Price.grossPriceFromVatPercent( delivery.pricevalue, totalVat, CURRENCY );
		}
		else
		{
			throw new IllegalArgumentException( "Unknown dispatch type: " + dispatchType );
		}

		Price totalPrice = totalArticlePriceWithoutFees.add( shippingFee ).add( handlingFee );

		if( voucher != null )
		{
			// The voucher is added as a negative zero-VAT price. The article sum and fee fields of
			// the result stay unreduced.
			totalPrice = totalPrice.add( Price.grossPriceFromVatPercent( BigDecimal.valueOf( -voucher.value ), BigDecimal.ZERO, CURRENCY ) );
			if( totalPrice.getGross().compareTo( BigDecimal.ZERO ) <= 0 )
			{
				totalPrice = Price.grossPriceFromVatPercent( BigDecimal.ZERO, totalPrice.getVatPercent(), CURRENCY );
			}
		}
		return new PriceCalculationResult( buildArticleNamesLookup(), orderItemIdToUnitPrice, orderItemIdToTotalPrice, totalArticlePriceWithoutFees, shippingFee, handlingFee, totalPrice );
	}

	/**
	 * @return The price of the cheapest article for a given page count. Does not consider the checkout multiplier.
	 */
	public Price getCheapestPrice( int pageCount )
	{
		// Sorts a copy so the product's own article order stays untouched. Article.compareTo
		// orders by price at 40 pages, then by id, and the first article is then priced at
		// pageCount. An empty article list throws IndexOutOfBoundsException.
		List<Products.Article> articles = new ArrayList<>( product.articles.articleList );
		Collections.sort( articles );
		return Price.grossPriceFromVatPercent( articles.get( 0 ).getPrice( pageCount ), vatPercent, CURRENCY );
	}

	/**
	 * @return Shipping fee of the first delivery option, for preview display
	 */
	public Price getPreviewShippingFee()
	{
		// Uses the constructor's vatPercent; without product deliveries this is the zero-priced
		// fallback.
		return Price.grossPriceFromVatPercent( delivery.pricevalue, vatPercent, CURRENCY );
	}

	/**
	 * @return Handling fee of the first handling option, for preview display
	 */
	public Price getPreviewHandlingFee()
	{
		return Price.grossPriceFromVatPercent( handling.pricevalue, vatPercent, CURRENCY );
	}

	public String getHandlingText()
	{
		return handling.label;
	}

	public String getDeliveryText()
	{
		return delivery.label;
	}


	public Products.Article getArticle( final String articleId )
	{
		return articleIdToArticle.get( articleId );
	}

	public Map<String, String> buildArticleNamesLookup()
	{
		// Builds a new map on each call. The two pseudo ids go in after the articles, so an
		// article with either id would have its name replaced by the fee label.
		final HashMap<String, String> articleIdToArticleName = new HashMap<>( articleIdToArticle.size()*2 );
		for( Products.Article article : articleIdToArticle.values() )
		{
			articleIdToArticleName.put( article.id, article.name );
		}
		// pseudo article ids for the delivery and handling fees
		articleIdToArticleName.put( "999998", delivery.label );
		articleIdToArticleName.put( "999997", handling.label );
		return articleIdToArticleName;
	}

	/**
	 * Holds the outcome of one calculate run. The constructor stores the maps as passed without
	 * copying them, and the unit and total maps hold only items with positive quantity.
	 */
	public static class PriceCalculationResult implements Serializable
	{
		public final Map<Long, Price> orderItemIdToUnitPrice;
		public final Map<Long, Price> orderItemIdToTotalPrice;
		public final Price totalArticlePriceWithoutFees;
		public final Price shippingFee;
		public final Price handlingFee;
		public final Price totalPrice;       // articles + shippingFee + handlingFee - voucher, not below zero
		public final Map<String, String> articleIdToArticleName;

		private PriceCalculationResult( final Map<String, String> articleIdToArticleName, final Map<Long, Price> orderItemIdToUnitPrice, final Map<Long, Price> orderItemIdToTotalPrice, final Price totalArticlePriceWithoutFees, final Price shippingFee, final Price handlingFee, final Price totalPrice )
		{
			this.articleIdToArticleName = articleIdToArticleName;
			this.orderItemIdToUnitPrice = orderItemIdToUnitPrice;
			this.orderItemIdToTotalPrice = orderItemIdToTotalPrice;
			this.totalArticlePriceWithoutFees = totalArticlePriceWithoutFees;
			this.shippingFee = shippingFee;
			this.handlingFee = handlingFee;
			this.totalPrice = totalPrice;
		}
	}
}
