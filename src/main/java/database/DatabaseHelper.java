/*
 * Keeps the phone-number search history in the search_history table of bookai.db. addSearch
 * appends a number, its name and a text timestamp, and deleteSearch removes a row by its _id. Each
 * method opens the writable database, does one statement and closes it again, so the helper holds
 * no connection between calls.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local database holding the phone-number search history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "bookai.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // timestamp is TEXT, so ordering by it relies on the fixed-width format written in
        // addSearch.
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "phone_number TEXT, name TEXT, timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version wipes the whole history.
        db.execSQL("DROP TABLE IF EXISTS search_history");
        onCreate(db);
    }

    public void addSearch(String phoneNumber, String name) {
        ContentValues values = new ContentValues();
        values.put("phone_number", phoneNumber);
        values.put("name", name);
        // Locale.US keeps ASCII digits, and every field is zero-padded from year down to second,
        // so comparing these strings as text sorts them in time order.
        values.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        SQLiteDatabase db = getWritableDatabase();
        db.insert("search_history", null, values);
        // This closes the helper's shared connection, so a database handle obtained earlier from
        // this same helper instance is closed as well.
        db.close();
    }

    public void deleteSearch(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a parameter; an id with no matching row deletes nothing.
        db.delete("search_history", "_id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
