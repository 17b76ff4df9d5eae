/*
 * Maps the product catalog XML with the Simple XML framework. Products hold articles,
 * descriptions, and delivery and handling options. Each article holds page-count price tiers and
 * localized description attributes. @Commit hooks run after deserialization to build the lookup
 * maps, and the page-count range is derived lazily from the article tiers.
 */
package com.valsano.android.app.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valsano.android.app.util.Util;
import com.google.common.collect.ComparisonChain;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root( name = "products" )
public class Products
{
	/**
	 * Key of the description set that getDescriptionAttributeValue reads.
	 */
	public static final   String LOCALE_ID           = "DE";

	@ElementList( entry = "product", inline = true ) public List<Product> entries;

	public static class ProductDescription
	{
		@Attribute public String id;
		@Attribute public String label;
	}

	public static class Product
	{
		@Attribute public String id;
		@Attribute public String de;
		@Element public  Articles        articles;
		@ElementList( entry = "description" ) public List<ProductDescription> descriptions;
		@ElementList( entry = "delivery" ) public List<Delivery>           deliveries;
		@ElementList( entry = "handling", required = false ) public List<Handling>           handlings;

		/**
		 * Both maps are filled by buildMaps after deserialization and stay null before that.
		 */
		public Map<String, Article>            articlesById;
		public Map<String, ProductDescription> descriptionsById;


		/**
		 * Cached lazily, with 0 meaning not yet computed. The result is the smallest first tier
		 * among articles that have items. With no tiers at all it stays Integer.MAX_VALUE and is
		 * cached that way. synchronized guards the two-step initialization.
		 */
		public synchronized int getMinPageCount()
		{
			if( minPageCount == 0 )
			{
				minPageCount = Integer.MAX_VALUE;
				for( final Article article : articles.articleList )
				{
					if( article.itemsByPageCount.size() == 0 )
					{
						// articles without items are not taken into account
						continue;
					}
					minPageCount = Math.min( minPageCount, article.itemsByPageCount.firstKey() );
				}
			}

			return minPageCount;
		}

		/**
		 * Mirrors getMinPageCount, with Integer.MAX_VALUE as the not-computed marker; with no
		 * tiers the result is 0.
		 */
		public synchronized int getMaxPageCount()
		{
			if( maxPageCount == Integer.MAX_VALUE )
			{
				maxPageCount = 0;
				for( final Article article : articles.articleList )
				{
					if( article.itemsByPageCount.size() == 0 )
					{
						// articles without items are not taken into account
						continue;
					}
					maxPageCount = Math.max( maxPageCount, article.itemsByPageCount.lastKey() );
				}
			}

			return maxPageCount;
		}

		int minPageCount = 0;
		int maxPageCount = Integer.MAX_VALUE;

		/**
		 * Builds lookup maps of articles by id and of descriptions by id and label.
		 */
		@Commit
		public void buildMaps()
		{
			if( this.articles != null )
			{
				this.articlesById = new ArrayMap<>( this.articles.articleList.size() );
				for( Article a : this.articles.articleList )
				{
					this.articlesById.put( a.id, a );
				}
			}
			else
			{
				this.articlesById = Collections.emptyMap();
			}

			if( this.descriptions != null )
			{
				this.descriptionsById = new ArrayMap<>( this.descriptions.size() );
				for( ProductDescription d : this.descriptions )
				{
					this.descriptionsById.put( d.id, d );
					// Each description is reachable by id and by label. A label equal to another
					// description's id overwrites that entry, and later puts win.
					this.descriptionsById.put( d.label, d );
				}
			}
			else
			{
				this.descriptionsById = Collections.emptyMap();
			}
		}


		public static class Delivery
		{
			@Attribute public String label;
			@Attribute public String currency;
			@Attribute public String shipper;
			@Attribute public int    pricevalue;
		}

		public static class Handling
		{
			@Attribute public String label;
			@Attribute public String currency;
			@Attribute public String country;
			@Attribute public int    pricevalue;
		}
	}

	public static class Articles
	{
		@Attribute( required = false ) public String categoryName;
		@ElementList( empty = false, inline = true ) public List<Article> articleList;
	}

	public static class Article implements Comparable<Article>
	{
		@Attribute public String categoryName;
		@Attribute public String id;
		@Attribute public String name;
		@Attribute public String formatLabel;

		@ElementList( entry = "price" ) public List<Price>               prices;
		@ElementList( required = false, entry = "item" ) public List<Item>                  items;
		@ElementList public List<ArticleDescription> descriptions;

		/**
		 * Constructed from descriptions, keyed by description id and attribute name.
		 */
		public Map<String, Map<String, ArticleDescription.DescriptionAttribute>> descriptionAttributesByIdAndLabel;


		/**
		 * Tiers sorted by page count; two items with the same page count keep the last one.
		 */
		final TreeMap<Integer, Item> itemsByPageCount = new TreeMap<>();


		@Commit
		public void collectItems()
		{
			// Puts are keyed by page count, so running this twice leaves the same map.
			if( Util.isEmptyNullsafe( items ) )
			{
				return;
			}

			for( final Item item : items )
			{
				itemsByPageCount.put( item.pages, item );
			}
		}


		public String getDescriptionAttributeValue( final String label )
		{
			// Builds the maps on first use when no @Commit hook has set them; this also refills
			// the tiers.
			if( descriptionAttributesByIdAndLabel == null )
			{
				mapData();
			}

			Map<String, ArticleDescription.DescriptionAttribute> descs = descriptionAttributesByIdAndLabel.get( LOCALE_ID );
			if( descs == null )
			{
				return "";
			}

			ArticleDescription.DescriptionAttribute description = descs.get( label );
			if( description == null )
			{
				return "";
			}
			if( Util.isEmptyNullsafe( description.values ) )
			{
				return "";
			}
			// A single value is returned as is, and several values are joined with line breaks, so
			// values a and b come back on two lines. A missing map, attribute or value list gives
			// an empty string.
			if( description.values.size() == 1 )
			{
				return description.values.get( 0 );
			}
			return TextUtils.join( "\n", description.values );
		}

		@Commit
		public void mapData()
		{
			// SimpleXML runs only one @Commit method of a class, so this one also runs the other.
			collectItems();
			if( this.descriptions != null )
			{
				this.descriptionAttributesByIdAndLabel = new ArrayMap<>( this.descriptions.size() );
				for( final ArticleDescription description : this.descriptions )
				{
					// Descriptions that share an id merge into one map, and a repeated attribute
					// name keeps the last attribute.
					Map<String, ArticleDescription.DescriptionAttribute> labels = this.descriptionAttributesByIdAndLabel.get( description.id );
					if( labels == null )
					{
						this.descriptionAttributesByIdAndLabel.put( description.id, labels = new ArrayMap<>( description.attributes.size() ) );
					}
					for( final ArticleDescription.DescriptionAttribute attr : description.attributes )
					{
						labels.put( attr.name, attr );
					}
				}
			}
			else
			{
				this.descriptionAttributesByIdAndLabel = Collections.emptyMap();
			}
		}

		public int getPrice( int pageCount )
		{
			if( itemsByPageCount.size() == 0 )
			{
				return 0;
			}

			// Takes the smallest tier at or above pageCount, else the largest tier. With tiers at
			// 24 and 48 pages, 10 uses the 24 tier, while 30 and 60 both use the 48 tier. With no
			// tiers the price is 0.
			Map.Entry<Integer, Item> ceiling = itemsByPageCount.ceilingEntry( pageCount );
			if( ceiling == null )
			{
				ceiling = itemsByPageCount.lastEntry();
			}

			return ceiling.getValue().price;
		}

		/**
		 * VAT of the first price entry; it is 0 when there is no entry or the entry has no vat
		 * attribute.
		 */
		public int getVat()
		{
			if( Util.isEmptyNullsafe( prices ) )
			{
				return 0;
			}
			Price price = prices.get( 0 );
			return price.vat;
		}

		@Override
		public int compareTo( final Article another )
		{
			return ComparisonChain.start().compare( getPrice( 40 ), another.getPrice( 40 ) )  // compare prices at a fixed page count
								  .compare( this.id, another.id )  // break the tie by id
								  .result();
		}


		public static class ArticleDescription
		{
			@Attribute
			public String id;

			@ElementList( inline = true, entry = "attribute" )
			public List<DescriptionAttribute> attributes;


			public static class DescriptionAttribute
			{
				/**
				 * Attribute names that can be passed as labels to getDescriptionAttributeValue.
				 */
				public static final String /* @formatter:off */
						NAME_COVER_TYPE           = "coverType",
						NAME_PAGES                = "pages",
						NAME_PAGE_WIDTH           = "pageWidth",
						NAME_PAGE_HEIGHT          = "pageHeight",
						NAME_COVER_WIDTH          = "coverWidth",
						NAME_COVER_HEIGHT         = "coverHeight",
						NAME_MATERIAL             = "material",
						NAME_PRODUCTION_PROCESS   = "productionProcess",
						NAME_DELIVERY_DURATION    = "deliveryDuration",
						NAME_ADDITIONAL_INFORMATION="additionalInformation",
						NAME_NAME_1               = "name1"
		 /* @formatter:on */;

				@Attribute
				public String name;

				@Attribute
				public String type;

				@ElementList( inline = true, entry = "value" )
				public List<String> values;
			}
		}

		public static class Item
		{
			/**
			 * Package-private, so only this package, such as getPrice, reads them.
			 */
			@Attribute int pages;
			@Attribute int price;
		}

		public static class Section
		{
			@Attribute public String type;
			@Attribute public int    width;
			@Attribute public int    height;
			@Attribute( required = false ) public int    dpi;
		}

		public static class Price
		{
			@Attribute( required = false ) public String id;
			@Attribute( required = false ) public int    vat;
			@Attribute public              String currency;
		}
	}
}
