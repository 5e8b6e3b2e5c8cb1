/*
 * Lists places from PlaceHolder, nearest first, and opens a place's detail screen through
 * MainActivity when a row is tapped. The list is sorted and bound in onCreate. onPlacesLoaded
 * rebuilds it, first recomputing each place's distance from the activity's current coordinates.
 * The remaining CallbackFragment events are ignored.
 */
package zallevex.map.place;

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

public class PlaceListFragment extends ListFragment implements CallbackFragment {
	ArrayList<Place> values;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the list is null, the fragment has no adapter until onPlacesLoaded sets one.
		values	=	PlaceHolder.getList();
		  
		PlaceAdapter adapter = new PlaceAdapter(getActivity());
		if (values != null)
		{
			// Sorts that list in place, so values and the adapter share one ordering.
			Collections.sort(values, new DistanceComparator());
			adapter.addPlaceList(values);
			setListAdapter(adapter);
		}
		
		//Google Analytics stuff
		Tracker t = MyApplication.tracker;
		t.setScreenName("place list screen");
		t.send(new HitBuilders.EventBuilder()
	      .setCategory("visit")
	      .setAction("visit")
	      .build());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		return inflater.inflate(R.layout.multipurposelistlayout, container, false);
	}
	
	  @Override
	  public void onListItemClick(ListView l, View v, int position, long id) {
	    // The position indexes values directly because the adapter was given that same list.
	    super.onListItemClick(l, v, position, id);
	    
	    ((MainActivity) getActivity()).showPlaceFragment(values.get(position));
	  }

	/**
	 * Events with empty bodies are ignored by this screen.
	 */
	@Override
	public void onNewLocation(Location mCurrentLocation) {
	}

	@Override
	public void onStatus(String status) {
	}

	@Override
	public void onMetricsChanged(boolean isMetricsUnits) {
	}

	@Override
	public void onWeatherError() {
	}

	@Override
	public void onWeatherLoaded() {
	}

	@Override
	public void onPortsLoaded() {
	}

	@Override
	public void onPlacesLoaded() {
		values	=	PlaceHolder.getList();
		
		Location mCurrentLocation = null;
		// A failure while getting the coordinates is swallowed and leaves the location null. The
		// distances then keep their old values, and the list is only re-sorted.
		try {
			mCurrentLocation	=	((MainActivity) getActivity()).getCoordinates();
		} catch (Exception e) {
		}
		
		if (mCurrentLocation != null) 
		{
			for (Place p: values)
			{
				// The current location is copied and its coordinates are overwritten to make a
				// second point for distanceTo, which returns meters.
				Location loc	= new Location(mCurrentLocation);
				double latitude	= p.getLocation().latitude;
				double longtitude	= p.getLocation().longitude;
				loc.setLatitude(latitude);
				loc.setLongitude(longtitude);
				p.setDistance(mCurrentLocation.distanceTo(loc));
			}
		}
		
		// A fresh adapter replaces the old one, so the list shows the new order.
		PlaceAdapter adapter = new PlaceAdapter(getActivity());
		if (values != null)
		{
			Collections.sort(values, new DistanceComparator());
			adapter.addPlaceList(values);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onExperiencesLoaded() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void deleteDestination() {
	}

}
