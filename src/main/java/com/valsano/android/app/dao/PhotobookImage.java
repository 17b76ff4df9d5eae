/*
 * Maps one row of the PHOTOBOOK_IMAGE SQLite table to a mutable Java object and back. The
 * column-name constants, the ordinal constants and the index-based DbRecord methods all share one
 * column order, 0 to 24. The SELECT lists in selectOne and selectAll follow that same order, so
 * the cursor ordinals line up. Instances are built empty with editor defaults, from a full row, or
 * as copies, and are then changed through chaining setters. insert writes the row and stores the
 * generated key in id; update and delete then address the row by that key. Nullable columns live
 * in String or boxed fields: null becomes SQL NULL on write and comes back as null on read.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements DbRecord through the index-based column methods and through getCardinality and
 * getTableName at the end. It is Serializable, so an instance can be serialized whole; every field
 * is a primitive, a String or a boxed number.
 */
public class PhotobookImage implements Serializable, DbRecord{

	/**
	 * Row key. It is null until insert stores the generated value or a row is read back. update
	 * unboxes it, so it must be set before update is called.
	 */
	private Long id;
	private long photobookId;
	private String originalUri;
	private String cacheFilePath;
	private String bucketId;
	private String externalId;
	private long date;
	private int rotation;
	private int exifOrientation;
	private int width;
	private int height;
	private long size;
	private int pageIndex;
	/**
	 * color, frameColor, frameWidth, frameCornerRadius and lowDpi are boxed so they can carry SQL
	 * NULL. Primitive fields such as zoom or width always hold a number.
	 */
	private Integer color;
	private String title;
	private String font;
	/**
	 * Stored as free text. Only the no-arg constructor fills in "ORIGINAL"; the other constructors
	 * accept null here.
	 */
	private String aspectRatio;
	private double zoom;
	private int offsetX;
	private int offsetY;
	private double fineRotation;
	private Integer frameColor;
	private Double frameWidth;
	private Double frameCornerRadius;
	private Integer lowDpi;

	/**
	 * These defaults are applied only by the no-arg constructor. The full and copy constructors
	 * take whatever values they are given, so a row read with NULL aspect_ratio keeps null.
	 */
	private static final String ASPECT_RATIO_DEFAULT = "ORIGINAL";
	/**
	 * Parsed from text when the class loads, giving 1.0. The offset and fine-rotation defaults
	 * below work the same way and give 0 and 0.0.
	 */
	private static final double ZOOM_DEFAULT = Double.parseDouble("1.0");
	private static final int OFFSET_X_DEFAULT = Integer.parseInt("0");
	private static final int OFFSET_Y_DEFAULT = Integer.parseInt("0");
	private static final double FINE_ROTATION_DEFAULT = Double.parseDouble("0.0");

	/**
	 * Starts a new, unsaved image. id stays null, so update would fail on unboxing until insert
	 * has stored a key. The remaining strings and boxed fields are null and other numbers are 0,
	 * except the editor defaults set here.
	 */
	public PhotobookImage() {
		aspectRatio = ASPECT_RATIO_DEFAULT;
		zoom = ZOOM_DEFAULT;
		offsetX = OFFSET_X_DEFAULT;
		offsetY = OFFSET_Y_DEFAULT;
		fineRotation = FINE_ROTATION_DEFAULT;
	}

	/**
	 * Takes every column in ordinal order; selectOne and selectAll build instances from a cursor
	 * this way. No defaults or checks are applied, so the argument order must match the 25 columns
	 * exactly. Swapping two values of the same type, such as width and height, still compiles.
	 */
	public PhotobookImage(Long id, long photobookId, String originalUri, String cacheFilePath, String bucketId, String externalId,
						  long date, int rotation, int exifOrientation, int width, int height, long size, int pageIndex, Integer color,
						  String title, String font, String aspectRatio, double zoom, int offsetX, int offsetY, double fineRotation, Integer frameColor,
						  Double frameWidth, Double frameCornerRadius, Integer lowDpi) {
		this.id = id;
		this.photobookId = photobookId;
		this.originalUri = originalUri;
		this.cacheFilePath = cacheFilePath;
		this.bucketId = bucketId;
		this.externalId = externalId;
		this.date = date;
		this.rotation = rotation;
		this.exifOrientation = exifOrientation;
		this.width = width;
		this.height = height;
		this.size = size;
		this.pageIndex = pageIndex;
		this.color = color;
		this.title = title;
		this.font = font;
		this.aspectRatio = aspectRatio;
		this.zoom = zoom;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.fineRotation = fineRotation;
		this.frameColor = frameColor;
		this.frameWidth = frameWidth;
		this.frameCornerRadius = frameCornerRadius;
		this.lowDpi = lowDpi;
	}

	/**
	 * Copies each field one by one. String and boxed references are shared, but those types are
	 * immutable, so changing the copy through its setters leaves the source untouched. The copy
	 * keeps the same id: update on it overwrites the source's row, and insert on it creates a new
	 * row and replaces the copy's id.
	 */
	public PhotobookImage(PhotobookImage obj) {
		this.id = obj.id;
		this.photobookId = obj.photobookId;
		this.originalUri = obj.originalUri;
		this.cacheFilePath = obj.cacheFilePath;
		this.bucketId = obj.bucketId;
		this.externalId = obj.externalId;
		this.date = obj.date;
		this.rotation = obj.rotation;
		this.exifOrientation = obj.exifOrientation;
		this.width = obj.width;
		this.height = obj.height;
		this.size = obj.size;
		this.pageIndex = obj.pageIndex;
		this.color = obj.color;
		this.title = obj.title;
		this.font = obj.font;
		this.aspectRatio = obj.aspectRatio;
		this.zoom = obj.zoom;
		this.offsetX = obj.offsetX;
		this.offsetY = obj.offsetY;
		this.fineRotation = obj.fineRotation;
		this.frameColor = obj.frameColor;
		this.frameWidth = obj.frameWidth;
		this.frameCornerRadius = obj.frameCornerRadius;
		this.lowDpi = obj.lowDpi;
	}

	/**
	 * Each getter and setter below reads or writes one field with no validation. Setters return
	 * this so calls can be chained, e.g. new
	 * PhotobookImage().setPhotobookId(3).setPageIndex(0).insert(db).
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Changing id by hand points update and equals at another key, and insert overwrites whatever
	 * is stored here.
	 */
	public PhotobookImage setId(Long id) {
		this.id = id;
		return this;
	}

	public long getPhotobookId() {
		return photobookId;
	}

	public PhotobookImage setPhotobookId(long photobookId) {
		this.photobookId = photobookId;
		return this;
	}

	public String getOriginalUri() {
		return originalUri;
	}

	public PhotobookImage setOriginalUri(String originalUri) {
		this.originalUri = originalUri;
		return this;
	}

	public String getCacheFilePath() {
		return cacheFilePath;
	}

	public PhotobookImage setCacheFilePath(String cacheFilePath) {
		this.cacheFilePath = cacheFilePath;
		return this;
	}

	public String getBucketId() {
		return bucketId;
	}

	public PhotobookImage setBucketId(String bucketId) {
		this.bucketId = bucketId;
		return this;
	}

	public String getExternalId() {
		return externalId;
	}

	public PhotobookImage setExternalId(String externalId) {
		this.externalId = externalId;
		return this;
	}

	public long getDate() {
		return date;
	}

	public PhotobookImage setDate(long date) {
		this.date = date;
		return this;
	}

	public int getRotation() {
		return rotation;
	}

	public PhotobookImage setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}

	public int getExifOrientation() {
		return exifOrientation;
	}

	public PhotobookImage setExifOrientation(int exifOrientation) {
		this.exifOrientation = exifOrientation;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public PhotobookImage setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public PhotobookImage setHeight(int height) {
		this.height = height;
		return this;
	}

	public long getSize() {
		return size;
	}

	public PhotobookImage setSize(long size) {
		this.size = size;
		return this;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public PhotobookImage setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public Integer getColor() {
		return color;
	}

	public PhotobookImage setColor(Integer color) {
		this.color = color;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public PhotobookImage setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getFont() {
		return font;
	}

	public PhotobookImage setFont(String font) {
		this.font = font;
		return this;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public PhotobookImage setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
		return this;
	}

	public double getZoom() {
		return zoom;
	}

	public PhotobookImage setZoom(double zoom) {
		this.zoom = zoom;
		return this;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public PhotobookImage setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public PhotobookImage setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	public double getFineRotation() {
		return fineRotation;
	}

	public PhotobookImage setFineRotation(double fineRotation) {
		this.fineRotation = fineRotation;
		return this;
	}

	public Integer getFrameColor() {
		return frameColor;
	}

	public PhotobookImage setFrameColor(Integer frameColor) {
		this.frameColor = frameColor;
		return this;
	}

	public Double getFrameWidth() {
		return frameWidth;
	}

	public PhotobookImage setFrameWidth(Double frameWidth) {
		this.frameWidth = frameWidth;
		return this;
	}

	public Double getFrameCornerRadius() {
		return frameCornerRadius;
	}

	public PhotobookImage setFrameCornerRadius(Double frameCornerRadius) {
		this.frameCornerRadius = frameCornerRadius;
		return this;
	}

	public Integer getLowDpi() {
		return lowDpi;
	}

	public PhotobookImage setLowDpi(Integer lowDpi) {
		this.lowDpi = lowDpi;
		return this;
	}

	
	/**
	 * The table name is concatenated into every SQL string below, as are the column-name
	 * constants.
	 */
	public static final String TABLE_NAME = "PHOTOBOOK_IMAGE";
	
	/**
	 * Each column name must match the quoted literal at the same index in getColumnName,
	 * getColumnIndex and toString. Those methods repeat the text instead of using these constants.
	 */
	public static final String _ID = "_id";
	public static final String PHOTOBOOK_ID = "photobook_id";
	public static final String ORIGINAL_URI = "original_uri";
	public static final String CACHE_FILE_PATH = "cache_file_path";
	public static final String BUCKET_ID = "bucket_id";
	public static final String EXTERNAL_ID = "external_id";
	public static final String DATE = "date";
	public static final String ROTATION = "rotation";
	public static final String EXIF_ORIENTATION = "exif_orientation";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String SIZE = "size";
	public static final String PAGE_INDEX = "page_index";
	public static final String COLOR = "color";
	public static final String TITLE = "title";
	public static final String FONT = "font";
	public static final String ASPECT_RATIO = "aspect_ratio";
	public static final String ZOOM = "zoom";
	public static final String OFFSET_X = "offset_x";
	public static final String OFFSET_Y = "offset_y";
	public static final String FINE_ROTATION = "fine_rotation";
	public static final String FRAME_COLOR = "frame_color";
	public static final String FRAME_WIDTH = "frame_width";
	public static final String FRAME_CORNER_RADIUS = "frame_corner_radius";
	public static final String LOW_DPI = "low_dpi";

	/**
	 * Zero-based column positions, used both as DbRecord indices and as cursor indices in
	 * selectOne and selectAll. They are correct only because those queries list the columns in
	 * this same order. Adding a column therefore means changing the SELECT lists, the switches,
	 * getCardinality and the range text in the exception messages together.
	 */
	public static final int _ID_ORDINAL = 0;
	public static final int PHOTOBOOK_ID_ORDINAL = 1;
	public static final int ORIGINAL_URI_ORDINAL = 2;
	public static final int CACHE_FILE_PATH_ORDINAL = 3;
	public static final int BUCKET_ID_ORDINAL = 4;
	public static final int EXTERNAL_ID_ORDINAL = 5;
	public static final int DATE_ORDINAL = 6;
	public static final int ROTATION_ORDINAL = 7;
	public static final int EXIF_ORIENTATION_ORDINAL = 8;
	public static final int WIDTH_ORDINAL = 9;
	public static final int HEIGHT_ORDINAL = 10;
	public static final int SIZE_ORDINAL = 11;
	public static final int PAGE_INDEX_ORDINAL = 12;
	public static final int COLOR_ORDINAL = 13;
	public static final int TITLE_ORDINAL = 14;

	public static final int FONT_ORDINAL = 15;
	public static final int ASPECT_RATIO_ORDINAL = 16;
	public static final int ZOOM_ORDINAL = 17;
	public static final int OFFSET_X_ORDINAL = 18;
	public static final int OFFSET_Y_ORDINAL = 19;
	public static final int FINE_ROTATION_ORDINAL = 20;
	public static final int FRAME_COLOR_ORDINAL = 21;
	public static final int FRAME_WIDTH_ORDINAL = 22;
	public static final int FRAME_CORNER_RADIUS_ORDINAL = 23;
	public static final int LOW_DPI_ORDINAL = 24;
	
	/**
	 * Maps an ordinal to its column name. Any index outside 0..24, negatives included, throws
	 * ArrayIndexOutOfBoundsException, as the other index-based methods also do.
	 */
	@Override
	public String getColumnName(final int index) {
		switch(index) {
			case 0: return "_id";
			case 1: return "photobook_id";
			case 2: return "original_uri";
			case 3: return "cache_file_path";
			case 4: return "bucket_id";
			case 5: return "external_id";
			case 6: return "date";
			case 7: return "rotation";
			case 8: return "exif_orientation";
			case 9: return "width";
			case 10: return "height";
			case 11: return "size";
			case 12: return "page_index";
			case 13: return "color";
			case 14: return "title";
			case 15: return "font";
			case 16: return "aspect_ratio";
			case 17: return "zoom";
			case 18: return "offset_x";
			case 19: return "offset_y";
			case 20: return "fine_rotation";
			case 21: return "frame_color";
			case 22: return "frame_width";
			case 23: return "frame_corner_radius";
			case 24: return "low_dpi";

		// The range in the message is fixed text and does not follow getCardinality.
		default: throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 24]");
		}
	}

	/**
	 * Reverse of getColumnName, matched case-sensitively. "_ID" or a null name matches nothing and
	 * yields -1 instead of an exception.
	 */
	@Override
	public int getColumnIndex(final String name) {
		if ("_id".equals(name)) return 0;
		if ("photobook_id".equals(name)) return 1;
		if ("original_uri".equals(name)) return 2;
		if ("cache_file_path".equals(name)) return 3;
		if ("bucket_id".equals(name)) return 4;
		if ("external_id".equals(name)) return 5;
		if ("date".equals(name)) return 6;
		if ("rotation".equals(name)) return 7;
		if ("exif_orientation".equals(name)) return 8;
		if ("width".equals(name)) return 9;
		if ("height".equals(name)) return 10;
		if ("size".equals(name)) return 11;
		if ("page_index".equals(name)) return 12;
		if ("color".equals(name)) return 13;
		if ("title".equals(name)) return 14;
		if ("font".equals(name)) return 15;
		if ("aspect_ratio".equals(name)) return 16;
		if ("zoom".equals(name)) return 17;
		if ("offset_x".equals(name)) return 18;
		if ("offset_y".equals(name)) return 19;
		if ("fine_rotation".equals(name)) return 20;
		if ("frame_color".equals(name)) return 21;
		if ("frame_width".equals(name)) return 22;
		if ("frame_corner_radius".equals(name)) return 23;
		if ("low_dpi".equals(name)) return 24;
		// -1 marks an unknown name, so callers must check for it before passing the result to the
		// index-based methods, which would throw.
		return -1;
	}

	/**
	 * Reports each column's Java type. Primitive classes such as long.class mark columns whose
	 * field can never be null; wrapper classes such as Integer.class mark nullable ones. Index 0
	 * reports Long.class because id is null before insert.
	 */
	@Override
	public Class getColumnType(final int index) {
		switch(index) {
			case 0: return Long.class;
			case 1: return long.class;
			case 2: return String.class;
			case 3: return String.class;
			case 4: return String.class;
			case 5: return String.class;
			case 6: return long.class;
			case 7: return int.class;
			case 8: return int.class;
			case 9: return int.class;
			case 10: return int.class;
			case 11: return long.class;
			case 12: return int.class;
			case 13: return Integer.class;
			case 14: return String.class;
			case 15: return String.class;
			case 16: return String.class;
			case 17: return double.class;
			case 18: return int.class;
			case 19: return int.class;
			case 20: return double.class;
			case 21: return Integer.class;
			case 22: return Double.class;
			case 23: return Double.class;
			case 24: return Integer.class;

		default: throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 24]");
		}
	}

	/**
	 * Returns the field through its getter, autoboxing primitives. For a fresh instance, index 17
	 * yields a Double of 1.0 and index 13 yields null.
	 */
	@Override
	public Object getValue(final int index) {
		switch(index) {
			case 0: return getId();
			case 1: return getPhotobookId();
			case 2: return getOriginalUri();
			case 3: return getCacheFilePath();
			case 4: return getBucketId();
			case 5: return getExternalId();
			case 6: return getDate();
			case 7: return getRotation();
			case 8: return getExifOrientation();
			case 9: return getWidth();
			case 10: return getHeight();
			case 11: return getSize();
			case 12: return getPageIndex();
			case 13: return getColor();
			case 14: return getTitle();
			case 15: return getFont();
			case 16: return getAspectRatio();
			case 17: return getZoom();
			case 18: return getOffsetX();
			case 19: return getOffsetY();
			case 20: return getFineRotation();
			case 21: return getFrameColor();
			case 22: return getFrameWidth();
			case 23: return getFrameCornerRadius();
			case 24: return getLowDpi();

		default: throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 24]");
		}
	}

	/**
	 * Text form of a column. Primitive columns always give a string: zoom 1.0 becomes "1.0" and
	 * offsetX 0 becomes "0". Nullable columns give null when unset. The output is exactly what
	 * setValueAsString parses back.
	 */
	@Override
	public String getValueAsString(final int index) {
		switch(index) {
			case 0: return this.id != null ? this.id.toString() : null;
			case 1: return Long.toString(this.photobookId);
			case 2: return this.originalUri != null ? this.originalUri : null;
			case 3: return this.cacheFilePath != null ? this.cacheFilePath : null;
			case 4: return this.bucketId != null ? this.bucketId : null;
			case 5: return this.externalId != null ? this.externalId : null;
			case 6: return Long.toString(this.date);
			case 7: return Integer.toString(this.rotation);
			case 8: return Integer.toString(this.exifOrientation);
			case 9: return Integer.toString(this.width);
			case 10: return Integer.toString(this.height);
			case 11: return Long.toString(this.size);
			case 12: return Integer.toString(this.pageIndex);
			case 13: return this.color != null ? this.color.toString() : null;
			case 14: return this.title != null ? this.title : null;
			case 15: return this.font != null ? this.font : null;
			case 16: return this.aspectRatio != null ? this.aspectRatio : null;
			case 17: return Double.toString(this.zoom);
			case 18: return Integer.toString(this.offsetX);
			case 19: return Integer.toString(this.offsetY);
			case 20: return Double.toString(this.fineRotation);
			case 21: return this.frameColor != null ? this.frameColor.toString() : null;
			case 22: return this.frameWidth != null ? this.frameWidth.toString() : null;
			case 23: return this.frameCornerRadius != null ? this.frameCornerRadius.toString() : null;
			case 24: return this.lowDpi != null ? this.lowDpi.toString() : null;

		default: throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 24]");
		}
	}

	/**
	 * Parses text into the field for the given column. Nullable columns accept null and store
	 * null; primitive columns do not. For those, null or non-numeric text makes Integer.parseInt
	 * and Long.parseLong throw NumberFormatException, and Double.parseDouble throw
	 * NullPointerException or NumberFormatException. The field then keeps its old value.
	 */
	@Override
	public void setValueAsString(final int index, final String str) {
		switch(index) {
			// Long.valueOf throws NumberFormatException on non-numeric text, just as the primitive
			// cases do; only null is tolerated here.
			case 0: setId(str != null ? Long.valueOf(str) : null); break;
			// Needs whole-number text: "42" sets 42, while "4.2" throws.
			case 1: setPhotobookId(Long.parseLong(str)); break;
			case 2: setOriginalUri(str == null ? null : str); break;
			case 3: setCacheFilePath(str == null ? null : str); break;
			case 4: setBucketId(str == null ? null : str); break;
			case 5: setExternalId(str == null ? null : str); break;
			case 6: setDate(Long.parseLong(str)); break;
			case 7: setRotation(Integer.parseInt(str)); break;
			case 8: setExifOrientation(Integer.parseInt(str)); break;
			case 9: setWidth(Integer.parseInt(str)); break;
			case 10: setHeight(Integer.parseInt(str)); break;
			case 11: setSize(Long.parseLong(str)); break;
			case 12: setPageIndex(Integer.parseInt(str)); break;
			case 13: setColor(str != null ? Integer.valueOf(str) : null); break;
			case 14: setTitle(str == null ? null : str); break;
			case 15: setFont(str == null ? null : str); break;
			case 16: setAspectRatio(str == null ? null : str); break;
			// Accepts any text Double.parseDouble reads, such as "1.5", "1e0" or "NaN".
			case 17: setZoom(Double.parseDouble(str)); break;
			case 18: setOffsetX(Integer.parseInt(str)); break;
			case 19: setOffsetY(Integer.parseInt(str)); break;
			case 20: setFineRotation(Double.parseDouble(str)); break;
			case 21: setFrameColor(str != null ? Integer.valueOf(str) : null); break;
			case 22: setFrameWidth(str != null ? Double.valueOf(str) : null); break;
			case 23: setFrameCornerRadius(str != null ? Double.valueOf(str) : null); break;
			case 24: setLowDpi(str != null ? Integer.valueOf(str) : null); break;

		default: throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 24]");
		}
	}

	/**
	 * Standard base-31 combination over a subset of the fields. rotation, exifOrientation, width,
	 * height, pageIndex, offsetX and offsetY are left out, so images that differ only in those
	 * values get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.id == null ? 0 : this.id.hashCode());
		// Folds the 64-bit long into 32 bits by XOR-ing its high and low halves, as Long.hashCode
		// does. For example, photobookId 5 contributes 5.
		result = prime * result + (int)(this.photobookId ^ (this.photobookId >>> 32));
		result = prime * result + (this.originalUri == null ? 0 : this.originalUri.hashCode());
		result = prime * result + (this.cacheFilePath == null ? 0 : this.cacheFilePath.hashCode());
		result = prime * result + (this.bucketId == null ? 0 : this.bucketId.hashCode());
		result = prime * result + (this.externalId == null ? 0 : this.externalId.hashCode());
		result = prime * result + (int)(this.date ^ (this.date >>> 32));
		result = prime * result + (int)(this.size ^ (this.size >>> 32));
		result = prime * result + (this.color == null ? 0 : this.color.hashCode());
		result = prime * result + (this.title == null ? 0 : this.title.hashCode());
		result = prime * result + (this.font == null ? 0 : this.font.hashCode());
		result = prime * result + (this.aspectRatio == null ? 0 : this.aspectRatio.hashCode());
		// Doubles are hashed through their bit pattern, which matches Double.hashCode.
		result = prime * result + (int)(Double.doubleToLongBits(this.zoom) ^ (Double.doubleToLongBits(this.zoom) >>> 32));
		result = prime * result + (int) (Double.doubleToLongBits(this.fineRotation) ^ (Double.doubleToLongBits(this.fineRotation) >>> 32));
		result = prime * result + (frameColor == null ? 0 : frameColor.hashCode());
		result = prime * result + (frameWidth == null ? 0 : frameWidth.hashCode());
		result = prime * result + (frameCornerRadius == null ? 0 : frameCornerRadius.hashCode());
		result = prime * result + (lowDpi == null ? 0 : lowDpi.hashCode());
		
		return result;
	}

	/**
	 * Compares every column field by field, including id. A copy equals its source until either
	 * one changes, and an unsaved image never equals its saved form because the ids differ. The
	 * classes must match exactly, so a subclass instance is never equal. Primitive doubles are
	 * compared with !=, boxed ones with Double.equals.
	 */
	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final PhotobookImage record = (PhotobookImage)obj;
		
		// The null-tolerant pattern repeated for each nullable field: two nulls count as equal,
		// one null against a value does not.
		if (this.id == null) {
			if (record.id != null) {
				return false;
			}
		} else if (!this.id.equals(record.id)) {
			return false;
		}
		if (this.photobookId != record.photobookId) {
			return false;
		}
		if (this.originalUri == null) {
			if (record.originalUri != null) {
				return false;
			}
		} else if (!this.originalUri.equals(record.originalUri)) {
			return false;
		}
		if (this.cacheFilePath == null) {
			if (record.cacheFilePath != null) {
				return false;
			}
		} else if (!this.cacheFilePath.equals(record.cacheFilePath)) {
			return false;
		}
		if (this.bucketId == null) {
			if (record.bucketId != null) {
				return false;
			}
		} else if (!this.bucketId.equals(record.bucketId)) {
			return false;
		}
		if (this.externalId == null) {
			if (record.externalId != null) {
				return false;
			}
		} else if (!this.externalId.equals(record.externalId)) {
			return false;
		}
		if (this.date != record.date) {
			return false;
		}
		if (this.rotation != record.rotation) {
			return false;
		}
		if (this.exifOrientation != record.exifOrientation) {
			return false;
		}
		if (this.width != record.width) {
			return false;
		}
		if (this.height != record.height) {
			return false;
		}
		if (this.size != record.size) {
			return false;
		}
		if (this.pageIndex != record.pageIndex) {
			return false;
		}
		if (this.color == null) {
			if (record.color != null) {
				return false;
			}
		} else if (!this.color.equals(record.color)) {
			return false;
		}
		if (this.title == null) {
			if (record.title != null) {
				return false;
			}
		} else if (!this.title.equals(record.title)) {
			return false;
		}
		if (this.font == null) {
			if (record.font != null) {
				return false;
			}
		} else if (!this.font.equals(record.font)) {
			return false;
		}
		if (this.aspectRatio == null) {
			if (record.aspectRatio != null) {
				return false;
			}
		} else if (!this.aspectRatio.equals(record.aspectRatio)) {
			return false;
		}
		if (this.zoom != record.zoom) {
			return false;
		}
		if (this.offsetX != record.offsetX) {
			return false;
		}
		if (this.offsetY != record.offsetY) {
			return false;
		}
		if (this.fineRotation != record.fineRotation) {
			return false;
		}
		if (frameColor == null) {
			if (record.frameColor != null) {
				return false;
			}
		} else if (!frameColor.equals(record.frameColor)) {
			return false;
		}
		if (frameWidth == null) {
			if (record.frameWidth != null) {
				return false;
			}
		} else if (!frameWidth.equals(record.frameWidth)) {
			return false;
		}
		if (frameCornerRadius == null) {
			if (record.frameCornerRadius != null) {
				return false;
			}
		} else if (!frameCornerRadius.equals(record.frameCornerRadius)) {
			return false;
		}
		if (lowDpi == null) {
			if (record.lowDpi != null) {
				return false;
			}
		} else if (!lowDpi.equals(record.lowDpi)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a debug string keyed by column names, e.g. PhotobookImage{_id=null, photobook_id=3,
	 * ...}. Null fields print as the text null.
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append("PhotobookImage").append("{")
				.append("_id").append('=').append(this.id != null ? this.id.toString() : "null").append(", ")
				.append("photobook_id").append('=').append(this.photobookId).append(", ")
				.append("original_uri").append('=').append(this.originalUri != null ? this.originalUri.toString() : "null").append(", ")
				.append("cache_file_path").append('=').append(this.cacheFilePath != null ? this.cacheFilePath.toString() : "null").append(", ")
				.append("bucket_id").append('=').append(this.bucketId != null ? this.bucketId.toString() : "null").append(", ")
				.append("external_id").append('=').append(this.externalId != null ? this.externalId.toString() : "null").append(", ")
				.append("date").append('=').append(this.date).append(", ")
				.append("rotation").append('=').append(this.rotation).append(", ")
				.append("exif_orientation").append('=').append(this.exifOrientation).append(", ")
				.append("width").append('=').append(this.width).append(", ")
				.append("height").append('=').append(this.height).append(", ")
				.append("size").append('=').append(this.size).append(", ")
				.append("page_index").append('=').append(this.pageIndex).append(", ")
				.append("color").append('=').append(this.color != null ? this.color.toString() : "null").append(", ")
				.append("title").append('=').append(this.title != null ? this.title.toString() : "null").append(", ")
				.append("font").append('=').append(this.font != null ? this.font.toString() : "null").append(", ")
				.append("aspect_ratio").append('=').append(this.aspectRatio != null ? this.aspectRatio.toString() : "null").append(", ")
				.append("zoom").append('=').append(this.zoom).append(", ")
				.append("offset_x").append('=').append(this.offsetX).append(", ")
				.append("offset_y").append('=').append(this.offsetY).append(", ")
				.append("fine_rotation").append('=').append(this.fineRotation).append(", ")
				.append("frame_color").append('=').append(this.frameColor != null ? this.frameColor.toString() : "null").append(", ")
				.append("frame_width").append('=').append(this.frameWidth != null ? this.frameWidth.toString() : "null").append(", ")
				.append("frame_corner_radius").append('=').append(this.frameCornerRadius != null ? this.frameCornerRadius.toString() : "null").append(", ")
				.append("low_dpi").append('=').append(this.lowDpi != null ? this.lowDpi.toString() : "null")
				.append("}")
				.toString();
	}

	/**
	 * Writes all columns except _id, letting SQLite assign the key, then stores that key in id and
	 * returns it. The SQL ignores any existing id and the method then overwrites it, so calling
	 * insert twice creates two rows.
	 */
	public long insert(SQLiteDatabase db){
		// Has 24 placeholders, one per listed column, which are filled by position in the same
		// order below.
		final SQLiteStatement statement = db.compileStatement("INSERT INTO " + TABLE_NAME + " (" + PHOTOBOOK_ID + ", " + ORIGINAL_URI + ", " + CACHE_FILE_PATH + ", " + BUCKET_ID + ", " + EXTERNAL_ID + ", " + DATE + ", " + ROTATION + ", " + EXIF_ORIENTATION + ", " + WIDTH + ", " + HEIGHT + ", " + SIZE + ", " + PAGE_INDEX + ", " + COLOR + ", " + TITLE + ", " + FONT + ", " + ASPECT_RATIO + ", " + ZOOM + ", " + OFFSET_X + ", " + OFFSET_Y + ", " + FINE_ROTATION + ", " + FRAME_COLOR + ", " + FRAME_WIDTH + ", " + FRAME_CORNER_RADIUS + ", " + LOW_DPI + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			// After clearing, every parameter is NULL until bound. The null checks below rely on
			// this: leaving a parameter unbound writes SQL NULL.
			statement.clearBindings();
			// SQLiteStatement parameter positions are 1-based.
			int paramIdx = 1;
			statement.bindLong(paramIdx++, this.photobookId);
			// A null string is skipped, but paramIdx still advances after the block, so later
			// values keep their positions. Incrementing only inside the if would shift every
			// following column by one.
			if(this.originalUri != null) {
				statement.bindString(paramIdx, this.originalUri);
			}
			paramIdx++;
			if(this.cacheFilePath != null) {
				statement.bindString(paramIdx, this.cacheFilePath);
			}
			paramIdx++;
			if(this.bucketId != null) {
				statement.bindString(paramIdx, this.bucketId);
			}
			paramIdx++;
			if(this.externalId != null) {
				statement.bindString(paramIdx, this.externalId);
			}
			paramIdx++;
			statement.bindLong(paramIdx++, this.date);
			// int fields are widened to long for binding; SQLite stores all integers through the
			// same 64-bit path.
			statement.bindLong(paramIdx++, this.rotation);
			statement.bindLong(paramIdx++, this.exifOrientation);
			statement.bindLong(paramIdx++, this.width);
			statement.bindLong(paramIdx++, this.height);
			statement.bindLong(paramIdx++, this.size);
			statement.bindLong(paramIdx++, this.pageIndex);
			if(this.color != null) {
				// The Integer is unboxed for bindLong; the null check just above keeps the
				// unboxing from failing.
				statement.bindLong(paramIdx, this.color);
			}
			paramIdx++;
			if(this.title != null) {
				statement.bindString(paramIdx, this.title);
			}
			paramIdx++;
			if(this.font != null) {
				statement.bindString(paramIdx, this.font);
			}
			paramIdx++;
			if(this.aspectRatio != null) {
				statement.bindString(paramIdx, this.aspectRatio);
			}
			paramIdx++;
			statement.bindDouble(paramIdx++, this.zoom);
			statement.bindLong(paramIdx++, this.offsetX);
			statement.bindLong(paramIdx++, this.offsetY);
			statement.bindDouble(paramIdx++, this.fineRotation);
			if (this.frameColor != null) {
				statement.bindLong(paramIdx, this.frameColor);
			}
			paramIdx++;
			if (this.frameWidth != null) {
				statement.bindDouble(paramIdx, this.frameWidth);
			}
			paramIdx++;
			if (this.frameCornerRadius != null) {
				statement.bindDouble(paramIdx, this.frameCornerRadius);
			}
			paramIdx++;
			if (this.lowDpi != null) {
				statement.bindLong(paramIdx, this.lowDpi);
			}

			// executeInsert returns the new row ID, or -1 when the insert fails without throwing.
			// That -1 is then stored in id as well.
			id = statement.executeInsert();
		} finally {
			// Closing in finally releases the compiled statement even when binding or the insert
			// throws.
			statement.close();
		}
		
		// Unboxes the id that was just assigned, so it is never null here.
		return id;
	}
	
	/**
	 * Rewrites every non-key column of the row whose _id equals this.id and returns the number of
	 * rows changed, 0 when no row has that id. id must be non-null: unboxing a null id throws
	 * NullPointerException after the other values are bound, and nothing is written.
	 */
	public int update(SQLiteDatabase db){
		// Uses the same column order as insert, plus a 25th placeholder for the WHERE clause.
		final SQLiteStatement statement = db.compileStatement("UPDATE " + TABLE_NAME + " SET " + PHOTOBOOK_ID + " = ?, " + ORIGINAL_URI + " = ?, " + CACHE_FILE_PATH + " = ?, " + BUCKET_ID + " = ?, " + EXTERNAL_ID + " = ?, " + DATE + " = ?, " + ROTATION + " = ?, " + EXIF_ORIENTATION + " = ?, " + WIDTH + " = ?, " + HEIGHT + " = ?, " + SIZE + " = ?, " + PAGE_INDEX + " = ?, " + COLOR + " = ?, " + TITLE + " = ?, " + FONT + " = ?, " + ASPECT_RATIO + " = ?, " + ZOOM + " = ?, " + OFFSET_X + " = ?, " + OFFSET_Y + " = ?, " + FINE_ROTATION + " = ?, " + FRAME_COLOR + " = ?, " + FRAME_WIDTH + " = ?, " + FRAME_CORNER_RADIUS + " = ?, " + LOW_DPI + " = ? WHERE " + _ID + " = ?");
		try {
			statement.clearBindings();
			int paramIdx = 1;
			statement.bindLong(paramIdx++, this.photobookId);
			// Same bind-or-leave-NULL pattern as insert, so a field set to null clears the stored
			// value.
			if(this.originalUri != null) {
				statement.bindString(paramIdx, this.originalUri);
			}
			paramIdx++;
			if(this.cacheFilePath != null) {
				statement.bindString(paramIdx, this.cacheFilePath);
			}
			paramIdx++;
			if(this.bucketId != null) {
				statement.bindString(paramIdx, this.bucketId);
			}
			paramIdx++;
			if(this.externalId != null) {
				statement.bindString(paramIdx, this.externalId);
			}
			paramIdx++;
			statement.bindLong(paramIdx++, this.date);
			statement.bindLong(paramIdx++, this.rotation);
			statement.bindLong(paramIdx++, this.exifOrientation);
			statement.bindLong(paramIdx++, this.width);
			statement.bindLong(paramIdx++, this.height);
			statement.bindLong(paramIdx++, this.size);
			statement.bindLong(paramIdx++, this.pageIndex);
			if(this.color != null) {
				statement.bindLong(paramIdx, this.color);
			}
			paramIdx++;
			if(this.title != null) {
				statement.bindString(paramIdx, this.title);
			}
			paramIdx++;
			if(this.font != null) {
				statement.bindString(paramIdx, this.font);
			}
			paramIdx++;
			if(this.aspectRatio != null) {
				statement.bindString(paramIdx, this.aspectRatio);
			}
			paramIdx++;
			statement.bindDouble(paramIdx++, this.zoom);
			statement.bindLong(paramIdx++, this.offsetX);
			statement.bindLong(paramIdx++, this.offsetY);
			statement.bindDouble(paramIdx++, this.fineRotation);
			if (this.frameColor != null) {
				statement.bindLong(paramIdx, this.frameColor);
			}
			paramIdx++;
			if (this.frameWidth != null) {
				statement.bindDouble(paramIdx, this.frameWidth);
			}
			paramIdx++;
			if (this.frameCornerRadius != null) {
				statement.bindDouble(paramIdx, this.frameCornerRadius);
			}
			paramIdx++;
			if (this.lowDpi != null) {
				statement.bindLong(paramIdx, this.lowDpi);
			}

			// The hard-coded 25 is the WHERE placeholder after the 24 SET values, and must be
			// raised when a column is added.
			statement.bindLong(25, this.id);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}
	
	/**
	 * Static, so a row can be deleted by key without an instance. Returns the affected row count,
	 * 0 if the id was absent. An instance's own id is not cleared, so a later update on that
	 * instance changes nothing and returns 0.
	 */
	public static int delete(SQLiteDatabase db, long id){
		final SQLiteStatement statement = db.compileStatement("DELETE FROM " + TABLE_NAME + " WHERE " + _ID + " = ?");
		try {
			statement.clearBindings();
			statement.bindLong(1, id);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	/**
	 * Reads the row with the given key, or returns null when there is none. The key is passed as a
	 * selection argument rather than concatenated into the SQL.
	 */
	public static PhotobookImage selectOne(SQLiteDatabase db, long id){
		
		final Cursor cursor = db.rawQuery("SELECT " + _ID + ", " + PHOTOBOOK_ID + ", " + ORIGINAL_URI + ", " + CACHE_FILE_PATH + ", " + BUCKET_ID + ", " + EXTERNAL_ID + ", " + DATE + ", " + ROTATION + ", " + EXIF_ORIENTATION + ", " + WIDTH + ", " + HEIGHT + ", " + SIZE + ", " + PAGE_INDEX + ", " + COLOR + ", " + TITLE + ", " + FONT + ", " + ASPECT_RATIO + ", " + ZOOM + ", " + OFFSET_X + ", " + OFFSET_Y + ", " + FINE_ROTATION + ", " + FRAME_COLOR + ", " + FRAME_WIDTH + ", " + FRAME_CORNER_RADIUS + ", " + LOW_DPI + " FROM " + TABLE_NAME + " WHERE " + _ID + " = ?", new String[]{Long.toString(id)});
		try {
			PhotobookImage result = null;
			// On a fresh cursor, moveToNext moves to the first row, and only that row is read.
			// Each nullable column is checked with isNull so that SQL NULL becomes Java null.
			if(cursor.moveToNext()) {
				result = new PhotobookImage(
						cursor.isNull(_ID_ORDINAL) ? null : Long.valueOf(cursor.getLong(_ID_ORDINAL)),
						cursor.getLong(PHOTOBOOK_ID_ORDINAL),
						cursor.isNull(ORIGINAL_URI_ORDINAL) ? null : cursor.getString(ORIGINAL_URI_ORDINAL),
						cursor.isNull(CACHE_FILE_PATH_ORDINAL) ? null : cursor.getString(CACHE_FILE_PATH_ORDINAL),
						cursor.isNull(BUCKET_ID_ORDINAL) ? null : cursor.getString(BUCKET_ID_ORDINAL),
						cursor.isNull(EXTERNAL_ID_ORDINAL) ? null : cursor.getString(EXTERNAL_ID_ORDINAL),
						cursor.getLong(DATE_ORDINAL),
						cursor.getInt(ROTATION_ORDINAL),
						cursor.getInt(EXIF_ORIENTATION_ORDINAL),
						cursor.getInt(WIDTH_ORDINAL),
						cursor.getInt(HEIGHT_ORDINAL),
						cursor.getLong(SIZE_ORDINAL),
						cursor.getInt(PAGE_INDEX_ORDINAL),
						cursor.isNull(COLOR_ORDINAL) ? null : cursor.getInt(COLOR_ORDINAL),
						cursor.isNull(TITLE_ORDINAL) ? null : cursor.getString(TITLE_ORDINAL),
						cursor.isNull(FONT_ORDINAL) ? null : cursor.getString(FONT_ORDINAL),
						cursor.isNull(ASPECT_RATIO_ORDINAL) ? null : cursor.getString(ASPECT_RATIO_ORDINAL),
						cursor.getDouble(ZOOM_ORDINAL),
						cursor.getInt(OFFSET_X_ORDINAL),
						cursor.getInt(OFFSET_Y_ORDINAL),
						cursor.getDouble(FINE_ROTATION_ORDINAL),
						cursor.isNull(FRAME_COLOR_ORDINAL) ? null : cursor.getInt(FRAME_COLOR_ORDINAL),
						cursor.isNull(FRAME_WIDTH_ORDINAL) ? null : cursor.getDouble(FRAME_WIDTH_ORDINAL),
						cursor.isNull(FRAME_CORNER_RADIUS_ORDINAL) ? null : cursor.getDouble(FRAME_CORNER_RADIUS_ORDINAL),
						cursor.isNull(LOW_DPI_ORDINAL) ? null : cursor.getInt(LOW_DPI_ORDINAL)
				);
			}
			// null means no matching row, so callers must check before use.
			return result;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Loads every row of the table with no ORDER BY, so the list order is whatever SQLite returns.
	 * An empty table yields an empty list, never null.
	 */
	public static ArrayList<PhotobookImage> selectAll(SQLiteDatabase db){

		// The argument array is empty because the query has no placeholders.
		final Cursor cursor = db.rawQuery("SELECT " + _ID + ", " + PHOTOBOOK_ID + ", " + ORIGINAL_URI + ", " + CACHE_FILE_PATH + ", " + BUCKET_ID + ", " + EXTERNAL_ID + ", " + DATE + ", " + ROTATION + ", " + EXIF_ORIENTATION + ", " + WIDTH + ", " + HEIGHT + ", " + SIZE + ", " + PAGE_INDEX + ", " + COLOR + ", " + TITLE + ", " + FONT + ", " + ASPECT_RATIO + ", " + ZOOM + ", " + OFFSET_X + ", " + OFFSET_Y + ", " + FINE_ROTATION + ", " + FRAME_COLOR + ", " + FRAME_WIDTH + ", " + FRAME_CORNER_RADIUS + ", " + LOW_DPI + " FROM " + TABLE_NAME, new String[]{});
		try {
			final ArrayList<PhotobookImage> result = new ArrayList<PhotobookImage>();
			PhotobookImage item;
			while(cursor.moveToNext()) {
				// Same per-column mapping as selectOne; the two must be changed together.
				item = new PhotobookImage(
						cursor.isNull(_ID_ORDINAL) ? null : Long.valueOf(cursor.getLong(_ID_ORDINAL)),
						cursor.getLong(PHOTOBOOK_ID_ORDINAL),
						cursor.isNull(ORIGINAL_URI_ORDINAL) ? null : cursor.getString(ORIGINAL_URI_ORDINAL),
						cursor.isNull(CACHE_FILE_PATH_ORDINAL) ? null : cursor.getString(CACHE_FILE_PATH_ORDINAL),
						cursor.isNull(BUCKET_ID_ORDINAL) ? null : cursor.getString(BUCKET_ID_ORDINAL),
						cursor.isNull(EXTERNAL_ID_ORDINAL) ? null : cursor.getString(EXTERNAL_ID_ORDINAL),
						cursor.getLong(DATE_ORDINAL),
						cursor.getInt(ROTATION_ORDINAL),
						cursor.getInt(EXIF_ORIENTATION_ORDINAL),
						cursor.getInt(WIDTH_ORDINAL),
						cursor.getInt(HEIGHT_ORDINAL),
						cursor.getLong(SIZE_ORDINAL),
						cursor.getInt(PAGE_INDEX_ORDINAL),
						cursor.isNull(COLOR_ORDINAL) ? null : cursor.getInt(COLOR_ORDINAL),
						cursor.isNull(TITLE_ORDINAL) ? null : cursor.getString(TITLE_ORDINAL),
						cursor.isNull(FONT_ORDINAL) ? null : cursor.getString(FONT_ORDINAL),
						cursor.isNull(ASPECT_RATIO_ORDINAL) ? null : cursor.getString(ASPECT_RATIO_ORDINAL),
						cursor.getDouble(ZOOM_ORDINAL),
						cursor.getInt(OFFSET_X_ORDINAL),
						cursor.getInt(OFFSET_Y_ORDINAL),
						cursor.getDouble(FINE_ROTATION_ORDINAL),
						cursor.isNull(FRAME_COLOR_ORDINAL) ? null : cursor.getInt(FRAME_COLOR_ORDINAL),
						cursor.isNull(FRAME_WIDTH_ORDINAL) ? null : cursor.getDouble(FRAME_WIDTH_ORDINAL),
						cursor.isNull(FRAME_CORNER_RADIUS_ORDINAL) ? null : cursor.getDouble(FRAME_CORNER_RADIUS_ORDINAL),
						cursor.isNull(LOW_DPI_ORDINAL) ? null : cursor.getInt(LOW_DPI_ORDINAL)
				);
				result.add(item);
			}
			
			return result;
		} finally {
			// The cursor is closed even if building a row throws; in that case the list built so
			// far is discarded with the exception.
			cursor.close();
		}
	}

	/**
	 * 25 columns, matching ordinals 0 to 24.
	 */
	@Override
	public int getCardinality() {
		return 25;
	}

	/**
	 * The same name the SQL strings above use.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
}
