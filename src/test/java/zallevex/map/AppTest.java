/*
 * Starts MainActivity under Robolectric while StandInServer serves the backend, and checks the
 * first screen: the compass fragment in the container, the action bar's custom title and seven
 * drawer rows.
 */
package zallevex.map;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.StandInServer;
import zallevex.map.compass.CompassFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void standIns() throws IOException {
        StandInServer.start(0);
    }

    @Test
    public void startsOnTheCompassWithTheDrawer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the queued main-looper work so that the start-up fragment transaction is committed
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        assertTrue(shown instanceof CompassFragment);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title);
        assertEquals("Gadgets", title.getText().toString());
        ListView drawer = (ListView) activity.findViewById(R.id.navList);
        // Counts the adapter's rows rather than visible child views, so the drawer does not need
        // to be open.
        assertEquals(7, drawer.getAdapter().getCount());
    }
}
