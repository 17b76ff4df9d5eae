/*
 * Describes the order basket that Simple XML writes as a basket root element. Most order metadata
 * become attributes, while the customer and delivery addresses, the item list and the optional
 * bonus-system data become child elements. The device and client attributes are filled in when the
 * object is built; callers set the rest before it is written.
 */
package com.valsano.android.app.model;

import android.os.Build;

import com.valsano.android.app.PhotobookApp_;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * XML 1.1
 */
@Root(name = "basket")
@Order(elements = {"customer", "delivery_address", "bonusSystem"})
public class OrderXmlBasket
{

	@Attribute
	public String version = "1.1";
	// Built from the running device for each instance, giving a value of the form "Android
	// <release> (<sdk level>), <manufacturer> <model>".
	@Attribute
	public String os = "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
	// Reads the current config's build type through the app singleton while the object is being
	// built, so the application object must already be available.
	@Attribute
	public String client = "de.dm.einklickbuch " + ClientConfigHolder_.getInstance_(
			PhotobookApp_.getInstance().getApplicationContext()).currentConfig.buildType + " 2.0.17 (1250)";
	@Attribute(required = false)
	public String order;
	@Attribute
	public String language;
	@Attribute
	public String transmitted;
	@Attribute
	public ClientConfig.DispatchMethod.DispatchType dispatch;
	@Attribute
	public ClientConfig.DispatchMethod.PaymentType payment;
	@Attribute
	public String currency;
	@Attribute
	public String portal;
	@Attribute
	public String transfer;
	@Element
	public OrderXmlAddress customer;
	@Element
	public OrderXmlAddress delivery_address;
	@Attribute
	public String created;
	@ElementList(entry = "item")
	public List<OrderXmlItem> items;
	// Optional attributes like this one may stay null and are then left out of the XML.
	@Attribute(required = false)
	public String voucherCode;
	@Attribute(required = false)
	public Integer pickpoint;
	/**
	 * can be empty
	 */
	@Element(required = false)
	public BonusSystem bonusSystem;

	/**
	 * Optional string
	 */
	@Attribute(required = false)
	public String paymentInfo;

	@Retention(RetentionPolicy.SOURCE)
	public @interface TransferType
	{
	}

	public static final String TRANSFER_ONLINE = "ON";

}
