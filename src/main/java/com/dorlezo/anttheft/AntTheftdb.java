/*
 * Keeps the app's SQLite database, which holds the owner account, GPS fixes stored by device name,
 * and one row holding the path of a captured picture. onCreate builds all three tables and seeds
 * the at row, so readers of that row find one from the first run. Each method opens the readable
 * or writable database on demand through SQLiteOpenHelper. Cursors it returns belong to the
 * caller, who must close them. Names and ids from callers are always passed as bound arguments
 * rather than written into the SQL text.
 */
package com.dorlezo.anttheft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the owner's account (users), the stored locations of devices (locations)
 * and the alarm capture row (at).
 */
public class AntTheftdb extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "AntTheft.db";
    /**
     * onCreate runs only when no database file exists and onUpgrade is empty, so a schema change
     * here reaches installed copies only if this number is raised and onUpgrade migrates the
     * tables.
     */
    private static final int DATABASE_VERSION = 1;

    public AntTheftdb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT)");
        db.execSQL("CREATE TABLE locations (_id INTEGER PRIMARY KEY AUTOINCREMENT, device TEXT,"
                + " latitude TEXT, longitude TEXT, time TEXT)");
        // AtRinger reads the id from column 0 and the picture path from column 11 of the first row,
        // where "none" means no picture; the columns between are not read by the app.
        db.execSQL("CREATE TABLE at (id INTEGER PRIMARY KEY AUTOINCREMENT, field1 TEXT, field2 TEXT,"
                + " field3 TEXT, field4 TEXT, field5 TEXT, field6 TEXT, field7 TEXT, field8 TEXT,"
                + " field9 TEXT, field10 TEXT, picture TEXT)");
        // Seeds the single at row with picture "none". updatePicture only changes an existing row,
        // so without this seed it would have nothing to update.
        ContentValues at = new ContentValues();
        at.put("picture", "none");
        db.insert("at", null, at);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * insertUser always adds a row, so a count of 0 versus 1 tells whether an account exists yet.
     */
    public int userCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "users");
    }

    public void insertUser(String name, String pass) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", pass);
        getWritableDatabase().insert("users", null, values);
    }

    /**
     * Rewrites both fields of the row whose id matches. An id with no row changes nothing.
     */
    public void updateUser(String name, String pass, String id) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", pass);
        getWritableDatabase().update("users", values, "id = ?", new String[]{id});
    }

    /** Columns: id, name, password. */
    public Cursor userDetails() {
        // PassActivity reads the password from column 2 of the first row, so when several accounts
        // exist only that one counts.
        return getReadableDatabase().rawQuery("SELECT id, name, password FROM users", null);
    }

    /** One row a device: _id, device. */
    public Cursor unique_devices() {
        // MIN(_id) gives each group a real _id column, which Android cursor adapters require. For
        // example, rows A(1), B(2), A(3) give (1,A) and (2,B), sorted by device name.
        return getReadableDatabase().rawQuery(
                "SELECT MIN(_id) AS _id, device FROM locations GROUP BY device ORDER BY device", null);
    }

    public int unique_devices_count() {
        // COUNT(DISTINCT) skips a null device, while GROUP BY in unique_devices keeps a null
        // group, so this can be one less than that cursor's row count.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(DISTINCT device) FROM locations", null);
    }

    /**
     * Returns the count as decimal text, e.g. "2" for a device with two rows. A name with no rows
     * gives "0".
     */
    public String unique_deviceLocationsCount(String name) {
        return Long.toString(DatabaseUtils.queryNumEntries(getReadableDatabase(), "locations",
                "device = ?", new String[]{name}));
    }

    public int totalLocationsCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "locations");
    }

    /** Columns: _id, device, latitude, longitude, time. */
    public Cursor single_deviceLocations(String name) {
        // Rows come in no set order. DeviceLocationsAdapter reads these columns by position, so
        // their order must stay as listed.
        return getReadableDatabase().rawQuery(
                "SELECT _id, device, latitude, longitude, time FROM locations WHERE device = ?",
                new String[]{name});
    }

    public void del_location(long id) {
        // Deletes by primary key, so at most one row goes. An id with no row deletes nothing.
        getWritableDatabase().delete("locations", "_id = ?", new String[]{Long.toString(id)});
    }

    public Cursor atDetails() {
        // SELECT * keeps the CREATE TABLE column order, so index 0 is id and index 11 is picture.
        return getReadableDatabase().rawQuery("SELECT * FROM at", null);
    }

    /**
     * The id is the one read from column 0 of atDetails. Any path, including "none", is stored as
     * given.
     */
    public void updatePicture(String path, String id) {
        ContentValues values = new ContentValues();
        values.put("picture", path);
        getWritableDatabase().update("at", values, "id = ?", new String[]{id});
    }
}
