/*
 * Shows the experiences held by ExperienceHolder as a list sorted with DistanceComparator, and
 * opens a tapped entry through MainActivity. onCreate fills the first adapter and logs a screen
 * visit to the shared analytics tracker. onExperiencesLoaded reloads the list, recomputes each
 * entry's distance from the activity's coordinates when they are available, then re-sorts and
 * rebinds it. Clicks index the values field, which is sorted before it is handed to the adapter.
 * The remaining callbacks are empty, and onBackPressed returns false.
 */
package zallevex.map.experience;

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

public class ExperienceListFragment extends ListFragment implements
        CallbackFragment {

    ArrayList<Experience> values;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        values = ExperienceHolder.getList();
        ExperienceAdapter adapter = new ExperienceAdapter(getActivity());

        if (values != null) {
            // Sorting before filling the adapter keeps list positions equal to indexes in values,
            // which onListItemClick relies on; a null list leaves no adapter set.
            Collections.sort(values, new DistanceComparator());
            adapter.addExperienceList(values);
            setListAdapter(adapter);
        }

        Tracker mTracker = MyApplication.tracker;
        // Set screen name.
        mTracker.setScreenName("place list screen");

        // Send a visit event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("visit")
                .setAction("visit").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multipurposelistlayout, container, false);
    }

    @Override
    public void deleteDestination() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ((MainActivity) getActivity()).showExperienceFragment(values.get(position));
    }

    @Override
    public void onWeatherError() {
    }

    @Override
    public void onStatus(String text) {
    }

    @Override
    public void onNewLocation(Location loc) {
    }

    @Override
    public void onWeatherLoaded() {
    }

    @Override
    public void onPlacesLoaded() {
    }

    @Override
    public void onPortsLoaded() {
    }

    @Override
    public void onMetricsChanged(boolean metric) {
    }

    @Override
    public void onExperiencesLoaded() {
        values = ExperienceHolder.getList();
        Location myLocation = null;
        // Any exception from getCoordinates leaves myLocation null, so stored distances are kept
        // but the list is still re-sorted and rebound.
        try {
            myLocation = ((MainActivity) getActivity()).getCoordinates();
        } catch (Exception e) {
            // no current location; distances stay as they are
        }

        if (myLocation != null && values != null) {

            for (Experience destination : values) {
                // Copying myLocation and then overwriting its latitude and longitude gives a
                // target point, so distanceTo returns the distance in metres from the device to
                // this experience.
                Location loc = new Location(myLocation);

                double lat = destination.getLocation().latitude;
                double lng = destination.getLocation().longitude;
                loc.setLatitude(lat);
                loc.setLongitude(lng);

                destination.setDistance(myLocation.distanceTo(loc));

            }
        }

        // A new adapter replaces the old one rather than updating it in place.
        ExperienceAdapter adapter = new ExperienceAdapter(getActivity());

        if (values != null) {
            Collections.sort(values, new DistanceComparator());
            adapter.addExperienceList(values);
            setListAdapter(adapter);
        }
    }
}
