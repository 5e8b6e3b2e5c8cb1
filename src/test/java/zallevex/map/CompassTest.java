/*
 * Tests MainActivity's compass screen. Fixes and sensor readings come in through the
 * LocationManager and SensorManager shadows, or directly through onNewLocation. The checks read
 * the screen's texts, fields of the Compass view, what the view draws, and the dialogs it opens.
 * Most tests start synced, so the port, place and experience holders hold the shipped data, and a
 * fix at LAT and LON puts known objects at known bearings and distances. After each test, location
 * monitoring of the shared MyLocationManager is stopped.
 */
package zallevex.map;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import zallevex.map.compass.Compass;
import zallevex.map.compass.CompassFragment;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.experience.ExperienceListFragment;
import zallevex.map.map.MyMapFragment;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceHolder;
import zallevex.map.place.PlaceListFragment;
import zallevex.map.port.Port;
import zallevex.map.port.PortHolder;
import zallevex.map.port.PortListFragment;
import zallevex.map.utils.MyLocationManager;
import zallevex.map.waypoint.Waypoint;
import zallevex.map.weather.WeatherHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallevex.map.AppHarness.dialogText;
import static zallevex.map.AppHarness.fix;
import static zallevex.map.AppHarness.idle;
import static zallevex.map.AppHarness.startApp;
import static zallevex.map.AppHarness.waitUntil;

/** The compass screen: location, azimuth, bearings, destination and arrival. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /** On the water at Balatonfured: the port north, the cafe west, the sailing school north-east. */
    private static final double LAT = 46.953;
    private static final double LON = 17.893;

    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    @After
    public void stopLocation() {
        // MyLocationManager comes from getInstance and is shared, so monitoring started for one
        // test's activity would otherwise go on into the next test.
        MyLocationManager.getInstance().stopLocationMonitoring();
    }

    private static MainActivity startLoaded() {
        return AppHarness.startSynced();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first object with exactly that name. The failure message is the name, so it
     * shows which entry of the data is missing.
     */
    private static <T extends MapObject> T named(List<T> objects, String name) {
        for (T object : objects) {
            if (object.getName().equals(name)) {
                return object;
            }
        }
        throw new AssertionError(name);
    }

    private static Fragment shown(MainActivity activity) {
        // Idles first so that pending fragment transactions are committed before the container is
        // read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
    }

    @Test
    public void aGrantedLocationIsBoundAndItsFixesReachTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before the start lets the activity bind the location listener at once, so the
        // simulated fix reaches the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = startApp();
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(fix(LAT, LON, 5));
        idle();
        assertEquals(LAT, activity.getCoordinates().getLatitude(), 1e-9);
        // A speed of 5 m/s shows as 18.0 km/h, since 5 × 3.6 = 18.
        assertEquals("18.0 km/h", text(activity, R.id.speedText));
    }

    @Test
    public void withoutPermissionItIsAskedForAndTheGrantBindsTheLocation() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = startApp();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the code this test later passes back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(fix(LAT, LON, 0));
        idle();
        // Without permission the simulated fix does not reach the activity, so it still has no
        // coordinates.
        assertNull(activity.getCoordinates());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Location later = fix(46.9, 17.9, 2);
        // One second later than now, so this fix is newer than the one simulated before the grant.
        later.setTime(System.currentTimeMillis() + 1000);
        shadowOf(locationManager).simulateLocation(later);
        idle();
        assertEquals(46.9, activity.getCoordinates().getLatitude(), 1e-9);
    }

    @Test
    public void aRefusalIsKeptForTheResumeThatFollowsAndALaterResumeAsksAgainWithTheReason() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With the rationale flag set, the retry after a refusal also shows the gps_error toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(1, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // The first resume after the refusal makes no new request, so the latest request is still
        // the same object.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());

        controller.pause().resume();
        // The next resume asks again, which gives a new request object, and shows gps_error as a
        // toast.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(activity.getString(R.string.gps_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationManagerKeepsTheBetterFix() {
        List<Location> accepted = new ArrayList<>();
        MyLocationManager manager = MyLocationManager.getInstance();
        manager.bindLocationListener(new MyLocationManager.MyLocationListener() {
            @Override
            public void onNewLocation(Location value) {
                accepted.add(value);
            }

            @Override
            public void onStatus(String status) {
            }
        });
        accepted.clear();
        // Binding may deliver a fix at once, so the list is cleared. Times a day ahead keep all
        // nine fixes newer than any fix the manager already holds.
        long t = System.currentTimeMillis() + 24 * 3600 * 1000L;
        long minute = 60 * 1000L;
        Location a = at("gps", 10, t);
        Location b = at("gps", 5, t - 3 * minute);
        Location c = at("gps", 500, t + 3 * minute);
        Location d = at("network", 5, t + 2 * minute);
        Location e = at("gps", 5.9f, t + 2 * minute + 1000);
        Location f = at("network", 100, t + 2 * minute + 2000);
        Location g = at("gps", 100, t + 2 * minute + 2000);
        Location h = at("gps", 350, t + 2 * minute + 3000);
        Location i = at("gps", 100, t + 2 * minute + 1000);
        // The fixes that should be accepted: a, as the first; c, which has a 500 m accuracy but is
        // three minutes newer; d, which is older than c but more accurate; e, which is newer and
        // within a metre of d's accuracy; and g, which is newer than e and from the same provider.
        for (Location location : new Location[]{a, b, c, d, e, f, g, h, i}) {
            manager.onLocationChanged(location);
        }
        // b much older, f less accurate from another provider, h far less accurate, i older
        List<Location> expected = new ArrayList<>();
        for (Location location : new Location[]{a, c, d, e, g}) {
            expected.add(location);
        }
        assertEquals(expected, accepted);
    }

    private static Location at(String provider, float accuracy, long time) {
        Location location = new Location(provider);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    /** A magnetic field that, with the phone flat, puts north at the given azimuth. */
    private static float[] north(double degrees) {
        double radians = Math.toRadians(degrees);
        // The field has 20 units across and -40 straight down. At 0 degrees the horizontal part
        // points along +y, and at 90 degrees north(90) gives (-20, about 0, -40), which is an
        // azimuth of 90 with the phone lying flat.
        return new float[]{(float) (-20 * Math.sin(radians)), (float) (20 * Math.cos(radians)), -40};
    }

    private static double azimuth(MainActivity activity) {
        String text = text(activity, R.id.azimuth);
        // Drops the trailing unit character before parsing the number.
        return Double.parseDouble(text.substring(0, text.length() - 1));
    }

    @Test
    public void theSensorsTurnTheCompassAndTheAverageHoldsAcrossTheSeam() {
        // Only created at first, so both sensors are added to the shadow SensorManager before the
        // activity goes on to start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        SensorManager sensorManager = (SensorManager) controller.get().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetic);
        MainActivity activity = controller.start().resume().visible().get();
        idle();
        // Gravity along +z only, which is the phone lying flat.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, north(90)).build());
        // The tolerance of 0.11 allows for the rounding of the shown text.
        assertEquals(90.0, azimuth(activity), 0.11);
        Compass compass = (Compass) activity.findViewById(R.id.mycompass);
        // The view stores its direction in radians, so 90 degrees is π/2.
        assertEquals(Math.PI / 2, (float) AppHarness.field(compass, "direction"), 0.002);

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, north(30)).build());
        // The shown azimuth is the mean of the readings so far: 90 and 30 give 60.
        assertEquals(60.0, azimuth(activity), 0.11);

        // ten readings on both sides of south average to south, not to north
        for (int i = 0; i < 10; i++) {
            // As angles in -π..π, 190 degrees is -170, so a plain mean of 170 and -170 would give
            // 0, which is north.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, north(i % 2 == 0 ? 170 : 190)).build());
        }
        assertEquals(180.0, azimuth(activity), 0.2);
    }

    @Test
    public void theNearestObjectsStandAtTheirBearingsAndTheirIconsOpenTheirLists() {
        MainActivity activity = startLoaded();
        activity.onNewLocation(fix(LAT, LON, 0));
        idle();
        List<String> nearest = new ArrayList<>();
        // After a fix the holder's list is in distance order, as the first three names show.
        for (Port port : PortHolder.getList().subList(0, 3)) {
            nearest.add(port.getName());
        }
        assertEquals("[Balatonfured Port, Tihany Port, Siofok Port]", nearest.toString());
        // the nearest of the restaurants and confectioneries is the cafe, drawn with its own icon
        Compass compass = (Compass) activity.findViewById(R.id.mycompass);
        // Robolectric's canvas records each draw call as text, and that text includes the drawable
        // names checked below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(compass.getWidth(), compass.getHeight(), Bitmap.Config.ARGB_8888));
        compass.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        assertTrue(drawn, drawn.contains("ikon_fagyizo_kavezo"));
        // Only the nearest place of that group is drawn, so the restaurant icon does not appear.
        assertFalse(drawn.contains("ikon_etterem"));


        // Each tap has to land on the tapped object's own icon. Places of both kinds open the
        // place list, and experiences and ports open their own lists.
        assertTrue(tap(activity, named(PlaceHolder.getList(), "Lakeside Cafe")) instanceof PlaceListFragment);
        assertTrue(tap(activity, named(PlaceHolder.getList(), "Hill Winery")) instanceof PlaceListFragment);
        assertTrue(tap(activity, named(ExperienceHolder.getList(), "Sailing School")) instanceof ExperienceListFragment);
        assertTrue(tap(activity, named(PortHolder.getList(), "Siofok Port")) instanceof PortListFragment);
    }

    /**
     * Back on the compass, which points north, taps where it draws the object's icon and returns
     * the screen that the tap opens.
     */
    private static Fragment tap(MainActivity activity, MapObject object) {
        // The previous tap replaced the compass, so it is loaded again before each tap.
        activity.loadCompassFragment();
        idle();
        Compass compass = (Compass) activity.findViewById(R.id.mycompass);
        int w = compass.getWidth();
        int h = compass.getHeight();
        compass.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        // Icons sit at 1.2 times a third of the smaller side from the centre, along the bearing,
        // with up as north. For the cafe at 270 degrees, x is w/2 - 1.2r and y is h/2.
        int radius = Math.min(w, h) / 3;
        float x = (float) (w / 2 + radius * 1.2 * Math.sin(Math.toRadians(object.getDegrees())));
        float y = (float) (h / 2 - radius * 1.2 * Math.cos(Math.toRadians(object.getDegrees())));
        // A single ACTION_DOWN is enough to open the list.
        compass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return shown(activity);
    }

    /** The bearing from the fix to the point, 0..360, as Location reckons it on the ellipsoid. */
    private static double bearing(Location from, com.google.android.gms.maps.model.LatLng to) {
        Location target = new Location(from);
        target.setLatitude(to.latitude);
        target.setLongitude(to.longitude);
        // bearingTo returns -180..180. Adding 360 and taking the remainder maps -90 to 270 and
        // leaves 0..180 unchanged.
        return (from.bearingTo(target) + 360) % 360;
    }

    @Test
    public void eachObjectGetsItsBearingAndDistanceFromTheFix() {
        MainActivity activity = startLoaded();
        Location here = fix(LAT, LON, 0);
        activity.onNewLocation(here);
        Port fured = named(PortHolder.getList(), "Balatonfured Port");
        // The port lies 0.002 degrees due north, which is about 0.002 × 111.2 km = 222.4 m.
        assertEquals(0, fured.getDegrees(), 0.01);
        assertEquals(222.4, fured.getDistance(), 1.5);
        Place cafe = named(PlaceHolder.getList(), "Lakeside Cafe");
        // The cafe lies due west. A degree of longitude here is about cos(46.953°) × 111.3 km ≈ 76
        // km, so 455 m is about 0.006 degrees.
        assertEquals(270, cafe.getDegrees(), 0.01);
        assertEquals(455, cafe.getDistance(), 5);
        // diagonal bearings count a degree of longitude as the shorter one it is at this latitude
        for (MapObject object : new MapObject[]{named(PortHolder.getList(), "Tihany Port"), named(PortHolder.getList(), "Siofok Port"),
                named(PlaceHolder.getList(), "Hill Winery"), named(ExperienceHolder.getList(), "Sailing School")}) {
            assertEquals(object.getName(), bearing(here, object.getLocation()), object.getDegrees(), 0.3);
        }

        // only the waypoint that is the destination is measured, its bearing cut to two decimals
        Waypoint waypoint = activity.createWaypoint("home", new com.google.android.gms.maps.model.LatLng(46.943, 17.883), 1);
        // The second waypoint is not the destination, so its distance stays at 0.
        Waypoint other = activity.createWaypoint("other", new com.google.android.gms.maps.model.LatLng(46.963, 17.903), 2);
        waypoint.setDestination(true);
        activity.onNewLocation(fix(LAT, LON, 0));
        assertEquals(bearing(here, waypoint.getLocation()), waypoint.getDegrees(), 0.2);
        // The destination is 0.01 degrees south and west: about 1112 m and 760 m, which gives
        // √(1112² + 760²) ≈ 1347 m.
        assertEquals(1347, waypoint.getDistance(), 10);
        assertEquals(0, other.getDistance(), 0);
        assertEquals(waypoint, activity.getDestinationWaypoint());
        assertEquals("Waypoints 1", text(activity, R.id.destinationText));
    }

    @Test
    public void theDestinationTextAsksForAFixThenOffersTheMap() {
        // With no fix yet, a click shows the locationNeeded dialog instead of the question about
        // adding a destination.
        MainActivity activity = startLoaded();
        ((TextView) activity.findViewById(R.id.destinationText)).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.locationNeeded)));
        ShadowDialog.getLatestDialog().dismiss();

        activity.onNewLocation(fix(LAT, LON, 0));
        ((TextView) activity.findViewById(R.id.destinationText)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog).contains(activity.getString(R.string.addDestinationMessage)));
        // Accepting the question switches to the map fragment, where a destination can be chosen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(activity) instanceof MyMapFragment);
    }

    @Test
    public void aDestinationShowsItsNameDistanceAndTimeUntilItIsDeleted() {
        MainActivity activity = startLoaded();
        Port keszthely = named(PortHolder.getList(), "Keszthely Port");
        keszthely.setDestination(true);
        activity.onNewLocation(fix(LAT, LON, 5));
        assertEquals("Keszthely Port", text(activity, R.id.destinationText));
        // The distance is shown in whole kilometres, truncated.
        int km = (int) (keszthely.getDistance() / 1000);
        assertEquals(km + " km", text(activity, R.id.distanceText));
        assertTrue(km > 40 && km < 60);
        // At 5 m/s, or 18 km/h, the time is distance/18 in whole hours: 50 km gives ~2 h.
        assertEquals("~" + (int) (keszthely.getDistance() / 18 / 1000) + " h", text(activity, R.id.timeText));

        ((TextView) activity.findViewById(R.id.destinationText)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog).contains(activity.getString(R.string.deleteDestinationQuestion)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Add destination", text(activity, R.id.destinationText));
        assertEquals("-", text(activity, R.id.distanceText));
        assertEquals("-", text(activity, R.id.timeText));
        assertFalse(keszthely.isDestination());
        assertNull(activity.getDestinationPort());
    }

    @Test
    public void theTimeToGoIsInMinutesHoursOrDaysAndDistancesFollowTheUnits() {
        MainActivity activity = startLoaded();
        Port keszthely = named(PortHolder.getList(), "Keszthely Port");
        keszthely.setDestination(true);
        activity.onNewLocation(fix(LAT, LON, 0));
        // At zero speed no time is shown.
        assertEquals("-", text(activity, R.id.timeText));
        activity.onNewLocation(fix(LAT, LON, 30));
        // 30 m/s is 108 km/h. Under an hour the time is in minutes: 50 km gives 50/108 × 60 ≈ 27
        // min.
        assertEquals("~" + (int) (keszthely.getDistance() / 108 / 1000 * 60) + " min", text(activity, R.id.timeText));
        activity.onNewLocation(fix(LAT, LON, 0.5f));
        // 0.5 m/s is 1.8 km/h. 50 km then takes about 27.8 h, which is shown in days as ~1 d.
        assertEquals("~" + (int) (keszthely.getDistance() / 1.8 / 1000 / 24) + " d", text(activity, R.id.timeText));

        activity.onNewLocation(fix(LAT, LON, 5));
        CompassFragment compass = (CompassFragment) shown(activity);
        compass.onMetricsChanged(false);
        // 5 m/s is 5 × 3600 / 1852 ≈ 9.719 knots. It shows as 9.71, so the value is cut to two
        // decimals rather than rounded.
        assertEquals("9.71 kn", text(activity, R.id.speedText));
        // In nautical units the distance is kilometres divided by 1.852, truncated.
        assertEquals((int) (keszthely.getDistance() / 1000 / 1.852) + " nmi", text(activity, R.id.distanceText));
        compass.onMetricsChanged(true);
        assertEquals("18.0 km/h", text(activity, R.id.speedText));
    }

    @Test
    public void arrivingWithin300MetresOpensTheReachedDialogWhoseOkClearsTheDestination() {
        MainActivity activity = startLoaded();
        Port fured = named(PortHolder.getList(), "Balatonfured Port");
        fured.setDestination(true);
        // This fix is about 9 km from the port, well beyond the 300 m limit, so no dialog opens.
        activity.onNewLocation(fix(46.9, 17.8, 3));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(fured, activity.getDestinationPort());

        // LAT and LON are about 222 m from the port, so this fix counts as arriving.
        activity.onNewLocation(fix(LAT, LON, 3));
        Dialog reached = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(reached).contains(activity.getString(R.string.destinationReached)));
        ((AlertDialog) reached).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getDestinationPort());
        assertFalse(fured.isDestination());
        assertEquals("Add destination", text(activity, R.id.destinationText));

        // the same while a detail screen shows, and no later fix asks again
        fured.setDestination(true);
        activity.onNewLocation(fix(46.9, 17.8, 3));
        // The arrival has to be reported while the port's detail screen is shown instead of the
        // compass.
        activity.showPortFragment(fured);
        idle();
        activity.onNewLocation(fix(LAT, LON, 3));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getDestinationPort());
        assertFalse(fured.isDestination());
        // No dialog is added by another fix at the port, because the destination was cleared.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onNewLocation(fix(LAT, LON, 3));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void afterBackFromTheWeatherScreenTheFixesAndTheArrivalGoToTheCompassAgain() {
        MainActivity activity = startLoaded();
        Port fured = named(PortHolder.getList(), "Balatonfured Port");
        fured.setDestination(true);
        activity.onNewLocation(fix(46.9, 17.8, 3));
        // Waits until the weather for the far fix has loaded, so the weather screen has data to
        // show.
        waitUntil(() -> WeatherHolder.getLastLatLng() != null && WeatherHolder.getLastLatLng().latitude == 46.9);
        activity.loadWeatherFragment();
        View weather = shown(activity).getView();
        // The view pager turns visible once the weather screen shows its data.
        waitUntil(() -> weather.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CompassFragment);

        // within 300 m of the destination and 9 km from the last weather, which is loaded again
        activity.onNewLocation(fix(LAT, LON, 5));
        // The speed text updating shows that fixes reach the compass again after the back press.
        assertEquals("18.0 km/h", text(activity, R.id.speedText));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getDestinationPort());
        assertEquals("Add destination", text(activity, R.id.destinationText));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for the weather to reload at LAT and for the pool to empty, so no task is still
        // running when the next test starts.
        waitUntil(() -> WeatherHolder.getLastLatLng().latitude == LAT && pool.getActiveCount() == 0);
        idle();
    }
}
