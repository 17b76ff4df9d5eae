/*
 * Maps a fixed set of SQL statements over the Photobook, Photobook_Image, Order_, Order_Item and
 * UPLOAD_ITEM tables onto Java methods that share a single SQLiteDatabase. Reads pass their
 * arguments as strings to rawQuery and walk the cursor. They then build Photobook, PhotobookImage
 * or OrderItem objects by column position, or hand the row to Order.createOrder, and close the
 * cursor in finally. Writes compile a statement, bind the same string arguments and return either
 * the affected-row count or an inserted row id. Two sentinel values tie the methods together:
 * photobook_id -1 marks images detached from any photobook, and internal_order_id -1 marks order
 * items still in the cart. Single-value reads that find no row either return null or throw
 * SQLException, depending on the method, so callers must know which kind they call.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No method opens a transaction, retries or catches errors. SQLite exceptions and the SQLException
 * raised for missing rows reach the caller unchanged, so a caller that needs several calls to
 * succeed or fail together must wrap them itself.
 */
public class Dao_ {

	/**
	 * The one connection every query and statement runs on. Nothing in this class opens, closes or
	 * reconfigures it, so its lifetime belongs to whoever passes it in.
	 */
	private final SQLiteDatabase db;
	public Dao_(SQLiteDatabase db) {
		this.db = db;
	}
	/**
	 * Returns the same connection the methods use, so work done on it, such as a transaction begun
	 * here, also covers calls made through this object.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * SQL: select count(1) from Photobook
	 * @return long
	 * @throws SQLException
	 */
    public long selectPhotobookCount() {
        // An aggregate without GROUP BY always yields exactly one row, so the no-rows branch below
        // is not reached for this query; an empty Photobook table gives 0.
        final String sql = "select count(1) from Photobook";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		// Every method follows this pattern: arguments are gathered as strings into a list and
		// then copied into an array. Here the list is empty, so the query gets a zero-length
		// argument array.
		final String[] args = _args.toArray(new String[_args.size()]);
        // rawQuery binds each array element, in order, to the matching ? placeholder. The returned
        // cursor starts before the first row, which is why moveToNext must be called before any
        // column is read.
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final long result = c.getLong(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            // Closing in finally frees the cursor whether the read returns, throws SQLException,
            // or fails while reading a column.
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook where _id = @Id
	 * @return Photobook
	 * @throws SQLException
	 */
    public Photobook selectPhotobookById(long Id) {
        // The id is bound as its decimal text, so 42 becomes "42", because rawQuery accepts only
        // string arguments.
        final String sql = "select * from Photobook where _id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(Id));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // Only the first row is used, and a missing id gives null rather than the exception
            // the count methods throw.
            if(c.moveToNext()) {
                // Columns are read by position from select *, so indexes 0 to 17 must follow both
                // the table's column order and the constructor's parameter order. Columns 9, 10,
                // 11, 12 and 16 are read as primitives without an isNull check, while the others
                // turn SQL NULL into a Java null. The same mapping is repeated in every method
                // that builds a Photobook and must be changed in all of them together.
                final Photobook result = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select count(1) from Photobook_Image where photobook_Id = @photobookId
	 * @return int
	 * @throws SQLException
	 */
    public int selectImageCount(long photobookId) {
        // Counts the image rows linked to one photobook. As with any plain count, one row always
        // comes back, holding 0 when the photobook has no images.
        final String sql = "select count(1) from Photobook_Image where photobook_Id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                // The count is read as a 32-bit int here, whereas selectPhotobookCount reads its
                // count with getLong.
                final int result = c.getInt(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select _id from Photobook_Image where photobook_Id = @photobookId and external_Id = @externalId limit 1
	 * @return long
	 * @throws SQLException
	 */
    public long selectImageByExternalId(long photobookId, String externalId) {
        // Looks up one image of a photobook by its external id. limit 1 keeps a single _id when
        // several rows share the same pair.
        final String sql = "select _id from Photobook_Image where photobook_Id = ? and external_Id = ? limit 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId), (externalId == null ? null :  externalId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // Unlike selectPhotobookById, a missing match is reported by throwing SQLException, so
            // a caller that only wants to know whether the image exists must catch it.
            if(c.moveToNext()) {
                final long result = c.getLong(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook order by _id desc limit 1
	 * @return Photobook
	 * @throws SQLException
	 */
    public Photobook selectLastPhotobook() {
        // Returns the row with the largest _id, or null when the table is empty.
        final String sql = "select * from Photobook order by _id desc limit 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final Photobook result = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook order by last_modified_date desc
	 * @return Photobooks
	 * @throws SQLException
	 */
    public List<Photobook> selectPhotobooksOrderedByDate() {
        // The newest last_modified_date comes first; rows with equal dates come back in no defined
        // order.
        final String sql = "select * from Photobook order by last_modified_date desc";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // getCount makes the cursor count all result rows up front, which lets the list be
            // sized once before the loop fills it.
            final List<Photobook> result = new ArrayList<Photobook>(c.getCount());
            while(c.moveToNext()) {
                final Photobook o = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook_Image where photobook_Id = @photobookId order by page_index, date asc
	 * @return PhotobookImages
	 * @throws SQLException
	 */
    public List<PhotobookImage> selectPhotobookImages(long photobookId) {
        // Rows are sorted by page_index first and, within the same page, by date ascending. For
        // example, two images on page 0 dated 5 and 3 come back as 3 then 5, ahead of anything on
        // page 1.
        final String sql = "select * from Photobook_Image where photobook_Id = ? order by page_index, date asc";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<PhotobookImage> result = new ArrayList<PhotobookImage>(c.getCount());
            while(c.moveToNext()) {
                // Positions 0 to 24 map the 25 table columns in order. Columns 1, 6 to 12 and 17
                // to 20 are read as primitives with no isNull check, and the rest turn NULL into
                // null. The identical block appears in selectNextDetachedImage and
                // selectPhotobookImagesWithEmptyCacheFilePath and must be kept in step with this
                // one.
                final PhotobookImage o = new PhotobookImage(c.isNull(0) ? null : c.getLong(0), c.getLong(1),
                        c.isNull(2) ? null : c.getString(2), c.isNull(3) ? null : c.getString(3),
                        c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5),
                        c.getLong(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10),
                        c.getLong(11), c.getInt(12), c.isNull(13) ? null : c.getInt(13),
                        c.isNull(14) ? null : c.getString(14), c.isNull(15) ? null : c.getString(15),
                        c.isNull(16) ? null : c.getString(16), c.getDouble(17), c.getInt(18),
                        c.getInt(19), c.getDouble(20), c.isNull(21) ? null : c.getInt(21),
                        c.isNull(22) ? null : c.getDouble(22), c.isNull(23) ? null : c.getDouble(23),
                        c.isNull(24) ? null : c.getInt(24));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT count(_id) FROM Photobook_Image WHERE photobook_Id = @photobookId and bucket_id LIKE @bucketId
	 * @return Integer
	 * @throws SQLException
	 */
    public Integer selectPhotobookImagesCountForBucket(long photobookId, String bucketId) {
        // LIKE treats bucketId as a pattern, so % and _ inside it act as wildcards, and SQLite's
        // LIKE ignores case for ASCII letters by default. No ESCAPE clause is given here.
        final String sql = "SELECT count(_id) FROM Photobook_Image WHERE photobook_Id = ? and bucket_id LIKE ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId), (bucketId == null ? null :  bucketId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // count(_id) never yields NULL and the query always returns one row, so this returns a
            // number, 0 when nothing matches, rather than null.
            if(c.moveToNext() && !c.isNull(0)) {
                final Integer result = c.getInt(0);
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT count(_id) FROM Photobook_Image WHERE photobook_Id = @photobookId and replace (ORIGINAL_URI, @replace, '') LIKE @bucketDropbox ESCAPE '\'
	 * @return Integer
	 * @throws SQLException
	 */
    public Integer selectPhotobookImagesCountForBucketDropbox(long photobookId, String replace, String bucketDropbox) {
        // Before matching, replace removes every occurrence of the second argument from
        // ORIGINAL_URI, and the pattern is then applied to what remains. The doubled backslash in
        // the Java literal becomes a single backslash in SQL, which ESCAPE makes the escape
        // character, so the pattern can use \% and \_ for a literal percent sign and underscore.
        // For example, with replace "root/" and pattern "pics/%", the URI "root/pics/a.jpg"
        // becomes "pics/a.jpg" and is counted.
        final String sql = "SELECT count(_id) FROM Photobook_Image WHERE photobook_Id = ? and replace (ORIGINAL_URI, ?, '') LIKE ? ESCAPE '\\'";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId), (replace == null ? null :  replace), (bucketDropbox == null ? null :  bucketDropbox));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // As in the bucket count above, a non-null count row always exists, so null is not
            // returned in practice.
            if(c.moveToNext() && !c.isNull(0)) {
                final Integer result = c.getInt(0);
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT bucket_id, count(_id) FROM Photobook_Image WHERE photobook_id = @photobookId GROUP BY bucket_id
	 * @return Map<String, Integer>
	 * @throws SQLException
	 */
    @SuppressWarnings("boxing")
	public Map<String, Integer> selectCountForBucketId(long photobookId) {
        // Groups every image of the photobook by bucket_id, giving one row per distinct bucket.
        // Rows whose bucket_id is NULL form a single group of their own.
        final String sql = "SELECT bucket_id, count(_id) FROM Photobook_Image WHERE photobook_id = ? GROUP BY bucket_id";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            // Capacity is one and a half times the row count so the map does not resize while
            // filling. For example, 4 rows give 6, which HashMap rounds up to 8, with a resize
            // threshold of 6 at the default load factor.
            final Map<String, Integer> result = new HashMap<String, Integer>(c.getCount() + c.getCount() / 2);
            while(c.moveToNext()) {
                // A NULL bucket_id becomes the null key, which HashMap accepts. Because GROUP BY
                // makes each key distinct, put never overwrites an earlier entry.
                final String key = !c.isNull(0) ? c.getString(0) : null;
                final Integer value = !c.isNull(1) ? c.getInt(1) : null;
                result.put(key, value);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: UPDATE photobook_image SET photobook_id = -1 WHERE photobook_id = @photobookId
	 * Does NOT return values from database trigger statements.
	 * @return long
	 * @throws SQLException
	 */
    public long detachPhotobookImagesFromPhotobook(long photobookId) {
        // Setting photobook_id to -1 unlinks the images without deleting them; -1 is the marker
        // that selectNextDetachedImage looks for.
        final String sql = "UPDATE photobook_image SET photobook_id = -1 WHERE photobook_id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId));
		final String[] args = _args.toArray(new String[_args.size()]);
        // Writes go through a compiled statement instead of rawQuery so that executeUpdateDelete
        // can report how many rows changed.
        final SQLiteStatement st = db.compileStatement(sql);
        try {
            // Binds each array element as text to the placeholders in order; here that is the
            // photobook id as a single string.
            st.bindAllArgsAsStrings(args);
            // The count covers the rows changed by this UPDATE; 0 means the photobook had no
            // images.
            final long result = st.executeUpdateDelete();
            return result;
        }
        finally {
            st.close();
        }
    }

	/**
	 * SQL: SELECT * FROM photobook_image where photobook_id = -1 LIMIT 1
	 * @return PhotobookImage
	 * @throws SQLException
	 */
    public PhotobookImage selectNextDetachedImage() {
        // Picks one image carrying the -1 marker, in no defined order, or returns null when none
        // are left. Repeated calls only move on if the caller removes or reattaches each image it
        // gets; otherwise the same row may come back.
        final String sql = "SELECT * FROM photobook_image where photobook_id = -1 LIMIT 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final PhotobookImage result = new PhotobookImage(c.isNull(0) ? null : c.getLong(0), c.getLong(1),
                        c.isNull(2) ? null : c.getString(2), c.isNull(3) ? null : c.getString(3),
                        c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5),
                        c.getLong(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10),
                        c.getLong(11), c.getInt(12), c.isNull(13) ? null : c.getInt(13),
                        c.isNull(14) ? null : c.getString(14), c.isNull(15) ? null : c.getString(15),
                        c.isNull(16) ? null : c.getString(16), c.getDouble(17), c.getInt(18),
                        c.getInt(19), c.getDouble(20), c.isNull(21) ? null : c.getInt(21),
                        c.isNull(22) ? null : c.getDouble(22), c.isNull(23) ? null : c.getDouble(23),
                        c.isNull(24) ? null : c.getInt(24));
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT COUNT('x') FROM PHOTOBOOK_IMAGE WHERE CACHE_FILE_PATH = @cacheFilePath
	 * @return long
	 * @throws SQLException
	 */
    public long selectPhotobookImageCountForCacheFilePath(String cacheFilePath) {
        // Counts image rows in every photobook, detached ones included, that point at the given
        // cache file. COUNT('x') counts a constant per row, so it equals the number of matching
        // rows, for example 2 when two photobooks share one cached file.
        final String sql = "SELECT COUNT('x') FROM PHOTOBOOK_IMAGE WHERE CACHE_FILE_PATH = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((cacheFilePath == null ? null :  cacheFilePath));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final long result = c.getLong(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT * FROM PHOTOBOOK_IMAGE WHERE CACHE_FILE_PATH IS NULL OR CACHE_FILE_PATH = ''
	 * @return PhotobookImages
	 * @throws SQLException
	 */
    public List<PhotobookImage> selectPhotobookImagesWithEmptyCacheFilePath() {
        // Finds images across all photobooks whose cache path is NULL or an empty string. Both
        // cases are tested because = '' does not match NULL.
        final String sql = "SELECT * FROM PHOTOBOOK_IMAGE WHERE CACHE_FILE_PATH IS NULL OR CACHE_FILE_PATH = ''";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<PhotobookImage> result = new ArrayList<PhotobookImage>(c.getCount());
            while(c.moveToNext()) {
                final PhotobookImage o = new PhotobookImage(c.isNull(0) ? null : c.getLong(0), c.getLong(1),
                        c.isNull(2) ? null : c.getString(2), c.isNull(3) ? null : c.getString(3),
                        c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5),
                        c.getLong(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10),
                        c.getLong(11), c.getInt(12), c.isNull(13) ? null : c.getInt(13),
                        c.isNull(14) ? null : c.getString(14), c.isNull(15) ? null : c.getString(15),
                        c.isNull(16) ? null : c.getString(16), c.getDouble(17), c.getInt(18),
                        c.getInt(19), c.getDouble(20), c.isNull(21) ? null : c.getInt(21),
                        c.isNull(22) ? null : c.getDouble(22), c.isNull(23) ? null : c.getDouble(23),
                        c.isNull(24) ? null : c.getInt(24));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: INSERT INTO PHOTOBOOK_IMAGE (PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, EXTERNAL_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, PAGE_INDEX, COLOR, TITLE, FONT, ASPECT_RATIO, ZOOM, OFFSET_X, OFFSET_Y, FINE_ROTATION, FRAME_COLOR, FRAME_WIDTH, FRAME_CORNER_RADIUS)
SELECT @index, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, EXTERNAL_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, PAGE_INDEX, COLOR, TITLE, FONT, ASPECT_RATIO, ZOOM, OFFSET_X, OFFSET_Y, FINE_ROTATION, FRAME_COLOR, FRAME_WIDTH, FRAME_CORNER_RADIUS
FROM PHOTOBOOK_IMAGE where PHOTOBOOK_ID = @fromIndex;
	 * @return long
	 * @throws SQLException
	 */
    public long insertImageCopies(long index, long fromIndex) {
        // Copies every image row of photobook fromIndex into photobook index, keeping all the
        // listed columns unchanged. _ID is not in the column list, so each copy gets the table's
        // own new key. For example, with 3 images under fromIndex 7 and index 9, photobook 9 gains
        // 3 new rows and photobook 7 keeps its own.
        final String sql = "INSERT INTO PHOTOBOOK_IMAGE (PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, EXTERNAL_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, PAGE_INDEX, COLOR, TITLE, FONT, ASPECT_RATIO, ZOOM, OFFSET_X, OFFSET_Y, FINE_ROTATION, FRAME_COLOR, FRAME_WIDTH, FRAME_CORNER_RADIUS)\n"
                + "SELECT ?, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, EXTERNAL_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, PAGE_INDEX, COLOR, TITLE, FONT, ASPECT_RATIO, ZOOM, OFFSET_X, OFFSET_Y, FINE_ROTATION, FRAME_COLOR, FRAME_WIDTH, FRAME_CORNER_RADIUS\n"
                + "FROM PHOTOBOOK_IMAGE where PHOTOBOOK_ID = ?;\n";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(index), Long.toString(fromIndex));
		final String[] args = _args.toArray(new String[_args.size()]);
        final SQLiteStatement st = db.compileStatement(sql);
        try {
            st.bindAllArgsAsStrings(args);
            // executeInsert returns the row id of the last row inserted, not the number of rows
            // copied.
            final long result = st.executeInsert();
            return result;
        }
        finally {
            st.close();
        }
    }

	/**
	 * SQL: SELECT SUM(SIZE) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID =  @photobookId
	 * @return long
	 * @throws SQLException
	 */
    public long selectPhotobookByteSize(long photobookId) {
        // Adds up SIZE over all images of the photobook; as an aggregate without GROUP BY, it
        // always returns one row.
        final String sql = "SELECT SUM(SIZE) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID =  ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList(Long.toString(photobookId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final long result = c.getLong(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: SELECT ORDER_ID FROM UPLOAD_ITEM LIMIT 1
	 * @return String
	 * @throws SQLException
	 */
    public String selectLastOrderId() {
        // Without ORDER BY, LIMIT 1 returns whichever UPLOAD_ITEM row SQLite reads first. null
        // comes back when the table is empty or that row's ORDER_ID is NULL.
        final String sql = "SELECT ORDER_ID FROM UPLOAD_ITEM LIMIT 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext() && !c.isNull(0)) {
                final String result = c.getString(0);
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: DELETE FROM UPLOAD_ITEM
	 * Does NOT return values from database trigger statements.
	 * @return long
	 * @throws SQLException
	 */
    public long deleteAllUploadItems() {
        // Removes every UPLOAD_ITEM row and returns how many were removed.
        final String sql = "DELETE FROM UPLOAD_ITEM";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final SQLiteStatement st = db.compileStatement(sql);
        try {
            st.bindAllArgsAsStrings(args);
            final long result = st.executeUpdateDelete();
            return result;
        }
        finally {
            st.close();
        }
    }

	/**
	 * SQL: DELETE FROM PHOTOBOOK WHERE (COVER_TITLE IS NULL OR LENGTH(COVER_TITLE) = 0) AND ((SELECT COUNT(*) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID = PHOTOBOOK._ID) = 0) and PHOTOBOOK._ID not in (select photobook_id from Order_Item where internal_order_id != -1);
	 * Does NOT return values from database trigger statements.
	 * @return long
	 * @throws SQLException
	 */
    public long deleteEmptyPhotobooks() {
        // Deletes photobooks that have no cover title (NULL or zero length), no image rows, and no
        // order item with an internal_order_id other than -1. A photobook referenced only by cart
        // items (-1), or by no items at all, can still be removed. selectEmptyPhotobook uses the
        // same conditions, so changing one filter means changing both.
        final String sql = "DELETE FROM PHOTOBOOK WHERE (COVER_TITLE IS NULL OR LENGTH(COVER_TITLE) = 0) AND ((SELECT COUNT(*) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID = PHOTOBOOK._ID) = 0) and PHOTOBOOK._ID not in (select photobook_id from Order_Item where internal_order_id != -1);";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final SQLiteStatement st = db.compileStatement(sql);
        try {
            st.bindAllArgsAsStrings(args);
            final long result = st.executeUpdateDelete();
            return result;
        }
        finally {
            st.close();
        }
    }

	/**
	 * SQL: SELECT * FROM PHOTOBOOK WHERE (COVER_TITLE IS NULL OR LENGTH(COVER_TITLE) = 0) AND ((SELECT COUNT(*) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID = PHOTOBOOK._ID) = 0) and PHOTOBOOK._ID not in (select photobook_id from Order_Item where internal_order_id != -1) LIMIT 1;
	 * @return Photobook
	 * @throws SQLException
	 */
    public Photobook selectEmptyPhotobook() {
        // Returns one photobook that deleteEmptyPhotobooks would remove, or null if there is none,
        // which lets a caller inspect a candidate before deleting.
        final String sql = "SELECT * FROM PHOTOBOOK WHERE (COVER_TITLE IS NULL OR LENGTH(COVER_TITLE) = 0) AND ((SELECT COUNT(*) FROM PHOTOBOOK_IMAGE WHERE PHOTOBOOK_ID = PHOTOBOOK._ID) = 0) and PHOTOBOOK._ID not in (select photobook_id from Order_Item where internal_order_id != -1) LIMIT 1;";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final Photobook result = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook where _id not in (select photobook_id from Order_Item)
	 * @return Photobooks
	 * @throws SQLException
	 */
    public List<Photobook> selectDesignPhotobooks() {
        // Selects photobooks with no Order_Item row at all, whether in the cart or in a placed
        // order.
        final String sql = "select * from Photobook where _id not in (select photobook_id from Order_Item)";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<Photobook> result = new ArrayList<Photobook>(c.getCount());
            while(c.moveToNext()) {
                final Photobook o = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook where _id in (select photobook_id from Order_Item where internal_order_id = -1) order by creation_date desc
	 * @return Photobooks
	 * @throws SQLException
	 */
    public List<Photobook> selectCartPhotobooks() {
        // Selects photobooks that have at least one Order_Item with internal_order_id -1, the cart
        // marker also used by selectOrderItemsInCart, with the newest creation_date first. Because
        // the filter uses an IN subquery, a photobook with several cart items is still listed
        // once.
        final String sql = "select * from Photobook where _id in (select photobook_id from Order_Item where internal_order_id = -1) order by creation_date desc";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<Photobook> result = new ArrayList<Photobook>(c.getCount());
            while(c.moveToNext()) {
                final Photobook o = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Photobook where _id in (select photobook_id from Order_Item where internal_order_id = @orderId)
	 * @return Photobooks
	 * @throws SQLException
	 */
    public List<Photobook> selectPhotobooks(Long orderId) {
        // Selects the photobooks linked through Order_Item to one order, matched by
        // internal_order_id. The Long is bound via toString, so 15 binds as "15".
        final String sql = "select * from Photobook where _id in (select photobook_id from Order_Item where internal_order_id = ?)";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((orderId == null ? null :  orderId.toString()));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<Photobook> result = new ArrayList<Photobook>(c.getCount());
            while(c.moveToNext()) {
                final Photobook o = new Photobook(c.isNull(0) ? null : c.getLong(0),
                        c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2),
                        c.isNull(3) ? null : c.getString(3), c.isNull(4) ? null : c.getLong(4),
                        c.isNull(5) ? null : c.getLong(5), c.isNull(6) ? null : c.getInt(6),
                        c.isNull(7) ? null : c.getLong(7), c.isNull(8) ? null : c.getString(8),
                        c.getDouble(9), c.getInt(10), c.getInt(11), c.getDouble(12),
                        c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getDouble(14),
                        c.isNull(15) ? null : c.getDouble(15), c.getInt(16),
                        c.isNull(17) ? null : c.getInt(17));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Order_
	 * @return Orders
	 * @throws SQLException
	 */
    public List<Order> selectOrders() {
        // Reads every Order_ row. Building each Order is left to Order.createOrder, which receives
        // the cursor already positioned on the current row.
        final String sql = "select * from Order_";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<Order> result = new ArrayList<Order>(c.getCount());
            while(c.moveToNext()) {
                final Order o = Order.createOrder(c);
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Order_ order by _id desc limit 1
	 * @return Order
	 * @throws SQLException
	 */
    public Order selectLastOrder() {
        // Takes only the largest _id, or returns null when Order_ is empty. The cursor is
        // positioned on that row before Order.createOrder reads it.
        final String sql = "select * from Order_ order by _id desc limit 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final Order result = Order.createOrder(c);
                return result;
            }
            else
                return null;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Order_Item where internal_order_id = -1
	 * @return OrderItems
	 * @throws SQLException
	 */
    public List<OrderItem> selectOrderItemsInCart() {
        // Selects order items not yet assigned to an order, which are marked by internal_order_id
        // -1.
        final String sql = "select * from Order_Item where internal_order_id = -1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList();
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<OrderItem> result = new ArrayList<OrderItem>(c.getCount());
            while(c.moveToNext()) {
                // Maps the eight Order_Item columns by position. Only columns 0 and 3 accept NULL;
                // the others are read as primitives. selectOrderItems repeats this mapping, so the
                // two must change together.
                final OrderItem o = new OrderItem(c.isNull(0) ? null : c.getLong(0), c.getLong(1),
                        c.getLong(2), c.isNull(3) ? null : c.getString(3), c.getDouble(4),
                        c.getInt(5), c.getDouble(6), c.getInt(7));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select * from Order_Item where photobook_id = @photobookId
	 * @return OrderItems
	 * @throws SQLException
	 */
    public List<OrderItem> selectOrderItems(Long photobookId) {
        final String sql = "select * from Order_Item where photobook_id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((photobookId == null ? null :  photobookId.toString()));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            final List<OrderItem> result = new ArrayList<OrderItem>(c.getCount());
            while(c.moveToNext()) {
                final OrderItem o = new OrderItem(c.isNull(0) ? null : c.getLong(0), c.getLong(1),
                        c.getLong(2), c.isNull(3) ? null : c.getString(3), c.getDouble(4),
                        c.getInt(5), c.getDouble(6), c.getInt(7));
                result.add(o);
            }
            return result;
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select num_pages from Order_Item where photobook_id = @photobookId limit 1
	 * @return int
	 * @throws SQLException
	 */
    public int selectNumPagesPhotobook(Long photobookId) {
        // Reads num_pages from one Order_Item of the photobook; with several items, only the first
        // returned row counts. A photobook with no order item makes the method throw SQLException.
        final String sql = "select num_pages from Order_Item where photobook_id = ? limit 1";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((photobookId == null ? null :  photobookId.toString()));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final int result = c.getInt(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: select quantity from Order_Item where photobook_id = @photobookId and article_id = @articleId
	 * @return int
	 * @throws SQLException
	 */
    public int selectQuantityByArticle(Long photobookId, String articleId) {
        // Only the first matching row is read, so if several items share the photobook and
        // article, the other quantities are ignored. No match throws SQLException.
        final String sql = "select quantity from Order_Item where photobook_id = ? and article_id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((photobookId == null ? null :  photobookId.toString()), (articleId == null ? null :  articleId));
		final String[] args = _args.toArray(new String[_args.size()]);
        final Cursor c = db.rawQuery(sql, args);

        try {
            if(c.moveToNext()) {
                final int result = c.getInt(0);
                return result;
            }
            else
                throw new SQLException("No rows returned.");
        }
        finally {
            c.close();
        }
    }

	/**
	 * SQL: delete from Order_Item where photobook_id = @photobookId
	 * Does NOT return values from database trigger statements.
	 * @return long
	 * @throws SQLException
	 */
    public long deleteOrderItems(Long photobookId) {
        // Deletes every order item of the photobook, cart and placed alike, and returns the number
        // of rows deleted.
        final String sql = "delete from Order_Item where photobook_id = ?";
		@SuppressWarnings("rawtypes")
		final List<String> _args = Arrays.asList((photobookId == null ? null :  photobookId.toString()));
		final String[] args = _args.toArray(new String[_args.size()]);
        final SQLiteStatement st = db.compileStatement(sql);
        try {
            st.bindAllArgsAsStrings(args);
            final long result = st.executeUpdateDelete();
            return result;
        }
        finally {
            st.close();
        }
    }

}
