/*
 * Stores waypoints in the SQLite table waypoints through MySQLiteHelper, keeping coordinates as
 * degrees times one million. open must be called before creating, deleting or reading, because it
 * sets the database those methods use; close releases it through the helper. cursorToWaypoint
 * turns rows back into Waypoint objects and sets the row id that deleteWaypoints later uses.
 */
package zallevex.map.waypoint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import zallevex.map.utils.MySQLiteHelper;

public class WaypointsDatasource {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * The order matters: cursorToWaypoint reads by index, 0 for _id through 4 for posinqueue.
     */
    private String[] allColumns = { "_id", "name", "latitude", "longitude", "posinqueue"};

    public WaypointsDatasource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public Waypoint createWaypoint(String name, LatLng location, int posInQueue) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Stored as doubles, so 47.5 becomes 47500000.0; cursorToWaypoint reads them back through
        // getInt as whole numbers.
        values.put("latitude", location.latitude * 1000000);
        values.put("longitude", location.longitude * 1000000);
        values.put("posinqueue", posInQueue);
        long insertID = database.insert("waypoints", null, values);
        // Reads the new row back by the id from insert, so the returned Waypoint carries its id
        // and the coordinates as the table returns them.
        Cursor cursor = database.query("waypoints", allColumns, "_id = " + insertID, null, null, null, null);
        cursor.moveToFirst();
        Waypoint newWaypoint = cursorToWaypoint(cursor);
        cursor.close();
        return newWaypoint;
    }

    public void deleteWaypoints(Waypoint waypoint) {
        long id = waypoint.getId();
        // Deletes by the id set in cursorToWaypoint; a Waypoint that was never read from the table
        // still has id 0.
        database.delete("waypoints", "_id = " + id, null);
    }

    public List<Waypoint> getAllWaypoints() {
        List<Waypoint> waypoints = new ArrayList<Waypoint>();

        // No selection or ordering is passed, so every row is read in the order SQLite returns; an
        // empty table gives an empty list because isAfterLast is true at once.
        Cursor cursor = database.query("waypoints", allColumns, null,null,null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            Waypoint waypoint = cursorToWaypoint(cursor);
            waypoints.add(waypoint);
            cursor.moveToNext();
        }
        cursor.close();
        return waypoints;
    }

    private Waypoint cursorToWaypoint(Cursor cursor)
    {
        // stored coordinates are degrees multiplied by 1E6
        Waypoint waypoint = new Waypoint(cursor.getString(1), "" + cursor.getInt(2), "" + cursor.getInt(3), cursor.getInt(4));
        waypoint.setId(cursor.getLong(0));
        return waypoint;
    }
}
