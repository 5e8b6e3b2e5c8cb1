/*
 * Drives the map screen of a started app by calling the listener methods the fragment registers
 * (marker taps, map taps and long taps) and clicking its views. It then checks the markers, detail
 * panel, camera, destination icons and stored waypoints. Private state is read through the
 * harness's field helper, which pulls named fields out of the fragment, the map, markers and
 * objects. Each test first opens the map through the drawer, or builds the activity itself when it
 * needs the map still missing, and runs idle() after clicks whose effects are posted rather than
 * immediate.
 */
package zallevex.map;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zallevex.map.compass.CompassFragment;
import zallevex.map.map.MyMapFragment;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceHolder;
import zallevex.map.port.Port;
import zallevex.map.port.PortFragment;
import zallevex.map.port.PortHolder;
import zallevex.map.waypoint.Waypoint;
import zallevex.map.waypoint.WaypointsDatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallevex.map.AppHarness.dialogText;
import static zallevex.map.AppHarness.field;
import static zallevex.map.AppHarness.fix;
import static zallevex.map.AppHarness.idle;
import static zallevex.map.AppHarness.startApp;

/** The map screen on the Google Maps stand-in, driven through the listeners it registers. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Runs once for the class, before any test starts an activity, so every test in the class sees
     * the same prepared services.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    /**
     * Set by openMap() or by a test itself; the helpers and assertions read screen state through
     * it.
     */
    private MainActivity activity;

    /**
     * Opens the map the way a user does, by clicking drawer item 1, and returns the fragment only
     * once it is resumed, so its map and markers can be inspected.
     */
    private MyMapFragment openMap() {
        activity = AppHarness.startSynced();
        ListView drawer = (ListView) activity.findViewById(R.id.navList);
        shadowOf(drawer).performItemClick(1);
        // The drawer click only queues the fragment change; idling the main looper lets it commit
        // before the container is queried.
        idle();
        MyMapFragment map = (MyMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        assertTrue(map.isResumed());
        return map;
    }

    /**
     * Reads the fragment's private "map" field; it stays null until the map has been delivered to
     * the fragment.
     */
    private static GoogleMap googleMap(MyMapFragment fragment) {
        return field(fragment, "map");
    }

    /**
     * The marker list is read from the map object itself, so it counts every marker added,
     * whichever object added it.
     */
    private static List<Marker> markers(MyMapFragment fragment) {
        return field(googleMap(fragment), "markers");
    }

    private static String text(MyMapFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the detail image's drawable was created from, so the tests can
     * compare the shown flag against R.drawable ids.
     */
    private static int flag(MyMapFragment fragment) {
        return shadowOf(((ImageView) fragment.getView().findViewById(R.id.detailsimage)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Digs out the bitmap behind a marker's icon descriptor so tests can check, by identity, which
     * of an object's prepared bitmaps it carries.
     */
    private static Object icon(Marker marker) {
        return field(field(marker, "icon"), "bitmap");
    }

    /**
     * A waypoint created before the map opens must appear as the last marker, and the camera set
     * by the user must survive a round trip through the compass screen.
     */
    @Test
    public void theMapShowsEveryObjectOverTheSeamarkTilesAndKeepsItsCamera() throws Exception {
        MainActivity started = startApp();
        started.createWaypoint("userwp1", new LatLng(46.9, 17.8), 1);
        MyMapFragment map = openMap();
        // The sum is 12 markers: the 4 is the four places listed in the icon test, and the
        // trailing 1 is the waypoint created above.
        assertEquals(5 + 4 + 2 + 1, markers(map).size());
        for (Port port : PortHolder.getList()) {
            assertTrue(markers(map).contains(port.getMarker()));
        }
        // Index 11 is the last of the 12 markers, so waypoint markers are added after all the
        // other objects.
        assertSame(activity.getAllWaypoints().get(0).getMarker(), markers(map).get(11));

        List<TileOverlayOptions> overlays = field(googleMap(map), "tileOverlays");
        UrlTileProvider tiles = field(overlays.get(0), "tileProvider");
        // The tile coordinates go into the URL path in the order zoom, x, y, so (280, 178, 9)
        // yields ".../9/280/178.png".
        assertEquals("http://tiles.openseamap.org/seamark/9/280/178.png", tiles.getTileUrl(280, 178, 9).toString());

        // With no fix yet, the camera starts at this fixed point at zoom 10; the GPS-button test
        // expects the same latitude.
        assertEquals(46.846997, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        assertEquals(10, googleMap(map).getCameraPosition().zoom, 0);
        googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.95, 17.9), 13));
        activity.loadCompassFragment();
        activity.loadMapFragment();
        idle();
        assertEquals(46.95, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        assertEquals(13, googleMap(map).getCameraPosition().zoom, 0);
    }

    /**
     * A marker tap opens the detail panel with the object's name and flag, a map tap hides it, and
     * a tapped port centres the camera and opens its own screen from its name.
     */
    @Test
    public void aTappedMarkerShowsItsPanelWhoseNameOpensTheDetails() {
        MyMapFragment map = openMap();
        Place winery = PlaceHolder.getList().get(0);
        map.onMarkerClick(winery.getMarker());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.detailspanel).getVisibility());
        assertEquals("Hill Winery", text(map, R.id.detailsname));
        assertEquals(R.drawable.zaszlo_boraszat, flag(map));
        map.onMapClick(new LatLng(46.9, 17.9));
        assertEquals(View.GONE, map.getView().findViewById(R.id.detailspanel).getVisibility());

        Port port = PortHolder.getList().get(2);
        map.onMarkerClick(port.getMarker());
        assertEquals(port.getName(), text(map, R.id.detailsname));
        assertEquals(R.drawable.zaszlo_kikoto, flag(map));
        // For a port the delete button is collapsed to zero width rather than hidden; waypoints,
        // in the waypoint-mode test, keep it usable.
        assertEquals(0, map.getView().findViewById(R.id.deleteButton).getLayoutParams().width);
        assertEquals(port.getLocation().latitude, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        // Tapping the name in the panel swaps the container to the port's detail fragment and sets
        // the bar title, after the queued transaction runs.
        map.getView().findViewById(R.id.detailsname).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof PortFragment);
        assertEquals("Port", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText());

    }

    /**
     * The description of a decoded bitmap mentions the drawable it came from; the regex in the
     * test keeps only the word after "drawable/", for example "ikon_etterem".
     */
    private static String drawn(Marker marker) {
        return shadowOf((Bitmap) icon(marker)).getDescription();
    }

    /**
     * Each place shows the icon of its type in list order; setting it as destination swaps the
     * icon, and clearing the flag restores the type icon.
     */
    @Test
    public void placeMarkersShowTheIconOfTheirTypeUnlessTheyAreTheDestination() {
        openMap();
        List<String> icons = Arrays.asList("Hill Winery ikon_boraszat", "Lakeside Cafe ikon_fagyizo_kavezo",
                "Fisherman Restaurant ikon_etterem", "Harbour Bistro ikon_etterem");
        List<String> shown = new ArrayList<>();
        for (Place place : PlaceHolder.getList()) {
            shown.add(place.getName() + " " + drawn(place.getMarker()).replaceAll("(?s).*drawable/(\\w+).*", "$1"));
        }
        assertEquals(icons, shown);
        Place winery = PlaceHolder.getList().get(0);
        winery.setDestination(true);
        assertTrue(drawn(winery.getMarker()).contains("ikon_selected_destination_2"));
        winery.setDestination(false);
        assertTrue(drawn(winery.getMarker()).contains("ikon_boraszat"));
    }

    /**
     * With no location fix, the destination button only shows the location-needed dialog. With a
     * fix, it marks the object, swaps its icon and opens the compass. Choosing another object
     * clears the previous destination.
     */
    @Test
    public void theDestinationButtonNeedsAFixThenMakesTheObjectTheOnlyDestination() {
        MyMapFragment map = openMap();
        Port first = PortHolder.getList().get(0);
        map.onMarkerClick(first.getMarker());
        map.getView().findViewById(R.id.destinationButton).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.locationNeeded)));
        assertFalse(first.isDestination());

        // A fix at speed 0 is enough; the same button click now takes the success path.
        activity.onNewLocation(fix(46.9, 17.8, 0));
        map.getView().findViewById(R.id.destinationButton).performClick();
        idle();
        assertTrue(first.isDestination());
        // The identity check shows the marker now carries the object's own prepared destination
        // bitmap, not a newly made copy.
        assertSame(field(first, "scaledBitmapDestination"), icon(first.getMarker()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof CompassFragment);
        assertSame(first, activity.getDestinationPort());

        activity.loadMapFragment();
        idle();
        Place cafe = PlaceHolder.getList().get(1);
        map.onMarkerClick(cafe.getMarker());
        map.getView().findViewById(R.id.destinationButton).performClick();
        idle();
        assertTrue(cafe.isDestination());
        assertFalse(first.isDestination());
        // The earlier port lost its flag and got back its normal bitmap, so at most one object is
        // destination at a time.
        assertSame(field(first, "scaledBitmap"), icon(first.getMarker()));
    }

    /**
     * Once the compass has applied a new fix, the waypoint's distance must be set and its marker
     * must still show the destination bitmap.
     */
    @Test
    public void aWaypointMadeTheDestinationKeepsItsIconWhenTheCompassMeasuresIt() {
        AppHarness.startApp().createWaypoint("userwp1", new LatLng(46.9, 17.8), 1);
        MyMapFragment map = openMap();
        Waypoint waypoint = activity.getAllWaypoints().get(0);
        activity.onNewLocation(fix(46.95, 17.9, 0));
        map.onMarkerClick(waypoint.getMarker());
        map.getView().findViewById(R.id.destinationButton).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof CompassFragment);
        // The second fix arrives while the compass is showing, so it is the compass path that
        // updates the distance.
        activity.onNewLocation(fix(46.95, 17.9, 0));
        assertTrue(waypoint.getDistance() > 0);
        assertSame(field(waypoint, "scaledBitmapDestination"), icon(waypoint.getMarker()));
    }

    /**
     * The fragment view exists before the map is delivered; button clicks in that gap must do
     * nothing, and they work once the map has arrived.
     */
    @Test
    public void theButtonsWaitForTheMapToArrive() {
        activity = AppHarness.startSynced();
        activity.onNewLocation(fix(46.95, 17.95, 0));
        activity.loadMapFragment();
        // Only the pending transactions run, not the looper, so the map callback is still queued
        // and the map field is null.
        activity.getSupportFragmentManager().executePendingTransactions();
        MyMapFragment map = (MyMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        assertNull(googleMap(map));
        map.getView().findViewById(R.id.settingbutton).performClick();
        map.getView().findViewById(R.id.gpsbutton).performClick();
        // The waypoint panel stays hidden, and the first settings click left no state behind,
        // since the click after idling opens it.
        assertEquals(View.GONE, map.getView().findViewById(R.id.addwaypointlayout).getVisibility());
        idle();
        map.getView().findViewById(R.id.settingbutton).performClick();
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.addwaypointlayout).getVisibility());
    }

    /**
     * Waypoint mode shows the camera target as coordinates, adds a numbered waypoint per long tap
     * and blocks marker picking. The back key leaves the mode first. A waypoint's panel deletes it
     * from the list, the map, the database and the destination.
     */
    @Test
    public void waypointModeAddsWaypointsByLongTapAndTheirPanelDeletesThem() {
        MyMapFragment map = openMap();
        map.getView().findViewById(R.id.settingbutton).performClick();
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.addwaypointlayout).getVisibility());
        // The buttons cut the latitude to four decimals rather than rounding: the start latitude
        // 46.846997 shows as 46.8469, not 46.8470.
        assertEquals("46.8469°", ((Button) map.getView().findViewById(R.id.latbutton)).getText().toString());
        assertEquals("17.7535°", ((Button) map.getView().findViewById(R.id.lonbutton)).getText().toString());
        // Moving the camera updates the buttons at once, with no idle, so they follow the camera
        // movement itself.
        googleMap(map).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(46.91234, 17.95678)));
        assertEquals("46.9123°", ((Button) map.getView().findViewById(R.id.latbutton)).getText().toString());

        map.onMapLongClick(new LatLng(46.93, 17.85));
        map.onMapLongClick(new LatLng(46.94, 17.86));
        List<Waypoint> waypoints = activity.getAllWaypoints();
        assertEquals("userwp2", waypoints.get(1).getName());
        // The second long tap gets name suffix 2 and queue position 2, so numbers follow the order
        // of creation.
        assertEquals(2, waypoints.get(1).getPosInQueue());
        assertEquals(5 + 4 + 2 + 2, markers(map).size());
        // A separate datasource on the same activity reads the database directly, confirming the
        // long taps were stored, not just kept in memory.
        WaypointsDatasource stored = new WaypointsDatasource(activity);
        stored.open();
        assertEquals(2, stored.getAllWaypoints().size());

        // markers can't be picked in waypoint mode, and back leaves the mode, not the screen
        Waypoint second = waypoints.get(1);
        map.onMarkerClick(second.getMarker());
        assertEquals(View.GONE, map.getView().findViewById(R.id.detailspanel).getVisibility());
        // In waypoint mode, back only closes the mode; the same map fragment stays in the
        // container.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, map.getView().findViewById(R.id.addwaypointlayout).getVisibility());
        assertSame(map, activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer));

        // The waypoint is made the destination both on itself and on the activity, so the deletion
        // below must clear the activity's reference.
        second.setDestination(true);
        activity.setDestinationWaypoint(second);
        map.onMarkerClick(second.getMarker());
        assertEquals("Waypoints 2", text(map, R.id.detailsname));
        assertEquals(R.drawable.zaszlo_boja, flag(map));
        map.getView().findViewById(R.id.deleteButton).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(question).contains(activity.getString(R.string.deleteQuestion)));
        // Deletion waits for the positive answer in the confirmation dialog; the later idle lets
        // queued updates finish.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, activity.getAllWaypoints().size());
        assertEquals(5 + 4 + 2 + 1, markers(map).size());
        assertFalse(markers(map).contains(second.getMarker()));
        // The same datasource, still open, now returns one row, so each query reads the current
        // table.
        assertEquals(1, stored.getAllWaypoints().size());
        assertNull(activity.getDestinationWaypoint());
        stored.close();
    }

    /**
     * With no fix the GPS button leaves the camera at its start point; after a fix it centres on
     * the fix's latitude and longitude.
     */
    @Test
    public void theGpsButtonMovesTheCameraToTheFixIfThereIsOne() {
        MyMapFragment map = openMap();
        map.getView().findViewById(R.id.gpsbutton).performClick();
        assertEquals(46.846997, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        activity.onNewLocation(fix(46.95, 17.95, 0));
        map.getView().findViewById(R.id.gpsbutton).performClick();
        assertEquals(46.95, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        assertEquals(17.95, googleMap(map).getCameraPosition().target.longitude, 1e-9);
    }
}
