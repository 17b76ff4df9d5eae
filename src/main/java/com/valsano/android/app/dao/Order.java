/*
 * Carries one order, with billing details and an optional differing shipping address, between a
 * Java object and a row of the ORDER_ table. createOrder builds an object from a cursor by column
 * position. insert writes every column except _id and keeps the id the database returns, and
 * delete removes a row by id. The positional methods getColumnName, getColumnIndex, getColumnType,
 * getValue, getValueAsString and setValueAsString all key on the same ordinal constants. Adding a
 * column therefore means changing each switch, the range in their messages, getCardinality,
 * createOrder and the insert statement together. Setters return the object, so calls can be
 * chained.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;

/**
 * One row of the ORDER_ table. The ordinals follow the physical column order that
 * PhotobookSqliteOpenHelper's upgrade path and raw/photobook_create build, because
 * createOrder reads the rows of "select * from Order_" by position.
 */
public class Order implements Serializable, DbRecord {

	/**
	 * A bare ORDER would collide with the SQL keyword in the statements built below.
	 */
	public static final String TABLE_NAME = "ORDER_";

	public static final String _ID = "_id";
	/**
	 * Ordinals run from 0 to 27 without gaps. The switches, createOrder, getCardinality and the
	 * bind indices in insert rely on that.
	 */
	public static final int _ID_ORDINAL = 0;

	public static final String SERVER_ID = "server_id";
	public static final int SERVER_ID_ORDINAL = 1;

	public static final String TOTAL_PRICE = "total_price";
	public static final int TOTAL_PRICE_ORDINAL = 2;

	public static final String PAYMENT_TYPE = "payment_type";
	public static final int PAYMENT_TYPE_ORDINAL = 3;

	public static final String PAYMENT_INFO = "payment_info";
	public static final int PAYMENT_INFO_ORDINAL = 4;

	public static final String DISPATCH_TYPE = "dispatch_type";
	public static final int DISPATCH_TYPE_ORDINAL = 5;

	public static final String PICKPOINT = "pickpoint";
	public static final int PICKPOINT_ORDINAL = 6;

	public static final String STREET = "street";
	public static final int STREET_ORDINAL = 7;

	public static final String HOUSE_NUMBER = "house_number";
	public static final int HOUSE_NUMBER_ORDINAL = 8;

	public static final String TITLE = "title";
	public static final int TITLE_ORDINAL = 9;

	public static final String FIRST_NAME = "first_name";
	public static final int FIRST_NAME_ORDINAL = 10;

	public static final String LAST_NAME = "last_name";
	public static final int LAST_NAME_ORDINAL = 11;

	public static final String ZIP = "zip";
	public static final int ZIP_ORDINAL = 12;

	public static final String CITY = "city";
	public static final int CITY_ORDINAL = 13;

	public static final String PHONE = "phone";
	public static final int PHONE_ORDINAL = 14;

	public static final String EMAIL = "email";
	public static final int EMAIL_ORDINAL = 15;

	public static final String CREATION_DATE = "creation_date";
	public static final int CREATION_DATE_ORDINAL = 16;

	public static final String PAYBACK_NUMBER = "payback_number";
	public static final int PAYBACK_NUMBER_ORDINAL = 17;

	public static final String COUNTRY = "country";
	public static final int COUNTRY_ORDINAL = 18;

	/**
	 * Ordinals 20 to 27 hold the differing shipping address; these are the only columns insert may
	 * leave NULL.
	 */
	public static final String DIFFERING_SHIPPING_SELECTED = "differing_shipping_selected";
	public static final int DIFFERING_SHIPPING_SELECTED_ORDINAL = 19;

	public static final String SHIPPING_TITLE = "shipping_title";
	public static final int SHIPPING_TITLE_ORDINAL = 20;

	public static final String SHIPPING_FIRST_NAME = "shipping_first_name";
	public static final int SHIPPING_FIRST_NAME_ORDINAL = 21;

	public static final String SHIPPING_LAST_NAME = "shipping_last_name";
	public static final int SHIPPING_LAST_NAME_ORDINAL = 22;

	public static final String SHIPPING_STREET = "shipping_street";
	public static final int SHIPPING_STREET_ORDINAL = 23;

	public static final String SHIPPING_HOUSE_NUMBER = "shipping_house_number";
	public static final int SHIPPING_HOUSE_NUMBER_ORDINAL = 24;

	public static final String SHIPPING_ZIP_CODE = "shipping_zip_code";
	public static final int SHIPPING_ZIP_CODE_ORDINAL = 25;

	public static final String SHIPPING_CITY = "shipping_city";
	public static final int SHIPPING_CITY_ORDINAL = 26;

	public static final String SHIPPING_COUNTRY = "shipping_country";
	public static final int SHIPPING_COUNTRY_ORDINAL = 27;

	/**
	 * Null until insert stores the new row id or createOrder reads it from a row.
	 */
	private Long id;
	/**
	 * For this field and the other text fields up to country, insert writes "" in place of null,
	 * so after a round trip such a field reads back as "" rather than null.
	 */
	private String serverId;
	/**
	 * Bound with bindDouble, read with getDouble, and rendered as text with Double.toString: 19.9
	 * gives "19.9".
	 */
	private double totalPrice;
	private String paymentType;
	private String paymentInfo;
	private String dispatchType;
	/**
	 * May be null in the object, but insert writes 0 for null, so a reloaded order holds 0
	 * instead.
	 */
	private Integer pickpoint;
	private String street;
	private String houseNumber;
	private String title;
	private String firstName;
	private String lastName;
	private String zip;
	private String city;
	private String phone;
	private String email;
	/**
	 * Passed through unchanged by insert and createOrder, and printed as decimal digits by
	 * getValueAsString.
	 */
	private long creationDate;
	private String paybackNumber;
	private String country;
	/**
	 * Stored as 1 or 0. createOrder reads any non-zero value as true.
	 */
	private boolean differingShippingSelected;
	/**
	 * The shipping fields are left unbound by insert when null, so they come back null after a
	 * round trip.
	 */
	private String shippingTitle;
	private String shippingFirstName;
	private String shippingLastName;
	private String shippingStreet;
	private String shippingHouseNumber;
	private String shippingZipCode;
	private String shippingCity;
	private String shippingCountry;

	/**
	 * Starts with nulls, 0 and false. Inserted as is, it stores "" in the other text columns, 0 in
	 * pickpoint and total price, false as 0, and NULL in the shipping columns.
	 */
	public Order() {
	}

	public Long getId() {
		return this.id;
	}

	public Order setId(Long id) {
		this.id = id;
		return this;
	}

	public String getServerId() {
		return this.serverId;
	}

	public Order setServerId(String serverId) {
		this.serverId = serverId;
		return this;
	}

	public double getTotalPrice() {
		return this.totalPrice;
	}

	public Order setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
		return this;
	}

	public String getPaymentType() {
		return this.paymentType;
	}

	public Order setPaymentType(String paymentType) {
		this.paymentType = paymentType;
		return this;
	}

	public String getPaymentInfo() {
		return this.paymentInfo;
	}

	public Order setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
		return this;
	}

	public String getDispatchType() {
		return this.dispatchType;
	}

	public Order setDispatchType(String dispatchType) {
		this.dispatchType = dispatchType;
		return this;
	}

	public Integer getPickpoint() {
		return this.pickpoint;
	}

	public Order setPickpoint(Integer pickpoint) {
		this.pickpoint = pickpoint;
		return this;
	}

	public String getStreet() {
		return this.street;
	}

	public Order setStreet(String street) {
		this.street = street;
		return this;
	}

	public String getHouseNumber() {
		return this.houseNumber;
	}

	public Order setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
		return this;
	}

	public String getTitle() {
		return this.title;
	}

	public Order setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public Order setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public String getLastName() {
		return this.lastName;
	}

	public Order setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public String getZip() {
		return this.zip;
	}

	public Order setZip(String zip) {
		this.zip = zip;
		return this;
	}

	public String getCity() {
		return this.city;
	}

	public Order setCity(String city) {
		this.city = city;
		return this;
	}

	public String getPhone() {
		return this.phone;
	}

	public Order setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getEmail() {
		return this.email;
	}

	public Order setEmail(String email) {
		this.email = email;
		return this;
	}

	public long getCreationDate() {
		return this.creationDate;
	}

	public Order setCreationDate(long creationDate) {
		this.creationDate = creationDate;
		return this;
	}

	public String getPaybackNumber() {
		return this.paybackNumber;
	}

	public Order setPaybackNumber(String paybackNumber) {
		this.paybackNumber = paybackNumber;
		return this;
	}

	public String getCountry() {
		return this.country;
	}

	public Order setCountry(String country) {
		this.country = country;
		return this;
	}

	public boolean isDifferingShippingSelected() {
		return this.differingShippingSelected;
	}

	public Order setDifferingShippingSelected(boolean differingShippingSelected) {
		this.differingShippingSelected = differingShippingSelected;
		return this;
	}

	public String getShippingTitle() {
		return this.shippingTitle;
	}

	public Order setShippingTitle(String shippingTitle) {
		this.shippingTitle = shippingTitle;
		return this;
	}

	public String getShippingFirstName() {
		return this.shippingFirstName;
	}

	public Order setShippingFirstName(String shippingFirstName) {
		this.shippingFirstName = shippingFirstName;
		return this;
	}

	public String getShippingLastName() {
		return this.shippingLastName;
	}

	public Order setShippingLastName(String shippingLastName) {
		this.shippingLastName = shippingLastName;
		return this;
	}

	public String getShippingStreet() {
		return this.shippingStreet;
	}

	public Order setShippingStreet(String shippingStreet) {
		this.shippingStreet = shippingStreet;
		return this;
	}

	public String getShippingHouseNumber() {
		return this.shippingHouseNumber;
	}

	public Order setShippingHouseNumber(String shippingHouseNumber) {
		this.shippingHouseNumber = shippingHouseNumber;
		return this;
	}

	public String getShippingZipCode() {
		return this.shippingZipCode;
	}

	public Order setShippingZipCode(String shippingZipCode) {
		this.shippingZipCode = shippingZipCode;
		return this;
	}

	public String getShippingCity() {
		return this.shippingCity;
	}

	public Order setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
		return this;
	}

	public String getShippingCountry() {
		return this.shippingCountry;
	}

	public Order setShippingCountry(String shippingCountry) {
		this.shippingCountry = shippingCountry;
		return this;
	}

	/**
	 * Inverse of getColumnIndex for positions 0 to 27.
	 */
	public String getColumnName(int position) {
		switch (position) {
			case _ID_ORDINAL: return _ID;
			case SERVER_ID_ORDINAL: return SERVER_ID;
			case TOTAL_PRICE_ORDINAL: return TOTAL_PRICE;
			case PAYMENT_TYPE_ORDINAL: return PAYMENT_TYPE;
			case PAYMENT_INFO_ORDINAL: return PAYMENT_INFO;
			case DISPATCH_TYPE_ORDINAL: return DISPATCH_TYPE;
			case PICKPOINT_ORDINAL: return PICKPOINT;
			case STREET_ORDINAL: return STREET;
			case HOUSE_NUMBER_ORDINAL: return HOUSE_NUMBER;
			case TITLE_ORDINAL: return TITLE;
			case FIRST_NAME_ORDINAL: return FIRST_NAME;
			case LAST_NAME_ORDINAL: return LAST_NAME;
			case ZIP_ORDINAL: return ZIP;
			case CITY_ORDINAL: return CITY;
			case PHONE_ORDINAL: return PHONE;
			case EMAIL_ORDINAL: return EMAIL;
			case CREATION_DATE_ORDINAL: return CREATION_DATE;
			case PAYBACK_NUMBER_ORDINAL: return PAYBACK_NUMBER;
			case COUNTRY_ORDINAL: return COUNTRY;
			case DIFFERING_SHIPPING_SELECTED_ORDINAL: return DIFFERING_SHIPPING_SELECTED;
			case SHIPPING_TITLE_ORDINAL: return SHIPPING_TITLE;
			case SHIPPING_FIRST_NAME_ORDINAL: return SHIPPING_FIRST_NAME;
			case SHIPPING_LAST_NAME_ORDINAL: return SHIPPING_LAST_NAME;
			case SHIPPING_STREET_ORDINAL: return SHIPPING_STREET;
			case SHIPPING_HOUSE_NUMBER_ORDINAL: return SHIPPING_HOUSE_NUMBER;
			case SHIPPING_ZIP_CODE_ORDINAL: return SHIPPING_ZIP_CODE;
			case SHIPPING_CITY_ORDINAL: return SHIPPING_CITY;
			case SHIPPING_COUNTRY_ORDINAL: return SHIPPING_COUNTRY;
		}
		// Reached only for a position outside 0 to 27. The same range appears in the messages of
		// the other positional methods and has to follow any change in the column count.
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 27]");
	}

	public int getColumnIndex(String columnName) {
		// Names must match exactly, including case. An unknown name, or null, returns -1 instead
		// of throwing.
		if (_ID.equals(columnName)) return _ID_ORDINAL;
		if (SERVER_ID.equals(columnName)) return SERVER_ID_ORDINAL;
		if (TOTAL_PRICE.equals(columnName)) return TOTAL_PRICE_ORDINAL;
		if (PAYMENT_TYPE.equals(columnName)) return PAYMENT_TYPE_ORDINAL;
		if (PAYMENT_INFO.equals(columnName)) return PAYMENT_INFO_ORDINAL;
		if (DISPATCH_TYPE.equals(columnName)) return DISPATCH_TYPE_ORDINAL;
		if (PICKPOINT.equals(columnName)) return PICKPOINT_ORDINAL;
		if (STREET.equals(columnName)) return STREET_ORDINAL;
		if (HOUSE_NUMBER.equals(columnName)) return HOUSE_NUMBER_ORDINAL;
		if (TITLE.equals(columnName)) return TITLE_ORDINAL;
		if (FIRST_NAME.equals(columnName)) return FIRST_NAME_ORDINAL;
		if (LAST_NAME.equals(columnName)) return LAST_NAME_ORDINAL;
		if (ZIP.equals(columnName)) return ZIP_ORDINAL;
		if (CITY.equals(columnName)) return CITY_ORDINAL;
		if (PHONE.equals(columnName)) return PHONE_ORDINAL;
		if (EMAIL.equals(columnName)) return EMAIL_ORDINAL;
		if (CREATION_DATE.equals(columnName)) return CREATION_DATE_ORDINAL;
		if (PAYBACK_NUMBER.equals(columnName)) return PAYBACK_NUMBER_ORDINAL;
		if (COUNTRY.equals(columnName)) return COUNTRY_ORDINAL;
		if (DIFFERING_SHIPPING_SELECTED.equals(columnName)) return DIFFERING_SHIPPING_SELECTED_ORDINAL;
		if (SHIPPING_TITLE.equals(columnName)) return SHIPPING_TITLE_ORDINAL;
		if (SHIPPING_FIRST_NAME.equals(columnName)) return SHIPPING_FIRST_NAME_ORDINAL;
		if (SHIPPING_LAST_NAME.equals(columnName)) return SHIPPING_LAST_NAME_ORDINAL;
		if (SHIPPING_STREET.equals(columnName)) return SHIPPING_STREET_ORDINAL;
		if (SHIPPING_HOUSE_NUMBER.equals(columnName)) return SHIPPING_HOUSE_NUMBER_ORDINAL;
		if (SHIPPING_ZIP_CODE.equals(columnName)) return SHIPPING_ZIP_CODE_ORDINAL;
		if (SHIPPING_CITY.equals(columnName)) return SHIPPING_CITY_ORDINAL;
		if (SHIPPING_COUNTRY.equals(columnName)) return SHIPPING_COUNTRY_ORDINAL;
		return -1;
	}

	/**
	 * Primitive classes mark the three fields that cannot hold null in the object: total price,
	 * creation date and the shipping flag. The other columns report a wrapper class or String.
	 */
	public Class getColumnType(int position) {
		switch (position) {
			case _ID_ORDINAL: return Long.class;
			case SERVER_ID_ORDINAL: return String.class;
			case TOTAL_PRICE_ORDINAL: return double.class;
			case PAYMENT_TYPE_ORDINAL: return String.class;
			case PAYMENT_INFO_ORDINAL: return String.class;
			case DISPATCH_TYPE_ORDINAL: return String.class;
			case PICKPOINT_ORDINAL: return Integer.class;
			case STREET_ORDINAL: return String.class;
			case HOUSE_NUMBER_ORDINAL: return String.class;
			case TITLE_ORDINAL: return String.class;
			case FIRST_NAME_ORDINAL: return String.class;
			case LAST_NAME_ORDINAL: return String.class;
			case ZIP_ORDINAL: return String.class;
			case CITY_ORDINAL: return String.class;
			case PHONE_ORDINAL: return String.class;
			case EMAIL_ORDINAL: return String.class;
			case CREATION_DATE_ORDINAL: return long.class;
			case PAYBACK_NUMBER_ORDINAL: return String.class;
			case COUNTRY_ORDINAL: return String.class;
			case DIFFERING_SHIPPING_SELECTED_ORDINAL: return boolean.class;
			case SHIPPING_TITLE_ORDINAL: return String.class;
			case SHIPPING_FIRST_NAME_ORDINAL: return String.class;
			case SHIPPING_LAST_NAME_ORDINAL: return String.class;
			case SHIPPING_STREET_ORDINAL: return String.class;
			case SHIPPING_HOUSE_NUMBER_ORDINAL: return String.class;
			case SHIPPING_ZIP_CODE_ORDINAL: return String.class;
			case SHIPPING_CITY_ORDINAL: return String.class;
			case SHIPPING_COUNTRY_ORDINAL: return String.class;
		}
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 27]");
	}

	/**
	 * Primitive fields come back boxed: total price as a Double, creation date as a Long, the flag
	 * as a Boolean.
	 */
	public Object getValue(int position) {
		switch (position) {
			case _ID_ORDINAL: return this.getId();
			case SERVER_ID_ORDINAL: return this.getServerId();
			case TOTAL_PRICE_ORDINAL: return this.getTotalPrice();
			case PAYMENT_TYPE_ORDINAL: return this.getPaymentType();
			case PAYMENT_INFO_ORDINAL: return this.getPaymentInfo();
			case DISPATCH_TYPE_ORDINAL: return this.getDispatchType();
			case PICKPOINT_ORDINAL: return this.getPickpoint();
			case STREET_ORDINAL: return this.getStreet();
			case HOUSE_NUMBER_ORDINAL: return this.getHouseNumber();
			case TITLE_ORDINAL: return this.getTitle();
			case FIRST_NAME_ORDINAL: return this.getFirstName();
			case LAST_NAME_ORDINAL: return this.getLastName();
			case ZIP_ORDINAL: return this.getZip();
			case CITY_ORDINAL: return this.getCity();
			case PHONE_ORDINAL: return this.getPhone();
			case EMAIL_ORDINAL: return this.getEmail();
			case CREATION_DATE_ORDINAL: return this.getCreationDate();
			case PAYBACK_NUMBER_ORDINAL: return this.getPaybackNumber();
			case COUNTRY_ORDINAL: return this.getCountry();
			case DIFFERING_SHIPPING_SELECTED_ORDINAL: return this.isDifferingShippingSelected();
			case SHIPPING_TITLE_ORDINAL: return this.getShippingTitle();
			case SHIPPING_FIRST_NAME_ORDINAL: return this.getShippingFirstName();
			case SHIPPING_LAST_NAME_ORDINAL: return this.getShippingLastName();
			case SHIPPING_STREET_ORDINAL: return this.getShippingStreet();
			case SHIPPING_HOUSE_NUMBER_ORDINAL: return this.getShippingHouseNumber();
			case SHIPPING_ZIP_CODE_ORDINAL: return this.getShippingZipCode();
			case SHIPPING_CITY_ORDINAL: return this.getShippingCity();
			case SHIPPING_COUNTRY_ORDINAL: return this.getShippingCountry();
		}
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 27]");
	}

	public String getValueAsString(int position) {
		switch (position) {
			// Produces text that setValueAsString reads back: null id and pickpoint stay null, and
			// the flag becomes "1" or "0".
			case _ID_ORDINAL: return this.id != null ? this.id.toString() : null;
			case SERVER_ID_ORDINAL: return this.serverId;
			case TOTAL_PRICE_ORDINAL: return Double.toString(this.totalPrice);
			case PAYMENT_TYPE_ORDINAL: return this.paymentType;
			case PAYMENT_INFO_ORDINAL: return this.paymentInfo;
			case DISPATCH_TYPE_ORDINAL: return this.dispatchType;
			case PICKPOINT_ORDINAL: return this.pickpoint != null ? this.pickpoint.toString() : null;
			case STREET_ORDINAL: return this.street;
			case HOUSE_NUMBER_ORDINAL: return this.houseNumber;
			case TITLE_ORDINAL: return this.title;
			case FIRST_NAME_ORDINAL: return this.firstName;
			case LAST_NAME_ORDINAL: return this.lastName;
			case ZIP_ORDINAL: return this.zip;
			case CITY_ORDINAL: return this.city;
			case PHONE_ORDINAL: return this.phone;
			case EMAIL_ORDINAL: return this.email;
			case CREATION_DATE_ORDINAL: return Long.toString(this.creationDate);
			case PAYBACK_NUMBER_ORDINAL: return this.paybackNumber;
			case COUNTRY_ORDINAL: return this.country;
			case DIFFERING_SHIPPING_SELECTED_ORDINAL: return this.differingShippingSelected ? "1" : "0";
			case SHIPPING_TITLE_ORDINAL: return this.shippingTitle;
			case SHIPPING_FIRST_NAME_ORDINAL: return this.shippingFirstName;
			case SHIPPING_LAST_NAME_ORDINAL: return this.shippingLastName;
			case SHIPPING_STREET_ORDINAL: return this.shippingStreet;
			case SHIPPING_HOUSE_NUMBER_ORDINAL: return this.shippingHouseNumber;
			case SHIPPING_ZIP_CODE_ORDINAL: return this.shippingZipCode;
			case SHIPPING_CITY_ORDINAL: return this.shippingCity;
			case SHIPPING_COUNTRY_ORDINAL: return this.shippingCountry;
		}
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 27]");
	}

	/**
	 * Reverses getValueAsString. Non-numeric text for a numeric column throws
	 * NumberFormatException, and positions outside 0 to 27 throw like the other positional
	 * methods.
	 */
	public void setValueAsString(int position, String value) {
		switch (position) {
			// "42" sets id 42L; null clears the id. Pickpoint is handled the same way.
			case _ID_ORDINAL: this.setId(value != null ? Long.valueOf(value) : null); return;
			case SERVER_ID_ORDINAL: this.setServerId(value); return;
			// A null value reaches Double.parseDouble here, which throws NullPointerException. For
			// creation date, Long.parseLong(null) throws NumberFormatException.
			case TOTAL_PRICE_ORDINAL: this.setTotalPrice(Double.parseDouble(value)); return;
			case PAYMENT_TYPE_ORDINAL: this.setPaymentType(value); return;
			case PAYMENT_INFO_ORDINAL: this.setPaymentInfo(value); return;
			case DISPATCH_TYPE_ORDINAL: this.setDispatchType(value); return;
			case PICKPOINT_ORDINAL: this.setPickpoint(value != null ? Integer.valueOf(value) : null); return;
			case STREET_ORDINAL: this.setStreet(value); return;
			case HOUSE_NUMBER_ORDINAL: this.setHouseNumber(value); return;
			case TITLE_ORDINAL: this.setTitle(value); return;
			case FIRST_NAME_ORDINAL: this.setFirstName(value); return;
			case LAST_NAME_ORDINAL: this.setLastName(value); return;
			case ZIP_ORDINAL: this.setZip(value); return;
			case CITY_ORDINAL: this.setCity(value); return;
			case PHONE_ORDINAL: this.setPhone(value); return;
			case EMAIL_ORDINAL: this.setEmail(value); return;
			case CREATION_DATE_ORDINAL: this.setCreationDate(Long.parseLong(value)); return;
			case PAYBACK_NUMBER_ORDINAL: this.setPaybackNumber(value); return;
			case COUNTRY_ORDINAL: this.setCountry(value); return;
			// Only the exact string "1" sets the flag; "true", "0" and null all clear it.
			case DIFFERING_SHIPPING_SELECTED_ORDINAL: this.setDifferingShippingSelected("1".equals(value)); return;
			case SHIPPING_TITLE_ORDINAL: this.setShippingTitle(value); return;
			case SHIPPING_FIRST_NAME_ORDINAL: this.setShippingFirstName(value); return;
			case SHIPPING_LAST_NAME_ORDINAL: this.setShippingLastName(value); return;
			case SHIPPING_STREET_ORDINAL: this.setShippingStreet(value); return;
			case SHIPPING_HOUSE_NUMBER_ORDINAL: this.setShippingHouseNumber(value); return;
			case SHIPPING_ZIP_CODE_ORDINAL: this.setShippingZipCode(value); return;
			case SHIPPING_CITY_ORDINAL: this.setShippingCity(value); return;
			case SHIPPING_COUNTRY_ORDINAL: this.setShippingCountry(value); return;
		}
		throw new ArrayIndexOutOfBoundsException("Column index (" + position + ") out of range [0, 27]");
	}

	/**
	 * Maps the row the cursor is on; the cursor must hold all columns in table order.
	 */
	public static Order createOrder(Cursor cursor) {
		final Order order = new Order();
		// Each nullable column is tested with isNull first, so SQL NULL stays null in the object.
		// Total price and creation date are read directly into primitives.
		order.id = cursor.isNull(_ID_ORDINAL) ? null : cursor.getLong(_ID_ORDINAL);
		order.serverId = cursor.isNull(SERVER_ID_ORDINAL) ? null : cursor.getString(SERVER_ID_ORDINAL);
		order.totalPrice = cursor.getDouble(TOTAL_PRICE_ORDINAL);
		order.paymentType = cursor.isNull(PAYMENT_TYPE_ORDINAL) ? null : cursor.getString(PAYMENT_TYPE_ORDINAL);
		order.paymentInfo = cursor.isNull(PAYMENT_INFO_ORDINAL) ? null : cursor.getString(PAYMENT_INFO_ORDINAL);
		order.dispatchType = cursor.isNull(DISPATCH_TYPE_ORDINAL) ? null : cursor.getString(DISPATCH_TYPE_ORDINAL);
		// insert never binds NULL here, so null can come only from rows written by other
		// statements.
		order.pickpoint = cursor.isNull(PICKPOINT_ORDINAL) ? null : cursor.getInt(PICKPOINT_ORDINAL);
		order.street = cursor.isNull(STREET_ORDINAL) ? null : cursor.getString(STREET_ORDINAL);
		order.houseNumber = cursor.isNull(HOUSE_NUMBER_ORDINAL) ? null : cursor.getString(HOUSE_NUMBER_ORDINAL);
		order.title = cursor.isNull(TITLE_ORDINAL) ? null : cursor.getString(TITLE_ORDINAL);
		order.firstName = cursor.isNull(FIRST_NAME_ORDINAL) ? null : cursor.getString(FIRST_NAME_ORDINAL);
		order.lastName = cursor.isNull(LAST_NAME_ORDINAL) ? null : cursor.getString(LAST_NAME_ORDINAL);
		order.zip = cursor.isNull(ZIP_ORDINAL) ? null : cursor.getString(ZIP_ORDINAL);
		order.city = cursor.isNull(CITY_ORDINAL) ? null : cursor.getString(CITY_ORDINAL);
		order.phone = cursor.isNull(PHONE_ORDINAL) ? null : cursor.getString(PHONE_ORDINAL);
		order.email = cursor.isNull(EMAIL_ORDINAL) ? null : cursor.getString(EMAIL_ORDINAL);
		order.creationDate = cursor.getLong(CREATION_DATE_ORDINAL);
		order.paybackNumber = cursor.isNull(PAYBACK_NUMBER_ORDINAL) ? null : cursor.getString(PAYBACK_NUMBER_ORDINAL);
		order.country = cursor.isNull(COUNTRY_ORDINAL) ? null : cursor.getString(COUNTRY_ORDINAL);
		// Any non-zero integer counts as true, matching the 1 that insert writes.
		order.differingShippingSelected = cursor.getInt(DIFFERING_SHIPPING_SELECTED_ORDINAL) != 0;
		order.shippingTitle = cursor.isNull(SHIPPING_TITLE_ORDINAL) ? null : cursor.getString(SHIPPING_TITLE_ORDINAL);
		order.shippingFirstName = cursor.isNull(SHIPPING_FIRST_NAME_ORDINAL) ? null : cursor.getString(SHIPPING_FIRST_NAME_ORDINAL);
		order.shippingLastName = cursor.isNull(SHIPPING_LAST_NAME_ORDINAL) ? null : cursor.getString(SHIPPING_LAST_NAME_ORDINAL);
		order.shippingStreet = cursor.isNull(SHIPPING_STREET_ORDINAL) ? null : cursor.getString(SHIPPING_STREET_ORDINAL);
		order.shippingHouseNumber = cursor.isNull(SHIPPING_HOUSE_NUMBER_ORDINAL) ? null : cursor.getString(SHIPPING_HOUSE_NUMBER_ORDINAL);
		order.shippingZipCode = cursor.isNull(SHIPPING_ZIP_CODE_ORDINAL) ? null : cursor.getString(SHIPPING_ZIP_CODE_ORDINAL);
		order.shippingCity = cursor.isNull(SHIPPING_CITY_ORDINAL) ? null : cursor.getString(SHIPPING_CITY_ORDINAL);
		order.shippingCountry = cursor.isNull(SHIPPING_COUNTRY_ORDINAL) ? null : cursor.getString(SHIPPING_COUNTRY_ORDINAL);
		return order;
	}

	/**
	 * Inserts a new row and stores its id in this record. Text columns that are NOT NULL get ""
	 * for a null field; the shipping columns may stay NULL.
	 *
	 * @return The id of the new row.
	 */
	public long insert(SQLiteDatabase database) {
		// The statement is compiled on every call and closed in the finally block, even when
		// binding or the insert throws.
		SQLiteStatement insertStatement = database.compileStatement(
				"INSERT INTO " + TABLE_NAME + " (server_id, total_price, payment_type, payment_info, dispatch_type, pickpoint, street, house_number, title, first_name, last_name, zip, city, phone, email, creation_date, payback_number, country, differing_shipping_selected, shipping_title, shipping_first_name, shipping_last_name, shipping_street, shipping_house_number, shipping_zip_code, shipping_city, shipping_country) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
		);

		try {
			insertStatement.clearBindings();
			// Placeholders are numbered from 1 in the column order of the SQL text, so bind index
			// n is column ordinal n. _id is omitted so the database assigns it.
			insertStatement.bindString(1, this.serverId != null ? this.serverId : "");
			insertStatement.bindDouble(2, this.totalPrice);
			insertStatement.bindString(3, this.paymentType != null ? this.paymentType : "");
			insertStatement.bindString(4, this.paymentInfo != null ? this.paymentInfo : "");
			insertStatement.bindString(5, this.dispatchType != null ? this.dispatchType : "");
			// A null pickpoint is stored as 0, not NULL.
			insertStatement.bindLong(6, this.pickpoint != null ? this.pickpoint : 0);
			insertStatement.bindString(7, this.street != null ? this.street : "");
			insertStatement.bindString(8, this.houseNumber != null ? this.houseNumber : "");
			insertStatement.bindString(9, this.title != null ? this.title : "");
			insertStatement.bindString(10, this.firstName != null ? this.firstName : "");
			insertStatement.bindString(11, this.lastName != null ? this.lastName : "");
			insertStatement.bindString(12, this.zip != null ? this.zip : "");
			insertStatement.bindString(13, this.city != null ? this.city : "");
			insertStatement.bindString(14, this.phone != null ? this.phone : "");
			insertStatement.bindString(15, this.email != null ? this.email : "");
			insertStatement.bindLong(16, this.creationDate);
			insertStatement.bindString(17, this.paybackNumber != null ? this.paybackNumber : "");
			insertStatement.bindString(18, this.country != null ? this.country : "");
			insertStatement.bindLong(19, this.differingShippingSelected ? 1 : 0);
			// A null shipping field is left unbound. After clearBindings, an unbound parameter is
			// NULL in SQLite, so the column stays NULL.
			if (this.shippingTitle != null) insertStatement.bindString(20, this.shippingTitle);
			if (this.shippingFirstName != null) insertStatement.bindString(21, this.shippingFirstName);
			if (this.shippingLastName != null) insertStatement.bindString(22, this.shippingLastName);
			if (this.shippingStreet != null) insertStatement.bindString(23, this.shippingStreet);
			if (this.shippingHouseNumber != null) insertStatement.bindString(24, this.shippingHouseNumber);
			if (this.shippingZipCode != null) insertStatement.bindString(25, this.shippingZipCode);
			if (this.shippingCity != null) insertStatement.bindString(26, this.shippingCity);
			if (this.shippingCountry != null) insertStatement.bindString(27, this.shippingCountry);

			// executeInsert returns the new row id, or -1 if the insert failed, and either value
			// is kept in id.
			this.id = insertStatement.executeInsert();
			return this.id;
		} finally {
			insertStatement.close();
		}
	}

	/**
	 * @return The number of rows removed, 0 when no row has this id.
	 */
	public static int delete(SQLiteDatabase database, long id) {
		// Compiled per call and closed in finally, like the insert statement.
		SQLiteStatement deleteStatement = database.compileStatement(
				"DELETE FROM " + TABLE_NAME + " WHERE _id = ?"
		);

		try {
			deleteStatement.clearBindings();
			deleteStatement.bindLong(1, id);
			return deleteStatement.executeUpdateDelete();
		} finally {
			deleteStatement.close();
		}
	}

	public int getCardinality() {
		// One column per ordinal from 0 to 27; this changes together with the constants.
		return 28;
	}

	/**
	 * Same constant that insert and delete put into their SQL.
	 */
	public String getTableName() {
		return TABLE_NAME;
	}

}
