/*
 * Walks the main activity's drawer, menu key, back key, emergency and info dialogs, and the
 * waypoint list with its add dialog and context-menu delete. Screens are chosen by clicking drawer
 * rows by index, and the visible fragment is read from the container after idling the main looper.
 * Waypoint tests set up data through the activity, then check the list's row texts, the activity's
 * waypoint list and a fresh datasource on the database, so all three stay in step. The chosen
 * coordinate format is kept in shared preferences and read back when the list opens again.
 */
package zallevex.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zallevex.map.compass.CompassFragment;
import zallevex.map.experience.ExperienceListFragment;
import zallevex.map.map.MyMapFragment;
import zallevex.map.place.PlaceListFragment;
import zallevex.map.port.PortListFragment;
import zallevex.map.waypoint.Waypoint;
import zallevex.map.waypoint.WaypointListFragment;
import zallevex.map.waypoint.WaypointsDatasource;
import zallevex.map.weather.WeatherFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallevex.map.AppHarness.dialogText;
import static zallevex.map.AppHarness.idle;
import static zallevex.map.AppHarness.startApp;

/** Drawer navigation, the emergency and legal dialogs, and the waypoint list. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Prepared once for the class, before any activity starts.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    private MainActivity activity;

    private String title() {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    /**
     * Idles first so queued fragment transactions have committed before the container is read.
     */
    private Fragment shown() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
    }

    /**
     * Clicks drawer row item and returns whatever fragment the container shows after the click is
     * processed.
     */
    private Fragment pick(int item) {
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(item);
        return shown();
    }

    /** Lets the drawer's slide run to its end, then tells whether it is open. */
    private boolean drawerOpen() {
        // 100 steps of 20 ms let 2 seconds of main-looper time pass; computeScroll advances the
        // drawer's slide each step so its state settles.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(activity.findViewById(R.id.drawerPane));
    }

    /**
     * Each drawer index opens its screen and title. Picking a screen already on the back stack
     * pops back to it. The back key then unwinds the stack, while the compass stays shown once the
     * stack is empty.
     */
    @Test
    public void theDrawerOpensEachScreenAndTheTitleFollowsTheBackStack() {
        activity = startApp();
        Class<?>[] screens = {CompassFragment.class, MyMapFragment.class, WeatherFragment.class, PortListFragment.class,
                PlaceListFragment.class, ExperienceListFragment.class, WaypointListFragment.class};
        String[] titles = {"Gadgets", "Map", "Weather", "Ports", "Gastronomy", "Experiences", "Waypoints"};
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = pick(i);
            assertTrue(titles[i], screens[i].isInstance(screen));
            assertEquals(titles[i], title());
            if (screen instanceof WeatherFragment) {
                // let its loads end while it is on screen
                AppHarness.waitUntil(() -> screen.getView().findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
            }
        }
        int depth = activity.getSupportFragmentManager().getBackStackEntryCount();
        // the map is on the stack already: it comes back, with everything above it gone
        assertTrue(pick(1) instanceof MyMapFragment);
        // Five screens were pushed above the map (weather through waypoints), so going back to the
        // map removes exactly those five entries.
        assertEquals(depth - 5, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Map", title());
        activity.onBackPressed();
        assertTrue(shown() instanceof CompassFragment);
        assertEquals("Gadgets", title());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The last back removes the final entry, yet the compass is still shown with zero entries,
        // so it sits under the stack rather than inside it.
        activity.onBackPressed();
        assertTrue(shown() instanceof CompassFragment);
        assertEquals("Gadgets", title());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * The menu key returns true and toggles the drawer, back closes an open drawer without leaving
     * the ports list, and the info item shows legal text with its HTML tags rendered and closes
     * the drawer.
     */
    @Test
    public void theMenuKeyTogglesTheDrawerBackClosesItFirstAndInfoShowsTheLegalText() {
        activity = startApp();
        pick(3);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(drawerOpen());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(drawerOpen());

        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(drawerOpen());
        activity.onBackPressed();
        assertFalse(drawerOpen());
        assertTrue(shown() instanceof PortListFragment);

        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.findViewById(R.id.itemInfo).performClick();
        String legal = dialogText(ShadowDialog.getLatestDialog());
        assertTrue(legal.startsWith("Legal notice\nFor information only.\nThe data shown here"));
        assertFalse(legal.contains("<b>"));
        assertFalse(drawerOpen());
    }

    /**
     * The emergency menu item opens a dialog with two numbers; each button starts an activity
     * whose data is a tel: URI of its number.
     */
    @Test
    public void theEmergencyItemOffersTwoNumbersThatEachOpenTheDialer() {
        activity = startApp();
        // Drains the activities started at app launch, so the later queue reads return only the
        // dialer intents.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
        shadowOf(activity).clickMenuItem(R.id.itemEmergency);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Emergency call", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Button first = (Button) dialog.findViewById(R.id.number1);
        Button second = (Button) dialog.findViewById(R.id.number2);
        assertEquals("+36 30 383 8383", first.getText().toString());
        assertEquals("1817", second.getText().toString());
        first.performClick();
        // The URI drops the spaces shown on the button, keeping only the plus sign and digits.
        assertEquals("tel:+36303838383", shadowOf(activity).getNextStartedActivity().getData().toString());
        second.performClick();
        assertEquals("tel:1817", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /**
     * Builds each row's text as number, name and location, asking the adapter for a new view per
     * position (no recycled view).
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.wp_number1)).getText() + " "
                    + ((TextView) row.findViewById(R.id.wp_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.wp_location)).getText());
        }
        return rows;
    }

    /**
     * The list cycles through three coordinate formats and keeps the chosen one. The add dialog
     * follows that format and limits the number field. A context-menu delete removes a waypoint
     * from the list, the activity and the database.
     */
    @Test
    public void theWaypointListShowsFormatsAddsAndDeletesStoredWaypoints() {
        activity = startApp();
        activity.createWaypoint("Bay", new LatLng(46.5125, 17.125), 1);
        activity.createWaypoint("Cape", new LatLng(46.75, 17.5), 2);
        WaypointListFragment list = (WaypointListFragment) pick(6);
        ListView rows = list.getListView();
        Button format = (Button) list.getView().findViewById(R.id.metricsbutton);
        assertEquals("\u00b0", format.getText().toString());
        assertEquals("[1 Bay 46.5125\u00b0, 17.125\u00b0, 2 Cape 46.75\u00b0, 17.5\u00b0]", rows(rows).toString());
        format.performClick();
        assertEquals("\u00b0/'", format.getText().toString());
        // Degrees with decimal minutes: 46.5125 has 0.5125 × 60 = 30.75 minutes, and 17.125 gives
        // 7.5.
        assertEquals("[1 Bay 46\u00b0 30.75', 17\u00b0 7.5', 2 Cape 46\u00b0 45.0', 17\u00b0 30.0']", rows(rows).toString());
        format.performClick();
        // Degrees, minutes, seconds: the 0.75 minutes left from 46.5125 become 45 seconds, and
        // 17.125 becomes 7 minutes 30 seconds.
        assertEquals("[1 Bay 46\u00b0 30' 45'', 17\u00b0 7' 30'', 2 Cape 46\u00b0 45' 0'', 17\u00b0 30' 0'']", rows(rows).toString());
        format.performClick();
        assertEquals("\u00b0", format.getText().toString());
        // Three clicks returned the list to plain degrees, so this fourth click leaves it on
        // degrees and minutes, which the next steps check is kept.
        format.performClick();

        // the format is kept: leaving the list stores it, and the list opens with it again
        pick(0);
        // Leaving the list stored format 1, degrees and minutes, in the preferences under
        // "coordFormat".
        assertEquals(1, activity.getSharedPreferences("ixrarix", Context.MODE_PRIVATE).getInt("coordFormat", 0));
        list = (WaypointListFragment) pick(6);
        rows = list.getListView();
        assertEquals("\u00b0/'", ((Button) list.getView().findViewById(R.id.metricsbutton)).getText().toString());
        assertEquals("1 Bay 46\u00b0 30.75', 17\u00b0 7.5'", rows(rows).get(0));

        // the add dialog in degrees and minutes: empty fields count as 0, the number stays in 0..9
        list.getView().findViewById(R.id.addbutton).performClick();
        // In degrees-and-minutes mode, the dialog shows the minutes fields and hides the seconds
        // fields.
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, add.findViewById(R.id.editLat2).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.editLat3).getVisibility());
        ((EditText) add.findViewById(R.id.editName)).setText("Reed");
        ((EditText) add.findViewById(R.id.editLat1)).setText("46");
        ((EditText) add.findViewById(R.id.editLat2)).setText("45");
        ((EditText) add.findViewById(R.id.editLon1)).setText("17");
        add.findViewById(R.id.negPos).performClick();
        assertEquals("0", ((TextView) add.findViewById(R.id.posText)).getText().toString());
        // Twelve presses would overshoot, but the shown number stops at 9.
        for (int i = 0; i < 12; i++) {
            add.findViewById(R.id.posPos).performClick();
        }
        assertEquals("9", ((TextView) add.findViewById(R.id.posText)).getText().toString());
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new waypoint is row 2, with number 9; its empty longitude minutes count as 0, giving
        // 17° 0.0', and 46° 45' is stored as 46.75.
        assertEquals("9 Reed 46\u00b0 45.0', 17\u00b0 0.0'", rows(rows).get(2));
        Waypoint reed = activity.getAllWaypoints().get(2);
        assertEquals(46.75, reed.getLocation().latitude, 1e-6);
        assertEquals(17.0, reed.getLocation().longitude, 1e-6);

        // delete from the context menu: gone from the list, the map's list and the database
        Waypoint bay = activity.getAllWaypoints().get(0);
        // Builds menu info for row 0 so the fragment's handler can find which waypoint the menu
        // was opened on.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(rows.getChildAt(0), 0, 0);
        // Only the menu item's id 0 and the overridden info reach the handler, enough to take its
        // delete path.
        list.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse(activity.getAllWaypoints().contains(bay));
        WaypointsDatasource stored = new WaypointsDatasource(activity);
        stored.open();
        List<String> names = new ArrayList<>();
        for (Waypoint waypoint : stored.getAllWaypoints()) {
            names.add(waypoint.getName());
        }
        stored.close();
        // The database keeps the other two waypoints in their order, so the delete reached
        // storage.
        assertEquals("[Cape, Reed]", names.toString());
    }

    /**
     * In plain-degree mode the dialog shows one field per axis. With seconds shown, it adds
     * minutes and seconds to the degrees. An unparsable number adds nothing.
     */
    @Test
    public void theAddDialogSumsDegreesMinutesAndSeconds() {
        activity = startApp();
        WaypointListFragment list = (WaypointListFragment) pick(6);
        list.getView().findViewById(R.id.addbutton).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, add.findViewById(R.id.editLat2).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.lonForm3).getVisibility());
        ((EditText) add.findViewById(R.id.editLat1)).setText("46.8");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Waypoint first = activity.getAllWaypoints().get(0);
        assertEquals(46.8, first.getLocation().latitude, 1e-6);
        // The longitude field was left empty and counts as 0.
        assertEquals(0, first.getLocation().longitude, 0);

        Button format = (Button) list.getView().findViewById(R.id.metricsbutton);
        // Two clicks move from plain degrees past degrees-and-minutes to degrees, minutes and
        // seconds, so all six fields are visible.
        format.performClick();
        format.performClick();
        list.getView().findViewById(R.id.addbutton).performClick();
        add = ShadowAlertDialog.getLatestAlertDialog();
        String[] fields = {"47", "30", "36", "-17", "", "18"};
        int[] ids = {R.id.editLat1, R.id.editLat2, R.id.editLat3, R.id.editLon1, R.id.editLon2, R.id.editLon3};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(View.VISIBLE, add.findViewById(ids[i]).getVisibility());
            ((EditText) add.findViewById(ids[i])).setText(fields[i]);
        }
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Waypoint added = activity.getAllWaypoints().get(1);
        // 47 + 30/60 + 36/3600 = 47 + 0.5 + 0.01 = 47.51.
        assertEquals(47.51, added.getLocation().latitude, 1e-6);
        // minutes and seconds take the sign of the degrees: -17 - 18/3600
        assertEquals(-17.005, added.getLocation().longitude, 1e-6);
        // The number field was left untouched in this dialog, so the waypoint gets queue position
        // 0.
        assertEquals(0, added.getPosInQueue());

        // an unfinished number adds nothing
        list.getView().findViewById(R.id.addbutton).performClick();
        add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.editLat1)).setText("-");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A lone minus sign in the latitude field makes the dialog add nothing, and the list keeps
        // its two waypoints.
        assertEquals(2, activity.getAllWaypoints().size());
    }
}
