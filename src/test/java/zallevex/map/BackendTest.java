/*
 * Runs the content sync, registration, login and the generated MyApi client against a local server
 * whose data comes from stubs/backend-data.json. Tasks are run directly or through the app, and
 * the listeners below append strings to events. run waits until a new entry appears, so the
 * assertions read events in the order the tasks were called. Expected names are taken from the
 * JSON file through names, so the tests follow the data. After each test the server starts again
 * with the shipped data, which undoes a stop or an edited file.
 */
package zallevex.map;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import hu.ixrarix.backend.myApi.MyApi;
import hu.ixrarix.backend.myApi.model.DatabaseVersion;
import zallevex.map.experience.AsyncTaskExperience;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.place.AsyncTaskPlace;
import zallevex.map.place.PlaceHolder;
import zallevex.map.port.AsyncTaskPort;
import zallevex.map.port.Port;
import zallevex.map.port.PortHolder;
import zallevex.map.utils.AsyncTaskRegister;
import zallevex.map.utils.AsyncTaskVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallevex.map.AppHarness.startApp;
import static zallevex.map.AppHarness.waitUntil;

/** Content sync, registration, login and the backend client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Filled only by the listeners. Its size tells run that a task has reported. JUnit creates a
     * new instance for each test, so the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void standIns() throws Exception {
        AppHarness.startStandIns();
    }

    @After
    public void standInsBack() throws Exception {
        // Restarts on the port in the app's base URL. This gives the next test the shipped data
        // even if this test stopped the server or changed a file.
        AppHarness.restartStandIns();
    }

    private static SharedPreferences prefs() {
        // The preferences file that the app and AppHarness.startSynced read. It holds the cached
        // JSON lists, the versions and the update markers.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
    }

    private static JsonObject data() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Keeps, in file order, every item that has no category and every item whose category is at
     * most maxCategory. For example, with maxCategory 0 an item of category 1 is dropped.
     */
    private static List<String> names(JsonArray items, int maxCategory) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (!object.has("category") || object.get("category").getAsInt() <= maxCategory) {
                names.add(object.get("name").getAsString());
            }
        }
        return names;
    }

    /**
     * Names in holder order, for comparison with the lists built from the JSON.
     */
    private static List<String> names(List<? extends MapObject> objects) {
        List<String> names = new ArrayList<>();
        for (MapObject object : objects) {
            names.add(object.getName());
        }
        return names;
    }

    @Test
    public void contentSyncLoadsCachesAndFallsBackToTheCache() throws Exception {
        // the loads run again at the server's versions once the version task is back
        AppHarness.startSynced();
        // Ports and experiences are compared with category cap 0 and places with cap 3, so each
        // holder must hold exactly those file entries, in file order.
        JsonObject data = data();
        assertEquals(names(data.getAsJsonArray("ports"), 0), names(PortHolder.getList()));
        assertEquals(names(data.getAsJsonArray("places"), 3), names(PlaceHolder.getList()));
        assertEquals(names(data.getAsJsonArray("experiences"), 0), names(ExperienceHolder.getList()));
        // The cached JSON in preferences must already contain the fetched items, because the
        // second half of the test reads nothing else.
        assertTrue(prefs().getString("portlist", "").contains("Keszthely Port"));
        assertTrue(prefs().getString("placelist", "").contains("Hill Winery"));
        assertTrue(prefs().getString("experiencelist", "").contains("Kayak Tour"));

        // With the server down, the new start can only fill the holders from the preference cache
        // written above.
        AppHarness.stopStandIns();
        startApp();
        // Five ports, four places and two experiences are the sizes of the cached lists.
        waitUntil(() -> PortHolder.getList().size() == 5 && PlaceHolder.getList().size() == 4
                && ExperienceHolder.getList().size() == 2);
        Port port = PortHolder.getList().get(0);
        // The cache keeps each port's position and picture URL. The URL still starts with the
        // local server's scheme and host.
        assertEquals(46.955, port.getLocation().latitude, 1e-9);
        assertEquals("http://127.0.0.1", port.getPicUrl().substring(0, 16));
    }

    @Test
    public void aPortWithoutAPositionIsLeftOutAndTheOthersAreLoadedAndCached() throws Exception {
        // Removes the latitude key and its trailing comma and space, so the JSON still parses and
        // only the port with that latitude has no position.
        AppHarness.restartStandIns("backend-data.json", "\"latitude\": 46914000, ", "");
        AppHarness.startSynced();
        // The other four ports keep their order, and the cache written afterwards leaves the
        // dropped port out.
        assertEquals("[Balatonfured Port, Siofok Port, Badacsony Port, Keszthely Port]", names(PortHolder.getList()).toString());
        assertTrue(prefs().getString("portlist", "").contains("Keszthely Port"));
        assertFalse(prefs().getString("portlist", "").contains("Tihany Port"));
    }

    @Test
    public void anOutdatedAppOnlyGetsTheUpdateDialog() throws Exception {
        // Changing the server's appVersion from 1 to 2 makes the version reply report a newer app.
        AppHarness.restartStandIns("backend-data.json", "\"appVersion\": 1", "\"appVersion\": 2");
        startApp();
        // Waits for both the dialog and the five ports. The ports come from the loads the app runs
        // at start, which do not depend on the version reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && PortHolder.getList().size() == 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.dialogText(dialog).contains("Update available"));
        AppHarness.idle();
        // the loads with the server's versions never ran
        assertEquals(0, prefs().getInt("portversion", -1));
        assertEquals(0, prefs().getInt("expversion", -1));
    }

    /**
     * Records "registered" or the error text, so a test can check both a success and the message
     * that AsyncTaskRegister picks.
     */
    private final AsyncTaskRegister.RegistrationCompleteListener registration = new AsyncTaskRegister.RegistrationCompleteListener() {
        @Override
        public void onRegistrationTaskComplete() {
            events.add("registered");
        }

        @Override
        public void onRegistrationError(String error) {
            events.add(error);
        }
    };

    /**
     * Records the five versions joined by spaces in the order app, port, place, event and
     * experience, for example "1 3 2 1 2".
     */
    private final AsyncTaskVersion.LoadVersionCompleteListener login = new AsyncTaskVersion.LoadVersionCompleteListener() {
        @Override
        public void onTaskComplete(int appVersion, int portVersion, int placeVersion, int eventVersion, int experienceVersion) {
            events.add(appVersion + " " + portVersion + " " + placeVersion + " " + eventVersion + " " + experienceVersion);
        }

        @Override
        public void onError(String error) {
            events.add(error);
        }
    };

    /**
     * Remembers the count before execute and then polls until one more event arrives. A task whose
     * listener never fires fails in waitUntil after 400 tries of 25 ms each, about ten seconds.
     */
    private void run(android.os.AsyncTask<String, Void, ?> task) {
        int before = events.size();
        task.execute();
        waitUntil(() -> events.size() > before);
    }

    @Test
    public void registrationStoresTheUserAndRefusesATakenAddress() {
        Context app = RuntimeEnvironment.getApplication();
        run(new AsyncTaskRegister(registration, "anna@example.com", "secret"));
        assertEquals("registered", events.get(0));
        assertEquals("anna@example.com", prefs().getString("user", null));

        // The same address a second time is refused, and the listener gets the app's
        // username_in_use string.
        run(new AsyncTaskRegister(registration, "anna@example.com", "other"));
        assertEquals(app.getString(R.string.username_in_use), events.get(1));

        // a request that fails is an error, not a registration
        AppHarness.stopStandIns();
        // With no server listening the request fails, and the text passed to onRegistrationError
        // names the exception rather than saying "registered".
        run(new AsyncTaskRegister(registration, "cecil@example.com", "x"));
        assertTrue(events.get(2), events.get(2).contains("Exception"));
    }

    @Test
    public void loginPassesTheVersionsOnOnlyForTheRightPassword() {
        Context app = RuntimeEnvironment.getApplication();
        run(new AsyncTaskRegister(registration, "bela@example.com", "jib"));
        // Removes the user stored by the registration, so the following steps show that only the
        // right password stores it again.
        prefs().edit().remove("user").commit();

        run(new AsyncTaskVersion(login, "bela@example.com", "wrong"));
        // Index 1 because index 0 holds the registration event.
        assertEquals(app.getString(R.string.invaliduser), events.get(1));
        assertFalse(prefs().contains("user"));

        run(new AsyncTaskVersion(login, "bela@example.com", "jib"));
        // The shipped versions: app 1, ports 3, places 2, events 1, experiences 2.
        assertEquals("1 3 2 1 2", events.get(2));
        assertEquals("bela@example.com", prefs().getString("user", null));
    }

    @Test
    public void everyRequestOfTheClientReturnsTheData() throws Exception {
        // Builds the client with no request initializer and roots it at the app's base URL, so
        // each endpoint's reply is checked without the app's tasks.
        MyApi api = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                .setRootUrl(MyApplication.API_BASE_URL).build();
        JsonObject data = data();
        DatabaseVersion version = api.getDatabaseVersion().execute();
        assertEquals(3, (int) version.getPortsVersion());
        assertEquals(2, (int) version.getExperienceVersion());
        List<String> ports = new ArrayList<>();
        for (hu.ixrarix.backend.myApi.model.Port port : api.getPortList().execute().getData()) {
            ports.add(port.getName());
        }
        assertEquals(names(data.getAsJsonArray("ports"), 0), ports);
        // The unversioned place list returns all five places. getPlaceListV2(2) returns only those
        // with category at most 2, the same filter that names applies with cap 2.
        assertEquals(5, api.getPlaceList().execute().getData().size());
        List<String> places = new ArrayList<>();
        for (hu.ixrarix.backend.myApi.model.Place place : api.getPlaceListV2(2).execute().getData()) {
            places.add(place.getName());
        }
        assertEquals(names(data.getAsJsonArray("places"), 2), places);
        assertEquals("Life jackets for children", api.getExperienceList().execute().getData().get(0).getExtraServices());
        assertEquals("Blue Ribbon Race", api.getEventList().execute().getData().get(0).getName());
        assertEquals(3, api.getWaypointForEvent("blueribbon").execute().getData().size());
        assertEquals(47030000, (int) api.getWaypointForEvent("blueribbon").execute().getData().get(2).getLatitude());
        assertEquals("Hi, Sailor", api.sayHi("Sailor").execute().getData());
        // The second registration of the same address fails, and checkPassword succeeds only for
        // the password used to register.
        assertTrue(api.registerUser("cili@example.com", "sail").execute().getSuccess());
        assertFalse(api.registerUser("cili@example.com", "sail").execute().getSuccess());
        assertTrue(api.checkPassword("cili@example.com", "sail").execute().getSuccess());
        assertFalse(api.checkPassword("cili@example.com", "boat").execute().getSuccess());
    }

    /**
     * Reports the holder's port count after each load. onError records nothing, so the tests here
     * rely on a completion call, which the failed-download test shows still arrives with the
     * cached ports.
     */
    private final AsyncTaskPort.LoadPortsCompleteListener ports = new AsyncTaskPort.LoadPortsCompleteListener() {
        @Override
        public void onTaskCompletePorts() {
            events.add("ports " + PortHolder.getList().size());
        }

        @Override
        public void onError() {
        }
    };

    @Test
    public void thePortLoadSkipsOnlyWhenItsVersionAndMarkerAreCurrent() {
        // The tasks run here without starting MainActivity, so the holder is given the application
        // context first.
        PortHolder.setContext(RuntimeEnvironment.getApplication());
        // An empty cache at version 3 with marker 20 makes a skipped fetch visible: the load then
        // reads "[]" and reports 0 ports.
        prefs().edit().putString("portlist", "[]").putInt("portversion", 3).putInt("lastPortUpdateInVersion", 20).commit();
        run(new AsyncTaskPort(ports, 3));
        assertEquals("ports 0", events.get(0));

        // Asking for version 4, newer than the stored 3, fetches the five ports and stores 4 as
        // portversion.
        run(new AsyncTaskPort(ports, 4));
        assertEquals("ports 5", events.get(1));
        assertEquals(4, prefs().getInt("portversion", 0));

        // With marker 19 the load fetches again even though version 4 is already stored, and then
        // writes marker 20. A load is skipped only when both the version and the marker are
        // current.
        prefs().edit().putString("portlist", "[]").putInt("lastPortUpdateInVersion", 19).commit();
        run(new AsyncTaskPort(ports, 4));
        assertEquals("ports 5", events.get(2));
        assertEquals(20, prefs().getInt("lastPortUpdateInVersion", 0));
    }

    @Test
    public void placeAndExperienceLoadsFetchWhenNewerOrUnmarkedAndElseReadTheCache() {
        PlaceHolder.setContext(RuntimeEnvironment.getApplication());
        ExperienceHolder.setContext(RuntimeEnvironment.getApplication());
        AsyncTaskPlace.LoadPlacesCompleteListener places = new AsyncTaskPlace.LoadPlacesCompleteListener() {
            @Override
            public void onTaskCompletePlaces() {
                events.add("places " + PlaceHolder.getList().size());
            }

            @Override
            public void onError() {
            }
        };
        AsyncTaskExperience.LoadExperiencesCompleteListener experiences = new AsyncTaskExperience.LoadExperiencesCompleteListener() {
            @Override
            public void onTaskCompleteExperiences() {
                events.add("experiences " + ExperienceHolder.getList().size());
            }

            @Override
            public void onError() {
            }
        };
        // never loaded: the markers are missing, so even version 0 fetches
        run(new AsyncTaskPlace(places, 0));
        run(new AsyncTaskExperience(experiences, 0));
        assertEquals("[places 4, experiences 2]", events.toString());
        // After a fetch, both markers are written as 20, the same value the port marker reaches.
        assertEquals(20, prefs().getInt("lastUpdateInVersion", 0));
        assertEquals(20, prefs().getInt("lastExpUpdateInVersion", 0));

        // The markers are now present and the caches are emptied, so version 0 no longer fetches
        // and both loads report 0 items.
        prefs().edit().putString("placelist", "[]").putString("experiencelist", "[]").commit();
        run(new AsyncTaskPlace(places, 0));
        run(new AsyncTaskExperience(experiences, 0));
        assertEquals("places 0", events.get(2));
        assertEquals("experiences 0", events.get(3));

        // Version 1 is newer than the 0 stored by the first loads, so both fetch again and report
        // the full lists.
        run(new AsyncTaskPlace(places, 1));
        run(new AsyncTaskExperience(experiences, 1));
        assertEquals("places 4", events.get(4));
        assertEquals("experiences 2", events.get(5));
    }

    @Test
    public void aFailedDownloadFallsBackToTheCache() {
        PortHolder.setContext(RuntimeEnvironment.getApplication());
        // The first load at version 1 fetches and caches the five ports.
        run(new AsyncTaskPort(ports, 1));
        assertEquals("ports 5", events.get(0));
        AppHarness.stopStandIns();
        PortHolder.setContext(RuntimeEnvironment.getApplication());
        // The download at version 2 fails with the server down. The listener still gets the five
        // cached ports, and portversion stays at 1.
        run(new AsyncTaskPort(ports, 2));
        assertEquals("ports 5", events.get(1));
        assertEquals(1, prefs().getInt("portversion", 0));
    }
}
