package com.valsano.android.app.model;

import org.simpleframework.xml.Attribute;

/**
 * Model Class containing Bonus System Data.
 * 
 * 
 */

public class BonusSystem {
	/**
	 * Simple XML reads both fields from attributes, which are required by default.
	 */
	@Attribute
	public ClientConfig.BonusSystemType partnerId;
	@Attribute
	public String cardId;
}
