/*
 * One order line for the order XML: the article data, quantity and price are attributes. It can
 * also hold section elements, each with a size, a type and an inline list of positioned images
 * with optional cropping.
 */
package com.valsano.android.app.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class OrderXmlItem
{

	@Attribute(required = false)
	public String code;
	@Attribute
	public String article;
	@Attribute
	public String description;
	@Attribute
	public int quantity;
	@Attribute
	public int price; // in cent
	@Attribute
	public int vat;
	@ElementList(entry = "section", required = false)
	public List<Section> sections; // sections of an item

	public OrderXmlItem()
	{
	}


	@SuppressWarnings("UnusedDeclaration")
	public void addSection(Section section)
	{
		// The list starts as null, so an item without sections leaves out the optional section
		// list; the first added section creates the list.
		if (sections == null)
		{
			sections = new ArrayList<>();
		}
		sections.add(section);
	}

	public static class Section
	{
		public Section(int width, int height, String type, List<Image> images)
		{
			this.width = width;
			this.height = height;
			this.type = type;
			this.images = images;
		}

		public Section()
		{
		}

		public @interface Type
		{
		}

		@Attribute
		public int width, height;
		@Attribute
		public String type;
		@Attribute(required = false)
		public String pageEffect;

		/**
		 * Inline means the image elements sit directly inside the section element, with no wrapper
		 * element around them.
		 */
		@ElementList(entry = "image", required = false, inline = true)
		public List<Image> images;

	}

	public static class Image
	{
		public @interface Optimize
		{
		}

		/**
		 * Enable image optimization.
		 */
		public static final int OPTIMIZE_ON = 1;
		/**
		 * Disable image optimization.
		 */
		public static final int OPTIMIZE_OFF = 0;

		public @interface Type
		{
		}

		public static final String TYPE_CLIPART = "CLIPART";
		public static final String TYPE_IMAGE = "IMAGE";
		public static final String TYPE_TEXT = "TEXT";

		@Attribute
		public String file;
		/**
		 * The field names differ from the XML names: these four are written as top, left, width
		 * and height.
		 */
		@Attribute(name = "top")
		public int topTMm;
		@Attribute(name = "left")
		public int leftTmm;
		@Attribute(name = "width")
		public int widthTMm;
		@Attribute(name = "height")
		public int heightTMm;
		@Attribute
		public int rotate;
		@Attribute
		public int transparency;
		@Element(required = false)
		public Cropping cropping;
		@Attribute(required = false)
		public String mask;
		@Attribute
		public String type;
		@Attribute(required = false)
		public String pageEffect;

		/**
		 * Every image is marked for optimization unless a caller sets OPTIMIZE_OFF.
		 */
		@Attribute
		public int optimize = OPTIMIZE_ON;

		public static class Cropping
		{
			/**
			 * Cropping uses the same four attribute names as the placement, but its fields carry a
			 * Px suffix.
			 */
			@Attribute(name = "top")
			public int topPx;
			@Attribute(name = "left")
			public int leftPx;
			@Attribute(name = "width")
			public int widthPx;
			@Attribute(name = "height")
			public int heightPx;

		}

	}

	public static final String BLUR_EFFECT_ON = "mainImageIntoBackgroundBlur";

}
