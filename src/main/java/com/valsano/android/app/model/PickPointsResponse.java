/*
 * Maps a pick-point lookup response. A success element wraps a data element, which holds either a
 * single pickpoint or a list of them, each with address and contact details. getPickPoints walks
 * that chain and returns only the list.
 */
package com.valsano.android.app.model;

import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class PickPointsResponse extends RestApiResponse
{
	@Element(required = false)
	public PickPointSuccess success;

	/**
	 * Returns null rather than an empty list when the response is missing, or when any of its
	 * success, data or pickpoints links is missing, so callers must check for null.
	 */
	public static List<PickPointSuccess.Pickpoint> getPickPoints(PickPointsResponse response)
	{
		// noinspection ConstantConditions
		if (response != null && response.success != null && response.success.data != null && response.success.data.pickpoints != null)
		{
			return response.success.data.pickpoints;
		}
		else
		{
			return null;
		}
	}

	@Override
	public String toString()
	{
		// Includes the error field inherited from RestApiResponse next to success.
		return MoreObjects.toStringHelper(getClass().getSimpleName())
				.add("success", success)
				.add("error", error)
				.toString();
	}

	public static class PickPointSuccess extends SuccessStatus
	{
		@Element(required = false)
		public Data data;

		public static class Pickpoint implements Serializable
		{
			@Attribute
			public String id;
			@Attribute(required = false)
			public String portalid;
			@Attribute(required = false)
			public String foreign;
			@Attribute(required = false)
			public String enabled;
			@Attribute(required = false)
			public String maintenance;

			@Element(required = false)
			public String name;
			@Element(required = false)
			public String street;
			@Element(required = false)
			public String zip;
			@Element(required = false)
			public String city;
			@Element(required = false)
			public String country;
			@Element(required = false)
			public String email;
			@Element(required = false)
			public String phone;
			/**
			 * A pick point can carry its own nested Data, which makes the structure recursive;
			 * toString leaves it out.
			 */
			@Element(required = false)
			public Data data;

			@Override
			public String toString()
			{
				return MoreObjects.toStringHelper(getClass().getSimpleName())
						.add("id", id)
						.add("portalid", portalid)
						.add("foreign", foreign)
						.add("enabled", enabled)
						.add("maintenance", maintenance)
						.add("name", name)
						.add("street", street)
						.add("zip", zip)
						.add("city", city)
						.add("country", country)
						.add("email", email)
						.add("phone", phone)
						.toString();
			}
		}

		public static class Data
		{
			@Element(required = false)
			public Pickpoint pickpoint;
			/**
			 * The list is not inline, so it sits inside a wrapper element, and each of its entry
			 * elements is also named pickpoints.
			 */
			@ElementList(entry = "pickpoints", required = false)
			public List<Pickpoint> pickpoints;
		}
	}
}
