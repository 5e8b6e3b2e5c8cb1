/*
 * Shows a Google map with port, place, experience and waypoint markers, a tile overlay from
 * OpenSeaMapTileProvider, and a details panel for the tapped marker. It also has a waypoint mode
 * in which a long press adds a waypoint where the finger was held. The view is built in
 * onCreateView, but the map arrives later through onMapReady, which restores the camera, loads
 * waypoints from the host MainActivity and draws every marker through reInitMarkers. Each object
 * keeps the Marker drawn for it, so a tapped marker can be matched back to its object by equality.
 * Choosing a destination or deleting a waypoint goes through MainActivity, and then all markers
 * are rebuilt.
 */
package zallevex.map.map;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import zallevex.map.CallbackFragment;
import zallevex.map.MainActivity;
import zallevex.map.MapObject;
import zallevex.map.MyApplication;
import zallevex.map.R;
import zallevex.map.experience.Experience;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceHolder;
import zallevex.map.port.Port;
import zallevex.map.port.PortHolder;
import zallevex.map.utils.ProgressBarAnimation;
import zallevex.map.waypoint.Waypoint;

/**
 * One instance serves as the map's ready, camera, click, long-click and marker-click listener and
 * as the host's CallbackFragment, so all of these callbacks share the fields below. The fields
 * outlive the view: when onCreateView and onMapReady run again they reuse lastMapPosition,
 * lastMapZoom and addWaypointsMode.
 */
public class MyMapFragment extends Fragment implements CallbackFragment, OnMapReadyCallback,GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    private ArrayList<Port> ports; /** List of the Ports from the Xml*/
    /**
     * places and experiences stay null until onResume or their load callback fills them from the
     * holders; showObjects and onMarkerClick treat null as an empty list.
     */
    private ArrayList<Place> places;
    private ArrayList<Experience> experiences;

    /**
     * Null until onMapReady. The settings and GPS buttons and showObjects check for that, while
     * reInitMarkers and showWaypoints assume the map is already set.
     */
    private GoogleMap map;
    private ProgressBar progress;

    private Button lonButton;
    private Button latButton;
    private ImageButton gpsButton;
    private ImageButton settingButton;
    private LinearLayout detailsPanel;
    private ImageButton detailsDelete;
    private ImageButton detailsAddDestination;
    private TextView detailsName;
    private ImageView detailsFlag;
    private ImageView detailsArrow;

    /**
     * Extra marker drawn with scaledBitmap on top of the tapped marker. At most one exists; later
     * taps move it, and every path that closes the details panel removes it and nulls the field.
     * map.clear in reInitMarkers would also wipe it, so callers null it before rebuilding.
     */
    private Marker selectionMarker;

    private RelativeLayout addWaypointLayout;
    private OpenSeaMapTileProvider mTileProvider;

    /**
     * Written on every camera change and read by onMapReady, so a recreated map opens where the
     * last one was left; null means the fixed start position is used.
     */
    private LatLng lastMapPosition;
    private float lastMapZoom;

    private Bitmap scaledBitmap;

    /**
     * Set only by calculateClosestPort: the nearest Port and its distance in kilometres.
     */
    private Port closestPort;
    private double closestPortD;

    /**
     * Loaded from MainActivity in onMapReady and reloaded after each long-press add, so it is null
     * before the map is ready.
     */
    private List<Waypoint> waypoints;

    /**
     * Copied from MainActivity in onCreateView and updated by onMetricsChanged.
     */
    private boolean isinSI = true;

    /**
     * While true, long presses add waypoints, marker taps are swallowed and the coordinate buttons
     * follow the camera target. The settings button toggles it, and onBackPressed and onPause turn
     * it off.
     */
    private boolean addWaypointsMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.maplayout, container, false);
        progress = (ProgressBar)v.findViewById(R.id.progressLayout);
        addWaypointLayout = (RelativeLayout)v.findViewById(R.id.addwaypointlayout);

        detailsPanel = (LinearLayout)v.findViewById(R.id.detailspanel);
        detailsName = (TextView)v.findViewById(R.id.detailsname);
        detailsFlag = (ImageView)v.findViewById(R.id.detailsimage);
        detailsDelete = (ImageButton)v.findViewById(R.id.deleteButton);
        detailsArrow = (ImageView)v.findViewById(R.id.detailsarrow);
        detailsAddDestination = (ImageButton)v.findViewById(R.id.destinationButton);


        // Get the selection marker icon
        Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ikon_kijelolt_hely);
        // 18 × 26 dp converted to pixels; at density 2.0 that gives 36 × 52 px. Passing false to
        // createScaledBitmap scales without filtering.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getActivity().getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getActivity().getResources().getDisplayMetrics());
        // Kept so that onMarkerClick can build the selection icon without decoding the resource
        // again.
        scaledBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);

        isinSI = ((MainActivity)getActivity()).getIsinSI();

        settingButton = (ImageButton)v.findViewById(R.id.settingbutton);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles waypoint mode. Leaving it only hides the coordinate layout. Entering it
                // fills the labels from the current camera target, then closes the details panel
                // and the selection marker, because marker taps are ignored in this mode.
                if(addWaypointsMode){
                    addWaypointLayout.setVisibility(View.GONE);
                    addWaypointsMode = false;
                }
                // Until onMapReady has delivered the map, there is no camera to start from.
                else if(map != null){
                    LatLng target = map.getCameraPosition().target;
                    // Truncates toward zero to four decimals: 46.846997 becomes 468469.97, then
                    // 468469, then 46.8469. A negative value such as -17.75359 becomes -17.7535.
                    latButton.setText((int)(target.latitude * 10000) / 10000.0 +getString(R.string.degrees));
                    lonButton.setText((int)(target.longitude * 10000) / 10000.0 + getString(R.string.degrees));
                    addWaypointLayout.setVisibility(View.VISIBLE);
                    addWaypointsMode = true;
                    // Change controls position
                    int px_15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                    // The 15 dp margin on every side matches the layout with the panel hidden;
                    // onMarkerClick raises the bottom margin to 70 dp while the panel shows.
                    detailsPanel.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams)settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                    if(selectionMarker!=null)
                        selectionMarker.remove();
                    selectionMarker = null;
                }
            }
        });

        gpsButton = (ImageButton)v.findViewById(R.id.gpsbutton);
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Location coordinates = ((MainActivity)getActivity()).getCoordinates();
                // If no location or no map is known yet, the tap does nothing.
                if(coordinates != null && map != null)
                    map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(coordinates.getLatitude(), coordinates.getLongitude())));
            }
        });

        // The lat and lon buttons have empty click handlers; they act only as labels, written
        // here, by the settings button and by onCameraChange.
        latButton = (Button)v.findViewById(R.id.latbutton);
        latButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        lonButton = (Button)v.findViewById(R.id.lonbutton);
        lonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // The mode flag survives view recreation, so the coordinate layout is hidden here only
        // when waypoint mode is off.
        if(!addWaypointsMode){
            addWaypointLayout.setVisibility(View.GONE);
        }

        //GOOGLEMAP
        FragmentManager fm = getChildFragmentManager();

        // A fresh SupportMapFragment is placed in mapHost through the child manager each time the
        // view is built. getMapAsync later calls onMapReady on the main thread once the map
        // exists.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction().replace(R.id.mapHost,mapFragment).commit();

        mapFragment.getMapAsync(this);

        // GA
        Tracker mTracker = MyApplication.tracker;
        // Sends a visit event through the tracker held by MyApplication every time the view is
        // created.
        mTracker.setScreenName("map screen");
        mTracker.send(new HitBuilders.EventBuilder().setCategory("visit").setAction("visit").build()
        );

        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every map listener is registered on this fragment, so the map callbacks can only start
        // after this point.
        map = googleMap;
        // Disable the map toolbar
        map.getUiSettings().setMapToolbarEnabled(false);

        // MAPLISTENERS
        map.setOnCameraChangeListener(this);
        map.setOnMapClickListener(this);
        map.setOnMapLongClickListener(this);
        map.getUiSettings().setZoomControlsEnabled(false);

        LatLng gpsLatLng = new LatLng(0, 0);
        Location coordinates = ((MainActivity)getActivity()).getCoordinates();
        if(coordinates != null)
            gpsLatLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());

        if(lastMapPosition != null){ // Return the map to the last position
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(lastMapPosition, lastMapZoom));
        }else{// First start at 46.847,17.754
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.846997, 17.753593), 10));
        }

        // The location layer is turned on only when fine location permission is granted, because
        // setMyLocationEnabled requires it. The built-in location button stays off, and gpsButton
        // recentres the camera instead.
        if(MainActivity.hasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION"))
            map.setMyLocationEnabled(true);

        map.getUiSettings().setMyLocationButtonEnabled(false);

        map.setOnMarkerClickListener(this);

        // waypoints and mTileProvider must both be set before reInitMarkers, which draws from
        // them.
        waypoints = ((MainActivity)getActivity()).getAllWaypoints();

        mTileProvider = new OpenSeaMapTileProvider(getContext(), "http://tiles.openseamap.org/seamark/{z}/{x}/{y}.png");

        reInitMarkers();

    }

    /**
     * map.clear drops every marker and overlay, including the tile overlay, so the overlay is
     * added again first. Ports, places, experiences and waypoints are then drawn in that order,
     * and each object gets a fresh Marker. Needs map and waypoints to be non-null.
     */
    private void reInitMarkers(){
        // CLEAR THE MAP
        map.clear();
        map.addTileOverlay(new TileOverlayOptions().tileProvider(mTileProvider));
        // DISPLAY THE PORTS
        showObjects(ports);
        showObjects(places);
        showObjects(experiences);
        showWaypoints();
    }

    /**
     * Each created Marker is stored on its object so onMarkerClick can find the object by
     * comparing markers. Nothing is cleared here, so the load callbacks add their markers on top
     * of whatever is already drawn.
     */
    private void showObjects(ArrayList<? extends MapObject> list){
        if(map == null || list == null)
            return;
        for(int i = 0; i < list.size(); i++){
            Marker marker = map.addMarker(list.get(i).getMarkerOptions());
            list.get(i).setMarker(marker);
        }
    }

    /**
     * Unlike showObjects this has no null checks, so it may only run after onMapReady has set map
     * and waypoints.
     */
    private void showWaypoints(){
        Marker marker = null;
        // DISPLAY THE WAYPOINTS
        for(int i = 0; i < waypoints.size(); i++){
            marker = map.addMarker(waypoints.get(i).getMarkerOptions());
            waypoints.get(i).setMarker(marker);
        }
    }

    // Finds the nearest port and its distance in km
    private void calculateClosestPort(Location location){
        // Ranking uses squared differences in raw degrees, which avoids trigonometry inside the
        // loop; only the winner is converted to kilometres. Any squared difference is at most 180²
        // + 360² = 162000, so the first port always beats the starting minimum.
        double d, minDistance = 999999999, dx, dy;
        int minIdx = 1;
        for(int i =0; i<ports.size(); i++)
        {
            dx = (location.getLatitude()-ports.get(i).getLocation().latitude);
            dy = (location.getLongitude()-ports.get(i).getLocation().longitude);
            d = dx*dx+dy*dy;
            if(d<minDistance)
            {
                minDistance = d;
                minIdx = i;
            }
        }
        // Equirectangular approximation with an Earth radius of 6371 km, where the longitude gap
        // is shrunk by the cosine of the mean latitude. Example: same latitude 46.85°, 0.1° of
        // longitude apart: x = 0.1 × 0.017453 × 0.684 ≈ 0.001194 rad, so d ≈ 6371 × 0.001194 ≈ 7.6
        // km.
        double R = 6371;
        double deg2rad = Math.PI/180;
        double x = (location.getLongitude()-ports.get(minIdx).getLocation().longitude) * deg2rad * Math.cos(deg2rad*(location.getLatitude()+ports.get(minIdx).getLocation().latitude)/2);
        double y = (location.getLatitude()-ports.get(minIdx).getLocation().latitude) * deg2rad;
        d = R * Math.sqrt(x*x+y*y);
        closestPort = ports.get(minIdx);
        closestPortD = d;
    }

    @Override
    public void onPause() {
        // Resets the selection and waypoint-mode UI, so the fragment comes back with the panel
        // closed, the margins at 15 dp and normal marker taps active.
        int px_15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        if(selectionMarker!=null)
            selectionMarker.remove();
        selectionMarker = null;
        addWaypointLayout.setVisibility(View.GONE);
        addWaypointsMode = false;
        detailsPanel.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams)settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Takes whatever the holders hold now; the load callbacks below refresh these fields and
        // draw markers when data arrives later.
        ports = PortHolder.getList();
        places = PlaceHolder.getList();
        experiences = ExperienceHolder.getList();
        super.onResume();
    }

    private void setDegreesForWaypoints(LatLng currentPos){
        for(Waypoint waypoint : waypoints){
            // atan2(dLon, dLat) gives the angle clockwise from north on the plain degree grid, in
            // the range -180 to 180, and negative results are shifted into 0 to 360. Example: a
            // waypoint due west gives atan2(-1, 0) = -90°, stored as 270.
            double calcAngle = Math.toDegrees(Math.atan2(waypoint.getLocation().longitude - currentPos.longitude, waypoint.getLocation().latitude - currentPos.latitude));
            if(calcAngle < 0){
                calcAngle += 360;
            }
            waypoint.setDegrees(calcAngle);
        }
    }

    @Override
    public void onNewLocation(Location location) {
    }

    @Override
    public void onStatus(String status) {
    }

    @Override
    public void onWeatherLoaded(){

    }

    @Override
    public void onWeatherError() {

    }

    @Override
    public void onMetricsChanged(boolean isinSI) {
        this.isinSI = isinSI;
    }

    @Override
    public void onPortsLoaded(){
        // If the map is not ready yet, showObjects returns early, and these ports are drawn later
        // by reInitMarkers in onMapReady.
        ports = PortHolder.getList();
        showObjects(ports);
    }

    @Override
    public void onPlacesLoaded(){
        places = PlaceHolder.getList();
        showObjects(places);
    }

    @Override
    public void onExperiencesLoaded(){
        experiences = ExperienceHolder.getList();
        showObjects(experiences);
    }

    @Override
    public boolean onBackPressed(){
        // Returning true tells the caller that the back press was used up by leaving waypoint
        // mode; false lets the normal back handling go ahead.
        if(addWaypointsMode){
            addWaypointLayout.setVisibility(View.GONE);
            addWaypointsMode = false;
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void deleteDestination(){
        try{
            MainActivity activity = (MainActivity)getActivity();
            if(activity.getDestinationPort() != null){
                activity.getDestinationPort().setDestination(false);
                activity.setDestinationPort(null);
            }
            if(activity.getDestinationWaypoint() != null){
                activity.getDestinationWaypoint().setDestination(false);
                activity.setDestinationWaypoint(null);
            }
        }catch(Exception e){

        }
    }

    /**
     * Shown when a destination is chosen while the activity has no location; the single button
     * just closes the dialog.
     */
    private void locationRestriction(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.location));
        builder.setMessage(getActivity().getString(R.string.locationNeeded))
                .setCancelable(true)
                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // The map's camera moved
    @Override
    public void onCameraChange(CameraPosition arg0) {

        // While in waypoint mode the labels follow the camera target with the same four-decimal
        // truncation. The position and zoom are saved on every move for onMapReady.
        if(addWaypointsMode){
            LatLng target = map.getCameraPosition().target;
            latButton.setText((int)(target.latitude * 10000) / 10000.0 +getString(R.string.degrees));
            lonButton.setText((int)(target.longitude * 10000) / 10000.0 + getString(R.string.degrees));
        }

        lastMapPosition = map.getCameraPosition().target;
        lastMapZoom = map.getCameraPosition().zoom;
    }

    // The map is longclicked, and we are in addWaypointsMode
    @Override
    public void onMapLongClick(LatLng position) {
        // The progress bar animates from 0 to 100 over 300 ms, and onMapClick resets it to 0.
        if(addWaypointsMode){

            // + Progress animation
            ProgressBarAnimation anim = new ProgressBarAnimation(progress, 0, 100);
            anim.setDuration(300);
            progress.startAnimation(anim);

            // The next number is the current count plus one: with 2 waypoints the new one is named
            // "userwp3" with position 3. The list is then reloaded from the activity and the whole
            // map is rebuilt, so the new marker appears.
            int waypointcount = waypoints.size() + 1;
            ((MainActivity)getActivity()).createWaypoint("userwp" + waypointcount , position, waypointcount);
            waypoints = ((MainActivity)getActivity()).getAllWaypoints();
            reInitMarkers();

            // GA
            Tracker mTracker = MyApplication.tracker;
            mTracker.setScreenName("map screen");
            mTracker.send(new HitBuilders.EventBuilder().setCategory("waypoint").setAction("add").build()
            );
        }
    }

    // A marker was clicked
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // + details form
        if(!addWaypointsMode){
            // Both pixel values are final so the click listeners created below can use them.
            final int px_15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            final int px_70 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());

            // Change controls position
            detailsPanel.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_70);

            // The selection marker is reused when it exists and created from scaledBitmap
            // otherwise; it always sits on the tapped marker's position.
            LatLng markerPosition = marker.getPosition();
            if(selectionMarker != null)
                selectionMarker.setPosition(new LatLng(markerPosition.latitude, markerPosition.longitude));
            else
                selectionMarker = map.addMarker(new MarkerOptions().position(new LatLng(markerPosition.latitude, markerPosition.longitude)).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));

            // Check for ports. A list that has not been loaded yet counts as empty.
            for(final Port port : ports != null ? ports : new ArrayList<Port>()){
                // Each list is searched on its own and each loop stops at its first match. A match
                // overwrites the panel's text, flag and delete-button width, but only the
                // listeners that its branch sets are replaced.
                if( port.getMarker().equals(marker)){

                    detailsName.setText(port.getName());
                    detailsFlag.setImageResource(R.drawable.zaszlo_kikoto);
                    // Width 0 collapses the delete button; only the waypoint branch widens it
                    // again, to 45 dp.
                    detailsDelete.getLayoutParams().width = 0;
                    detailsArrow.setVisibility(View.VISIBLE);
                    detailsName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).showPortFragment(port);
                        }
                    });
                    detailsAddDestination.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A destination needs a known location; otherwise locationRestriction
                            // explains why. On success the old destination is cleared, this port
                            // is flagged, the panel and selection are closed, markers are rebuilt
                            // from each object's current options, and the compass screen is
                            // opened.
                            if(((MainActivity) getActivity()).getCoordinates() != null) {
                                deleteDestination();
                                port.setDestination(true);
                                detailsPanel.setVisibility(View.GONE);
                                ((RelativeLayout.LayoutParams) settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                                selectionMarker.remove();
                                selectionMarker = null;
                                reInitMarkers();
                                ((MainActivity) getActivity()).loadCompassFragment();
                            }else
                                locationRestriction();
                        }
                    });
                    break;
                }
            }

            // Check for waypoints
            for(final Waypoint wp : waypoints){
                if( wp.getMarker().equals(marker)){
                    // Waypoints are labelled by their queue position. The arrow is hidden and the
                    // name listener cleared because no detail screen exists for them.
                    detailsName.setText(getString(R.string.waypoints) + " " + wp.getPosInQueue());
                    detailsFlag.setImageResource(R.drawable.zaszlo_boja);
                    detailsDelete.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
                    detailsArrow.setVisibility(View.INVISIBLE);
                    detailsDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.waypoints) + " " + wp.getPosInQueue());
                            builder.setMessage(getActivity().getString(R.string.deleteQuestion))
                                    .setCancelable(true)
                                    .setPositiveButton(getActivity().getString(R.string.delete), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // If this waypoint is the activity's destination, that
                                            // reference is cleared first. The waypoint is then
                                            // deleted from the activity and from the local list,
                                            // and the markers are rebuilt so its marker
                                            // disappears.
                                            if(((MainActivity)getActivity()).getDestinationWaypoint() != null && ((MainActivity)getActivity()).getDestinationWaypoint().equals(wp)){
                                                ((MainActivity)getActivity()).setDestinationWaypoint(null);
                                            }
                                            ((MainActivity)getActivity()).deleteWaypoint(wp);
                                            waypoints.remove(wp);
                                            ((RelativeLayout.LayoutParams)settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                                            selectionMarker.remove();
                                            selectionMarker = null;
                                            reInitMarkers();
                                            detailsPanel.setVisibility(View.GONE);
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    detailsName.setOnClickListener(null);
                    detailsAddDestination.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(((MainActivity) getActivity()).getCoordinates() != null) {
                                deleteDestination();
                                wp.setDestination(true);
                                ((RelativeLayout.LayoutParams) settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                                selectionMarker.remove();
                                selectionMarker = null;
                                detailsPanel.setVisibility(View.GONE);
                                reInitMarkers();
                                ((MainActivity) getActivity()).loadCompassFragment();
                            }else
                                locationRestriction();
                        }
                    });
                    break;
                }
            }

            // Check for places
            for(final Place place : places != null ? places : new ArrayList<Place>()){
                if( place.getMarker().equals(marker)){

                    detailsName.setText(place.getName());
                    detailsDelete.getLayoutParams().width = 0;
                    detailsArrow.setVisibility(View.VISIBLE);

                    // Types 1 and 2 get their own flag; any other value, including unexpected
                    // ones, falls back to the default flag.
                    switch(place.getType()){
                        case 1:
                            detailsFlag.setImageResource(R.drawable.zaszlo_boraszat);
                            break;
                        case 2:
                            detailsFlag.setImageResource(R.drawable.zaszlo_cukraszda);
                            break;
                        default:
                            detailsFlag.setImageResource(R.drawable.zaszlo_etterem);
                            break;
                    }

                    detailsName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).showPlaceFragment(place);
                        }
                    });
                    detailsAddDestination.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(((MainActivity) getActivity()).getCoordinates() != null) {
                                deleteDestination();
                                place.setDestination(true);
                                detailsPanel.setVisibility(View.GONE);
                                ((RelativeLayout.LayoutParams) settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                                selectionMarker.remove();
                                selectionMarker = null;
                                reInitMarkers();
                                ((MainActivity) getActivity()).loadCompassFragment();
                            }
                            else
                                locationRestriction();
                        }
                    });
                    break;
                }
            }

            // Check for experiences
            for(final Experience experience : experiences != null ? experiences : new ArrayList<Experience>()){
                if( experience.getMarker().equals(marker)){
                    detailsName.setText(experience.getName());
                    detailsDelete.getLayoutParams().width = 0;
                    detailsArrow.setVisibility(View.VISIBLE);
                    // Experiences reuse the flag drawable that waypoints use.
                    detailsFlag.setImageResource(R.drawable.zaszlo_boja);

                    detailsName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).showExperienceFragment(experience);
                        }
                    });
                    detailsAddDestination.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(((MainActivity) getActivity()).getCoordinates() != null) {
                                deleteDestination();
                                experience.setDestination(true);
                                detailsPanel.setVisibility(View.GONE);
                                ((RelativeLayout.LayoutParams) settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
                                selectionMarker.remove();
                                selectionMarker = null;
                                reInitMarkers();
                                ((MainActivity) getActivity()).loadCompassFragment();
                            }else
                                locationRestriction();
                        }
                    });
                    break;
                }
            }

            // Centres the camera on the tapped marker. Returning true consumes the tap, so the
            // map's default info window and camera move do not run.
            map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            return true;
        }
        return true; // markers can't be selected in addWaypointsMode
    }

    @Override
    public void onMapClick(LatLng position) {

        // + details form
        int px_15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // A tap on empty map resets the progress bar, closes the panel and selection marker, and
        // puts the settings button margin back to 15 dp.
        progress.setProgress(0);
        detailsPanel.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams)settingButton.getLayoutParams()).setMargins(px_15, px_15, px_15, px_15);
        if(selectionMarker!=null)
            selectionMarker.remove();
        selectionMarker = null;
    }

}
