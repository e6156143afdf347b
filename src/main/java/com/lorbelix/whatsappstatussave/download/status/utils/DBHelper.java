/*
 * Keeps a one-table SQLite record that links each source status name to the name it was saved
 * under. The rest of the app can use it to ask whether an item was already saved, looked up by
 * either name, and to drop the record again. The constructor opens the database at once, creating
 * the table on first run. Each write method then opens a writable handle and closes it when done.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "SaveItem";
    private static final int DB_VERSION = 1;

    public static final String TABLE_IMAGE_INFO = "imagelist";

    public static final String KEY_ID = "_id";
    public static final String KEY_WA_NAME = "waname";
    public static final String KEY_SAVED_NAME = "savedname";



    /**
     * Writable handle opened by the constructor; the methods below use their own local handles,
     * which shadow this field.
     */
    SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here runs onCreate on first use. TABLE_QUERY is already set because instance
        // field initializers run after the super call and before this body.
        db = getWritableDatabase();

    }
    private final String TABLE_QUERY = "CREATE TABLE " + TABLE_IMAGE_INFO +
            "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_WA_NAME + " TEXT "+ ","
            + KEY_SAVED_NAME + " TEXT "
            + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertdata(String waname, String savedname) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_WA_NAME, waname);
        values.put(KEY_SAVED_NAME, savedname);
        db.insert(TABLE_IMAGE_INFO, null, values);
        db.close();
    }
    /**
     * Returns true when at least one row has this source name; a query failure is logged and
     * reported as false.
     */
    public boolean getsavesData(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_IMAGE_INFO  + " WHERE " +
                    KEY_WA_NAME +" =?", new String[]{name})) {
            if (cursor.moveToFirst())
            {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same lookup as getsavesData but on the saved name, so an item can be checked from either
     * side of the link.
     */
    public boolean getsavesDatabysavedlist(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_IMAGE_INFO  + " WHERE " +
                    KEY_SAVED_NAME +" =?", new String[]{name})) {
            if (cursor.moveToFirst())
            {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Deletes every row with this source name, so duplicate inserts are all removed together.
     */
    public void removeSingleItem(String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_IMAGE_INFO, KEY_WA_NAME + "=?", new String[]{
                image
        });
        db.close();
    }

    public void removeSingleSavedItem(String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_IMAGE_INFO, KEY_SAVED_NAME + "=?", new String[]{
                image
        });
        db.close();
    }
}
