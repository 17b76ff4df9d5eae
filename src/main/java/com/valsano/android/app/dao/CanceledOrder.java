/*
 * Maps a row of the CANCELED_ORDER SQLite table, with columns _id, order_id and order_transmitted,
 * to a serializable record. The DbRecord methods address these columns by index 0 to 2, in the
 * same order as the _ORDINAL and name constants and the SELECT column lists, and throw
 * ArrayIndexOutOfBoundsException for any other index. insert, update, delete, selectOne and
 * selectAll each compile a statement or open a query on a caller-supplied SQLiteDatabase and close
 * it in a finally block. insert writes the generated row id back into the record, and update then
 * needs that id to address the row.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class CanceledOrder implements Serializable, DbRecord {

    public static final String TABLE_NAME = "CANCELED_ORDER";


    /**
     * Null until the record is inserted or read from the database; insert sets it to the row id
     * SQLite generates.
     */
    private Long id;
    private String orderId;
    private String orderTransmitted;


    public CanceledOrder() {
    }

    public CanceledOrder(Long id, String orderId, String orderTransmitted) {
        this.id = id;
        this.orderId = orderId;
        this.orderTransmitted = orderTransmitted;
    }

    /**
     * Field-by-field copy; Long and String are immutable, so the copy shares no mutable state with
     * the template.
     */
    public CanceledOrder(CanceledOrder template) {
        this.id = template.id;
        this.orderId = template.orderId;
        this.orderTransmitted = template.orderTransmitted;
    }


    public Long getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * CanceledOrder().setOrderId(a).setOrderTransmitted(b).
     */
    public CanceledOrder setId(Long id) {
        this.id = id;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public CanceledOrder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getOrderTransmitted() {
        return orderTransmitted;
    }

    public CanceledOrder setOrderTransmitted(String orderTransmitted) {
        this.orderTransmitted = orderTransmitted;
        return this;
    }

    @Override    public String getColumnName(int index) {
        if (index == 0) {
            return "_id";
        } else if (index == 1) {
            return "order_id";
        } else if (index == 2) {
            return "order_transmitted";
        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 2]");
    }

    @Override
    public int getColumnIndex(String columnName) {
        if ("_id".equals(columnName)) {
            return 0;
        } else if ("order_id".equals(columnName)) {
            return 1;
        } else if ("order_transmitted".equals(columnName)) {
            return 2;
        }
        // Unknown names, including null and names that differ only in case, give -1 instead of
        // throwing, unlike the index-based methods.
        return -1;
    }

    /**
     * Reports Long for _id and String for the other two columns, matching the types getValue
     * returns.
     */
    @Override    public Class getColumnType(int index) {

        if (index == 0) {
            return Long.class;
        } else if (index == 1) {
            return String.class;
        } else if (index == 2) {
            return String.class;
        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 2]");
    }

    @Override    public Object getValue(int index) {

        if (index == 0) {
            return getId();
        } else if (index == 1) {
            return getOrderId();
        } else if (index == 2) {
            return getOrderTransmitted();
        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 2]");
    }

    @Override
    public String getValueAsString(int index) {

        if (index == 0) {
            return ((id == null) ? null : id.toString());
        } else if (index == 1) {
            return ((orderId == null) ? null : orderId);
        } else if (index == 2) {
            return ((orderTransmitted == null) ? null : orderTransmitted);
        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 2]");
    }

    @Override
    public void setValueAsString(int index, String value) {
        if (index == 0) {
            // Long.valueOf throws NumberFormatException for text that is not a decimal long, such
            // as "12a"; a null value clears the id.
            setId((value == null) ? null : Long.valueOf(value));
            return;
        }
        else if (index == 1) {
            setOrderId((value == null) ? null : value);
            return;
        }
        else if (index == 2) {
            setOrderTransmitted((value == null) ? null : value);
            return;
        }
        throw new ArrayIndexOutOfBoundsException("Column index (" + index + ") out of range [0, 2]");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the fields in the same order equals compares them, with null counting as 0, so
        // equal records hash equal.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        result = prime * result + ((orderTransmitted == null) ? 0 : orderTransmitted.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CanceledOrder other = (CanceledOrder) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (orderId == null) {
            if (other.orderId != null)
                return false;
        } else if (!orderId.equals(other.orderId))
            return false;
        if (orderTransmitted == null) {
            if (other.orderTransmitted != null)
                return false;
        } else if (!orderTransmitted.equals(other.orderTransmitted))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // A new record with no fields set prints CanceledOrder{_id=null, order_id=null,
        // order_transmitted=null}.
        return "CanceledOrder{_id=" + ((id == null) ? "null" : id.toString()) + ", " +
        "order_id=" + ((orderId == null) ? "null" : orderId.toString()) + ", " +
        "order_transmitted=" + ((orderTransmitted == null) ? "null" : orderTransmitted.toString()) +
        "}";
    }

    public static final int _ID_ORDINAL = 0;
    public static final int ORDER_ID_ORDINAL = 1;
    public static final int ORDER_TRANSMITTED_ORDINAL = 2;

    public static final String _ID = "_id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_TRANSMITTED = "order_transmitted";

    public long insert(SQLiteDatabase db) {
        // _id is left out of the column list so SQLite assigns it.
        final String sql = "INSERT INTO CANCELED_ORDER (order_id, order_transmitted) VALUES (?, ?)";
        final SQLiteStatement stmt = db.compileStatement(sql);
        try {
            // After clearBindings, a parameter skipped because its field is null stays NULL, so
            // null fields are stored as SQL NULL.
            stmt.clearBindings();
            if (orderId != null) {
                stmt.bindString(1, orderId);
            }
            if (orderTransmitted != null) {
                stmt.bindString(2, orderTransmitted);
            }
            // executeInsert returns the new row id, or -1 if the insert fails; storing it lets
            // later update calls target this row.
            this.id = stmt.executeInsert();
            return this.id;
        } finally {
            stmt.close();
        }
    }

    public int update(SQLiteDatabase db) {
        final String sql = "UPDATE CANCELED_ORDER SET order_id = ?, order_transmitted = ? WHERE _id = ?";
        final SQLiteStatement stmt = db.compileStatement(sql);
        try {
            stmt.clearBindings();
            if (orderId != null) {
                stmt.bindString(1, orderId);
            }
            if (orderTransmitted != null) {
                stmt.bindString(2, orderTransmitted);
            }
            // this.id is unboxed here, so the record must already carry an id from insert or a
            // select; the result is the number of rows changed, 0 when no row has that id.
            stmt.bindLong(3, this.id);
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    /**
     * Static, so a row can be removed by id without loading it first; returns the number of rows
     * deleted.
     */
    public static int delete(SQLiteDatabase db, long id) {
        final String sql = "DELETE FROM CANCELED_ORDER WHERE _id = ?";
        final SQLiteStatement stmt = db.compileStatement(sql);
        try {
            stmt.clearBindings();
            stmt.bindLong(1, id);
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    public static CanceledOrder selectOne(SQLiteDatabase db, long id) {
        final String sql = "SELECT _id, order_id, order_transmitted FROM CANCELED_ORDER WHERE _id = ?";
        final String[] args = new String[1];
        // rawQuery takes its arguments as strings, so the id is passed as text.
        args[0] = Long.toString(id);
        final Cursor cursor = db.rawQuery(sql, args);
        try {
            // Only the first matching row is read; when nothing matches the result is null rather
            // than an empty record.
            if (cursor.moveToNext()) {
                final CanceledOrder record = new CanceledOrder();
                // Each column is tested with isNull first so an SQL NULL becomes a null field
                // instead of going through getLong or getString.
                record.setId(cursor.isNull(0) ? null : cursor.getLong(0));
                record.setOrderId(cursor.isNull(1) ? null : cursor.getString(1));
                record.setOrderTransmitted(cursor.isNull(2) ? null : cursor.getString(2));
                return record;
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    public static ArrayList<CanceledOrder> selectAll(SQLiteDatabase db) {
        final String sql = "SELECT _id, order_id, order_transmitted FROM CANCELED_ORDER";
        final String[] args = new String[0];
        final Cursor cursor = db.rawQuery(sql, args);
        try {
            // The list is created before reading, so an empty table gives an empty list, never
            // null.
            ArrayList<CanceledOrder> result = new ArrayList<CanceledOrder>();
            while (cursor.moveToNext()) {
                final CanceledOrder record = new CanceledOrder();
                record.setId(cursor.isNull(0) ? null : cursor.getLong(0));
                record.setOrderId(cursor.isNull(1) ? null : cursor.getString(1));
                record.setOrderTransmitted(cursor.isNull(2) ? null : cursor.getString(2));
                result.add(record);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getCardinality() {
        // Matches the three column indexes 0 to 2 that the index-based accessors accept.
        return 3;
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
