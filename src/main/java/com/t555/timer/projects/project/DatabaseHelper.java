/*
 * Local SQLite store for downloaded documents, downloaded images, bookmarks and coins, with four
 * tables made in onCreate the first time the file is opened. createDb can instead lay a packaged
 * asset over the newly made file, but only while no file exists yet at DATABASE_PATH. The query,
 * insert, update and delete methods are thin wrappers that open the writable database on each call
 * and leave cursors for the caller to close. Callers pick tables by index through TABLE_NAMES, so
 * that array's order is shared with every caller.
 */
package com.t555.timer.projects.project;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept only so createDb can reach the app assets.
     */
    private Context context;

    private static final String DATABASE_NAME = "userdata.db";
    /**
     * isDBexist checks this path and createDb overwrites it, so it has to be the same file
     * SQLiteOpenHelper opens for DATABASE_NAME.
     */
    private static final String DATABASE_PATH = "/data/data/com.t555.timer.projects.project/databases/";
    /**
     * onUpgrade does nothing, so raising this number would leave the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Index 0 holds text downloads, 1 holds image blobs, 2 holds bookmarks and 3 holds coins;
     * onCreate and all callers use these positions.
     */
    public static final String[] TABLE_NAMES ={"DOWNLOADS_TEXT","DOWNLOADS_IMG","BOOKMARKS","COINS"};


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.d("Oncreate on Database caled");
        try {
            // Tables 0 to 2 share an auto-increment ID and a NAME column, and differ in the type
            // of the second column; table 3 has no key, so the same ID can appear more than once.
            db.execSQL("create table " + TABLE_NAMES[0]+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DATA TEXT) ");
            db.execSQL("create table " + TABLE_NAMES[1]+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DATA BLOB) ");
            db.execSQL("create table " + TABLE_NAMES[2]+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, URL_PATH TEXT) ");
            db.execSQL("create table " + TABLE_NAMES[3]+ " (ID TEXT, COIN TEXT) ");
            L.d("Table created successfully");
        } catch (SQLException e) {
            L.d("Table creation failed");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.d("Onupgrade on database called");
    }


    /**
     * Looks at the file directly rather than opening it through the helper, so the check never
     * creates the database.
     */
    public boolean isDBexist() {
        File database = new File(DATABASE_PATH + DATABASE_NAME);
        if (database.exists())
            return true;
        return false;
    }

    public void createDb() {

        // Copying happens only on the first run; once the file exists createDb does nothing.
        if (!isDBexist()) {
            // This creates the file and runs onCreate first. The database is closed before the
            // asset copy writes over that same file.
            this.getReadableDatabase();
            this.close();
            try {
                InputStream myInput = context.getAssets().open("dbase");
                OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);

                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream and the buffer is written in chunks; a
                // 2500-byte asset is written as 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer)) >= 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (Exception e) {
                L.s(context,"Cannot create database");
                L.d("cannot create database");
            }
        }
    }

    /**
     * condition is a WHERE clause whose ? marks are bound from conditions; the return value is the
     * number of rows removed.
     */
    public int deleteFromTabe(String tableName, String condition, String[] conditions) {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleteRowCount;
        deleteRowCount = db.delete(tableName, condition, conditions);

        return deleteRowCount;
    }

    /**
     * Returns null for a null or empty table name or an empty column list; condition is used as
     * the raw WHERE clause with no bound arguments, and the caller must close the returned cursor.
     */
    public Cursor getData(String table, String[] columnNames,String condition) {
        if(table == null || table.length() == 0)
            return null;
        else if(columnNames.length == 0)
            return null;
        else {
            SQLiteDatabase db = this.getWritableDatabase();
            String FROM = table;
            String[] COLUMN = columnNames;
            String GROUPBY = null;
            String HAVING = null;
            String ORDERBY = null;
            Cursor cursor = db.query(FROM, COLUMN, condition, null, GROUPBY, HAVING, ORDERBY);
            return cursor;
        }
    }

    /**
     * Pairs columnNames[i] with data[i], so data needs at least as many entries; returns the new
     * row ID, or -1 when SQLite rejects the insert.
     */
    public long insertData(String table, String[] columnNames, String[] data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        for(int i =0; i<columnNames.length; i++)
            cv.put(columnNames[i], data[i]);
        long newRowId = db.insert(table, null, cv);
        return newRowId;
    }

    /**
     * Only the first two column names are used: the first receives the name and the second the
     * blob, which fits the image table's NAME and DATA.
     */
    public long insertData(String table, String[] columnNames, String name, byte[] data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(columnNames[0], name);
        cv.put(columnNames[1], data);
        long newRowId = db.insert(table, null, cv);
        return newRowId;
    }

    /**
     * Returns -1 for an empty table name, no columns, or column and value counts that differ;
     * otherwise it returns the number of updated rows. For example, columns {"COIN"} with values
     * {"5"} sets COIN to "5" on every row the condition matches.
     */
    public int updateData(String table, String[] columnNames, String[] values,String condition, String conditions[]) {
        if(table == null || table.length() == 0)
            return -1;
        else if(columnNames.length == 0)
            return -1;
        else if(columnNames.length != values.length)
            return -1;
        else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            for(int i =0; i<columnNames.length; i++)
                cv.put(columnNames[i], values[i]);
            int updateCount = db.update(table, cv, condition, conditions);
            return updateCount;
        }
    }
}
