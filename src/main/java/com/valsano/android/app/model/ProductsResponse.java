/*
 * Unwraps the products reply, where success holds data and data holds the catalog. getProducts
 * returns null when success or data is absent, since both are optional.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;

public class ProductsResponse extends RestApiResponse
{
	@Element( required = false ) ProductSuccess success;

	public Products getProducts()
	{
		if( success != null && success.data != null )
		{
			return success.data.products;
		}
		else
		{
			return null;
		}
	}


	public static class ProductSuccess extends SuccessStatus
	{
		@Element( required = false ) public Data data;

		public static class Data
		{
			@Element( required = false ) public com.valsano.android.app.model.Products products;
		}
	}
}
