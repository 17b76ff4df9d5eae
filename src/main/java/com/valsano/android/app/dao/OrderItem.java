package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is one row of the ORDER_ITEM table, with column names and their positions kept as
 * constants and SQL helpers that write fields by position.
 */
public class OrderItem implements Serializable, DbRecord {

	private Long id;
	private long photobookId;
	private long internalOrderId;
	private String articleId;
	private double unitPrice;
	private int quantity;
	private double sum;
	private int numPages;
	
	
	/**
	 * The table columns.
	 */
	
	public static final String _ID = "_id";
	/**
	 * Each ordinal is the column's position in the SELECT lists of selectOne and selectAll and the
	 * case label used by the positional accessors, so reordering a column means changing all of
	 * them together.
	 */
	public static final int _ID_ORDINAL = 0;

	public static final String PHOTOBOOK_ID = "photobook_id";
	public static final int PHOTOBOOK_ID_ORDINAL = 1;

	public static final String INTERNAL_ORDER_ID = "internal_order_id";
	public static final int INTERNAL_ORDER_ID_ORDINAL = 2;

	public static final String ARTICLE_ID = "article_id";
	public static final int ARTICLE_ID_ORDINAL = 3;

	public static final String UNIT_PRICE = "unit_price";
	public static final int UNIT_PRICE_ORDINAL = 4;

	public static final String QUANTITY = "quantity";
	public static final int QUANTITY_ORDINAL = 5;

	public static final String SUM = "sum";
	public static final int SUM_ORDINAL = 6;

	public static final String NUM_PAGES = "num_pages";
	public static final int NUM_PAGES_ORDINAL = 7;

	public static final String TABLE_NAME = "ORDER_ITEM";
	
	/**
	 * Creates a new instance.
	 */
	public OrderItem() {
	}
	
	/**
	 * The id is null for an item that has not been inserted, and sum is stored exactly as given,
	 * with no calculation from unitPrice and quantity.
	 */
	public OrderItem(Long id, long photobookId, long internalOrderId, String articleId, double unitPrice,
			int quantity, double sum, int numPages) {
		this.id  = id;
		this.photobookId = photobookId;
		this.internalOrderId = internalOrderId;
		this.articleId = articleId;
		this.unitPrice = unitPrice;
		this.quantity = quantity;
		this.sum = sum;
		this.numPages = numPages;
	}
	
	
	/**
	 * Create deep copy of an existing instance.
	 *
	 * @param original The original instance: not null.
	 */
	public OrderItem(OrderItem original) {
		// Each field is either a primitive or an immutable Long or String, so sharing the
		// references gives the same result as a deep copy.
		this.id = original.id;
		this.photobookId = original.photobookId;
		this.internalOrderId = original.internalOrderId;
		this.articleId = original.articleId;
		this.unitPrice = original.unitPrice;
		this.quantity = original.quantity;
		this.sum = original.sum;
		this.numPages = original.numPages;
	}
	
	/**
	 * Retrieves the value of the property {@code _id}.
	 *
	 * @return The value.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Sets the value of the property {@code _id}.
	 *
	 * @param id The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setId(Long id) {
		this.id = id;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code photobook_id}.
	 *
	 * @return The value.
	 */
	public long getPhotobookId() {
		return this.photobookId;
	}

	/**
	 * Sets the value of the property {@code photobook_id}.
	 *
	 * @param photobookId The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setPhotobookId(long photobookId) {
		this.photobookId = photobookId;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code internal_order_id}.
	 *
	 * @return The value.
	 */
	public long getInternalOrderId() {
		return this.internalOrderId;
	}

	/**
	 * Sets the value of the property {@code internal_order_id}.
	 *
	 * @param internalOrderId The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setInternalOrderId(long internalOrderId) {
		this.internalOrderId = internalOrderId;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code article_id}.
	 *
	 * @return The value.
	 */
	public String getArticleId() {
		return this.articleId;
	}

	/**
	 * Sets the value of the property {@code article_id}.
	 *
	 * @param articleId The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setArticleId(String articleId) {
		this.articleId = articleId;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code unit_price}.
	 *
	 * @return The value.
	 */
	public double getUnitPrice() {
		return this.unitPrice;
	}

	/**
	 * Sets the value of the property {@code unit_price}.
	 *
	 * @param unitPrice The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code quantity}.
	 *
	 * @return The value.
	 */
	public int getQuantity() {
		return this.quantity;
	}

	/**
	 * Sets the value of the property {@code quantity}.
	 *
	 * @param quantity The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setQuantity(int quantity) {
		this.quantity = quantity;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code sum}.
	 *
	 * @return The value.
	 */
	public double getSum() {
		return this.sum;
	}

	/**
	 * Sets the value of the property {@code sum}.
	 *
	 * @param sum The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setSum(double sum) {
		this.sum = sum;
		return this;
	}

	/**
	 * Retrieves the value of the property {@code num_pages}.
	 *
	 * @return The value.
	 */
	public int getNumPages() {
		return this.numPages;
	}

	/**
	 * Sets the value of the property {@code num_pages}.
	 *
	 * @param numPages The new value.
	 * @return The modified instance: not null.
	 */
	public OrderItem setNumPages(int numPages) {
		this.numPages = numPages;
		return this;
	}

	
	public String getColumnName(int position) {
		switch (position) {
			case _ID_ORDINAL: return _ID;
			case PHOTOBOOK_ID_ORDINAL: return PHOTOBOOK_ID;
			case INTERNAL_ORDER_ID_ORDINAL: return INTERNAL_ORDER_ID;
			case ARTICLE_ID_ORDINAL: return ARTICLE_ID;
			case UNIT_PRICE_ORDINAL: return UNIT_PRICE;
			case QUANTITY_ORDINAL: return QUANTITY;
			case SUM_ORDINAL: return SUM;
			case NUM_PAGES_ORDINAL: return NUM_PAGES;
		}
		
		// The only valid positions are 0 to 7, matching getCardinality.
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 7]");
	}
	
	public int getColumnIndex(String columnName) {
		// The match is case-sensitive, and an unknown or null name gives -1 instead of an
		// exception.
		if (_ID.equals(columnName)) return _ID_ORDINAL;
		if (PHOTOBOOK_ID.equals(columnName)) return PHOTOBOOK_ID_ORDINAL;
		if (INTERNAL_ORDER_ID.equals(columnName)) return INTERNAL_ORDER_ID_ORDINAL;
		if (ARTICLE_ID.equals(columnName)) return ARTICLE_ID_ORDINAL;
		if (UNIT_PRICE.equals(columnName)) return UNIT_PRICE_ORDINAL;
		if (QUANTITY.equals(columnName)) return QUANTITY_ORDINAL;
		if (SUM.equals(columnName)) return SUM_ORDINAL;
		if (NUM_PAGES.equals(columnName)) return NUM_PAGES_ORDINAL;
		
		return -1;
	}
	
	public Class getColumnType(int position) {
		switch (position) {
			case _ID_ORDINAL: return Long.class;
			// Primitive classes mark columns that cannot hold null in this object, while the id is
			// boxed so it can be null.
			case PHOTOBOOK_ID_ORDINAL: return long.class;
			case INTERNAL_ORDER_ID_ORDINAL: return long.class;
			case ARTICLE_ID_ORDINAL: return String.class;
			case UNIT_PRICE_ORDINAL: return double.class;
			case QUANTITY_ORDINAL: return int.class;
			case SUM_ORDINAL: return double.class;
			case NUM_PAGES_ORDINAL: return int.class;
		}
		
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 7]");
	}
	
	public Object getValue(int position) {
		switch (position) {
			// The primitive columns come back boxed, and id may be null.
			case _ID_ORDINAL: return this.getId();
			case PHOTOBOOK_ID_ORDINAL: return this.getPhotobookId();
			case INTERNAL_ORDER_ID_ORDINAL: return this.getInternalOrderId();
			case ARTICLE_ID_ORDINAL: return this.getArticleId();
			case UNIT_PRICE_ORDINAL: return this.getUnitPrice();
			case QUANTITY_ORDINAL: return this.getQuantity();
			case SUM_ORDINAL: return this.getSum();
			case NUM_PAGES_ORDINAL: return this.getNumPages();
		}
		
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 7]");
	}
	
	public String getValueAsString(int position) {
		switch (position) {
			// Only id and article id can yield null; every other column is always a decimal
			// string.
			case _ID_ORDINAL: return this.id != null ? this.id.toString() : null;
			case PHOTOBOOK_ID_ORDINAL: return Long.toString(this.photobookId);
			case INTERNAL_ORDER_ID_ORDINAL: return Long.toString(this.internalOrderId);
			case ARTICLE_ID_ORDINAL: return this.articleId != null ? this.articleId : null;
			case UNIT_PRICE_ORDINAL: return Double.toString(this.unitPrice);
			case QUANTITY_ORDINAL: return Integer.toString(this.quantity);
			case SUM_ORDINAL: return Double.toString(this.sum);
			case NUM_PAGES_ORDINAL: return Integer.toString(this.numPages);
		}

		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 7]");
	}
		
	public void setValueAsString(int position, String value) {
		switch (position) {
			// Only id and article id accept null; for the numeric columns a null or non-numeric
			// value makes the parse call throw.
			case _ID_ORDINAL: this.setId(value != null ? Long.valueOf(value) : null); return;
			case PHOTOBOOK_ID_ORDINAL: this.setPhotobookId(Long.parseLong(value)); return;
			case INTERNAL_ORDER_ID_ORDINAL: this.setInternalOrderId(Long.parseLong(value)); return;
			case ARTICLE_ID_ORDINAL: this.setArticleId(value != null ? value : null); return;
			case UNIT_PRICE_ORDINAL: this.setUnitPrice(Double.parseDouble(value)); return;
			case QUANTITY_ORDINAL: this.setQuantity(Integer.parseInt(value)); return;
			case SUM_ORDINAL: this.setSum(Double.parseDouble(value)); return;
			case NUM_PAGES_ORDINAL: this.setNumPages(Integer.parseInt(value)); return;
		}

		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 7]");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Quantity and numPages are left out of the hash, but equals compares them as well, so
		// equal items still hash alike.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// The long is folded into an int by XOR with its upper 32 bits; for example, 4294967297
		// (2^32 + 1) folds to 1 ^ 1 in the low word, which is 0.
		result = prime * result + (int) (photobookId ^ (photobookId >>> 32));
		result = prime * result + (int) (internalOrderId ^ (internalOrderId >>> 32));
		result = prime * result + ((articleId == null) ? 0 : articleId.hashCode());
		long temp;
		temp = Double.doubleToLongBits(unitPrice);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(sum);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// The exact class is compared, so an instance of a subclass is never equal to an
		// OrderItem.
		if (this.getClass() != obj.getClass()) return false;
		
		OrderItem other = (OrderItem) obj;
		
		if (id == null) {
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		
		if (this.photobookId != other.photobookId) return false;
		if (this.internalOrderId != other.internalOrderId) return false;
		
		if (articleId == null) {
			if (other.articleId != null) return false;
		} else if (!articleId.equals(other.articleId)) return false;
		
		// Doubles are compared with Double.compare, matching hashCode, so 0.0 and -0.0 differ and NaN equals NaN.
		if (Double.compare(this.unitPrice, other.unitPrice) != 0) return false;
		if (this.quantity != other.quantity) return false;
		if (Double.compare(this.sum, other.sum) != 0) return false;
		if (this.numPages != other.numPages) return false;
		
		return true;
	}
	
	@Override
	public String toString() {
		return "OrderItem"
			+ "{" + _ID + '=' + (id == null ? "null" : id) 
			+ ", " + PHOTOBOOK_ID + '=' + photobookId 
			+ ", " + INTERNAL_ORDER_ID + '=' + internalOrderId 
			+ ", " + ARTICLE_ID + '=' + (articleId == null ? "null" : articleId) 
			+ ", " + UNIT_PRICE + '=' + unitPrice 
			+ ", " + QUANTITY + '=' + quantity
			+ ", " + SUM + '=' + sum
			+ ", " + NUM_PAGES + '=' + numPages
			+ "}";
	}
	
	/**
	 * Inserts a new row into the underlying table.
	 *
	 * @param database The database.
	 * @return The id of the newly inserted row.
	 */
	public long insert(SQLiteDatabase database) {
		SQLiteStatement insertStatement = database.compileStatement(
				"INSERT INTO " + TABLE_NAME + " (photobook_id, internal_order_id, article_id, unit_price, quantity, sum, num_pages) VALUES (?, ?, ?, ?, ?, ?, ?)"
		);
		
		try {
			// Clearing first leaves every parameter as SQL NULL, so skipping the article id bind
			// below stores NULL rather than a value left over from an earlier bind.
			insertStatement.clearBindings();
			insertStatement.bindLong(1, photobookId);
			insertStatement.bindLong(2, internalOrderId);
			if (this.articleId != null) insertStatement.bindString(3, this.articleId);
			insertStatement.bindDouble(4, this.unitPrice);
			insertStatement.bindLong(5, this.quantity);
			insertStatement.bindDouble(6, this.sum);
			insertStatement.bindLong(7, this.numPages);
	
			
			long newId = insertStatement.executeInsert();
			
			// The generated row id is written back so that a later update or delete targets the
			// new row; executeInsert reports failure as -1, and that value is stored too.
			this.id = newId;
			
			return newId;
		} finally {
			// The compiled statement is closed even when binding or executing throws.
			insertStatement.close();
		}
	}
	
	/**
	 * Updates the row in the underlying database with the current key.
	 *
	 * @param database The database.
	 * @return The number of rows that have been successfully updated.
	 */
	public int update(SQLiteDatabase database) {
		SQLiteStatement updateStatement = database.compileStatement(
				"UPDATE " + TABLE_NAME + " SET photobook_id = ?, internal_order_id = ?, article_id = ?, unit_price = ?, quantity = ?, sum = ?, num_pages = ? WHERE _id = ?"
		);
		
		try {
			// As in insert, the cleared parameter 3 stays NULL when articleId is null, which
			// writes NULL over any stored article id.
			updateStatement.clearBindings();
			updateStatement.bindLong(1, photobookId);
			updateStatement.bindLong(2, internalOrderId);
			if (this.articleId != null) updateStatement.bindString(3, this.articleId);
			updateStatement.bindDouble(4, this.unitPrice);
			updateStatement.bindLong(5, this.quantity);
			updateStatement.bindDouble(6, this.sum);
			updateStatement.bindLong(7, this.numPages);
			// A null id here throws NullPointerException on unboxing, so update only works on an
			// item that already has an id from insert, selectOne, selectAll or setId.
			updateStatement.bindLong(8, this.id);
	
			
			// Returns 0 when no row has this id.
			return updateStatement.executeUpdateDelete();
		} finally {
			updateStatement.close();
		}
	}
	
	public static int delete(SQLiteDatabase database, long id) {
		SQLiteStatement deleteStatement = database.compileStatement(
				"DELETE FROM " + TABLE_NAME + " WHERE _id = ?"
		);
		
		try {
			deleteStatement.clearBindings();
			deleteStatement.bindLong(1, id);
			
			// Returns 0 when no row has this id, and it never throws for a missing row.
			return deleteStatement.executeUpdateDelete();
		} finally {
			deleteStatement.close();
		}
	}
	
	/**
	 * Selects one entry from the underlying database table by its id.
	 *
	 * @param database The database.
	 * @param id The id.
	 * @return The entry: either {@code null} or not null.
	 */
	public static OrderItem selectOne(SQLiteDatabase database, long id) {
		Cursor cursor = database.rawQuery(
				"SELECT _id, photobook_id, internal_order_id, article_id, unit_price, quantity, sum, num_pages FROM ORDER_ITEM WHERE _id = ?",
				new String[] { Long.toString(id) }
		);
		
		try {
			// Only the first matching row is read, and null is returned when no row has this id.
			if (cursor.moveToNext()) {
				// The column order of the query must match the ordinals; id and article id are the
				// only columns read as possibly null, and the others read SQL NULL as 0.
				return new OrderItem(
						cursor.isNull(_ID_ORDINAL) ? null : Long.valueOf(cursor.getLong(_ID_ORDINAL)),
						cursor.getLong(PHOTOBOOK_ID_ORDINAL),
						cursor.getLong(INTERNAL_ORDER_ID_ORDINAL),
						cursor.isNull(ARTICLE_ID_ORDINAL) ? null : cursor.getString(ARTICLE_ID_ORDINAL),
						cursor.getDouble(UNIT_PRICE_ORDINAL),
						cursor.getInt(QUANTITY_ORDINAL),
						cursor.getDouble(SUM_ORDINAL),
						cursor.getInt(NUM_PAGES_ORDINAL)
				);
			}
			
			return null;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Selects all entries from the underlying database table.
	 *
	 * @param database The database.
	 * @return The entries: either an empty list or a non-empty list containing not-null elements only.
	 */
	public static ArrayList<OrderItem> selectAll(SQLiteDatabase database) {
		Cursor cursor = database.rawQuery(
				"SELECT _id, photobook_id, internal_order_id, article_id, unit_price, quantity, sum, num_pages FROM ORDER_ITEM",
				new String[] {}
		);
		
		try {
			ArrayList<OrderItem> list = new ArrayList<OrderItem>();
			while (cursor.moveToNext()) {
				OrderItem entry = new OrderItem(
						cursor.isNull(_ID_ORDINAL) ? null : Long.valueOf(cursor.getLong(_ID_ORDINAL)),
						cursor.getLong(PHOTOBOOK_ID_ORDINAL),
						cursor.getLong(INTERNAL_ORDER_ID_ORDINAL),
						cursor.isNull(ARTICLE_ID_ORDINAL) ? null : cursor.getString(ARTICLE_ID_ORDINAL),
						cursor.getDouble(UNIT_PRICE_ORDINAL),
						cursor.getInt(QUANTITY_ORDINAL),
						cursor.getDouble(SUM_ORDINAL),
						cursor.getInt(NUM_PAGES_ORDINAL)
				);
				list.add(entry);
			}
			
			return list;
		} finally {
			cursor.close();
		}
	}

	public int getCardinality() {
		// This must equal the number of column ordinals, 0 to 7.
		return 8;
	}
	
	public String getTableName() {
		return TABLE_NAME;
	}
	

}
