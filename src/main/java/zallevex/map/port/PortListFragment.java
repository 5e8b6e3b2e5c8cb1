/*
 * Shows PortHolder's port list sorted nearest first and opens a port's detail screen through
 * MainActivity when a row is tapped. onCreate fills an adapter from whatever list is loaded and
 * sends an Analytics visit event. onPortsLoaded later recomputes each port's distance from the
 * activity's current coordinates, re-sorts the list and installs a fresh adapter. Most other
 * CallbackFragment callbacks are empty here.
 */
package zallevex.map.port;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

import zallevex.map.CallbackFragment;
import zallevex.map.MainActivity;
import zallevex.map.MyApplication;
import zallevex.map.R;
import zallevex.map.utils.DistanceComparator;

public class PortListFragment extends ListFragment implements
		CallbackFragment {

	/**
	 * This is the same list object PortHolder holds, so the sorts below reorder PortHolder's list
	 * too, and row positions index straight into it.
	 */
	ArrayList<Port> values;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		values = PortHolder.getList();

        PortAdapter adapter = new PortAdapter(getActivity());
		if (values != null) {
			// The sort uses each port's stored distance; in this class only onPortsLoaded sets
			// those distances.
			Collections.sort(values, new DistanceComparator());
            adapter.addPortList(values);
			setListAdapter(adapter);
		}

		Tracker t = MyApplication.tracker;
		// The screen name is set on the shared tracker before sending, so this event and later
		// hits carry it.
		t.setScreenName("port list screen");

		// Send a visit event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("visit")
                .setAction("visit")
                .build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.multipurposelistlayout,
				container, false);

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		((MainActivity) getActivity()).showPortFragment(values.get(position));
	}

	@Override
	public void onStatus(String status) {
	}

	@Override
	public void onMetricsChanged(boolean metric) {
		// Nothing to do
	}

	@Override
	public void onNewLocation(Location value) {
	}

	@Override
	public void onWeatherLoaded() {
	}

	@Override
	public void onWeatherError() {
	}

	@Override
	public void onPortsLoaded() {
		// The list is read again because loadPortsFromDisk may have replaced the list object.
		values = PortHolder.getList();
		Location myLoc = ((MainActivity) getActivity()).getCoordinates();
		// With no location fix, the ports keep their previous distances and the sort below uses
		// those.
		if (myLoc != null)
			for (Port port : values) {
				// The port's coordinates are placed on a copy of myLoc, so distanceTo returns
				// metres between the two points. For example, moving 0.1° north of 47.5,19.0 gives
				// about 11,100 m.
				Location tmp = new Location(myLoc);
				double port_latitude = port.getLocation().latitude;
				double port_longitude = port.getLocation().longitude;
				tmp.setLatitude(port_latitude);
				tmp.setLongitude(port_longitude);
				port.setDistance(myLoc.distanceTo(tmp));
			}

		PortAdapter adapter = new PortAdapter(getActivity());
		if (values != null) {
			Collections.sort(values, new DistanceComparator());
            adapter.addPortList(values);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onPlacesLoaded() {
	}

	@Override
	public void onExperiencesLoaded() {
	}

	@Override
	public void deleteDestination() {
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the activity.
		return false;
	}

}
