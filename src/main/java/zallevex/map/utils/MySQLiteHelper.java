/*
 * Creates and opens the app's SQLite file and defines its single waypoints table. The column names
 * are public constants so that other code can build queries and content values. SQLiteOpenHelper
 * runs onCreate only when the database file does not yet exist, and compares DATABASE_VERSION with
 * the stored version to decide whether onUpgrade runs.
 */
package zallevex.map.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens ixrarix.db, which holds the waypoints table.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_WAYPOINTS = "waypoints";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LAT = "latitude";
    public static final String COLUMN_LON = "longitude";
    public static final String COLUMN_POS = "posinqueue";

    private static final String DATABASE_NAME = "ixrarix.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Every column except _id is NOT NULL, so each insert must supply the name, both coordinates
     * and the position value; _id is filled automatically.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_WAYPOINTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_NAME + " text not null, " + COLUMN_LAT + " integer not null," +
            COLUMN_LON + " integer not null," + COLUMN_POS + " integer not null" + ");";

    public MySQLiteHelper(Context context) {
        // A null CursorFactory makes queries use the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
