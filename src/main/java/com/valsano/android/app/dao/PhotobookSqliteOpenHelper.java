/*
 * Creates and migrates the app's SQLite database through the SQLiteOpenHelper lifecycle. On first
 * open, onCreate reads a raw resource named photobook_create, splits it with
 * SqlUtils.parseSqlScript and runs each statement in order. When the stored version is older than
 * DATABASE_VERSION, onUpgrade switches on that version and falls through successive cases, so each
 * block also runs every later one. Several migrations rebuild a table by copying rows into a _TEMP
 * table, dropping the old table and renaming the copy, then recreating its indexes.
 */
package com.valsano.android.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.util.Util;

import java.io.IOException;
import java.util.List;

public class PhotobookSqliteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "photobook";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, so a matching case in the switch carries existing databases forward.
     */
    private static final int DATABASE_VERSION = 34;

    /**
     * Application context, used in onCreate to look up and read the raw creation script.
     */
    private final Context appContext;

    public PhotobookSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The raw resource is resolved by name at runtime; getIdentifier returns 0 when no
            // resource of that name and type exists.
            String statements = ResourceUtils.readRawResourceAsString(appContext, appContext.getResources().getIdentifier("photobook_create", "raw", appContext.getPackageName()));
            executeStatements(db, statements);
        } catch (IOException ex) {
            // The IOException is rethrown unchecked, so opening the database fails outright
            // instead of continuing without a schema.
            throw new RuntimeException("Could not create database.", ex);
        }
    }

    /**
     * Splits a whole script into commands and runs them in script order.
     */
    public void executeStatements(SQLiteDatabase db, String statements) {
        List<String> commands = SqlUtils.parseSqlScript(statements);
        executeStatements(db, commands);
    }

    /**
     * Runs each statement through execSQL in iteration order and skips null or empty entries;
     * execSQL throws SQLException on a failing statement, and the statements after it are not run.
     */
    public void executeStatements(SQLiteDatabase db, Iterable<String> statements) {
        for (String statement : statements) {
            if (TextUtils.isEmpty(statement)) {
                continue;
            }
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(getClass().getSimpleName(), "onUpgrade from:" + oldVersion + " to " + newVersion);
        // Cases have no break until the one after case 32, so execution starts at the stored
        // version and falls through every later block up to that break; for example, an upgrade
        // from 29 runs the 29, 30, 31 and 32 blocks in that order.
        switch (oldVersion) {
            case 13:
                // SQLite rejects adding a NOT NULL column without a default, so each such column
                // carries a DEFAULT, and existing rows receive that value.
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN EDIT_POSITION INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN PENDING INTEGER NOT NULL DEFAULT 0");
            case 14:
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN FLAGS INTEGER NOT NULL DEFAULT 0");
            case 15:
                db.execSQL("ALTER TABLE ORDER_BASKET ADD COLUMN TOTAL_AMOUNT INTEGER");
                db.execSQL("ALTER TABLE ORDER_BASKET ADD COLUMN PAYMENT_DATA STRING");
            case 16:
                db.execSQL("ALTER TABLE ORDER_BASKET ADD COLUMN FLAGS INTEGER NOT NULL DEFAULT 0");
            case 20:
                // Order matters here: the old order tables are dropped first, then PHOTOBOOK and
                // PHOTOBOOK_IMAGE are rebuilt, then UPLOAD_ITEM is created; ORDER_ITEM is created
                // again under case 22 with a new layout.
                dropObsoleteTables(db);
                migratePhotobookTable(db);
                migratePhotobookImageTable(db);
                createTableUploadItem(db);
            case 21:
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN LAST_MODIFIED_DATE BIGINT");
                db.execSQL("CREATE INDEX IDX_LAST_MODIFIED_DATE ON PHOTOBOOK(LAST_MODIFIED_DATE)");
                // Backfills the new column from CREATION_DATE so existing photobooks get a
                // modification time that sorts through the new index.
                db.execSQL("UPDATE PHOTOBOOK SET LAST_MODIFIED_DATE = CREATION_DATE");
            case 22:
                // This copy selects PAGE_INDEX, COLOR, TITLE and FONT, which exist only after the
                // case 20 rebuild of PHOTOBOOK_IMAGE.
                renameMediastoreIdToExternalId(db);
                createTableOrder(db);
                createTableOrderItem(db);
            case 23:
                db.execSQL("ALTER TABLE ORDER_ITEM ADD COLUMN NUM_PAGES INTEGER NOT NULL DEFAULT 0");
                // ORDER_ and ORDER_ITEM exist at this point only because case 22 created them just
                // before.
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN CREATION_DATE BIGINT NOT NULL DEFAULT 0");
            case 24:
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN PAYBACK_NUMBER TEXT NOT NULL DEFAULT ''");
            case 25:
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN COUNTRY TEXT NOT NULL DEFAULT ''");
            case 26:
                createTablePickpoint(db);
            case 27:
                createTableCanceledOrders(db);
            case 28:
                // Existing images get ASPECT_RATIO 'ORIGINAL', ZOOM 1.0 and zero offsets and fine
                // rotation.
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN ASPECT_RATIO TEXT NOT NULL DEFAULT 'ORIGINAL'");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN ZOOM REAL NOT NULL DEFAULT 1.0");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN OFFSET_X INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN OFFSET_Y INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN FINE_ROTATION REAL NOT NULL DEFAULT 0.0");
            case 29:
                // Frame columns are nullable with no default, so existing rows hold NULL.
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN FRAME_COLOR INTEGER");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN FRAME_WIDTH REAL");
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN FRAME_CORNER_RADIUS REAL");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_ASPECT_RATIO TEXT NOT NULL DEFAULT 'ORIGINAL'");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_ZOOM REAL NOT NULL DEFAULT 1.0");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_OFFSET_X INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_OFFSET_Y INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_FINE_ROTATION REAL NOT NULL DEFAULT 0.0");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_FRAME_COLOR INTEGER");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_FRAME_WIDTH REAL");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_FRAME_CORNER_RADIUS REAL");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_ROTATION INTEGER NOT NULL DEFAULT 0");
            case 30:
                db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE ADD COLUMN LOW_DPI INTEGER");
                db.execSQL("ALTER TABLE PHOTOBOOK ADD COLUMN COVER_LOW_DPI INTEGER");
            case 31:
                // Recomputes the EXIF orientation of every image row from its cached file and
                // writes each row back; rows with no cache path keep their stored value.
                for (PhotobookImage image : PhotobookImage.selectAll(db)) {
                    String cacheFilePath = image.getCacheFilePath();
                    if (cacheFilePath == null) {
                        continue;
                    }
                    image.setExifOrientation(Util.getExifOrientation(cacheFilePath));
                    image.update(db);
                }
            case 32:
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN DIFFERING_SHIPPING_SELECTED TINYINT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_TITLE TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_FIRST_NAME TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_LAST_NAME TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_STREET TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_HOUSE_NUMBER TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_ZIP_CODE TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_CITY TEXT");
                db.execSQL("ALTER TABLE ORDER_ ADD COLUMN SHIPPING_COUNTRY TEXT");
                // Ends the fall-through, so the case 33 block runs only when the stored version is
                // exactly 33.
                break;
            case 33:
                // For each photobook whose cover image id resolves to an image row with a cached
                // file, recomputes that image's EXIF orientation and saves it; a null id, missing
                // row or null path skips the photobook.
                for (Photobook photobook : Photobook.selectAll(db)) {
                    Long coverImageId = photobook.getCoverImageId();
                    if (coverImageId == null) {
                        continue;
                    }
                    PhotobookImage image = PhotobookImage.selectOne(db, coverImageId);
                    if (image == null) {
                        continue;
                    }
                    String cacheFilePath = image.getCacheFilePath();
                    if (cacheFilePath == null) {
                        continue;
                    }
                    image.setExifOrientation(Util.getExifOrientation(cacheFilePath));
                    image.update(db);
                }
                break;
            default:
                // do nothing
        }
    }

    /**
     * These DROP TABLE statements have no IF EXISTS, so execSQL throws when any of the tables is
     * absent, which stops the upgrade.
     */
    private void dropObsoleteTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IMAGE_BUCKET");
        db.execSQL("DROP TABLE ORDER_ITEM");
        db.execSQL("DROP TABLE ORDER_BASKET");
    }

    /**
     * Keeps only _id, COLOR_SCHEME, COVER_TITLE, COVER_FONT, CREATION_DATE and COVER_IMAGE_ID, so
     * EDIT_POSITION, PENDING and FLAGS added by the earlier cases are not carried over, and the
     * new COVER_COLOR starts as NULL.
     */
    private void migratePhotobookTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'PHOTOBOOK_TEMP' ('_id' INTEGER PRIMARY KEY,'COLOR_SCHEME' TEXT,'COVER_TITLE' TEXT,'COVER_FONT' TEXT,'CREATION_DATE' BIGINT,'COVER_IMAGE_ID' BIGINT,'COVER_COLOR' INTEGER);");
        db.execSQL("INSERT INTO PHOTOBOOK_TEMP (_id, COLOR_SCHEME, COVER_TITLE, COVER_FONT, CREATION_DATE, COVER_IMAGE_ID )" +
                "SELECT _id, COLOR_SCHEME, COVER_TITLE, COVER_FONT, CREATION_DATE, COVER_IMAGE_ID FROM PHOTOBOOK");
        // The old table is dropped only after its rows are copied, and the copy then takes over
        // its name.
        db.execSQL("DROP TABLE PHOTOBOOK");
        db.execSQL("ALTER TABLE PHOTOBOOK_TEMP RENAME TO PHOTOBOOK");
    }

    /**
     * Adds PAGE_INDEX, COLOR, TITLE and FONT; PAGE_INDEX is NOT NULL, so each copied row is given
     * 0, while the other three stay NULL.
     */
    private void migratePhotobookImageTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'PHOTOBOOK_IMAGE_TEMP' ('_id' INTEGER PRIMARY KEY,'PHOTOBOOK_ID' BIGINT NOT NULL ,'ORIGINAL_URI' TEXT,'CACHE_FILE_PATH' TEXT,'BUCKET_ID' TEXT NOT NULL ,'MEDIASTORE_ID' BIGINT NOT NULL ,'DATE' BIGINT NOT NULL ,'ROTATION' INTEGER NOT NULL ,'EXIF_ORIENTATION' INTEGER NOT NULL ,'WIDTH' INTEGER NOT NULL ,'HEIGHT' INTEGER NOT NULL ,'SIZE' BIGINT NOT NULL,'PAGE_INDEX' INTEGER NOT NULL,'COLOR' INTEGER,'TITLE' TEXT,'FONT' TEXT);");
        db.execSQL("INSERT INTO PHOTOBOOK_IMAGE_TEMP (_id, PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, MEDIASTORE_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH," +
                "HEIGHT, SIZE, PAGE_INDEX)" +
                "SELECT _id, PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, MEDIASTORE_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, 0 FROM PHOTOBOOK_IMAGE");
        db.execSQL("DROP TABLE PHOTOBOOK_IMAGE");
        db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE_TEMP RENAME TO PHOTOBOOK_IMAGE");
        // Dropping the old table also removed its indexes, so they are created again on the
        // renamed copy.
        db.execSQL("CREATE INDEX IDX_BUCKET_ID ON PHOTOBOOK_IMAGE(BUCKET_ID)");
        db.execSQL("CREATE INDEX IDX_PHOTOBOOK_ID ON PHOTOBOOK_IMAGE(PHOTOBOOK_ID)");
    }

    /**
     * Replaces the numeric MEDIASTORE_ID with a text EXTERNAL_ID built by prefixing the provider
     * name: a row with MEDIASTORE_ID 42 gets the MEDIASTORE constant's toString() followed by 42.
     */
    private void renameMediastoreIdToExternalId(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'PHOTOBOOK_IMAGE_TEMP' ('_id' INTEGER PRIMARY KEY,'PHOTOBOOK_ID' BIGINT NOT NULL ,'ORIGINAL_URI' TEXT,'CACHE_FILE_PATH' TEXT,'BUCKET_ID' TEXT NOT NULL ,'EXTERNAL_ID' TEXT NOT NULL ,'DATE' BIGINT NOT NULL ,'ROTATION' INTEGER NOT NULL ,'EXIF_ORIENTATION' INTEGER NOT NULL ,'WIDTH' INTEGER NOT NULL ,'HEIGHT' INTEGER NOT NULL ,'SIZE' BIGINT NOT NULL,'PAGE_INDEX' INTEGER NOT NULL,'COLOR' INTEGER,'TITLE' TEXT,'FONT' TEXT);");
        db.execSQL("INSERT INTO PHOTOBOOK_IMAGE_TEMP (_id, PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH ,BUCKET_ID, EXTERNAL_ID, DATE, ROTATION, EXIF_ORIENTATION, WIDTH," +
                "HEIGHT, SIZE, PAGE_INDEX,COLOR,TITLE,FONT)" +
                "SELECT _id, PHOTOBOOK_ID, ORIGINAL_URI, CACHE_FILE_PATH, BUCKET_ID, '" + ImageProvider.Provider.MEDIASTORE.toString() + "' || CAST(MEDIASTORE_ID AS TEXT), DATE, ROTATION, EXIF_ORIENTATION, WIDTH, HEIGHT, SIZE, PAGE_INDEX, COLOR, TITLE, FONT FROM PHOTOBOOK_IMAGE");
        db.execSQL("DROP TABLE PHOTOBOOK_IMAGE");
        db.execSQL("ALTER TABLE PHOTOBOOK_IMAGE_TEMP RENAME TO PHOTOBOOK_IMAGE");
        // The index names are free again because the drop above removed the earlier indexes that
        // had them.
        db.execSQL("CREATE INDEX IDX_BUCKET_ID ON PHOTOBOOK_IMAGE(BUCKET_ID)");
        db.execSQL("CREATE INDEX IDX_PHOTOBOOK_ID ON PHOTOBOOK_IMAGE(PHOTOBOOK_ID)");
    }

    /**
     * The table is named ORDER_ with a trailing underscore because ORDER is an SQL keyword.
     */
    private void createTableOrder(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ORDER_  ( _id INTEGER PRIMARY KEY," +
                "SERVER_ID TEXT NOT NULL ," +
                "TOTAL_PRICE REAL NOT NULL," +
                "PAYMENT_TYPE TEXT NOT NULL," +
                "PAYMENT_INFO TEXT NOT NULL," +
                "DISPATCH_TYPE TEXT NOT NULL," +
                "PICKPOINT INTEGER NOT NULL," +
                "STREET TEXT NOT NULL," +
                "HOUSE_NUMBER TEXT NOT NULL," +
                "TITLE TEXT NOT NULL," +
                "FIRST_NAME TEXT NOT NULL," +
                "LAST_NAME TEXT NOT NULL," +
                "ZIP TEXT NOT NULL," +
                "CITY TEXT NOT NULL," +
                "PHONE TEXT NOT NULL," +
                "EMAIL TEXT NOT NULL)");
    }

    private void createTableOrderItem(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ORDER_ITEM  ( _id INTEGER PRIMARY KEY," +
                "PHOTOBOOK_ID BIGINT NOT NULL ," +
                "INTERNAL_ORDER_ID BIGINT NOT NULL," +
                "ARTICLE_ID TEXT NOT NULL," +
                "UNIT_PRICE REAL NOT NULL," +
                "QUANTITY INTEGER NOT NULL," +
                "SUM REAL NOT NULL)");
    }

    private void createTableUploadItem(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE UPLOAD_ITEM  ( _id INTEGER PRIMARY KEY," +
                "PHOTOBOOK_ID INTEGER NOT NULL ," +
                "ORDER_XML_NAME TEXT NOT NULL," +
                "RELATIVE_FILE_PATH TEXT NOT NULL," +
                "ORDER_ID TEXT NOT NULL," +
                "ORDER_TRANSMITTED TEXT NOT NULL," +
                "CHECKSUM TEXT NOT NULL, " +
                "WIDTH INTEGER NOT NULL ," +
                "HEIGHT INTEGER NOT NULL ," +
                "TARGET_WIDTH INTEGER NOT NULL," +
                "TARGET_HEIGHT INTEGER NOT NULL, " +
                "ORIGINAL_FILE_SIZE BIGINT NOT NULL)");
    }

    private void createTablePickpoint(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PICKPOINT  ( _id INTEGER PRIMARY KEY," +
                "PICKPOINT_ID INTEGER NOT NULL ," +
                "TITLE TEXT," +
                "FIRSTNAME TEXT," +
                "LASTNAME TEXT," +
                "COMPANY TEXT," +
                "STREET TEXT, " +
                "ZIP TEXT," +
                "CITY TEXT ," +
                "COUNTRY TEXT," +
                "FOREIGNID TEXT," +
                "ACTIVE INTEGER, " +
                "EMAIL TEXT, " +
                "PHONE TEXT, " +
                "MAINTENANCE INTEGER)");
    }

    private void createTableCanceledOrders(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CANCELED_ORDER " +
                "( _id INTEGER PRIMARY KEY," +
                "ORDER_ID TEXT NOT NULL," +
                "ORDER_TRANSMITTED TEXT NOT NULL)");
    }

}
