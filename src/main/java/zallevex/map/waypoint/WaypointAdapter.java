/*
 * Supplies list rows for waypoints, each showing queue position, name and coordinates in the
 * format chosen by setFormat. Waypoints sit in the adapter's own list, filled through addWaypoint
 * and trimmed through deleteRow. The adapter never notifies the list view itself, so callers do it
 * after those changes or after setFormat.
 */
package zallevex.map.waypoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class WaypointAdapter extends BaseAdapter
{
	private ArrayList<Waypoint> waypoints = new ArrayList<>();
	private int format = 0;	//coord format, 0 dec, 1 min, 2 sec

	public WaypointAdapter(Context c) {

	}

	public void addWaypoint(Waypoint waypoint)
	{
		waypoints.add(waypoint);
	}

	public void deleteRow(Waypoint waypoint)
	{
		// Removes the first entry equal to the argument; Waypoint does not override equals, so
		// only that same object is removed.
		waypoints.remove(waypoint);
	}

	@Override
	public int getCount()
	{
		return waypoints.size();
	}

	@Override
	public Object getItem(int i)
	{
		return waypoints.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The row position serves as the id, so ids shift when a row above is removed.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup)
	{
		Waypoint waypoint = waypoints.get(i);
		View v = convertView;

		// A recycled row is reused as is; the three text fields are overwritten below, except the
		// location when format is not 0, 1 or 2.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//noinspection ConstantConditions
			v = vi.inflate(R.layout.waypoint_row, null);
		}

		TextView wpPos = (TextView) v.findViewById(R.id.wp_number1);
		TextView wpName = (TextView) v.findViewById(R.id.wp_name);
		TextView wpLatLon = (TextView) v.findViewById(R.id.wp_location);
		wpPos.setText("" + waypoint.getPosInQueue());
		wpName.setText(waypoint.getName());
		double lat = waypoint.getLocation().latitude;
		double lon = waypoint.getLocation().longitude;
		if (format == 0)
			wpLatLon.setText(lat + "\u00b0, " + lon + "\u00b0");
		if (format == 1)
		{
			// Degrees are truncated toward zero and the fraction becomes minutes, cut to two
			// decimals: 10.125 shows as 10° 7.5'. For a negative coordinate the minutes keep the
			// minus sign.
			int latDeg = (int) lat;
			int lonDeg = (int) lon;
			double latMin = (lat - latDeg) * 60.0;
			latMin = ((int) (latMin * 100.0)) / 100.0;
			double lonMin = (lon - lonDeg) * 60.0;
			lonMin = ((int) (lonMin * 100.0)) / 100.0;

			wpLatLon.setText("" + latDeg + "\u00b0 " + latMin + "', " + lonDeg + "\u00b0 " + lonMin + "'");
		}

		if (format == 2) //sec
		{
			// Same split, then the minute fraction becomes whole seconds, all truncated: 10.125
			// shows as 10° 7' 30''.
			int latDeg = (int) lat;
			double latMin = (lat - latDeg) * 60.0;
			int latMin1 = (int) latMin;
			double latSec = (latMin - latMin1) * 60.0;
			int latSec1 = (int) latSec;


			int lonDeg = (int) lon;
			double lonMin = (lon - lonDeg) * 60.0;
			int lonMin1 = (int) lonMin;
			double lonSec = (lonMin - lonMin1) * 60.0;
			int lonSec1 = (int) lonSec;

			wpLatLon.setText("" + latDeg + "\u00b0 " + latMin1 + "' " + latSec1 + "'', " + lonDeg + "\u00b0 " + lonMin1 + "' " + lonSec1 + "''");
		}

		return v;
	}

	public void setFormat(int format)
	{
		this.format = format;
	}
}
