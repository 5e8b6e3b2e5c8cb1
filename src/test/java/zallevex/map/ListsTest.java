/*
 * Robolectric tests that drive MainActivity from its drawer into the port, gastronomy and
 * experience lists and their detail fragments, and check texts, icons, service grids, dialogs,
 * toasts and started intents. Each test starts the activity through the harness, lets queued work
 * run with idle or waitUntil, and reads the current fragment from R.id.FragmentContainer through
 * shown(). Started intents are read one at a time through nextStarted, so each check reads the
 * intent from the tap just before it. PortHolder, PlaceHolder and ExperienceHolder lists are
 * static state that tests read by index and change through destination flags.
 */
package zallevex.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zallevex.map.compass.CompassFragment;
import zallevex.map.experience.Experience;
import zallevex.map.experience.ExperienceFragment;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.experience.ExperienceListFragment;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceFragment;
import zallevex.map.place.PlaceHolder;
import zallevex.map.place.PlaceListFragment;
import zallevex.map.port.Port;
import zallevex.map.port.PortHolder;
import zallevex.map.port.PortListFragment;
import zallevex.map.waypoint.Waypoint;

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
import static zallevex.map.AppHarness.waitUntil;

/** The port, gastronomy and experience lists and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Runs once for the whole class, before the first test, rather than once per test.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    /**
     * Set by start() or by the test itself and used by every helper; JUnit builds a new instance
     * of this class for each test, so it starts null each time.
     */
    private MainActivity activity;

    /** Starts with the content loaded and a fix at Balatonfured, then opens a drawer item. */
    private Fragment open(int drawerItem) {
        // Order matters: the activity must exist before it takes a fix, and the fix comes before
        // the list opens because port rows show a distance such as 0.222 km. Drawer item 3 opens
        // ports, 4 gastronomy and 5 experiences.
        start();
        activity.onNewLocation(fix(46.953, 17.893, 0));
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(drawerItem);
        return shown();
    }

    /** Starts the app and drops the permission request from the started activities. */
    private void start() {
        activity = AppHarness.startSynced();
        // nextStarted removes one intent per call, so the loop empties the queue and idles between
        // reads in case more get started. Afterwards nextStarted returns only intents caused by
        // the test's own taps.
        while (nextStarted() != null) {
            idle();
        }
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit; without it findFragmentById
        // could still return the fragment from before the last tap.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
    }

    private static String text(View root, int id) {
        // Fails with a cast or null error if the id is missing or is not a TextView, which the
        // tests treat as a failure of the screen.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View view) {
        // Gives the resource id the drawable was made from, so a test can compare it with an
        // R.drawable constant.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static List<String> rows(AbsListView list, int textId) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh with getView(i, null, list), so every adapter item is read, not
        // only those on screen; an empty adapter gives an empty list.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(text(adapter.getView(i, null, list), textId));
        }
        return rows;
    }

    /** Each service of the grid as "icon id;label". */
    private static List<String> services(AbsListView grid) {
        List<String> services = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            // For example, the first service of the first port becomes "2131165401;Service 10".
            services.add(image(item.findViewById(R.id.grid_item_image)) + ";" + text(item, R.id.grid_item_label));
        }
        return services;
    }

    private Intent nextStarted() {
        // Returns and removes the oldest unread started intent, or null when none is left; the
        // no-web-page test depends on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePortListLeadsToAPortWithItsServicesGastronomyPhonesAndWebPage() {
        // The fix from open() lets the first row show its distance from Balatonfured.
        PortListFragment list = (PortListFragment) open(3);
        assertEquals("Ports", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText());
        ListView rows = list.getListView();
        assertEquals("[Balatonfured Port, Tihany Port, Siofok Port, Badacsony Port, Keszthely Port]", rows(rows, R.id.name).toString());
        assertEquals("0.222 km", rows(rows, R.id.subtitle).get(0));

        // Tapping a row replaces the list with the port detail; shown() idles so the new fragment
        // is the one returned.
        shadowOf(rows).performItemClick(0);
        View port = shown().getView();
        assertEquals("Balatonfured Port", text(port, R.id.portName));
        assertEquals("Kovacs Janos", text(port, R.id.portMaster));
        assertEquals("320", text(port, R.id.places));
        assertEquals("40", text(port, R.id.guestPlaces));
        assertEquals("2.5 m", text(port, R.id.depth));
        assertEquals("+36 87 111 111\n+36 30 111 1111", text(port, R.id.telephone));
        // The header picture arrives asynchronously, so the test polls until the ImageView has a
        // drawable instead of checking once.
        waitUntil(() -> ((ImageView) port.findViewById(R.id.headerImage)).getDrawable() != null);

        // The services tab makes the grid visible and hides the description, so the two views
        // switch in place.
        port.findViewById(R.id.servicesButton).performClick();
        assertEquals(View.VISIBLE, port.findViewById(R.id.servicesview).getVisibility());
        assertEquals(View.GONE, port.findViewById(R.id.descriptionView).getVisibility());
        // "1011001": services 0, 2, 3 and 6
        assertEquals("[2131165401;Service 10, 2131165315;Service 9, 2131165357;Service 8, 2131165310;Service 5]",
                services((AbsListView) port.findViewById(R.id.servicesview)).toString());

        // With two numbers the phone view opens a choice dialog instead of dialling; number2 then
        // dials the second number with ACTION_DIAL.
        port.findViewById(R.id.telview).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(phones).startsWith("Call\n+36 87 111 111\n+36 30 111 1111"));
        phones.findViewById(R.id.number2).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+36 30 111 1111", dial.getData().toString());
        phones.dismiss();

        port.findViewById(R.id.webview).performClick();
        assertEquals("http://127.0.0.1", nextStarted().getData().toString().substring(0, 16));
        // With checkActivities on, starting an intent that no activity can handle fails, so the
        // second tap must take the path that shows the noapplicationforaction toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        port.findViewById(R.id.webview).performClick();
        assertEquals(activity.getString(R.string.noapplicationforaction), ShadowToast.getTextOfLatestToast());
        // Turned off again so later taps in this test record their intents normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // nearby gastronomy: within 7 km, by name, and each opens its place
        port.findViewById(R.id.gastronomyButton).performClick();
        // Rows are listed by name, so Fisherman Restaurant comes before Lakeside Cafe.
        ListView nearby = (ListView) port.findViewById(R.id.gastronomyView);
        assertEquals("[Fisherman Restaurant, Lakeside Cafe]", rows(nearby, R.id.name).toString());
        assertEquals(R.drawable.ikon_fagyizo_kavezo, image(nearby.getAdapter().getView(1, null, nearby).findViewById(R.id.image)));
        // Tapping a gastronomy row leaves the port and opens a PlaceFragment for that row.
        shadowOf(nearby).performItemClick(1);
        Fragment place = shown();
        assertTrue(place instanceof PlaceFragment);
        assertEquals("Lakeside Cafe", text(place.getView(), R.id.placeName));
    }

    @Test
    public void aPortWithOneNumberDialsItAndItsNavigationNeedsAFix() {
        // No fix is given yet, so the first navigation tap must fail for lack of a location.
        start();
        Port tihany = PortHolder.getList().get(1);
        Port fured = PortHolder.getList().get(0);
        // Marking Balatonfured as destination first lets the test check that choosing Tihany
        // clears it.
        fured.setDestination(true);
        activity.showPortFragment(tihany);
        View port = shown().getView();
        // One number is shown with a trailing newline, and tapping it dials straight away with no
        // choice dialog.
        assertEquals("+36 87 222 222\n", text(port, R.id.telephone));
        port.findViewById(R.id.telview).performClick();
        assertEquals("tel:+36 87 222 222", nextStarted().getData().toString());

        // Without a fix the tap shows a dialog with locationNeeded and leaves the destination flag
        // unset.
        port.findViewById(R.id.navigationView).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.locationNeeded)));
        assertFalse(tihany.isDestination());

        // Once a fix exists, the same tap moves the destination flag from Balatonfured to Tihany,
        // shows destinationSet, and opens the compass with the port's name.
        activity.onNewLocation(fix(46.953, 17.893, 0));
        port.findViewById(R.id.navigationView).performClick();
        assertTrue(tihany.isDestination());
        assertFalse(fured.isDestination());
        assertEquals(activity.getString(R.string.destinationSet), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof CompassFragment);
        assertEquals("Tihany Port", text(activity.findViewById(android.R.id.content), R.id.destinationText));
    }

    @Test
    public void theGastronomyListLeadsToAPlaceWithItsDetailsPicturesAndServices() {
        PlaceListFragment list = (PlaceListFragment) open(4);
        ListView rows = list.getListView();
        // Unlike the nearby list on a port, this list is not alphabetical, so its order is checked
        // exactly.
        assertEquals("[Lakeside Cafe, Fisherman Restaurant, Harbour Bistro, Hill Winery]", rows(rows, R.id.name).toString());
        assertEquals(R.drawable.ikon_fagyizo_kavezo, image(rows.getAdapter().getView(0, null, rows).findViewById(R.id.image)));
        assertEquals(R.drawable.ikon_etterem, image(rows.getAdapter().getView(1, null, rows).findViewById(R.id.image)));
        assertEquals(R.drawable.ikon_boraszat, image(rows.getAdapter().getView(3, null, rows).findViewById(R.id.image)));

        // Row 3 is Hill Winery, whose pictures, phones and web page are checked below.
        shadowOf(rows).performItemClick(3);
        View place = shown().getView();
        assertEquals("Place", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText());
        assertEquals("Hill Winery", text(place, R.id.placeName));
        assertEquals("Wine tasting on the hillside above the lake.", text(place, R.id.placeDescription));
        assertEquals("10:00-20:00", text(place, R.id.opening));
        assertEquals(R.drawable.zaszlo_boraszat, image(place.findViewById(R.id.collarView)));
        ViewPager pictures = (ViewPager) place.findViewById(R.id.myviewpager);
        // The pager fills asynchronously, so the test waits until it holds two pictures.
        waitUntil(() -> pictures.getAdapter().getCount() == 2);

        place.findViewById(R.id.addressview).performClick();
        // The address tap opens a geo URI of the form geo:0,0?q=lat,lng(name), here 46.775, 17.655
        // and Hill Winery.
        assertEquals("geo:0,0?q=46.775,17.655(Hill Winery)", nextStarted().getData().toString());
        place.findViewById(R.id.telview).performClick();
        assertEquals("tel:+36 87 600 600", nextStarted().getData().toString());
        // The ride view dials its own number, separate from the place's phone.
        place.findViewById(R.id.rideview).performClick();
        assertEquals("tel:+36 30 600 6000", nextStarted().getData().toString());
        place.findViewById(R.id.webview).performClick();
        assertTrue(nextStarted().getData().toString().endsWith("/places/hillwinery"));

        place.findViewById(R.id.servicesButton).performClick();
        assertEquals(View.VISIBLE, place.findViewById(R.id.servicesview).getVisibility());
        // "1000100": services 0 and 4, then the payment with its own text
        assertEquals("[2131165388;Service 11, 2131165274;Service 1, 2131165281;Cash and card]",
                services((AbsListView) place.findViewById(R.id.servicesview)).toString());

        // Navigation succeeds here without a dialog because open() already gave a fix.
        place.findViewById(R.id.navigationView).performClick();
        assertTrue(PlaceHolder.getList().get(3).isDestination());
        assertTrue(shown() instanceof CompassFragment);
    }

    @Test
    public void withoutAWebPageThereIsNoLinkAndTheOtherServiceFlagsMap() {
        start();
        // This place has no URL, so its web page text must be empty and the tap must start
        // nothing.
        Place cafe = PlaceHolder.getList().get(1);
        assertNull(cafe.getUrl());
        activity.showPlaceFragment(cafe);
        View place = shown().getView();
        assertEquals("", text(place, R.id.webpage));
        place.findViewById(R.id.webview).performClick();
        // Null shows that the web view tap started no intent at all.
        assertNull(nextStarted());
        assertEquals(R.drawable.zaszlo_cukraszda, image(place.findViewById(R.id.collarView)));
        // "0100001": services 1 and 6
        assertEquals("[2131165359;Service 6, 2131165315;Service 9, 2131165281;Cash only]",
                services((AbsListView) place.findViewById(R.id.servicesview)).toString());

        // The experience without a URL behaves the same way, and its extra services block stays
        // hidden.
        Experience kayak = ExperienceHolder.getList().get(1);
        assertNull(kayak.getUrl());
        activity.showExperienceFragment(kayak);
        View experience = shown().getView();
        assertEquals("", text(experience, R.id.webpage));
        experience.findViewById(R.id.webview).performClick();
        assertNull(nextStarted());
        // Experiences show their grid in servicesholder rather than servicesview.
        assertEquals(View.GONE, experience.findViewById(R.id.extraservicesholder).getVisibility());
        // "010000": service 1, then the payment
        assertEquals("[2131165357;Service 8, 2131165281;Cash]",
                services((AbsListView) experience.findViewById(R.id.servicesholder)).toString());
    }

    @Test
    public void theExperienceListLeadsToAnExperienceWithPricesAndExtraServices() {
        // Drawer item 5 lists the experiences, with the shared experience icon on each row.
        ExperienceListFragment list = (ExperienceListFragment) open(5);
        ListView rows = list.getListView();
        assertEquals("[Sailing School, Kayak Tour]", rows(rows, R.id.name).toString());
        assertEquals(R.drawable.ikon_elmeny, image(rows.getAdapter().getView(0, null, rows).findViewById(R.id.image)));

        shadowOf(rows).performItemClick(0);
        Fragment shown = shown();
        assertTrue(shown instanceof ExperienceFragment);
        View experience = shown.getView();
        assertEquals("Sailing School", text(experience, R.id.placeName));
        assertEquals("Sailing lessons for beginners.", text(experience, R.id.placeDescription));
        assertEquals("Kikoto 1, Balatonfured", text(experience, R.id.address));
        assertEquals("8:00-18:00", text(experience, R.id.opening));

        // The prices tab shows a WebView, and the shadow records the HTML last passed to loadData.
        experience.findViewById(R.id.pricesButton).performClick();
        WebView prices = (WebView) experience.findViewById(R.id.pricesview);
        assertEquals(View.VISIBLE, prices.getVisibility());
        assertEquals("<h3>Prices</h3><p>2 hours: 8000 Ft</p>", shadowOf(prices).getLastLoadData().data);

        // Switching to services hides prices again and shows the extra services text with the
        // grid.
        experience.findViewById(R.id.servicesButton).performClick();
        assertEquals(View.GONE, prices.getVisibility());
        assertEquals(View.VISIBLE, experience.findViewById(R.id.extraservicesholder).getVisibility());
        assertEquals("Life jackets for children", text(experience, R.id.extraservices));
        // "101010": services 0, 2 and 4, then the payment
        assertEquals("[2131165388;Service 11, 2131165362;Service 3, 2131165388;Service 7, 2131165281;Card]",
                services((AbsListView) experience.findViewById(R.id.servicesholder)).toString());
        // As with places, the ride view dials its own number.
        experience.findViewById(R.id.rideview).performClick();
        assertEquals("tel:+36 30 765 4321", nextStarted().getData().toString());

        // A fix was given by open(), so navigation sets the destination and opens the compass.
        experience.findViewById(R.id.navigationView).performClick();
        assertTrue(ExperienceHolder.getList().get(0).isDestination());
        assertTrue(shown() instanceof CompassFragment);
    }

    @Test
    public void eachDetailsNavigationLeavesItsObjectAsTheOnlyDestination() {
        start();
        // Every port, place and experience is gathered so each round can check that only one
        // object carries the destination flag.
        List<MapObject> all = new ArrayList<MapObject>(PortHolder.getList());
        all.addAll(PlaceHolder.getList());
        all.addAll(ExperienceHolder.getList());
        // A user waypoint is set as destination first, so the test can check that choosing an
        // object clears it.
        Waypoint waypoint = activity.createWaypoint("userwp1", new LatLng(46.9, 17.8), 1);
        waypoint.setDestination(true);
        activity.setDestinationWaypoint(waypoint);
        // far from the fix: a place, then a port, an experience and another place
        MapObject[] destinations = {PlaceHolder.getList().get(0), PortHolder.getList().get(4),
                ExperienceHolder.getList().get(1), PlaceHolder.getList().get(3)};
        // One fix is enough for all rounds; each destination only has to be far from it.
        activity.onNewLocation(fix(46.953, 17.893, 0));
        for (MapObject destination : destinations) {
            // Each object opens through its own show method; anything that is neither Port nor
            // Place is cast to Experience.
            if (destination instanceof Port) {
                activity.showPortFragment((Port) destination);
            } else if (destination instanceof Place) {
                activity.showPlaceFragment((Place) destination);
            } else {
                activity.showExperienceFragment((Experience) destination);
            }
            shown().getView().findViewById(R.id.navigationView).performClick();
            assertTrue(shown() instanceof CompassFragment);
            // getDestinationPort returns whichever object was chosen, whether a port, a place or
            // an experience.
            assertSame(destination, activity.getDestinationPort());
            for (MapObject object : all) {
                // The object's name is the failure message, so a failed round names the object
                // whose flag is wrong.
                assertEquals(object.getName(), object == destination, object.isDestination());
            }
        }
        // After the rounds the waypoint must no longer be the destination in either place.
        assertNull(activity.getDestinationWaypoint());
        assertFalse(waypoint.isDestination());

        // Tapping the destination text opens a dialog whose positive button removes the
        // destination; the check comes after idling and a further fix.
        activity.findViewById(R.id.destinationText).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.onNewLocation(fix(46.953, 17.893, 0));
        assertNull(activity.getDestinationPort());
        assertEquals("Add destination", text(activity.findViewById(android.R.id.content), R.id.destinationText));
    }

    /** Opens a list from the drawer and taps its second row, whose detail must show. */
    private void tapTheSecondRow(int drawerItem, int nameId) {
        // Reads the second row's name before tapping it, so the check holds whatever order the
        // list has.
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(drawerItem);
        ListView rows = ((ListFragment) shown()).getListView();
        String second = rows(rows, R.id.name).get(1);
        shadowOf(rows).performItemClick(1);
        assertEquals(second, text(shown().getView(), nameId));
    }

    @Test
    public void aDetailAlreadyOnTheBackStackGivesWayToTheOneTapped() {
        start();
        // A detail of the same kind is put on the back stack first, so each tapped row must
        // replace it rather than add a second entry.
        activity.showPortFragment(PortHolder.getList().get(0));
        tapTheSecondRow(3, R.id.portName);
        activity.showPlaceFragment(PlaceHolder.getList().get(0));
        tapTheSecondRow(4, R.id.placeName);
        activity.showExperienceFragment(ExperienceHolder.getList().get(0));
        tapTheSecondRow(5, R.id.placeName);
        FragmentManager fm = activity.getSupportFragmentManager();
        List<String> stack = new ArrayList<>();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            stack.add(fm.getBackStackEntryAt(i).getName());
        }
        // One entry per kind proves that each tapped detail took the place of the one already
        // stacked.
        assertEquals("[Port, Place, Experience]", stack.toString());
    }

    @Test
    public void aListOpenedAgainFromTheBackStackIsTheOneThatGetsTheLoads() {
        // Opens ports, goes to a port detail, then picks ports again from the drawer.
        ListFragment ports = (ListFragment) open(3);
        shadowOf(ports.getListView()).performItemClick(0);
        shown();
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(3);
        // The drawer brings back the same list instance from the back stack rather than building a
        // new one.
        assertSame(ports, shown());
        ListAdapter before = ports.getListAdapter();
        // A finished ports load must set a new adapter on that restored list, which assertNotSame
        // detects.
        activity.onTaskCompletePorts();
        assertNotSame(before, ports.getListAdapter());

        // The gastronomy list is checked the same way, with onTaskCompletePlaces.
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(4);
        ListFragment places = (ListFragment) shown();
        shadowOf(places.getListView()).performItemClick(0);
        shown();
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(4);
        assertSame(places, shown());
        before = places.getListAdapter();
        activity.onTaskCompletePlaces();
        assertNotSame(before, places.getListAdapter());
    }

    @Test
    public void detailsRebuiltByTheSystemOpenWithoutTheirObjectAndBackLeadsThroughThem() {
        // Runs the full lifecycle with Robolectric instead of the harness, then waits until the
        // holders contain 5 ports, 4 places and 2 experiences.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> PortHolder.getList().size() == 5 && PlaceHolder.getList().size() == 4 && ExperienceHolder.getList().size() == 2);
        activity.showPortFragment(PortHolder.getList().get(0));
        activity.showPlaceFragment(PlaceHolder.getList().get(0));
        activity.showExperienceFragment(ExperienceHolder.getList().get(0));
        idle();
        // Recreation rebuilds the activity and its stacked fragments from saved state, without the
        // objects they were shown with.
        controller.recreate();
        activity = controller.get();
        activity.onBackPressed();
        // Back from the rebuilt experience shows the place, whose name is empty because its object
        // was not kept.
        assertEquals("", text(shown().getView(), R.id.placeName));
        activity.onBackPressed();
        View port = shown().getView();
        assertEquals("", text(port, R.id.portName));
        // Even without its port, the rebuilt detail must still switch to the gastronomy tab.
        port.findViewById(R.id.gastronomyButton).performClick();
        assertEquals(View.VISIBLE, port.findViewById(R.id.gastronomyView).getVisibility());
    }

    @Test
    public void pictureAddressesGetHttpOnlyWhenTheyHaveNoScheme() {
        start();
        // Every port picture address must be http on the local host, with any port number and the
        // path /pictures/port.png.
        for (Port port : PortHolder.getList()) {
            assertTrue(port.getPicUrl(), port.getPicUrl().matches("http://127\\.0\\.0\\.1:\\d+/pictures/port\\.png"));
        }
        Place winery = PlaceHolder.getList().get(0);
        assertTrue(winery.getPicUrl().matches("http://127\\.0\\.0\\.1:\\d+/pictures/place\\.png"));
        assertTrue(winery.getPicUrl2().matches("http://127\\.0\\.0\\.1:\\d+/pictures/place2\\.png"));
        // A picture field the data leaves out stays null rather than gaining an http prefix.
        assertNull(winery.getPicUrl3());
        Experience school = ExperienceHolder.getList().get(0);
        assertTrue(school.getPicUrl2().matches("http://127\\.0\\.0\\.1:\\d+/pictures/place2\\.png"));
        assertNull(school.getPicUrl3());
    }
}
