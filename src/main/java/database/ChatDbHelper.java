/*
 * Records in the chats table of chats.db each chat key the app starts, with its creation time in
 * epoch milliseconds. The helper creates the table on first open. addChat only appends rows;
 * nothing in this class reads them back.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the chat keys the user has started.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    public ChatDbHelper(Context context) {
        super(context, "chats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_key TEXT, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops every stored chat key instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS chats");
        onCreate(db);
    }

    public void addChat(String chatKey) {
        ContentValues values = new ContentValues();
        // No unique constraint exists on chat_key, so adding the same key twice stores two rows.
        values.put("chat_key", chatKey);
        values.put("created", System.currentTimeMillis());
        // The database handle stays open for reuse, unlike DatabaseHelper, which closes it after
        // each write.
        getWritableDatabase().insert("chats", null, values);
    }
}
