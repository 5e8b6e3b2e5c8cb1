/*
 * Runs the app's single screen, which keeps a navigation drawer and swaps every view into one
 * fragment container, naming each back stack entry after its title. onCreate starts the port,
 * place, experience and version loads before any view exists. When the version result arrives,
 * onTaskComplete either offers an app update or starts the three loads again with the versions it
 * received. Location fixes arrive once onResume has bound this activity to MyLocationManager,
 * which needs the fine location permission; each fix may start a weather fetch and may raise the
 * arrival dialog. The activity also owns the waypoint datasource, opened on resume and closed on
 * pause, and a cached waypoint list kept in step with it.
 */
package zallevex.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zallevex.map.compass.CompassFragment;
import zallevex.map.experience.AsyncTaskExperience;
import zallevex.map.experience.Experience;
import zallevex.map.experience.ExperienceFragment;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.experience.ExperienceListFragment;
import zallevex.map.map.MyMapFragment;
import zallevex.map.place.AsyncTaskPlace;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceFragment;
import zallevex.map.place.PlaceHolder;
import zallevex.map.place.PlaceListFragment;
import zallevex.map.port.AsyncTaskPort;
import zallevex.map.port.Port;
import zallevex.map.port.PortFragment;
import zallevex.map.port.PortHolder;
import zallevex.map.port.PortListFragment;
import zallevex.map.utils.AsyncTaskVersion;
import zallevex.map.utils.MyLocationManager;
import zallevex.map.waypoint.Waypoint;
import zallevex.map.waypoint.WaypointListFragment;
import zallevex.map.waypoint.WaypointsDatasource;
import zallevex.map.weather.AsyncTaskGetWeather;
import zallevex.map.weather.WeatherFragment;
import zallevex.map.weather.WeatherHolder;

/**
 * Hosts every screen in one container and fans location, weather, load and version callbacks out
 * to whichever CallbackFragment is in visibleFragment, which follows the screen that shows, Back
 * included. Those callbacks are dropped whenever visibleFragment is null, which is the case while
 * a port, place or experience detail screen, the experience list or the waypoint list is showing.
 */
public class MainActivity extends AppCompatActivity implements  MyLocationManager.MyLocationListener, AsyncTaskPort.LoadPortsCompleteListener,
        AsyncTaskPlace.LoadPlacesCompleteListener, AsyncTaskGetWeather.GetWeatherCompleteListener, AsyncTaskExperience.LoadExperiencesCompleteListener,
        AsyncTaskVersion.LoadVersionCompleteListener {

    /**
     * Receiver of every forwarded callback. Each load and show method sets it, and so does the
     * back stack listener after Back; every forwarder checks it for null first.
     */
    CallbackFragment visibleFragment;
    /**
     * Opened in onCreate and again in each onResume, closed in onPause; the waypoint methods below
     * read and write through it.
     */
    private WaypointsDatasource datasource;
    /**
     * Cache of the stored waypoints, null until getAllWaypoints or createWaypoint first fills it.
     * The same list object is handed out each time, so callers see later additions and removals.
     */
    private List<Waypoint> waypoints;
    /**
     * These three are created once in onCreate and reused by the load methods, so their state
     * survives switching screens, unlike the list and detail screens, which are built new whenever
     * they are pushed.
     */
    private CompassFragment compassFragment;
    private MyMapFragment mapFragment;
    private WeatherFragment weatherFragment;
    private int screenLayout;
    /**
     * At most one of these two is meant to be set. onNewLocation checks the port first and ignores
     * the waypoint while a port is set.
     */
    private MapObject destinationPort;
    private Waypoint destinationWaypoint;
    /**
     * Only ever set, to true, in onCreate, and read through getIsinSI.
     */
    private boolean isinSI;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ListView mDrawerList;
    RelativeLayout mDrawerPane;
    /**
     * Filled in onCreate; the position of each item is the case number the drawer's click switch
     * uses.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();

    private ActionBar actionBar;
    private TextView titleView;
    private TextView userText;
    /**
     * Latest fix from onNewLocation; getCoordinates returns null until the first one arrives.
     */
    private Location loc;
    private TextView itemInfo;
    /**
     * Matched in onRequestPermissionsResult to tell this request apart.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1;
    /**
     * True only between a permission result and the end of the following onResume, which keeps
     * that resume from asking again.
     */
    private boolean permissionAnswered;


    /**
     * Starts the background loads first; their results come back through the listener methods
     * below and are dropped while visibleFragment is null. The compass is committed without being
     * added to the back stack, so it is the root that Back returns to when the stack empties.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used only for the custom title view set up further down.
        Typeface font = Typeface.createFromAsset(getAssets(), "BebasNeue_Bold.otf");
        // The second argument is a version, 0 on this first round; onTaskComplete starts the same
        // tasks again with the versions from the version check.
        new AsyncTaskPort(this, 0).execute();
        new AsyncTaskPlace(this, 0).execute();
        new AsyncTaskExperience(this, 0).execute();
        new AsyncTaskVersion(this).execute();
        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.mainactivitylayout);

        PlaceHolder.setContext(this);
        ExperienceHolder.setContext(this);
        PortHolder.setContext(this);

        isinSI = true;

        // Opened here so waypoints can be read before the first onResume; onResume opens it again
        // after every pause.
        datasource = new WaypointsDatasource(this);
        datasource.open();

        compassFragment = new CompassFragment();
        weatherFragment = new WeatherFragment();
        mapFragment = new MyMapFragment();

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace with no addToBackStack keeps the compass out of the stack, so an empty stack
        // means the compass is showing.
        ft.replace(R.id.FragmentContainer, compassFragment);
        ft.commit();

        // The compass is the first screen to get location, weather and load callbacks.
        visibleFragment = compassFragment;

        actionBar = getSupportActionBar();

        // ARGB colour; the leading FF makes it fully opaque.
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF0F3857));

        // Populate the Navigtion Drawer with options
        mNavItems.add(new NavItem(getString(R.string.gadgets), R.drawable.ikon_menu_muszerek));
        // Positions 0 to 6 follow this order, so adding or moving an item means changing the
        // switch in the click listener too.
        mNavItems.add(new NavItem(getString(R.string.map), R.drawable.ikon_menu_terkep));
        mNavItems.add(new NavItem(getString(R.string.weather), R.drawable.ikon_menu_idojaras));
        mNavItems.add(new NavItem(getString(R.string.ports), R.drawable.ikon_menu_kikotok));
        mNavItems.add(new NavItem(getString(R.string.gastronomy), R.drawable.ikon_menu_etterem));
        mNavItems.add(new NavItem(getString(R.string.experiences), R.drawable.ikon_menu_elmeny));
        mNavItems.add(new NavItem(getString(R.string.waypoints), R.drawable.ikon_boja));

        itemInfo = (TextView) findViewById(R.id.itemInfo);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);   //Get RelativeLayout element
        mDrawerList = (ListView) findViewById(R.id.navList);

        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

        // Drawer Item click listeners
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions outside 0 to 6 change no screen but still check the item and close the
                // drawer.
                switch(position) {
                    case 0:
                        loadCompassFragment();
                        break;
                    case 1:
                        loadMapFragment();
                        break;
                    case 2:
                        loadWeatherFragment();
                        break;
                    case 3:
                        showPortListFragment();
                        break;
                    case 4:
                        showPlaceListFragment();
                        break;
                    case 5:
                        showExperienceListFragment();
                        break;
                    case 6:
                        showWaypointListFragment();
                        break;
                }

                mDrawerList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mDrawerPane);
            }
        });

        // Shows a dialog whose message is an HTML string resource rendered through Html.fromHtml,
        // then closes the drawer behind it.
        itemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                adb.setTitle(getString(R.string.legaltitle));
                adb.setMessage(Html.fromHtml(getString(R.string.legal)));
                AlertDialog ad = adb.create();

                ad.show();
                mDrawerLayout.closeDrawer(mDrawerPane);
            }
        });



        // Ties the action bar's home button to the drawer. Both callbacks are left empty, so
        // opening and closing change nothing else; onPostCreate calls syncState so the icon
        // matches the drawer's state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){

            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }
        };

        // Each back stack entry is named with the same string that is put in the title, so the
        // title can be read back from the top entry. An empty stack means only the compass from
        // the first transaction is left, because that transaction is never added to the back
        // stack. titleView is only assigned further down, so this listener must not fire before
        // then; it runs only when the back stack changes. The screen now in the container gets the
        // callbacks by the same rule as the load* and show* methods.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() > 0) {
                    titleView.setText(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
                } else {
                    titleView.setText(getString(R.string.gadgets));
                }
                // Example: Back from weather to the compass empties the stack, so the title
                // becomes gadgets and shown is compassFragment, which again receives callbacks.
                Fragment shown = fm.findFragmentById(R.id.FragmentContainer);
                visibleFragment = shown instanceof CallbackFragment && !(shown instanceof ExperienceListFragment) ? (CallbackFragment) shown : null;
            }
        });

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // The standard title is hidden so only the custom view shows; this titleView is the one
        // the back stack listener and every load and show method write to.
        actionBar.setDisplayShowTitleEnabled(false);
        View cView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        titleView = (TextView)cView.findViewById(R.id.title);

        titleView.setText(getString(R.string.gadgets));
        titleView.setTypeface(font);
        actionBar.setCustomView(cView);

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Runs last, once the window's content is set.
        tintStatusBar();
    }

    /**
     * Colours the status bar only on API 21 and later, where setStatusBarColor exists; older
     * devices keep their default bar.
     */
    private void tintStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(0xFF0B2C44);
        }
    }


    /**
     * The menu resource holds the emergency item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The emergency item falls through to the drawer toggle and the superclass after its dialog is
     * shown. The toggle returns true for the home button, which opens or closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {

        if (menuitem.getItemId() == R.id.itemEmergency) {
            AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);

            // setView with a layout id inflates it when the dialog is shown, so the findViewById
            // calls must come after show(), or they would return null.
            adb.setView(R.layout.phonedialog);

            AlertDialog ad = adb.create();

            ad.show();

            ((TextView) ad.findViewById(R.id.title)).setText(getString(R.string.emergency_call));
            Button number1 = (Button) ad.findViewById(R.id.number1);
            number1.setText(getString(R.string.emergency_number1));
            Button number2 = (Button) ad.findViewById(R.id.number2);
            number2.setText(getString(R.string.emergency_number2));

            number1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri number = Uri.parse("tel:+36303838383");
                    // ACTION_DIAL only opens the dialer with the number filled in; the user places
                    // the call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                }
            });

            number2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri number = Uri.parse("tel:1817");
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                }
            });
        }

        if (mDrawerToggle.onOptionsItemSelected(menuitem)) {
            return true;
        }

        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after the state is restored so the drawer indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    /**
     * popBackStackImmediate(name, 0) pops everything above the entry with this name and leaves
     * that entry on top. When it finds one, the existing screen is reused and nothing new is
     * committed. Only when no such entry exists is the fragment swapped in and pushed under that
     * same name, so each screen appears at most once on the stack. The show* methods below follow
     * the same pattern, but for the port, place and experience details: these pop an existing
     * entry of their name together with what lies above it and always commit the new detail, so
     * that it shows what was tapped.
     */
    public void loadMapFragment() {
        // Example: with the stack holding map then weather, the pop removes weather and leaves map
        // on top, so true is returned and no transaction is committed. The pop also fires the back
        // stack listener, which sets the title and visibleFragment first; the two lines after the
        // if set them again either way.
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!fm.popBackStackImmediate(getResources().getString(R.string.map), 0)) {
            ft.replace(R.id.FragmentContainer, mapFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.map));
            ft.commit();
        }
        titleView.setText(getResources().getString(R.string.map));
        visibleFragment = mapFragment;
    }

    /**
     * Example: from the map, with only map on the stack, no gadgets entry exists, so the same
     * compass instance is pushed under that name and Back returns to the map.
     */
    public void loadCompassFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!fm.popBackStackImmediate(getResources().getString(R.string.gadgets), 0)) {
            ft.replace(R.id.FragmentContainer, compassFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.gadgets));
            ft.commit();
        }
        titleView.setText(getResources().getString(R.string.gadgets));
        visibleFragment = compassFragment;

    }

    public void loadWeatherFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!fm.popBackStackImmediate(getResources().getString(R.string.weather), 0)) {
            ft.replace(R.id.FragmentContainer, weatherFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.weather));
            ft.commit();
        }
        titleView.setText(getResources().getString(R.string.weather));
        visibleFragment = weatherFragment;

    }

    /**
     * Null until the first fix reaches onNewLocation.
     */
    public Location getCoordinates() {
        return loc;
    }

    public boolean getIsinSI() {
        return isinSI;
    }

    /**
     * Reads the datasource only on the first call; later changes go through createWaypoint and
     * deleteWaypoint, which update the cache and the database together.
     */
    public List<Waypoint> getAllWaypoints() {
        if (waypoints == null) {
            waypoints = datasource.getAllWaypoints();
        }
        return waypoints;

    }

    /**
     * The datasource stores the waypoint and returns it; the returned object is what the cache
     * holds and what deleteWaypoint later removes.
     */
    public Waypoint createWaypoint(String name, LatLng latLng, int color) {
        Waypoint wp = datasource.createWaypoint(name, latLng, color);
        if (waypoints == null) {
            waypoints = new ArrayList<Waypoint>();
        }
        waypoints.add(wp);
        return wp;
    }

    public void deleteWaypoint(Waypoint wp) {
        if (waypoints != null) {
            // List.remove matches by equals, so the object passed in must be the cached one or
            // equal to it for the cache to shrink.
            waypoints.remove(wp);
        }
        datasource.deleteWaypoints(wp);
    }

    @Override
    public void onNewLocation(Location location) {
        this.loc = location;
        // Copies the new fix and, when a previous weather position exists, moves the copy there.
        // Without one the copy stays at the fix and the distance is 0, but the first test then
        // starts a fetch anyway.
        Location old_location = new Location(this.loc);
        if (WeatherHolder.getLastLatLng() != null) {
            old_location.setLatitude(WeatherHolder.getLastLatLng().latitude);
            old_location.setLongitude(WeatherHolder.getLastLatLng().longitude);
        }

        // cal is now minus 30 seconds, so cal.after(last) holds when the last update is over 30
        // seconds old. Example: an update 40 seconds ago lies 10 seconds before cal, so a fetch
        // starts; an update 20 seconds ago with the fix under 7000 m away starts none.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, -30);

        //update weather conditions if there was no update yet, half a minute has passed since the last update,
        //or we are more than 7 km away from the location of the last update
        if (WeatherHolder.getLastLatLng() == null || cal.after(WeatherHolder.getLastUpdatedTime()) || this.loc.distanceTo(old_location) > 7000) {
            new AsyncTaskGetWeather(MainActivity.this, this, getString(R.string.please_wait)).execute(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        // Arrival radius is 300 m, and the port wins when both are set. Every fix inside the
        // radius calls reachedDestination again until its OK button clears the destination.
        Location dest;
        if (destinationPort != null) {
            // Copying the fix gives the Location a provider before its coordinates are overwritten
            // with the destination's.
            dest = new Location(this.loc);
            double destLat = destinationPort.getLocation().latitude;
            double destLong = destinationPort.getLocation().longitude;
            dest.setLatitude(destLat);
            dest.setLongitude(destLong);
            if (this.loc.distanceTo(dest) < 300) {
                reachedDestination();
            }
        } else if (destinationWaypoint != null) {
            dest = new Location(this.loc);
            double destLat = destinationWaypoint.getLocation().latitude;
            double destLong = destinationWaypoint.getLocation().longitude;
            dest.setLatitude(destLat);
            dest.setLongitude(destLong);
            if (this.loc.distanceTo(dest) < 300) {
                reachedDestination();
            }
        }

        // Forwarded after the weather and arrival checks, so the screen sees loc already updated.
        if (visibleFragment != null) {
            visibleFragment.onNewLocation(location);
        }

    }

    @Override
    public void onStatus(String status) {
        if (visibleFragment != null) {
            visibleFragment.onStatus(status);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onError(String errorText) {

    }


    /**
     * Closes the datasource and stops location updates; onResume reopens and rebinds, so no fixes
     * arrive while paused.
     */
    @Override
    public void onPause() {
        datasource.close();
        MyLocationManager.getInstance().stopLocationMonitoring();
        super.onPause();
    }


    @Override
    public void onResume() {
        datasource.open();
        // Without the permission no listener is bound. Binding then waits for
        // onRequestPermissionsResult. The resume that comes right after a refusal does not ask
        // again; a later one does.
        if (hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            MyLocationManager.getInstance().bindLocationListener(this);
        } else if (!permissionAnswered) {
            requestPermission(this, "android.permission.ACCESS_FINE_LOCATION",
                    getString(R.string.gps_error), GPS_PERMISSION_REQUEST_CODE);
        }
        // Example: a refusal calls onRequestPermissionsResult, setting the flag; the resume that
        // follows the permission dialog skips the request and clears the flag, so the next resume
        // asks again.
        permissionAnswered = false;
        super.onResume();
    }

    /**
     * The load listeners only forward completion; a screen that was not visible when a load
     * finished gets no call for it.
     */
    @Override
    public void onTaskCompletePorts() {
        if (visibleFragment != null) {
            visibleFragment.onPortsLoaded();
        }
    }

    @Override
    public void onTaskCompletePlaces() {
        if (visibleFragment != null) {
            visibleFragment.onPlacesLoaded();
        }
    }

    @Override
    public void onTaskCompleteExperiences() {
        if (visibleFragment != null) {
            visibleFragment.onExperiencesLoaded();
        }
    }

    /**
     * The error text is not passed on; the screen only learns that the fetch failed.
     */
    @Override
    public void onWeatherError(String error) {
        if (visibleFragment != null) {
            visibleFragment.onWeatherError();
        }
    }

    @Override
    public void onWeatherTaskComplete() {
        if (visibleFragment != null) {
            visibleFragment.onWeatherLoaded();
        }
    }

    /**
     * An open drawer takes the press first. Otherwise a visible CallbackFragment may consume it by
     * returning true; if not, the default handling pops the back stack, firing the listener, or
     * finishes the activity when the stack is empty.
     */
    @Override
    public void onBackPressed() {

        if(mDrawerLayout.isDrawerOpen(mDrawerPane)){
            mDrawerLayout.closeDrawer(mDrawerPane);
        } else {
            if (visibleFragment != null) {
                if (!visibleFragment.onBackPressed()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer and is consumed, so the options menu does not
        // open from it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (mDrawerLayout.isDrawerOpen(mDrawerPane)) {
                mDrawerLayout.closeDrawer(mDrawerPane);
            }else {
                mDrawerLayout.openDrawer(mDrawerPane);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call builds a new detail fragment for the given port. Example: with map, ports, port,
     * gastronomy on the stack, the inclusive pop removes port and gastronomy, and the commit then
     * pushes the new port, leaving map, ports, port.
     */
    public void showPortFragment(Port port) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PortFragment portFragment = new PortFragment();
        portFragment.setPort(port);

        // This pop fires the back stack listener, which may set visibleFragment; the assignment at
        // the end of the method resets it to null.
        fm.popBackStackImmediate(getResources().getString(R.string.port), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ft.replace(R.id.FragmentContainer, portFragment);
        // addToBackStack() adds the fragment to the system's back stack.
        ft.addToBackStack(getResources().getString(R.string.port));
        ft.commit();
        titleView.setText(getResources().getString(R.string.port));
        visibleFragment = null;
    }

    /**
     * Same steps as showPortFragment, with the place entry name.
     */
    public void showPlaceFragment(Place place) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PlaceFragment placeFragment = new PlaceFragment();
        placeFragment.setPlace(place);

        fm.popBackStackImmediate(getResources().getString(R.string.place), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ft.replace(R.id.FragmentContainer, placeFragment);
        // addToBackStack() adds the fragment to the system's back stack.
        ft.addToBackStack(getResources().getString(R.string.place));
        ft.commit();
        titleView.setText(getResources().getString(R.string.place));
        visibleFragment = null;
    }

    /**
     * Same steps as showPortFragment, with the experience entry name.
     */
    public void showExperienceFragment(Experience experience) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ExperienceFragment experienceFragment = new ExperienceFragment();
        experienceFragment.setExperience(experience);

        fm.popBackStackImmediate(getResources().getString(R.string.experience), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ft.replace(R.id.FragmentContainer, experienceFragment);
        // addToBackStack() adds the fragment to the system's back stack.
        ft.addToBackStack(getResources().getString(R.string.experience));
        ft.commit();
        titleView.setText(getResources().getString(R.string.experience));
        visibleFragment = null;
    }

    /**
     * The new instance is used only when no ports entry exists; otherwise the pop brings back the
     * earlier list and the else branch reads it from the container, so visibleFragment points at
     * the instance really shown.
     */
    public void showPortListFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment portListFragment = new PortListFragment();

        if (!fm.popBackStackImmediate(getResources().getString(R.string.ports), 0)) {
            ft.replace(R.id.FragmentContainer, portListFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.ports));
            ft.commit();
        } else {
            portListFragment = fm.findFragmentById(R.id.FragmentContainer);
        }
        titleView.setText(getResources().getString(R.string.ports));
        // The cast requires the list fragment to implement CallbackFragment; a fragment that does
        // not would throw ClassCastException here.
        visibleFragment = (CallbackFragment) portListFragment;
    }

    /**
     * Same as showPortListFragment under the gastronomy entry name.
     */
    public void showPlaceListFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment placeListFragment = new PlaceListFragment();

        if (!fm.popBackStackImmediate(getResources().getString(R.string.gastronomy), 0)) {
            ft.replace(R.id.FragmentContainer, placeListFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.gastronomy));
            ft.commit();
        } else {
            placeListFragment = fm.findFragmentById(R.id.FragmentContainer);
        }
        titleView.setText(getResources().getString(R.string.gastronomy));
        visibleFragment = (CallbackFragment) placeListFragment;
    }

    /**
     * Reused or new, the experience list gets no forwarded callbacks, matching the back stack
     * listener's exclusion of it.
     */
    public void showExperienceListFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment experienceListFragment = new ExperienceListFragment();

        if (!fm.popBackStackImmediate(getResources().getString(R.string.experiences), 0)) {
            ft.replace(R.id.FragmentContainer, experienceListFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.experiences));
            ft.commit();
        }
        titleView.setText(getResources().getString(R.string.experiences));
        visibleFragment = null;
    }

    public void showWaypointListFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment waypointListFragment = new WaypointListFragment();

        if (!fm.popBackStackImmediate(getResources().getString(R.string.waypoints), 0)) {
            ft.replace(R.id.FragmentContainer, waypointListFragment);
            // addToBackStack() adds the fragment to the system's back stack.
            ft.addToBackStack(getResources().getString(R.string.waypoints));
            ft.commit();
        }
        titleView.setText(getResources().getString(R.string.waypoints));
        // The waypoint list is not a CallbackFragment and receives no forwarded callbacks.
        visibleFragment = null;
    }

    public MapObject getDestinationPort() {
        return destinationPort;
    }

    /**
     * Stores the reference only and changes no flag on the object; clearDestination is the way to
     * drop a previous destination first.
     */
    public void setDestinationPort(MapObject destinationPort) {
        this.destinationPort = destinationPort;
    }

    /**
     * Clears the current destination, flag and reference, as the map's deleteDestination does, so
     * that a detail screen's navigation button leaves exactly one destination set.
     */
    public void clearDestination() {
        if (destinationPort != null) {
            destinationPort.setDestination(false);
            destinationPort = null;
        }
        if (destinationWaypoint != null) {
            destinationWaypoint.setDestination(false);
            destinationWaypoint = null;
        }
    }

    public Waypoint getDestinationWaypoint() {
        return destinationWaypoint;
    }

    /**
     * Like setDestinationPort, this stores the reference only.
     */
    public void setDestinationWaypoint(Waypoint destinationWaypoint) {
        this.destinationWaypoint = destinationWaypoint;
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, and only OK clears the destination.
     */
    private void reachedDestination() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.destination));
        builder.setMessage(getString(R.string.destinationReached))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // The destination is cleared whatever screen shows, and the visible fragment
                    // also resets its own views.
                    public void onClick(DialogInterface dialog, int id) {
                        clearDestination();
                        if (visibleFragment != null) {
                            visibleFragment.deleteDestination();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Compares the installed versionCode with the latest one reported. When it is older, only the
     * update dialog shows and the data is not reloaded; otherwise the three loads run again with
     * the reported versions.
     */
    @Override
    public void onTaskComplete(int latestVersionNumber, int portVersion, int placeVersion, int otherVersion, int experienceVersion) {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pInfo.versionCode < latestVersionNumber) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.updateAvailable));
                builder.setMessage(getString(R.string.pleaseUpdateText))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // start activity with intent to show the google play page of the app
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                new AsyncTaskPort(this, portVersion).execute();
                new AsyncTaskPlace(this, placeVersion).execute();
                new AsyncTaskExperience(this, experienceVersion).execute();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Only the GPS request code is handled. grantResults can be empty when the request was
     * interrupted, hence the length check before reading the first entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case GPS_PERMISSION_REQUEST_CODE:
                permissionAnswered = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLocationManager.getInstance().bindLocationListener(this);
                }
                break;
        }
    }

    /**
     * Static so any context can use it; anything other than PERMISSION_GRANTED counts as not held.
     */
    public static boolean hasPermission(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result of the request reaches onRequestPermissionsResult with the given requestCode.
     */
    private static void requestPermission(
            final AppCompatActivity activity,
            final String permission,
            String text,
            final int requestCode) {
        // When a rationale is due, the toast says why before the permission is asked for again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
