/*
 * Stores the cart in a SQLite table keyed by product id, so each product has at most one row with
 * its name, quantity, line total and image name. Callers check isDataExist and then call
 * updateData or addData. Calling addData on an id that already exists does not replace the row:
 * insert reports the key conflict by returning -1.
 */
package com.quarovio.shop.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The cart: one row for each product, with its quantity and line total.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cart.db";
    private static final String TABLE = "tbl_order";
    /**
     * Query projection order; getAllData reads the cursor by these indexes, 0 to 4.
     */
    private static final String[] COLUMNS = {"id", "name", "quantity", "total", "image"};

    public DBHelper(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, quantity INTEGER, total REAL, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        // The first call creates the file and, through onCreate, the table.
        getWritableDatabase();
    }

    // Each row holds id, name, quantity, total and image, in that order.
    public ArrayList<ArrayList<Object>> getAllData() {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        // try-with-resources closes the cursor, and an empty table gives an empty list.
        try (Cursor cursor = getWritableDatabase().query(TABLE, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                row.add(cursor.getLong(0));
                row.add(cursor.getString(1));
                row.add(cursor.getInt(2));
                row.add(cursor.getDouble(3));
                row.add(cursor.getString(4));
                rows.add(row);
            }
        }
        return rows;
    }

    public boolean isDataExist(long id) {
        try (Cursor cursor = getWritableDatabase().query(TABLE, COLUMNS, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // With id as the primary key, the count is 0 or 1.
            return cursor.getCount() > 0;
        }
    }

    public void addData(long id, String name, int quantity, double total, String image) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("quantity", quantity);
        values.put("total", total);
        values.put("image", image);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateData(long id, int quantity, double total) {
        ContentValues values = new ContentValues();
        values.put("quantity", quantity);
        values.put("total", total);
        // Changes only quantity and total, so name and image keep their first-inserted values; an
        // id with no row updates nothing.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteData(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAllData() {
        // A null where clause removes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
