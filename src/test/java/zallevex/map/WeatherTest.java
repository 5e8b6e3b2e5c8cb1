package zallevex.map;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

import zallevex.map.weather.AsyncTaskGetWeather;
import zallevex.map.weather.WeatherFragment;
import zallevex.map.weather.WeatherHolder;
import zallevex.map.weather.WeatherObject;
import zallevex.map.weather.WeatherWind;
import zallevex.map.weather.WindAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallevex.map.AppHarness.fix;
import static zallevex.map.AppHarness.startApp;
import static zallevex.map.AppHarness.waitUntil;

/** The weather screen, its error state, the compass summary and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    @After
    public void reset() throws Exception {
        AppHarness.restartStandIns();
        // Clearing the cached weather and storm forecast keeps one test's result from counting as
        // fresh and nearby in the next test, which would let a fix skip loading.
        WeatherHolder.setClosestWeather(null, 0, null, null, null);
        WeatherHolder.setStormForecast(null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        Drawable drawable = ((ImageView) root.findViewById(id)).getDrawable();
        // getCreatedFromResId gives the resource id the drawable was made from, so the tests
        // compare icons by R.drawable id rather than by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static View openWeatherFromTheDrawer(MainActivity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.navList);
        // Position 2 of the drawer opens the weather fragment, and the assert below fails if the
        // drawer order changes.
        shadowOf(drawer).performItemClick(2);
        AppHarness.idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        assertTrue(shown instanceof WeatherFragment);
        return shown.getView();
    }

    @Test
    public void theWeatherScreenShowsForecastStormZonesAndWindWithoutALocation() {
        MainActivity activity = startApp();
        View screen = openWeatherFromTheDrawer(activity);
        // Waiting until the view pager shows means the forecast has been bound before any of its
        // texts are read.
        waitUntil(() -> screen.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);

        assertEquals("18 / 27 °C", text(screen, R.id.todayWeatherText));
        assertEquals("15 km/h", text(screen, R.id.todayWindText));
        assertEquals("0 mm", text(screen, R.id.todayRainText));
        assertEquals("23 °C", text(screen, R.id.todayWaterText));
        assertEquals(R.drawable.ikon_derult, image(screen, R.id.todayWeatherImage));
        assertEquals("17 / 24 °C", text(screen, R.id.tomorrowWeatherText));
        assertEquals("32 km/h", text(screen, R.id.tomorrowWindText));
        assertEquals("6 mm", text(screen, R.id.tomorrowRainText));
        assertEquals("22 °C", text(screen, R.id.tomorrowWaterText));
        assertEquals(R.drawable.ikon_zivatar, image(screen, R.id.tomorrowWeatherImage));
        assertEquals("No storm warning", text(screen, R.id.stormWestText));
        assertEquals("First-degree storm warning", text(screen, R.id.stormMidText));
        assertEquals("Second-degree storm warning", text(screen, R.id.stormEastText));

        ListView windList = (ListView) screen.findViewById(R.id.windView);
        ListAdapter winds = windList.getAdapter();
        // The list has ten rows, written as 1 + 9, with the first town, Balatonaliga, at row 1 and
        // Zánka at row 9.
        assertEquals(1 + 9, winds.getCount());
        View aliga = winds.getView(1, null, windList);
        assertEquals("Balatonaliga", text(aliga, R.id.cityname));
        assertEquals("14", text(aliga, R.id.speed));
        assertEquals("25", text(aliga, R.id.gusts));
        assertEquals("SW", text(aliga, R.id.direction));
        assertEquals("Zánka", text(winds.getView(9, null, windList), R.id.cityname));
    }

    @Test
    public void withTheSourcesDownTheScreenSaysThereIsNoData() {
        MainActivity activity = startApp();
        // Stopping the server after start-up but before the screen opens makes the fragment's own
        // load fail, which should bring up the no-data text and icon and keep the pager gone.
        AppHarness.stopStandIns();
        View screen = openWeatherFromTheDrawer(activity);
        waitUntil(() -> text(screen, R.id.loadingText).equals(activity.getString(R.string.weathernotavailable)));
        assertEquals(R.drawable.ikon_nincsenekadatok, shadowOf(((ImageView) screen.findViewById(R.id.loadingIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void theCompassSummarisesTheWeatherOfTheFixAndOpensTheWeatherScreen() {
        MainActivity activity = startApp();
        // Siofok: the nearest town is Siofok and the position lies in the east storm zone
        activity.onNewLocation(fix(46.9105, 18.0475, 0));
        View summary = activity.findViewById(R.id.weatherLayout);
        waitUntil(() -> summary.getVisibility() == View.VISIBLE);
        assertEquals("24 °C", text(summary, R.id.weatherText));
        assertEquals(R.drawable.ikon_felhos, image(summary, R.id.weatherImage));
        assertEquals("16 km/h", text(summary, R.id.windText));
        assertEquals("SE", text(summary, R.id.winddirectiontext));
        assertEquals("23 °C", text(summary, R.id.waterText));
        assertEquals("Second-degree storm warning", text(summary, R.id.stormText));

        summary.performClick();
        AppHarness.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof WeatherFragment);
    }

    @Test
    public void aTooShortWindDirectionReadsNorthOnTheCompass() throws Exception {
        AppHarness.restartStandIns("weather-data.json", "\"direction\": \"135 °\"", "\"direction\": \"5\"");
        MainActivity activity = startApp();
        activity.onNewLocation(fix(46.9105, 18.0475, 0));
        View summary = activity.findViewById(R.id.weatherLayout);
        waitUntil(() -> summary.getVisibility() == View.VISIBLE);
        assertEquals("N", text(summary, R.id.winddirectiontext));
    }

    @Test
    public void aFixLoadsTheWeatherOnlyWhenNoneIsFreshAndNearby() {
        MainActivity activity = AppHarness.startSynced();
        PausedExecutorService tasks = new PausedExecutorService();
        // The paused executor queues every started AsyncTask without running it, so hasQueuedTasks
        // tells whether a fix started a weather load.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        LatLng tihany = new LatLng(46.914, 17.889);

        activity.onNewLocation(fix(46.914, 17.889, 0));
        assertTrue("no result yet", tasks.hasQueuedTasks());
        // shutdownNow drops the queued load so that it cannot run and fill WeatherHolder during
        // the next phase.
        tasks.shutdownNow();

        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // A result stored at Tihany ten seconds ago counts as both fresh and near for the next two
        // fixes.
        WeatherHolder.setClosestWeather(new WeatherObject(), 0, new WeatherWind(), tihany, secondsAgo(10));
        activity.onNewLocation(fix(46.914, 17.889, 0));
        // about 6 km north-east
        activity.onNewLocation(fix(46.954, 17.94, 0));
        assertFalse("fresh and near", tasks.hasQueuedTasks());

        // about 8 km north-east
        activity.onNewLocation(fix(46.96, 17.96, 0));
        assertTrue("moved more than 7 km", tasks.hasQueuedTasks());
        tasks.shutdownNow();

        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The position is the same, but the result is now 31 seconds old, so its age alone, past
        // 30 seconds, starts a new load.
        WeatherHolder.setClosestWeather(new WeatherObject(), 0, new WeatherWind(), tihany, secondsAgo(31));
        activity.onNewLocation(fix(46.914, 17.889, 0));
        assertTrue("older than 30 seconds", tasks.hasQueuedTasks());
        tasks.shutdownNow();
    }

    @Test
    public void aWindResultAfterTheScreenWasLeftIsKeptForItsNextOpening() {
        MainActivity activity = AppHarness.startSynced();
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        openWeatherFromTheDrawer(activity);
        activity.onBackPressed();
        // Going back at once after opening the screen means the loads it started finish while the
        // compass shows.
        AppHarness.idle();
        // the weather, then the wind, arrive while the compass shows
        tasks.runAll();
        AppHarness.idle();
        // Two rounds with an idle between them are needed, since the wind load is queued only
        // after the weather result has been delivered.
        tasks.runAll();
        AppHarness.idle();
        // left again at once: only the forecast is fetched, and it arrives while the compass shows
        openWeatherFromTheDrawer(activity);
        activity.onBackPressed();
        AppHarness.idle();
        tasks.runAll();
        AppHarness.idle();

        View screen = openWeatherFromTheDrawer(activity);
        tasks.runAll();
        AppHarness.idle();
        // Once this opening's tasks have run, an empty queue shows that the wind kept from the
        // first round was reused rather than loaded again.
        assertFalse("no second wind load", tasks.hasQueuedTasks());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewpager).getVisibility());
        assertEquals("18 / 27 °C", text(screen, R.id.todayWeatherText));
        assertEquals(1 + 9, ((ListView) screen.findViewById(R.id.windView)).getAdapter().getCount());
        tasks.shutdownNow();
    }

    /**
     * Returns the time the given number of seconds before now, used as the time of the stored
     * result.
     */
    private static java.util.Date secondsAgo(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, -seconds);
        return calendar.getTime();
    }

    /**
     * A listener that ignores both outcomes, since weatherAt polls WeatherHolder instead.
     */
    private static final AsyncTaskGetWeather.GetWeatherCompleteListener IGNORE = new AsyncTaskGetWeather.GetWeatherCompleteListener() {
        @Override
        public void onWeatherTaskComplete() {
        }

        @Override
        public void onWeatherError(String error) {
        }
    };

    /** Loads the weather for a position and returns "wind speed, storm level" of the result. */
    private static String weatherAt(double latitude, double longitude) {
        // Clearing first makes the wait below end only on this call's result, not on one left over
        // from the previous position.
        WeatherHolder.setClosestWeather(null, 0, null, null, null);
        // The task runs directly with the application context, without any activity, for the given
        // position.
        new AsyncTaskGetWeather(RuntimeEnvironment.getApplication(), IGNORE, "").execute(new LatLng(latitude, longitude));
        waitUntil(() -> WeatherHolder.getClosestWeather() != null);
        // The result reads like "8 km/h, 0": the nearest town's wind speed, then the storm level
        // of the position's zone.
        return WeatherHolder.getClosestWind().speed + ", " + WeatherHolder.getClosestStormForecast();
    }

    @Test
    public void theWindComesFromTheNearestTownAndTheStormFromThePositionsZone() {
        // towns: Keszthely 8, Szigliget 7, Zanka 13, Orvenyes 17, Siofok 16 km/h; zones 0, 1, 2; the
        // west zone reaches further east south of 46.75, the middle one south of 46.886
        assertEquals("8 km/h, 0", weatherAt(46.70, 17.30));
        // These three positions all take Szigliget's wind. 46.78, 17.48 is still in the west zone
        // and 46.80, 17.50 is in the middle one, while 46.74, 17.52 lies further east but south of
        // 46.75, so it falls back into the west zone.
        assertEquals("7 km/h, 0", weatherAt(46.78, 17.48));
        assertEquals("7 km/h, 1", weatherAt(46.80, 17.50));
        assertEquals("7 km/h, 0", weatherAt(46.74, 17.52));
        assertEquals("13 km/h, 1", weatherAt(46.87, 17.70));
        // Both positions lie on longitude 17.885 and take Orvenyes's wind. 46.85 is south of
        // 46.886 and stays in the middle zone, while 46.90 is in the east zone.
        assertEquals("17 km/h, 1", weatherAt(46.85, 17.885));
        assertEquals("17 km/h, 2", weatherAt(46.90, 17.885));
        assertEquals("16 km/h, 2", weatherAt(46.91, 18.00));
    }

    @Test
    public void windDirectionsFallIntoEightSectors() {
        // The values sit on each side of the sector borders, 45° wide and centred on N, NE and so
        // on: 22 is still N and 23 is NE, 337 is NW and 338 is N. The last four values are "360
        // °", text with no number, a bare number and null.
        String[] degrees = {"0 °", "22 °", "23 °", "67 °", "68 °", "112 °", "113 °", "157 °", "158 °", "202 °", "203 °",
                "247 °", "248 °", "292 °", "293 °", "337 °", "338 °", "359 °", "360 °", "x °", "5", null};
        // "360 °" is expected to give empty text, while the unreadable, bare and null values all
        // read N.
        String[] expected = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N", "", "N", "N", "N"};
        ArrayList<WeatherWind> winds = new ArrayList<>();
        for (String degree : degrees) {
            WeatherWind wind = new WeatherWind();
            wind.deg = degree;
            winds.add(wind);
        }
        WindAdapter adapter = new WindAdapter(RuntimeEnvironment.getApplication());
        adapter.addWindList(winds);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < degrees.length; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(degrees[i], expected[i], text(row, R.id.direction));
            // Speed is never set on these winds, and each row shows 0.
            assertEquals("0", text(row, R.id.speed));
        }
    }
}
