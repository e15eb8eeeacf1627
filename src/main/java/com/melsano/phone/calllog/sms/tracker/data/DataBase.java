/*
 * Keeps at most one user row in tracker.db: saveUserData replaces the row, and setloginstate then
 * marks it.
 */
package com.melsano.phone.calllog.sms.tracker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

// The app's SQLite store: the signed-in user and the login state.
public class DataBase extends SQLiteOpenHelper {
    /**
     * The schema and saveUserData both follow this array, so a name added here becomes a column
     * too.
     */
    static final String[] USER_COLUMNS = {"user_id", "username", "email_id", "user_token", "created_date",
            "image", "fb_user_id", "gp_user_id", "tw_user_id", "mobile_no", "user_type"};

    public DataBase(Context context) {
        super(context, "tracker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "CREATE TABLE user (user_id TEXT, username TEXT, … user_type TEXT, login_state
        // TEXT)".
        db.execSQL("CREATE TABLE user (" + TextUtils.join(" TEXT, ", USER_COLUMNS) + " TEXT, login_state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // values in the order of USER_COLUMNS
    public void saveUserData(String... values) {
        ContentValues row = new ContentValues();
        // Needs exactly USER_COLUMNS.length values; fewer throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < USER_COLUMNS.length; i++) {
            row.put(USER_COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps the table to one row; the new row's login_state starts null.
        db.delete("user", null, null);
        db.insert("user", null, row);
    }

    public void setloginstate(String state) {
        ContentValues row = new ContentValues();
        row.put("login_state", state);
        // With no WHERE clause it updates every row, and on an empty table it changes nothing.
        getWritableDatabase().update("user", row, null, null);
    }
}
