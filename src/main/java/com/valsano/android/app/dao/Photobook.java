/*
 * Maps one row of the PHOTOBOOK SQLite table to a mutable, serializable Java object, and runs its
 * insert, update, delete and select statements. Each column has a name constant and an ordinal
 * constant. The ordinal is the column's position in every SELECT list, its bind index in INSERT
 * and UPDATE, and its case in the index-based DbRecord accessors, so all of these must stay in
 * step. Rows are read through the full constructor, which assigns fields directly. Callers change
 * fields through chained setters, and setCoverImageId also resets the cover layout fields. insert
 * stores the generated key back into id, and update, delete and selectOne then work by that key.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valsano.android.app.model.AspectRatio;
import com.valsano.android.app.model.FrameSizes;
import com.valsano.android.app.util.FrameGenerator;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements the DbRecord accessors by switching on the ordinal constants, so generic code can
 * read and write any column by index or name without knowing the fields. Every field is a String,
 * a boxed number or a primitive, so the object can be serialized as a whole.
 */
public class Photobook implements Serializable, DbRecord {

    /**
     * Returned by getTableName. The SQL strings in insert, update, delete and the selects spell
     * the table name out literally, so renaming the table means changing those strings as well.
     */
    public static final String TABLE_NAME = "PHOTOBOOK";
    /**
     * Each name and ordinal pair below must agree with the position of that column in the SELECT
     * lists of selectOne and selectAll, because the cursor is read by ordinal and not by name. The
     * ordinals run without gaps from 0 to 17.
     */
    public static final String _ID = "_id";
    public static final int _ID_ORDINAL = 0;
    public static final String COLOR_SCHEME = "color_scheme";
    public static final int COLOR_SCHEME_ORDINAL = 1;
    public static final String COVER_TITLE = "cover_title";
    public static final int COVER_TITLE_ORDINAL = 2;
    public static final String COVER_FONT = "cover_font";
    public static final int COVER_FONT_ORDINAL = 3;
    public static final String CREATION_DATE = "creation_date";
    public static final int CREATION_DATE_ORDINAL = 4;
    public static final String COVER_IMAGE_ID = "cover_image_id";
    public static final int COVER_IMAGE_ID_ORDINAL = 5;
    public static final String COVER_COLOR = "cover_color";
    public static final int COVER_COLOR_ORDINAL = 6;
    public static final String LAST_MODIFIED_DATE = "last_modified_date";
    public static final int LAST_MODIFIED_DATE_ORDINAL = 7;
    public static final String COVER_ASPECT_RATIO = "cover_aspect_ratio";
    public static final int COVER_ASPECT_RATIO_ORDINAL = 8;
    public static final String COVER_ZOOM = "cover_zoom";
    public static final int COVER_ZOOM_ORDINAL = 9;
    public static final String COVER_OFFSET_X = "cover_offset_x";
    public static final int COVER_OFFSET_X_ORDINAL = 10;
    public static final String COVER_OFFSET_Y = "cover_offset_y";
    public static final int COVER_OFFSET_Y_ORDINAL = 11;
    public static final String COVER_FINE_ROTATION = "cover_fine_rotation";
    public static final int COVER_FINE_ROTATION_ORDINAL = 12;
    public static final String COVER_FRAME_COLOR = "cover_frame_color";
    public static final int COVER_FRAME_COLOR_ORDINAL = 13;
    public static final String COVER_FRAME_WIDTH = "cover_frame_width";
    public static final int COVER_FRAME_WIDTH_ORDINAL = 14;
    public static final String COVER_FRAME_CORNER_RADIUS = "cover_frame_corner_radius";
    public static final int COVER_FRAME_CORNER_RADIUS_ORDINAL = 15;
    public static final String COVER_ROTATION = "cover_rotation";
    public static final int COVER_ROTATION_ORDINAL = 16;
    public static final String COVER_LOW_DPI = "cover_low_dpi";
    /**
     * As the highest ordinal, this constant sets getCardinality (17 + 1 = 18 columns) and the
     * upper bound in every out-of-range message. A new column added after it must take over that
     * role.
     */
    public static final int COVER_LOW_DPI_ORDINAL = 17;

    /**
     * Defaults for the cover layout fields, parsed from strings when the class loads. They give
     * coverZoom 1.0, both offsets 0 and coverFineRotation 0.0, and the aspect ratio the text
     * ORIGINAL, on every object built with the no-argument constructor.
     */
    private static final String COVER_ASPECT_RATIO_DEFAULT = "ORIGINAL";
    private static final double COVER_ZOOM_DEFAULT = Double.parseDouble("1.0");
    private static final int COVER_OFFSET_X_DEFAULT = Integer.parseInt("0");
    private static final int COVER_OFFSET_Y_DEFAULT = Integer.parseInt("0");
    private static final double COVER_FINE_ROTATION_DEFAULT = Double.parseDouble("0.0");

    /**
     * Null until insert stores the generated key or a select loads the row. update unboxes it and
     * so needs it set.
     */
    private Long id;
    private String colorScheme;
    private String coverTitle;
    private String coverFont;
    private Long creationDate;
    private Long coverImageId;
    private Integer coverColor;
    private Long lastModifiedDate;
    /**
     * These five fields are primitives or have defaults, so they are never null except
     * coverAspectRatio. The full constructor and the selects overwrite the defaults with whatever
     * the row holds.
     */
    private String coverAspectRatio = COVER_ASPECT_RATIO_DEFAULT;
    private double coverZoom = COVER_ZOOM_DEFAULT;
    private int coverOffsetX = COVER_OFFSET_X_DEFAULT;
    private int coverOffsetY = COVER_OFFSET_Y_DEFAULT;
    private double coverFineRotation = COVER_FINE_ROTATION_DEFAULT;
    /**
     * The frame fields stay null until setCoverImageId or a loaded row fills them. When null,
     * insert and update leave their parameters unbound, so the columns are written as SQL NULL.
     */
    private Integer coverFrameColor;
    private Double coverFrameWidth;

    private Double coverFrameCornerRadius;

    /**
     * No explicit default, so Java's 0 applies. As a primitive it is always bound and never read
     * as null.
     */
    private int coverRotation;

    /**
     * Boxed, so null is possible. setCoverImageId replaces it with 0 rather than null.
     */
    private Integer coverLowDpi;

    /**
     * Leaves id null and the cover layout fields at their declared defaults. This fits building a
     * new record before insert.
     */
    public Photobook() {
    }

    /**
     * Assigns every field directly, including coverImageId, so the layout reset in setCoverImageId
     * does not run here. This is why the selects use this constructor: stored zoom, offsets and
     * frame values survive loading. The arguments follow ordinal order.
     */
    public Photobook(Long id,
                        String colorScheme,
                        String coverTitle,
                        String coverFont,
                        Long creationDate,
                        Long coverImageId,
                        Integer coverColor,
                        Long lastModifiedDate,
                        String coverAspectRatio,
                        double coverZoom,
                        int coverOffsetX,
                        int coverOffsetY,
                        double coverFineRotation,
                        Integer coverFrameColor,
                        Double coverFrameWidth,
                        Double coverFrameCornerRadius,
                        int coverRotation,
                        Integer coverLowDpi
    ) {
        this.id = id;
        this.colorScheme = colorScheme;
        this.coverTitle = coverTitle;
        this.coverFont = coverFont;
        this.creationDate = creationDate;
        this.coverImageId = coverImageId;
        this.coverColor = coverColor;
        this.lastModifiedDate = lastModifiedDate;
        this.coverAspectRatio = coverAspectRatio;
        this.coverZoom = coverZoom;
        this.coverOffsetX = coverOffsetX;
        this.coverOffsetY = coverOffsetY;
        this.coverFineRotation = coverFineRotation;
        this.coverFrameColor = coverFrameColor;
        this.coverFrameWidth = coverFrameWidth;
        this.coverFrameCornerRadius = coverFrameCornerRadius;
        this.coverRotation = coverRotation;
        this.coverLowDpi = coverLowDpi;
    }

    /**
     * Copies field by field, including id. A copy passed to update therefore writes to the same
     * row. The fields are immutable wrappers, strings or primitives, so later setter calls on
     * either object do not affect the other. Like the full constructor, this skips the reset done
     * by setCoverImageId.
     */
    public Photobook(Photobook existing) {
        this.id = existing.id;
        this.colorScheme = existing.colorScheme;
        this.coverTitle = existing.coverTitle;
        this.coverFont = existing.coverFont;
        this.creationDate = existing.creationDate;
        this.coverImageId = existing.coverImageId;
        this.coverColor = existing.coverColor;
        this.lastModifiedDate = existing.lastModifiedDate;
        this.coverAspectRatio = existing.coverAspectRatio;
        this.coverZoom = existing.coverZoom;
        this.coverOffsetX = existing.coverOffsetX;
        this.coverOffsetY = existing.coverOffsetY;
        this.coverFineRotation = existing.coverFineRotation;
        this.coverFrameColor = existing.coverFrameColor;
        this.coverFrameWidth = existing.coverFrameWidth;
        this.coverFrameCornerRadius = existing.coverFrameCornerRadius;
        this.coverRotation = existing.coverRotation;
        this.coverLowDpi = existing.coverLowDpi;
    }

    public Long getId() {
        return id;
    }

    /**
     * Every setter returns this so calls can be chained, for example new
     * Photobook().setCoverTitle(t).setCoverColor(c).
     */
    public Photobook setId(Long id) {
        this.id = id;
        return this;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public Photobook setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
        return this;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public Photobook setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
        return this;
    }

    public String getCoverFont() {
        return coverFont;
    }

    public Photobook setCoverFont(String coverFont) {
        this.coverFont = coverFont;
        return this;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public Photobook setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
        return this;
    }

    public Long getCoverImageId() {
        return coverImageId;
    }

    /**
     * Besides storing the new image id, this resets the cover layout to fixed starting values:
     * aspect ratio ORIGINAL, rotation 0, zoom 1.0, offsets 0, low dpi 0, and a frame whose width
     * and corner radius come from FrameGenerator's default sizes. coverFineRotation and coverColor
     * are not touched. The reset also runs when the id passed is null or equals the current one.
     */
    public Photobook setCoverImageId(Long coverImageId) {
        this.coverImageId = coverImageId;
        // Fetched once so that the corner radius and the frame width both come from the same
        // FrameSizes object.
        FrameSizes frameSizes = FrameGenerator.getDefaultFrameSizes();
        this.setCoverAspectRatio(AspectRatio.ORIGINAL.name());
        this.setCoverRotation(0);
        // As an int, 0xFFFFFFFF is -1. It is boxed as Integer -1, and insert and update bind it as
        // the long -1.
        this.setCoverFrameColor(0xFFFFFFFF);
        this.setCoverFrameCornerRadius(Double.valueOf(frameSizes.getCornerRadius()));
        this.setCoverFrameWidth((double) frameSizes.getFrameWidth());
        this.setCoverZoom(1.0d);
        this.setCoverOffsetX(0);
        this.setCoverOffsetY(0);
        // Set to 0, not null, so after this call the column is written as 0 instead of NULL.
        this.setCoverLowDpi(0);
        return this;
    }

    public Integer getCoverColor() {
        return coverColor;
    }

    public Photobook setCoverColor(Integer coverColor) {
        this.coverColor = coverColor;
        return this;
    }

    public Long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public Photobook setLastModifiedDate(Long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
        return this;
    }

    public String getCoverAspectRatio() {
        return coverAspectRatio;
    }

    /**
     * Takes any string and does not check it. setCoverImageId passes AspectRatio.ORIGINAL.name(),
     * and the field default is the text ORIGINAL.
     */
    public Photobook setCoverAspectRatio(String coverAspectRatio) {
        this.coverAspectRatio = coverAspectRatio;
        return this;
    }

    public double getCoverZoom() {
        return coverZoom;
    }

    public Photobook setCoverZoom(double coverZoom) {
        this.coverZoom = coverZoom;
        return this;
    }

    public int getCoverOffsetX() {
        return coverOffsetX;
    }

    public Photobook setCoverOffsetX(int coverOffsetX) {
        this.coverOffsetX = coverOffsetX;
        return this;
    }

    public int getCoverOffsetY() {
        return coverOffsetY;
    }

    public Photobook setCoverOffsetY(int coverOffsetY) {
        this.coverOffsetY = coverOffsetY;
        return this;
    }

    public double getCoverFineRotation() {
        return coverFineRotation;
    }

    public Photobook setCoverFineRotation(double coverFineRotation) {
        this.coverFineRotation = coverFineRotation;
        return this;
    }

    public Integer getCoverFrameColor() {
        return coverFrameColor;
    }

    public Photobook setCoverFrameColor(Integer coverFrameColor) {
        this.coverFrameColor = coverFrameColor;
        return this;
    }

    public Double getCoverFrameWidth() {
        return coverFrameWidth;
    }

    public Photobook setCoverFrameWidth(Double coverFrameWidth) {
        this.coverFrameWidth = coverFrameWidth;
        return this;
    }

    public Double getCoverFrameCornerRadius() {
        return coverFrameCornerRadius;
    }

    public Photobook setCoverFrameCornerRadius(Double coverFrameCornerRadius) {
        this.coverFrameCornerRadius = coverFrameCornerRadius;
        return this;
    }

    public int getCoverRotation() {
        return coverRotation;
    }

    public Photobook setCoverRotation(int coverRotation) {
        this.coverRotation = coverRotation;
        return this;
    }

    public Integer getCoverLowDpi() {
        return coverLowDpi;
    }

    public Photobook setCoverLowDpi(Integer coverLowDpi) {
        this.coverLowDpi = coverLowDpi;
        return this;
    }

    @Override
    public String getTableName() {
        // Returns the constant and not a computed value, so copies and loaded rows all report the
        // same table.
        return TABLE_NAME;
    }

    @Override
    public int getCardinality() {
        // Gives 18, the number of valid indices 0 to 17 that getColumnName, getColumnType,
        // getValue, getValueAsString and setValueAsString accept. Any other index makes them
        // throw.
        return COVER_LOW_DPI_ORDINAL + 1;
    }

    @Override
    public String getColumnName(int index) {
        // Maps an ordinal to its column name. It is the inverse of getColumnIndex, for example
        // index 9 gives cover_zoom and cover_zoom gives 9.
        switch (index) {
            case _ID_ORDINAL:
                return _ID;
            case COLOR_SCHEME_ORDINAL:
                return COLOR_SCHEME;
            case COVER_TITLE_ORDINAL:
                return COVER_TITLE;
            case COVER_FONT_ORDINAL:
                return COVER_FONT;
            case CREATION_DATE_ORDINAL:
                return CREATION_DATE;
            case COVER_IMAGE_ID_ORDINAL:
                return COVER_IMAGE_ID;
            case COVER_COLOR_ORDINAL:
                return COVER_COLOR;
            case LAST_MODIFIED_DATE_ORDINAL:
                return LAST_MODIFIED_DATE;
            case COVER_ASPECT_RATIO_ORDINAL:
                return COVER_ASPECT_RATIO;
            case COVER_ZOOM_ORDINAL:
                return COVER_ZOOM;
            case COVER_OFFSET_X_ORDINAL:
                return COVER_OFFSET_X;
            case COVER_OFFSET_Y_ORDINAL:
                return COVER_OFFSET_Y;
            case COVER_FINE_ROTATION_ORDINAL:
                return COVER_FINE_ROTATION;
            case COVER_FRAME_COLOR_ORDINAL:
                return COVER_FRAME_COLOR;
            case COVER_FRAME_WIDTH_ORDINAL:
                return COVER_FRAME_WIDTH;
            case COVER_FRAME_CORNER_RADIUS_ORDINAL:
                return COVER_FRAME_CORNER_RADIUS;
            case COVER_ROTATION_ORDINAL:
                return COVER_ROTATION;
            case COVER_LOW_DPI_ORDINAL:
                return COVER_LOW_DPI;
            default:
                // Negative indices and indices of 18 or more end here. The message shows the valid
                // range, for example index 20 gives "Column index (20) out of range [0, 17]".
                throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, " + COVER_LOW_DPI_ORDINAL + "]");
        }
    }

    @Override
    public int getColumnIndex(String name) {
        // Compares the name exactly and case-sensitively against each constant in turn. Calling
        // equals on the constant means a null name matches nothing and falls through to -1 instead
        // of throwing.
        if (_ID.equals(name)) {
            return _ID_ORDINAL;
        }
        if (COLOR_SCHEME.equals(name)) {
            return COLOR_SCHEME_ORDINAL;
        }
        if (COVER_TITLE.equals(name)) {
            return COVER_TITLE_ORDINAL;
        }
        if (COVER_FONT.equals(name)) {
            return COVER_FONT_ORDINAL;
        }
        if (CREATION_DATE.equals(name)) {
            return CREATION_DATE_ORDINAL;
        }
        if (COVER_IMAGE_ID.equals(name)) {
            return COVER_IMAGE_ID_ORDINAL;
        }
        if (COVER_COLOR.equals(name)) {
            return COVER_COLOR_ORDINAL;
        }
        if (LAST_MODIFIED_DATE.equals(name)) {
            return LAST_MODIFIED_DATE_ORDINAL;
        }
        if (COVER_ASPECT_RATIO.equals(name)) {
            return COVER_ASPECT_RATIO_ORDINAL;
        }
        if (COVER_ZOOM.equals(name)) {
            return COVER_ZOOM_ORDINAL;
        }
        if (COVER_OFFSET_X.equals(name)) {
            return COVER_OFFSET_X_ORDINAL;
        }
        if (COVER_OFFSET_Y.equals(name)) {
            return COVER_OFFSET_Y_ORDINAL;
        }
        if (COVER_FINE_ROTATION.equals(name)) {
            return COVER_FINE_ROTATION_ORDINAL;
        }
        if (COVER_FRAME_COLOR.equals(name)) {
            return COVER_FRAME_COLOR_ORDINAL;
        }
        if (COVER_FRAME_WIDTH.equals(name)) {
            return COVER_FRAME_WIDTH_ORDINAL;
        }
        if (COVER_FRAME_CORNER_RADIUS.equals(name)) {
            return COVER_FRAME_CORNER_RADIUS_ORDINAL;
        }
        if (COVER_ROTATION.equals(name)) {
            return COVER_ROTATION_ORDINAL;
        }
        if (COVER_LOW_DPI.equals(name)) {
            return COVER_LOW_DPI_ORDINAL;
        }
        // The result for unknown, differently cased or null names. Callers must check for -1
        // before passing it on, because the index-based methods throw for it.
        return -1;
    }

    @Override
    public Class getColumnType(int index) {
        // Wrapper classes mark columns that can be null. double.class and int.class mark zoom,
        // offsets, fine rotation and rotation, which are held in primitives and are therefore
        // never null.
        switch (index) {
            case _ID_ORDINAL:
                return Long.class;
            case COLOR_SCHEME_ORDINAL:
                return String.class;
            case COVER_TITLE_ORDINAL:
                return String.class;
            case COVER_FONT_ORDINAL:
                return String.class;
            case CREATION_DATE_ORDINAL:
                return Long.class;
            case COVER_IMAGE_ID_ORDINAL:
                return Long.class;
            case COVER_COLOR_ORDINAL:
                return Integer.class;
            case LAST_MODIFIED_DATE_ORDINAL:
                return Long.class;
            case COVER_ASPECT_RATIO_ORDINAL:
                return String.class;
            case COVER_ZOOM_ORDINAL:
                return double.class;
            case COVER_OFFSET_X_ORDINAL:
                return int.class;
            case COVER_OFFSET_Y_ORDINAL:
                return int.class;
            case COVER_FINE_ROTATION_ORDINAL:
                return double.class;
            case COVER_FRAME_COLOR_ORDINAL:
                return Integer.class;
            case COVER_FRAME_WIDTH_ORDINAL:
                return Double.class;
            case COVER_FRAME_CORNER_RADIUS_ORDINAL:
                return Double.class;
            case COVER_ROTATION_ORDINAL:
                return int.class;
            case COVER_LOW_DPI_ORDINAL:
                return Integer.class;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, " + COVER_LOW_DPI_ORDINAL + "]");
        }
    }

    @Override
    public Object getValue(int index) {
        // Returns the getter's result. For the primitive columns it is autoboxed, so
        // getValue(COVER_ZOOM_ORDINAL) on a new object gives a Double equal to 1.0, never null.
        switch (index) {
            case _ID_ORDINAL:
                return this.getId();
            case COLOR_SCHEME_ORDINAL:
                return this.getColorScheme();
            case COVER_TITLE_ORDINAL:
                return this.getCoverTitle();
            case COVER_FONT_ORDINAL:
                return this.getCoverFont();
            case CREATION_DATE_ORDINAL:
                return this.getCreationDate();
            case COVER_IMAGE_ID_ORDINAL:
                return this.getCoverImageId();
            case COVER_COLOR_ORDINAL:
                return this.getCoverColor();
            case LAST_MODIFIED_DATE_ORDINAL:
                return this.getLastModifiedDate();
            case COVER_ASPECT_RATIO_ORDINAL:
                return this.getCoverAspectRatio();
            case COVER_ZOOM_ORDINAL:
                return this.getCoverZoom();
            case COVER_OFFSET_X_ORDINAL:
                return this.getCoverOffsetX();
            case COVER_OFFSET_Y_ORDINAL:
                return this.getCoverOffsetY();
            case COVER_FINE_ROTATION_ORDINAL:
                return this.getCoverFineRotation();
            case COVER_FRAME_COLOR_ORDINAL:
                return this.getCoverFrameColor();
            case COVER_FRAME_WIDTH_ORDINAL:
                return this.getCoverFrameWidth();
            case COVER_FRAME_CORNER_RADIUS_ORDINAL:
                return this.getCoverFrameCornerRadius();
            case COVER_ROTATION_ORDINAL:
                return this.getCoverRotation();
            case COVER_LOW_DPI_ORDINAL:
                return this.getCoverLowDpi();
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, " + COVER_LOW_DPI_ORDINAL + "]");
        }
    }

    @Override
    public String getValueAsString(int index) {
        // Nullable columns give null rather than the text "null". Numbers use their toString form,
        // so a zoom of 1.0 gives "1.0" and an id of 42 gives "42". setValueAsString parses each of
        // these back.
        switch (index) {
            case _ID_ORDINAL:
                return this.id != null ? this.id.toString() : null;
            case COLOR_SCHEME_ORDINAL:
                // Passes the string through, with null staying null.
                return this.colorScheme != null ? this.colorScheme : null;
            case COVER_TITLE_ORDINAL:
                return this.coverTitle != null ? this.coverTitle : null;
            case COVER_FONT_ORDINAL:
                return this.coverFont != null ? this.coverFont : null;
            case CREATION_DATE_ORDINAL:
                return this.creationDate != null ? this.creationDate.toString() : null;
            case COVER_IMAGE_ID_ORDINAL:
                return this.coverImageId != null ? this.coverImageId.toString() : null;
            case COVER_COLOR_ORDINAL:
                return this.coverColor != null ? this.coverColor.toString() : null;
            case LAST_MODIFIED_DATE_ORDINAL:
                return this.lastModifiedDate != null ? this.lastModifiedDate.toString() : null;
            case COVER_ASPECT_RATIO_ORDINAL:
                return this.coverAspectRatio != null ? this.coverAspectRatio : null;
            case COVER_ZOOM_ORDINAL:
                // Primitive columns always yield text. A freshly built object gives "0.0" for fine
                // rotation and "0" for the offsets.
                return Double.toString(this.coverZoom);
            case COVER_OFFSET_X_ORDINAL:
                return Integer.toString(this.coverOffsetX);
            case COVER_OFFSET_Y_ORDINAL:
                return Integer.toString(this.coverOffsetY);
            case COVER_FINE_ROTATION_ORDINAL:
                return Double.toString(this.coverFineRotation);
            case COVER_FRAME_COLOR_ORDINAL:
                return this.coverFrameColor != null ? this.coverFrameColor.toString() : null;
            case COVER_FRAME_WIDTH_ORDINAL:
                return this.coverFrameWidth != null ? this.coverFrameWidth.toString() : null;
            case COVER_FRAME_CORNER_RADIUS_ORDINAL:
                return this.coverFrameCornerRadius != null ? this.coverFrameCornerRadius.toString() : null;
            case COVER_ROTATION_ORDINAL:
                return Integer.toString(this.coverRotation);
            case COVER_LOW_DPI_ORDINAL:
                return this.coverLowDpi != null ? this.coverLowDpi.toString() : null;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, " + COVER_LOW_DPI_ORDINAL + "]");
        }
    }

    @Override
    public void setValueAsString(int index, String value) {
        // Parses the text with the wrapper's valueOf for nullable columns, where null becomes
        // null, and with parseDouble or parseInt for primitive columns. A malformed number throws
        // NumberFormatException in every numeric case.
        switch (index) {
            case _ID_ORDINAL:
                this.setId(value != null ? Long.valueOf(value) : null);
                break;
            case COLOR_SCHEME_ORDINAL:
                this.setColorScheme(value != null ? value : null);
                break;
            case COVER_TITLE_ORDINAL:
                this.setCoverTitle(value != null ? value : null);
                break;
            case COVER_FONT_ORDINAL:
                this.setCoverFont(value != null ? value : null);
                break;
            case CREATION_DATE_ORDINAL:
                this.setCreationDate(value != null ? Long.valueOf(value) : null);
                break;
            case COVER_IMAGE_ID_ORDINAL:
                // This goes through setCoverImageId, so restoring this column also resets aspect
                // ratio, rotation, zoom, offsets, frame and low dpi. When restoring a whole row
                // column by column, set this index before the later ones, or its reset overwrites
                // them.
                this.setCoverImageId(value != null ? Long.valueOf(value) : null);
                break;
            case COVER_COLOR_ORDINAL:
                this.setCoverColor(value != null ? Integer.valueOf(value) : null);
                break;
            case LAST_MODIFIED_DATE_ORDINAL:
                this.setLastModifiedDate(value != null ? Long.valueOf(value) : null);
                break;
            case COVER_ASPECT_RATIO_ORDINAL:
                this.setCoverAspectRatio(value != null ? value : null);
                break;
            case COVER_ZOOM_ORDINAL:
                // Primitive columns have no null branch. Double.parseDouble(null) throws
                // NullPointerException, and Integer.parseInt(null) throws NumberFormatException.
                this.setCoverZoom(Double.parseDouble(value));
                break;
            case COVER_OFFSET_X_ORDINAL:
                this.setCoverOffsetX(Integer.parseInt(value));
                break;
            case COVER_OFFSET_Y_ORDINAL:
                this.setCoverOffsetY(Integer.parseInt(value));
                break;
            case COVER_FINE_ROTATION_ORDINAL:
                this.setCoverFineRotation(Double.parseDouble(value));
                break;
            case COVER_FRAME_COLOR_ORDINAL:
                this.setCoverFrameColor(value != null ? Integer.valueOf(value) : null);
                break;
            case COVER_FRAME_WIDTH_ORDINAL:
                this.setCoverFrameWidth(value != null ? Double.valueOf(value) : null);
                break;
            case COVER_FRAME_CORNER_RADIUS_ORDINAL:
                this.setCoverFrameCornerRadius(value != null ? Double.valueOf(value) : null);
                break;
            case COVER_ROTATION_ORDINAL:
                this.setCoverRotation(Integer.parseInt(value));
                break;
            case COVER_LOW_DPI_ORDINAL:
                this.setCoverLowDpi(value != null ? Integer.valueOf(value) : null);
                break;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, " + COVER_LOW_DPI_ORDINAL + "]");
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 scheme over the nullable fields and the two double fields,
        // with null adding 0. coverOffsetX, coverOffsetY and coverRotation are left out. Objects
        // equal under equals still get equal hashes, because equals compares those fields as well.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((colorScheme == null) ? 0 : colorScheme.hashCode());
        result = prime * result + ((coverTitle == null) ? 0 : coverTitle.hashCode());
        result = prime * result + ((coverFont == null) ? 0 : coverFont.hashCode());
        result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
        result = prime * result + ((coverImageId == null) ? 0 : coverImageId.hashCode());
        result = prime * result + ((coverColor == null) ? 0 : coverColor.hashCode());
        result = prime * result + ((lastModifiedDate == null) ? 0 : lastModifiedDate.hashCode());
        result = prime * result + ((coverAspectRatio == null) ? 0 : coverAspectRatio.hashCode());
        // Folds the 64 IEEE bits of the double into 32 bits. For a zoom of 1.0 the bits are
        // 0x3FF0000000000000, and the high half XOR the low half gives 0x3FF00000, which is
        // 1072693248.
        long longTemp = Double.doubleToLongBits(coverZoom);
        result = prime * result + (int) (longTemp ^ (longTemp >>> 32));
        longTemp = Double.doubleToLongBits(coverFineRotation);
        result = prime * result + (int) (longTemp ^ (longTemp >>> 32));
        result = prime * result + ((coverFrameColor == null) ? 0 : coverFrameColor.hashCode());
        result = prime * result + ((coverFrameWidth == null) ? 0 : coverFrameWidth.hashCode());
        result = prime * result + ((coverFrameCornerRadius == null) ? 0 : coverFrameCornerRadius.hashCode());
        result = prime * result + ((coverLowDpi == null) ? 0 : coverLowDpi.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all eighteen fields, including id. A copy that is still unsaved (id null) does
        // not equal the stored row it was taken from once that row's id is set.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Photobook, and the reverse holds too.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Photobook other = (Photobook) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (colorScheme == null) {
            if (other.colorScheme != null) {
                return false;
            }
        } else if (!colorScheme.equals(other.colorScheme)) {
            return false;
        }
        if (coverTitle == null) {
            if (other.coverTitle != null) {
                return false;
            }
        } else if (!coverTitle.equals(other.coverTitle)) {
            return false;
        }
        if (coverFont == null) {
            if (other.coverFont != null) {
                return false;
            }
        } else if (!coverFont.equals(other.coverFont)) {
            return false;
        }
        if (creationDate == null) {
            if (other.creationDate != null) {
                return false;
            }
        } else if (!creationDate.equals(other.creationDate)) {
            return false;
        }
        if (coverImageId == null) {
            if (other.coverImageId != null) {
                return false;
            }
        } else if (!coverImageId.equals(other.coverImageId)) {
            return false;
        }
        if (coverColor == null) {
            if (other.coverColor != null) {
                return false;
            }
        } else if (!coverColor.equals(other.coverColor)) {
            return false;
        }
        if (lastModifiedDate == null) {
            if (other.lastModifiedDate != null) {
                return false;
            }
        } else if (!lastModifiedDate.equals(other.lastModifiedDate)) {
            return false;
        }
        if (coverAspectRatio == null) {
            if (other.coverAspectRatio != null) {
                return false;
            }
        } else if (!coverAspectRatio.equals(other.coverAspectRatio)) {
            return false;
        }
        // The primitive doubles are compared with != directly, not through their bit patterns.
        if (coverZoom != other.coverZoom) {
            return false;
        }
        if (coverOffsetX != other.coverOffsetX) {
            return false;
        }
        if (coverOffsetY != other.coverOffsetY) {
            return false;
        }
        if (coverFineRotation != other.coverFineRotation) {
            return false;
        }
        if (coverFrameColor == null) {
            if (other.coverFrameColor != null) {
                return false;
            }
        } else if (!coverFrameColor.equals(other.coverFrameColor)) {
            return false;
        }
        if (coverFrameWidth == null) {
            if (other.coverFrameWidth != null) {
                return false;
            }
        } else if (!coverFrameWidth.equals(other.coverFrameWidth)) {
            return false;
        }
        if (coverFrameCornerRadius == null) {
            if (other.coverFrameCornerRadius != null) {
                return false;
            }
        } else if (!coverFrameCornerRadius.equals(other.coverFrameCornerRadius)) {
            return false;
        }
        if (coverRotation != other.coverRotation) {
            return false;
        }
        if (coverLowDpi == null) {
            if (other.coverLowDpi != null) {
                return false;
            }
        } else if (!coverLowDpi.equals(other.coverLowDpi)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Uses the column names as keys in ordinal order, for example "Photobook{_id=null,
        // color_scheme=null, …, cover_zoom=1.0, …}". Null nullable fields print as null, and
        // primitives print their value.
        StringBuilder result = new StringBuilder();
        result.append("Photobook");
        result.append("{");
        result.append(_ID).append('=').append(id == null ? "null" : id.toString());
        result.append(", ");
        result.append(COLOR_SCHEME).append('=').append(colorScheme == null ? "null" : colorScheme.toString());
        result.append(", ");
        result.append(COVER_TITLE).append('=').append(coverTitle == null ? "null" : coverTitle.toString());
        result.append(", ");
        result.append(COVER_FONT).append('=').append(coverFont == null ? "null" : coverFont.toString());
        result.append(", ");
        result.append(CREATION_DATE).append('=').append(creationDate == null ? "null" : creationDate.toString());
        result.append(", ");
        result.append(COVER_IMAGE_ID).append('=').append(coverImageId == null ? "null" : coverImageId.toString());
        result.append(", ");
        result.append(COVER_COLOR).append('=').append(coverColor == null ? "null" : coverColor.toString());
        result.append(", ");
        result.append(LAST_MODIFIED_DATE).append('=').append(lastModifiedDate == null ? "null" : lastModifiedDate.toString());
        result.append(", ");
        result.append(COVER_ASPECT_RATIO).append('=').append(coverAspectRatio == null ? "null" : coverAspectRatio.toString());
        result.append(", ");
        result.append(COVER_ZOOM).append('=').append(coverZoom);
        result.append(", ");
        result.append(COVER_OFFSET_X).append('=').append(coverOffsetX);
        result.append(", ");
        result.append(COVER_OFFSET_Y).append('=').append(coverOffsetY);
        result.append(", ");
        result.append(COVER_FINE_ROTATION).append('=').append(coverFineRotation);
        result.append(", ");
        result.append(COVER_FRAME_COLOR).append('=').append(coverFrameColor == null ? "null" : coverFrameColor.toString());
        result.append(", ");
        result.append(COVER_FRAME_WIDTH).append('=').append(coverFrameWidth == null ? "null" : coverFrameWidth.toString());
        result.append(", ");
        result.append(COVER_FRAME_CORNER_RADIUS).append('=').append(coverFrameCornerRadius == null ? "null" : coverFrameCornerRadius.toString());
        result.append(", ");
        result.append(COVER_ROTATION).append('=').append(coverRotation);
        result.append(", ");
        result.append(COVER_LOW_DPI).append('=').append(coverLowDpi == null ? "null" : coverLowDpi.toString());
        result.append("}");
        return result.toString();
    }

    /**
     * INSERT this object into DB and store the generated ID in this object.
     *
     * @param db database to execute statement on
     * @return ID of inserted object
     */
    public long insert(SQLiteDatabase db) {
        // _id is left out of the column list so SQLite assigns the key. The 17 parameters follow
        // ordinals 1 to 17, so each bind index below equals that column's ordinal.
        SQLiteStatement statement = db.compileStatement("INSERT INTO PHOTOBOOK" +
                " (color_scheme, cover_title, cover_font, creation_date, cover_image_id, cover_color, last_modified_date, cover_aspect_ratio, cover_zoom, cover_offset_x, cover_offset_y, cover_fine_rotation, cover_frame_color, cover_frame_width, cover_frame_corner_radius, cover_rotation, cover_low_dpi)" +
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        try {
            // On a statement just compiled this changes nothing, but it makes plain that every
            // parameter not bound below goes to SQLite as NULL.
            statement.clearBindings();
            // Nullable fields are bound only when set, so a null field is stored as SQL NULL
            // through the unbound parameter.
            if (this.colorScheme != null) {
                statement.bindString(1, this.colorScheme);
            }
            if (this.coverTitle != null) {
                statement.bindString(2, this.coverTitle);
            }
            if (this.coverFont != null) {
                statement.bindString(3, this.coverFont);
            }
            if (this.creationDate != null) {
                statement.bindLong(4, this.creationDate);
            }
            if (this.coverImageId != null) {
                statement.bindLong(5, this.coverImageId);
            }
            if (this.coverColor != null) {
                // The cast unboxes and widens, so a negative int such as -1 is stored as the
                // integer -1 and getInt reads it back unchanged.
                statement.bindLong(6, (long) this.coverColor);
            }
            if (this.lastModifiedDate != null) {
                statement.bindLong(7, this.lastModifiedDate);
            }
            if (this.coverAspectRatio != null) {
                statement.bindString(8, this.coverAspectRatio);
            }
            // The primitive fields are bound without a null check because they cannot be null.
            statement.bindDouble(9, this.coverZoom);
            statement.bindLong(10, this.coverOffsetX);
            statement.bindLong(11, this.coverOffsetY);
            statement.bindDouble(12, this.coverFineRotation);
            if (this.coverFrameColor != null) {
                statement.bindLong(13, (long) this.coverFrameColor);
            }
            if (this.coverFrameWidth != null) {
                statement.bindDouble(14, this.coverFrameWidth);
            }
            if (this.coverFrameCornerRadius != null) {
                statement.bindDouble(15, this.coverFrameCornerRadius);
            }
            statement.bindLong(16, this.coverRotation);
            if (this.coverLowDpi != null) {
                statement.bindLong(17, (long) this.coverLowDpi);
            }

            // executeInsert returns the new row id, or -1 if the insert failed. That value is
            // stored in id and returned, so after a failure id holds -1.
            this.id = statement.executeInsert();
            return this.id;
        } finally {
            // Closing in finally releases the compiled statement even when a bind or the insert
            // throws.
            statement.close();
        }
    }

    /**
     * UPDATE this object in DB. This object MUST have its ID set.
     *
     * @param db database to execute statement on
     * @return quantity of updated rows (should be '1')
     */
    public int update(SQLiteDatabase db) {
        // Sets the same 17 columns as insert, in the same order, and adds parameter 18 for the
        // WHERE key. Nullable fields that are null are left unbound and so clear the column to
        // NULL, because the statement sets every column.
        SQLiteStatement statement = db.compileStatement("UPDATE PHOTOBOOK" +
                " SET color_scheme = ?, cover_title = ?, cover_font = ?, creation_date = ?, cover_image_id = ?, cover_color = ?, last_modified_date = ?, cover_aspect_ratio = ?, cover_zoom = ?, cover_offset_x = ?, cover_offset_y = ?, cover_fine_rotation = ?, cover_frame_color = ?, cover_frame_width = ?, cover_frame_corner_radius = ?, cover_rotation = ?, cover_low_dpi = ?" +
                " WHERE _id = ?");
        try {
            statement.clearBindings();
            if (this.colorScheme != null) {
                statement.bindString(1, this.colorScheme);
            }
            if (this.coverTitle != null) {
                // Written as ordinal minus one plus one. It still equals the column ordinal, so
                // parameter 2 is cover_title, as in insert.
                statement.bindString(1 + 1, this.coverTitle);
            }
            if (this.coverFont != null) {
                statement.bindString(2 + 1, this.coverFont);
            }
            if (this.creationDate != null) {
                statement.bindLong(3 + 1, this.creationDate);
            }
            if (this.coverImageId != null) {
                statement.bindLong(4 + 1, this.coverImageId);
            }
            if (this.coverColor != null) {
                statement.bindLong(5 + 1, (long) this.coverColor);
            }
            if (this.lastModifiedDate != null) {
                statement.bindLong(6 + 1, this.lastModifiedDate);
            }
            if (this.coverAspectRatio != null) {
                statement.bindString(7 + 1, this.coverAspectRatio);
            }
            statement.bindDouble(8 + 1, this.coverZoom);
            statement.bindLong(9 + 1, this.coverOffsetX);
            statement.bindLong(10 + 1, this.coverOffsetY);
            statement.bindDouble(11 + 1, this.coverFineRotation);
            if (this.coverFrameColor != null) {
                statement.bindLong(12 + 1, (long) this.coverFrameColor);
            }
            if (this.coverFrameWidth != null) {
                statement.bindDouble(13 + 1, this.coverFrameWidth);
            }
            if (this.coverFrameCornerRadius != null) {
                statement.bindDouble(14 + 1, this.coverFrameCornerRadius);
            }
            statement.bindLong(15 + 1, this.coverRotation);
            if (this.coverLowDpi != null) {
                statement.bindLong(16 + 1, (long) this.coverLowDpi);
            }

            // Unboxing id throws NullPointerException if the object has never been inserted or
            // loaded.
            statement.bindLong(18, this.id);
            // Returns the number of rows changed: 0 when no row has this key, and 1 when one does,
            // since the key is the primary key.
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * DELETE one row from database
     *
     * @param db database to execute statement on
     * @param _id primary key of row
     * @return quantity of deleted rows (should be '1')
     */
    public static int delete(SQLiteDatabase db, long _id) {
        // Static because it needs only the key. Any Photobook objects in memory keep their id
        // after the row is gone, so a later update on them changes 0 rows.
        SQLiteStatement statement = db.compileStatement("DELETE FROM PHOTOBOOK WHERE _id = ?");
        try {
            statement.clearBindings();
            statement.bindLong(1, _id);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * SELECT one row from database and materialize it into `Photobook`. If that is not possible, returns `null`.
     *
     * @param db  database to execute statement on
     * @param _id primary key of row
     * @return `Photobook` instance, if row exists, `null` otherwise
     */
    public static Photobook selectOne(SQLiteDatabase db, long _id) {
        // Selects the columns in ordinal order so that each cursor index below matches its ordinal
        // constant. The key is passed as a string selection argument.
        Cursor cursor = db.rawQuery("SELECT _id, color_scheme, cover_title, cover_font, creation_date, cover_image_id, cover_color, last_modified_date, cover_aspect_ratio, cover_zoom, cover_offset_x, cover_offset_y, cover_fine_rotation, cover_frame_color, cover_frame_width, cover_frame_corner_radius, cover_rotation, cover_low_dpi" +
                " FROM PHOTOBOOK" +
                " WHERE _id = ?", new String[]{Long.toString(_id)});
        try {
            // Returns from inside the loop on the first row, so at most one object is built. The
            // finally block still closes the cursor on that return.
            while (cursor.moveToNext()) {
                // Nullable columns are checked with isNull so SQL NULL becomes a Java null. The
                // primitive columns are read directly. Building through the constructor avoids the
                // reset in setCoverImageId.
                Photobook result = new Photobook(
                        cursor.isNull(_ID_ORDINAL) ? null : cursor.getLong(_ID_ORDINAL),
                        cursor.isNull(COLOR_SCHEME_ORDINAL) ? null : cursor.getString(COLOR_SCHEME_ORDINAL),
                        cursor.isNull(COVER_TITLE_ORDINAL) ? null : cursor.getString(COVER_TITLE_ORDINAL),
                        cursor.isNull(COVER_FONT_ORDINAL) ? null : cursor.getString(COVER_FONT_ORDINAL),
                        cursor.isNull(CREATION_DATE_ORDINAL) ? null : cursor.getLong(CREATION_DATE_ORDINAL),
                        cursor.isNull(COVER_IMAGE_ID_ORDINAL) ? null : cursor.getLong(COVER_IMAGE_ID_ORDINAL),
                        cursor.isNull(COVER_COLOR_ORDINAL) ? null : cursor.getInt(COVER_COLOR_ORDINAL),
                        cursor.isNull(LAST_MODIFIED_DATE_ORDINAL) ? null : cursor.getLong(LAST_MODIFIED_DATE_ORDINAL),
                        cursor.isNull(COVER_ASPECT_RATIO_ORDINAL) ? null : cursor.getString(COVER_ASPECT_RATIO_ORDINAL),
                        cursor.getDouble(COVER_ZOOM_ORDINAL),
                        cursor.getInt(COVER_OFFSET_X_ORDINAL),
                        cursor.getInt(COVER_OFFSET_Y_ORDINAL),
                        cursor.getDouble(COVER_FINE_ROTATION_ORDINAL),
                        cursor.isNull(COVER_FRAME_COLOR_ORDINAL) ? null : cursor.getInt(COVER_FRAME_COLOR_ORDINAL),
                        cursor.isNull(COVER_FRAME_WIDTH_ORDINAL) ? null : cursor.getDouble(COVER_FRAME_WIDTH_ORDINAL),
                        cursor.isNull(COVER_FRAME_CORNER_RADIUS_ORDINAL) ? null : cursor.getDouble(COVER_FRAME_CORNER_RADIUS_ORDINAL),
                        cursor.getInt(COVER_ROTATION_ORDINAL),
                        cursor.isNull(COVER_LOW_DPI_ORDINAL) ? null : cursor.getInt(COVER_LOW_DPI_ORDINAL)
                );
                return result;
            }
        } finally {
            cursor.close();
        }
        // Reached when the query finds no row with this key.
        return null;
    }

    /**
     * SELECT all rows from database and materialize it into Collections of type `Photobook`.
     *
     * @param db  database to execute statement on
     * @return resulting rows as list
     */
    public static ArrayList<Photobook> selectAll(SQLiteDatabase db) {
        // Has no WHERE or ORDER BY clause, so the list holds every row in the order SQLite returns
        // them. The column list and the per-row mapping repeat selectOne and must change along
        // with it.
        Cursor cursor = db.rawQuery("SELECT _id, color_scheme, cover_title, cover_font, creation_date, cover_image_id, cover_color, last_modified_date, cover_aspect_ratio, cover_zoom, cover_offset_x, cover_offset_y, cover_fine_rotation, cover_frame_color, cover_frame_width, cover_frame_corner_radius, cover_rotation, cover_low_dpi" +
                " FROM PHOTOBOOK", new String[]{});
        try {
            // Created before the loop, so an empty table yields an empty list and never null.
            ArrayList<Photobook> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(new Photobook(
                        cursor.isNull(_ID_ORDINAL) ? null : cursor.getLong(_ID_ORDINAL),
                        cursor.isNull(COLOR_SCHEME_ORDINAL) ? null : cursor.getString(COLOR_SCHEME_ORDINAL),
                        cursor.isNull(COVER_TITLE_ORDINAL) ? null : cursor.getString(COVER_TITLE_ORDINAL),
                        cursor.isNull(COVER_FONT_ORDINAL) ? null : cursor.getString(COVER_FONT_ORDINAL),
                        cursor.isNull(CREATION_DATE_ORDINAL) ? null : cursor.getLong(CREATION_DATE_ORDINAL),
                        cursor.isNull(COVER_IMAGE_ID_ORDINAL) ? null : cursor.getLong(COVER_IMAGE_ID_ORDINAL),
                        cursor.isNull(COVER_COLOR_ORDINAL) ? null : cursor.getInt(COVER_COLOR_ORDINAL),
                        cursor.isNull(LAST_MODIFIED_DATE_ORDINAL) ? null : cursor.getLong(LAST_MODIFIED_DATE_ORDINAL),
                        cursor.isNull(COVER_ASPECT_RATIO_ORDINAL) ? null : cursor.getString(COVER_ASPECT_RATIO_ORDINAL),
                        cursor.getDouble(COVER_ZOOM_ORDINAL),
                        cursor.getInt(COVER_OFFSET_X_ORDINAL),
                        cursor.getInt(COVER_OFFSET_Y_ORDINAL),
                        cursor.getDouble(COVER_FINE_ROTATION_ORDINAL),
                        cursor.isNull(COVER_FRAME_COLOR_ORDINAL) ? null : cursor.getInt(COVER_FRAME_COLOR_ORDINAL),
                        cursor.isNull(COVER_FRAME_WIDTH_ORDINAL) ? null : cursor.getDouble(COVER_FRAME_WIDTH_ORDINAL),
                        cursor.isNull(COVER_FRAME_CORNER_RADIUS_ORDINAL) ? null : cursor.getDouble(COVER_FRAME_CORNER_RADIUS_ORDINAL),
                        cursor.getInt(COVER_ROTATION_ORDINAL),
                        cursor.isNull(COVER_LOW_DPI_ORDINAL) ? null : cursor.getInt(COVER_LOW_DPI_ORDINAL)
                ));
            }
            // Each element is a separate object built by the full constructor. Changing one does
            // not touch the database until update is called on it.
            return result;
        } finally {
            cursor.close();
        }
    }

}
