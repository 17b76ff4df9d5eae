/*
 * Maps one row of the UPLOAD_ITEM SQLite table to a mutable, serializable Java object, and runs
 * that row's insert, update, delete and select statements against an Android SQLiteDatabase. Each
 * of the twelve columns has a name constant and a fixed ordinal from 0 to 11. The generic DbRecord
 * methods use switch statements over those ordinals to translate between ordinals, names, types
 * and values. The SQL methods list the columns in that same ordinal order, so cursor positions and
 * constructor arguments line up with the ordinals. The id field stays null until insert stores the
 * generated row ID or a select builds the object from a row, and update needs it set.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({
    "SimplifiableIfStatement",
    "UnusedDeclaration",
    "WeakerAccess",
    "StringBufferReplaceableByString",
    "UnnecessaryUnboxing",
    "UnnecessaryLocalVariable",
    "UnnecessaryBoxing",
    "RedundantIfStatement",
    "UnnecessaryParentheses",
    "SimplifiableIfStatement",
    "unused",
    "UnnecessaryLocalVariable",
    "RedundantFieldInitialization",
})
public class UploadItem implements Serializable, DbRecord {

    // Table name returned by getTableName; the SQL strings below spell UPLOAD_ITEM literally
    // instead of using this constant, so renaming the table means changing both.
    public static final String TABLE_NAME = "UPLOAD_ITEM";

    public static final String _ID = "_id";
    // Ordinals run from 0 to 11 without gaps. They are also the cursor column positions in
    // selectOne and selectAll, and for 1 to 11 the bind positions in insert and update, so
    // renumbering one needs matching changes there and in getCardinality.
    public static final int _ID_ORDINAL = 0;

    public static final String PHOTOBOOK_ID = "photobook_id";
    public static final int PHOTOBOOK_ID_ORDINAL = 1;

    public static final String ORDER_XML_NAME = "order_xml_name";
    public static final int ORDER_XML_NAME_ORDINAL = 2;

    public static final String RELATIVE_FILE_PATH = "relative_file_path";
    public static final int RELATIVE_FILE_PATH_ORDINAL = 3;

    public static final String ORDER_ID = "order_id";
    public static final int ORDER_ID_ORDINAL = 4;

    public static final String ORDER_TRANSMITTED = "order_transmitted";
    public static final int ORDER_TRANSMITTED_ORDINAL = 5;

    public static final String CHECKSUM = "checksum";
    public static final int CHECKSUM_ORDINAL = 6;

    public static final String WIDTH = "width";
    public static final int WIDTH_ORDINAL = 7;

    public static final String HEIGHT = "height";
    public static final int HEIGHT_ORDINAL = 8;

    public static final String TARGET_WIDTH = "target_width";
    public static final int TARGET_WIDTH_ORDINAL = 9;

    public static final String TARGET_HEIGHT = "target_height";
    public static final int TARGET_HEIGHT_ORDINAL = 10;

    public static final String ORIGINAL_FILE_SIZE = "original_file_size";
    public static final int ORIGINAL_FILE_SIZE_ORDINAL = 11;



    // Boxed so it can be null for an item not yet stored; insert overwrites it with the returned
    // row ID.
    private Long id = null;

    // Primitive fields default to 0 and, unlike the String fields, are always written to the table
    // as numbers, never as NULL.
    private int photobookId = 0;

    private String orderXmlName = null;

    private String relativeFilePath = null;

    private String orderId = null;

    private String orderTransmitted = null;

    private String checksum = null;

    private int width = 0;

    private int height = 0;

    private int targetWidth = 0;

    private int targetHeight = 0;

    // A long, so file sizes above Integer.MAX_VALUE fit; it is bound with bindLong and read back
    // with getLong.
    private long originalFileSize = 0;


    // Leaves every field at its default, so the caller fills it through the chained setters before
    // calling insert.
    public UploadItem() {
    }



    // Parameters follow column ordinal order. selectOne and selectAll pass cursor columns 0 to 11
    // into this constructor by position, so reordering parameters would silently swap values of
    // the same type, such as width and height.
    public UploadItem(
            Long id,
            int photobookId,
            String orderXmlName,
            String relativeFilePath,
            String orderId,
            String orderTransmitted,
            String checksum,
            int width,
            int height,
            int targetWidth,
            int targetHeight,
            long originalFileSize) {

        this.id = id;

        this.photobookId = photobookId;

        this.orderXmlName = orderXmlName;

        this.relativeFilePath = relativeFilePath;

        this.orderId = orderId;

        this.orderTransmitted = orderTransmitted;

        this.checksum = checksum;

        this.width = width;

        this.height = height;

        this.targetWidth = targetWidth;

        this.targetHeight = targetHeight;

        this.originalFileSize = originalFileSize;

    }

    // Assigns each field directly, so the copy refers to the same Long and String instances. Those
    // types are immutable, so later setter calls on either object do not affect the other. A null
    // toCopy raises NullPointerException.
    public UploadItem(UploadItem toCopy) {

        this.id = toCopy.id;

        this.photobookId = toCopy.photobookId;

        this.orderXmlName = toCopy.orderXmlName;

        this.relativeFilePath = toCopy.relativeFilePath;

        this.orderId = toCopy.orderId;

        this.orderTransmitted = toCopy.orderTransmitted;

        this.checksum = toCopy.checksum;

        this.width = toCopy.width;

        this.height = toCopy.height;

        this.targetWidth = toCopy.targetWidth;

        this.targetHeight = toCopy.targetHeight;

        this.originalFileSize = toCopy.originalFileSize;

    }

    public Long getId() {
        return id;
    }

    // Setters return this so calls can be chained, for example new
    // UploadItem().setPhotobookId(3).setWidth(640).setHeight(480).
    public UploadItem setId(Long id) {
        this.id = id;
        return this;
    }

    public int getPhotobookId() {
        return photobookId;
    }

    public UploadItem setPhotobookId(int photobookId) {
        this.photobookId = photobookId;
        return this;
    }

    public String getOrderXmlName() {
        return orderXmlName;
    }

    public UploadItem setOrderXmlName(String orderXmlName) {
        this.orderXmlName = orderXmlName;
        return this;
    }

    public String getRelativeFilePath() {
        return relativeFilePath;
    }

    public UploadItem setRelativeFilePath(String relativeFilePath) {
        this.relativeFilePath = relativeFilePath;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public UploadItem setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getOrderTransmitted() {
        return orderTransmitted;
    }

    public UploadItem setOrderTransmitted(String orderTransmitted) {
        this.orderTransmitted = orderTransmitted;
        return this;
    }

    public String getChecksum() {
        return checksum;
    }

    public UploadItem setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public UploadItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public UploadItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public UploadItem setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
        return this;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public UploadItem setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
        return this;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    public UploadItem setOriginalFileSize(long originalFileSize) {
        this.originalFileSize = originalFileSize;
        return this;
    }



    // Maps an ordinal back to its column name constant; each case returns, so control reaches the
    // throw only for ordinals outside 0 to 11.
    @Override
    public String getColumnName(int ordinal) {
        switch (ordinal) {

            case _ID_ORDINAL:
                return _ID;

            case PHOTOBOOK_ID_ORDINAL:
                return PHOTOBOOK_ID;

            case ORDER_XML_NAME_ORDINAL:
                return ORDER_XML_NAME;

            case RELATIVE_FILE_PATH_ORDINAL:
                return RELATIVE_FILE_PATH;

            case ORDER_ID_ORDINAL:
                return ORDER_ID;

            case ORDER_TRANSMITTED_ORDINAL:
                return ORDER_TRANSMITTED;

            case CHECKSUM_ORDINAL:
                return CHECKSUM;

            case WIDTH_ORDINAL:
                return WIDTH;

            case HEIGHT_ORDINAL:
                return HEIGHT;

            case TARGET_WIDTH_ORDINAL:
                return TARGET_WIDTH;

            case TARGET_HEIGHT_ORDINAL:
                return TARGET_HEIGHT;

            case ORIGINAL_FILE_SIZE_ORDINAL:
                return ORIGINAL_FILE_SIZE;

        }
        // Ordinals such as -1 or 12 end here; the range in the message matches getCardinality
        // minus one.
        throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 11]");
    }

    // Each comparison calls equals on the constant, so a null columnName matches nothing and
    // yields -1 instead of throwing.
    @Override
    public int getColumnIndex(String columnName) {
        if (_ID.equals(columnName)) {
            return _ID_ORDINAL;
        }

        if (PHOTOBOOK_ID.equals(columnName)) {
            return PHOTOBOOK_ID_ORDINAL;
        }

        if (ORDER_XML_NAME.equals(columnName)) {
            return ORDER_XML_NAME_ORDINAL;
        }

        if (RELATIVE_FILE_PATH.equals(columnName)) {
            return RELATIVE_FILE_PATH_ORDINAL;
        }

        if (ORDER_ID.equals(columnName)) {
            return ORDER_ID_ORDINAL;
        }

        if (ORDER_TRANSMITTED.equals(columnName)) {
            return ORDER_TRANSMITTED_ORDINAL;
        }

        if (CHECKSUM.equals(columnName)) {
            return CHECKSUM_ORDINAL;
        }

        if (WIDTH.equals(columnName)) {
            return WIDTH_ORDINAL;
        }

        if (HEIGHT.equals(columnName)) {
            return HEIGHT_ORDINAL;
        }

        if (TARGET_WIDTH.equals(columnName)) {
            return TARGET_WIDTH_ORDINAL;
        }

        if (TARGET_HEIGHT.equals(columnName)) {
            return TARGET_HEIGHT_ORDINAL;
        }

        if (ORIGINAL_FILE_SIZE.equals(columnName)) {
            return ORIGINAL_FILE_SIZE_ORDINAL;
        }

        // Unknown names give -1 rather than an exception, unlike the ordinal-based methods;
        // matching is case-sensitive, so "_ID" also gives -1.
        return -1;
    }

    // Reports the Java type of each column's field. Only _id reports the boxed Long.class, because
    // it is the one number that can be null; the other numeric columns report primitive classes
    // and the text columns String.class.
    @Override
    public Class getColumnType(int ordinal) {
        switch (ordinal) {

            case _ID_ORDINAL:
                return Long.class;

            case PHOTOBOOK_ID_ORDINAL:
                return int.class;

            case ORDER_XML_NAME_ORDINAL:
                return String.class;

            case RELATIVE_FILE_PATH_ORDINAL:
                return String.class;

            case ORDER_ID_ORDINAL:
                return String.class;

            case ORDER_TRANSMITTED_ORDINAL:
                return String.class;

            case CHECKSUM_ORDINAL:
                return String.class;

            case WIDTH_ORDINAL:
                return int.class;

            case HEIGHT_ORDINAL:
                return int.class;

            case TARGET_WIDTH_ORDINAL:
                return int.class;

            case TARGET_HEIGHT_ORDINAL:
                return int.class;

            case ORIGINAL_FILE_SIZE_ORDINAL:
                return long.class;

        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 11]");
    }

    // Returns the field through its getter, with primitive fields autoboxed: a width of 640 comes
    // back as an Integer, and originalFileSize as a Long.
    @Override
    public Object getValue(int ordinal) {
        switch (ordinal) {

            case _ID_ORDINAL:
                return getId();

            case PHOTOBOOK_ID_ORDINAL:
                return getPhotobookId();

            case ORDER_XML_NAME_ORDINAL:
                return getOrderXmlName();

            case RELATIVE_FILE_PATH_ORDINAL:
                return getRelativeFilePath();

            case ORDER_ID_ORDINAL:
                return getOrderId();

            case ORDER_TRANSMITTED_ORDINAL:
                return getOrderTransmitted();

            case CHECKSUM_ORDINAL:
                return getChecksum();

            case WIDTH_ORDINAL:
                return getWidth();

            case HEIGHT_ORDINAL:
                return getHeight();

            case TARGET_WIDTH_ORDINAL:
                return getTargetWidth();

            case TARGET_HEIGHT_ORDINAL:
                return getTargetHeight();

            case ORIGINAL_FILE_SIZE_ORDINAL:
                return getOriginalFileSize();

        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 11]");
    }

    // Number columns become decimal text, so a targetWidth of 1024 gives "1024". A null id or null
    // text field gives null rather than the string "null", so a round trip through
    // setValueAsString keeps the null.
    @Override
    public String getValueAsString(int ordinal) {
        switch (ordinal) {

            case _ID_ORDINAL:
                return (getId() != null ? getId().toString() : null);

            case PHOTOBOOK_ID_ORDINAL:
                return Integer.toString(getPhotobookId());

            case ORDER_XML_NAME_ORDINAL:
                return (getOrderXmlName() != null ? getOrderXmlName() : null);

            case RELATIVE_FILE_PATH_ORDINAL:
                return (getRelativeFilePath() != null ? getRelativeFilePath() : null);

            case ORDER_ID_ORDINAL:
                return (getOrderId() != null ? getOrderId() : null);

            case ORDER_TRANSMITTED_ORDINAL:
                return (getOrderTransmitted() != null ? getOrderTransmitted() : null);

            case CHECKSUM_ORDINAL:
                return (getChecksum() != null ? getChecksum() : null);

            case WIDTH_ORDINAL:
                return Integer.toString(getWidth());

            case HEIGHT_ORDINAL:
                return Integer.toString(getHeight());

            case TARGET_WIDTH_ORDINAL:
                return Integer.toString(getTargetWidth());

            case TARGET_HEIGHT_ORDINAL:
                return Integer.toString(getTargetHeight());

            case ORIGINAL_FILE_SIZE_ORDINAL:
                return Long.toString(getOriginalFileSize());

        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 11]");
    }

    // Inverse of getValueAsString. For the int and long columns the text goes to Integer.parseInt
    // or Long.parseLong, which throw NumberFormatException on null, on non-numeric text such as
    // "12px", and on values out of range such as "2147483648" for width.
    @Override
    public void setValueAsString(int ordinal, String value) {
        switch (ordinal) {

            case _ID_ORDINAL:
                // Null clears the id; any other text must parse as a long, or Long.valueOf throws
                // NumberFormatException.
                setId(value != null ? Long.valueOf(value) : null);
                return;

            case PHOTOBOOK_ID_ORDINAL:
                setPhotobookId(Integer.parseInt(value));
                return;

            case ORDER_XML_NAME_ORDINAL:
                setOrderXmlName(value != null ? value : null);
                return;

            case RELATIVE_FILE_PATH_ORDINAL:
                setRelativeFilePath(value != null ? value : null);
                return;

            case ORDER_ID_ORDINAL:
                setOrderId(value != null ? value : null);
                return;

            case ORDER_TRANSMITTED_ORDINAL:
                setOrderTransmitted(value != null ? value : null);
                return;

            case CHECKSUM_ORDINAL:
                setChecksum(value != null ? value : null);
                return;

            case WIDTH_ORDINAL:
                setWidth(Integer.parseInt(value));
                return;

            case HEIGHT_ORDINAL:
                setHeight(Integer.parseInt(value));
                return;

            case TARGET_WIDTH_ORDINAL:
                setTargetWidth(Integer.parseInt(value));
                return;

            case TARGET_HEIGHT_ORDINAL:
                setTargetHeight(Integer.parseInt(value));
                return;

            case ORIGINAL_FILE_SIZE_ORDINAL:
                setOriginalFileSize(Long.parseLong(value));
                return;

        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 11]");
    }

    // Combines fields with the usual multiply-by-31 scheme, starting at 1. photobookId and the
    // four dimension fields are compared in equals but left out here. Equal objects still hash
    // alike, and items that differ only in those fields share a hash.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((orderXmlName == null) ? 0 : orderXmlName.hashCode());
        result = prime * result + ((relativeFilePath == null) ? 0 : relativeFilePath.hashCode());
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        result = prime * result + ((orderTransmitted == null) ? 0 : orderTransmitted.hashCode());
        result = prime * result + ((checksum == null) ? 0 : checksum.hashCode());
        // Folds the 64-bit size into 32 bits by XORing its upper half onto its lower half, the
        // same result as Long.hashCode; a size of 5 gives 5, since the upper half is zero.
        result = prime * result + (int) (originalFileSize ^ (originalFileSize >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance never equals an instance of a subclass, which
        // keeps the relation symmetric.
        if (getClass() != obj.getClass()) return false;
        final UploadItem other = (UploadItem) obj;
        // A nullable field counts as equal when both sides are null or when equals holds. All
        // twelve fields must match, id included, so an unsaved copy with a null id differs from
        // its stored original.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (photobookId != other.photobookId) return false;
        if (orderXmlName == null) {
            if (other.orderXmlName != null) {
                return false;
            }
        } else if (!orderXmlName.equals(other.orderXmlName)) {
            return false;
        }
        if (relativeFilePath == null) {
            if (other.relativeFilePath != null) {
                return false;
            }
        } else if (!relativeFilePath.equals(other.relativeFilePath)) {
            return false;
        }
        if (orderId == null) {
            if (other.orderId != null) {
                return false;
            }
        } else if (!orderId.equals(other.orderId)) {
            return false;
        }
        if (orderTransmitted == null) {
            if (other.orderTransmitted != null) {
                return false;
            }
        } else if (!orderTransmitted.equals(other.orderTransmitted)) {
            return false;
        }
        if (checksum == null) {
            if (other.checksum != null) {
                return false;
            }
        } else if (!checksum.equals(other.checksum)) {
            return false;
        }
        if (width != other.width) return false;
        if (height != other.height) return false;
        if (targetWidth != other.targetWidth) return false;
        if (targetHeight != other.targetHeight) return false;
        if (originalFileSize != other.originalFileSize) return false;
        return true;
    }

    // Uses the column name constants as keys, giving text such as UploadItem{_id=7,
    // photobook_id=3, ...}; null fields print as the word null.
    @Override
    public String toString() {
        return new StringBuilder()
            .append("UploadItem").append("{")
            .append(_ID).append('=').append(id == null ? "null" : id.toString()).append(", ")
            .append(PHOTOBOOK_ID).append('=').append(photobookId).append(", ")
            .append(ORDER_XML_NAME).append('=').append(orderXmlName == null ? "null" : orderXmlName.toString()).append(", ")
            .append(RELATIVE_FILE_PATH).append('=').append(relativeFilePath == null ? "null" : relativeFilePath.toString()).append(", ")
            .append(ORDER_ID).append('=').append(orderId == null ? "null" : orderId.toString()).append(", ")
            .append(ORDER_TRANSMITTED).append('=').append(orderTransmitted == null ? "null" : orderTransmitted.toString()).append(", ")
            .append(CHECKSUM).append('=').append(checksum == null ? "null" : checksum.toString()).append(", ")
            .append(WIDTH).append('=').append(width).append(", ")
            .append(HEIGHT).append('=').append(height).append(", ")
            .append(TARGET_WIDTH).append('=').append(targetWidth).append(", ")
            .append(TARGET_HEIGHT).append('=').append(targetHeight).append(", ")
            .append(ORIGINAL_FILE_SIZE).append('=').append(originalFileSize)
            .append("}").toString();
    }



    /**
     * Inserts this item into its database store. Property {@link #id} will be
     * set to the row's ID in the database table and also returned by this method.
     *
     * @param db
     *            The database in which to insert the current item.
     * @return The row ID of the newly inserted row.
     */
    public long insert(SQLiteDatabase db) {
        // _id is left out of the column list, so the stored value does not come from the id field;
        // the eleven placeholders are numbered 1 to 11 in list order.
        String rawSql = "INSERT INTO UPLOAD_ITEM (" +
            "photobook_id, " +
            "order_xml_name, " +
            "relative_file_path, " +
            "order_id, " +
            "order_transmitted, " +
            "checksum, " +
            "width, " +
            "height, " +
            "target_width, " +
            "target_height, " +
            "original_file_size" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            ")";
        // A new statement is compiled on each call and closed in the finally block, so it is
        // released even when binding or execution throws.
        SQLiteStatement stmt = db.compileStatement(rawSql);
        try {
            // Sets every parameter to NULL first. The null String fields below are then skipped,
            // so their columns are stored as NULL.
            stmt.clearBindings();

            // Bind indices 1 to 11 equal the column ordinals of the matching fields; int values
            // widen to long for bindLong.
            stmt.bindLong(1, photobookId);
    
            if (orderXmlName != null) {
                stmt.bindString(2, orderXmlName);
            }
    
            if (relativeFilePath != null) {
                stmt.bindString(3, relativeFilePath);
            }
    
            if (orderId != null) {
                stmt.bindString(4, orderId);
            }
    
            if (orderTransmitted != null) {
                stmt.bindString(5, orderTransmitted);
            }
    
            if (checksum != null) {
                stmt.bindString(6, checksum);
            }
    
            stmt.bindLong(7, width);
    
            stmt.bindLong(8, height);
    
            stmt.bindLong(9, targetWidth);
    
            stmt.bindLong(10, targetHeight);
    
            stmt.bindLong(11, originalFileSize);

            // executeInsert returns the new row ID, or -1 if the insert failed. Either value is
            // stored in id and returned, so a failed insert leaves id at -1.
            id = stmt.executeInsert();
            return id;
        } finally {
            stmt.close();
        }
    }

    /**
     * Updates this item in its database store.
     *
     * @param db
     *            The database in which to update the current item.
     * @return The number of affected rows.
     */
    public int update(SQLiteDatabase db) {
        // Writes all eleven non-key columns, so every field of this object overwrites the stored
        // row, not just the changed ones.
        String rawSql = "UPDATE UPLOAD_ITEM SET " +
            "photobook_id = ?, " +
            "order_xml_name = ?, " +
            "relative_file_path = ?, " +
            "order_id = ?, " +
            "order_transmitted = ?, " +
            "checksum = ?, " +
            "width = ?, " +
            "height = ?, " +
            "target_width = ?, " +
            "target_height = ?, " +
            "original_file_size = ? " +
            "WHERE _id = ?";
        SQLiteStatement stmt = db.compileStatement(rawSql);
        try {
            // As in insert, clearing first means each skipped null String field writes NULL,
            // erasing any earlier value in that column.
            stmt.clearBindings();

            stmt.bindLong(1, photobookId);
    
            if (orderXmlName != null) {
                stmt.bindString(2, orderXmlName);
            }
    
            if (relativeFilePath != null) {
                stmt.bindString(3, relativeFilePath);
            }
    
            if (orderId != null) {
                stmt.bindString(4, orderId);
            }
    
            if (orderTransmitted != null) {
                stmt.bindString(5, orderTransmitted);
            }
    
            if (checksum != null) {
                stmt.bindString(6, checksum);
            }
    
            stmt.bindLong(7, width);
    
            stmt.bindLong(8, height);
    
            stmt.bindLong(9, targetWidth);
    
            stmt.bindLong(10, targetHeight);
    
            stmt.bindLong(11, originalFileSize);

            // id is unboxed here, so it must already be set, by insert or by a select; a null id
            // raises NullPointerException before the statement runs.
            stmt.bindLong(12, id);

            // Returns 0 if no row has this id; the object's fields are not changed either way.
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    /**
     * Deletes a row from its database store.
     *
     * @param db
     *            The database from which to delete the row.
     * @param id
     *            The row ID to delete.
     * @return The number of affected rows.
     */
    public static int delete(SQLiteDatabase db, long id) {
        // Static and keyed only by row ID, so a row can be removed without loading it first; any
        // UploadItem object for that row keeps its id.
        String rawSql = "DELETE FROM UPLOAD_ITEM WHERE _id = ?";
        SQLiteStatement stmt = db.compileStatement(rawSql);
        try {
            stmt.clearBindings();
            stmt.bindLong(1, id);
            // Returns 0 when no row matches the given id.
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    /**
     * Fetches and returns a single UploadItem by its database row ID.
     *
     * @param db
     *            The database in which to find the requested row.
     * @param id
     *            The row ID for which to search.
     * @return The UploadItem for the requested row ID, or null, if no row exists with
     *            this ID.
     */
    public static UploadItem selectOne(SQLiteDatabase db, long id) {

        // Column order matches the ordinals, so cursor position n feeds the constructor parameter
        // for ordinal n.
        String rawSql = "SELECT _id, photobook_id, order_xml_name, relative_file_path, order_id, order_transmitted, checksum, width, height, target_width, target_height, original_file_size" +
            " FROM UPLOAD_ITEM WHERE _id = ?";

        // rawQuery takes its arguments as strings, so the id is converted with Long.toString; for
        // example, 42 becomes "42".
        Cursor result = db.rawQuery(rawSql, new String[]{ Long.toString(id) });

        try {
            // Only the first matching row is read. When the cursor is empty the method falls
            // through to return null.
            if (result.moveToNext()) {
                return new UploadItem(

                    result.isNull(0) ? null : result.getLong(0),

                    result.getInt(1),

                    result.isNull(2) ? null : result.getString(2),

                    result.isNull(3) ? null : result.getString(3),

                    result.isNull(4) ? null : result.getString(4),

                    result.isNull(5) ? null : result.getString(5),

                    result.isNull(6) ? null : result.getString(6),

                    result.getInt(7),

                    result.getInt(8),

                    result.getInt(9),

                    result.getInt(10),

                    result.getLong(11)

                );
            }
            return null;

        } finally {
            // Closing in finally releases the cursor on every path, including the return from
            // inside the try block.
            result.close();
        }
    }

    // Loads every row of the table into a new list, in the order the cursor returns them. The
    // query has no ORDER BY, so that order is not specified. An empty table yields an empty list,
    // never null.
    public static ArrayList<UploadItem> selectAll(SQLiteDatabase db) {

        String rawSql = "SELECT _id, photobook_id, order_xml_name, relative_file_path, order_id, order_transmitted, checksum, width, height, target_width, target_height, original_file_size" +
            " FROM UPLOAD_ITEM";

        // An empty argument array, because this query has no placeholders.
        Cursor result = db.rawQuery(rawSql, new String[0]);
        try {
            ArrayList<UploadItem> ret_val = new ArrayList<>();
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop ends when it returns false.
            for (; result.moveToNext();) {
                // Same positional mapping as selectOne. Only columns 0 and 2 to 6 are checked with
                // isNull, because their fields can hold null; the other columns go straight into
                // primitive parameters.
                ret_val.add(new UploadItem(

                    result.isNull(0) ? null : result.getLong(0),

                    result.getInt(1),

                    result.isNull(2) ? null : result.getString(2),

                    result.isNull(3) ? null : result.getString(3),

                    result.isNull(4) ? null : result.getString(4),

                    result.isNull(5) ? null : result.getString(5),

                    result.isNull(6) ? null : result.getString(6),

                    result.getInt(7),

                    result.getInt(8),

                    result.getInt(9),

                    result.getInt(10),

                    result.getLong(11)

                ));
            }
            return ret_val;
        } finally {
            result.close();
        }
    }

    // Twelve is the column count, one past the highest ordinal 11. It must stay in step with the
    // ordinal constants and with the range in the exception messages.
    @Override
    public int getCardinality() {
        return 12;
    }

    // Returns the TABLE_NAME constant, so generic DbRecord code can find the table without naming
    // this class.
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
