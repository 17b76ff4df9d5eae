/*
 * Base of the REST XML replies, rooted at a response element. An optional error element carries a
 * status, and subclasses add their own success element.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name = "response" )
public class RestApiResponse
{
	@Element( required = false ) public ErrorStatus error;


	/**
	 * Shared status fields. Code, httpStatusCode and message are required whenever a status
	 * element is present, and toString lists all four.
	 */
	public static class StatusBase
	{
		@Element public String code;

		@Element public String httpStatusCode;

		@Element public String message;

		@Element( required = false ) public String requestedResource;


		@Override
		public String toString()
		{
			return getClass().getSimpleName() + "[" +
					"code: " + this.code +
					", " + "httpStatusCode: " + this.httpStatusCode +
					", " + "message: " + this.message +
					", " + "requestedResource: " + this.requestedResource +
					"]";
		}
	}

	public static class SuccessStatus extends StatusBase
	{
	}

	public static class ErrorStatus extends StatusBase
	{
	}
}
