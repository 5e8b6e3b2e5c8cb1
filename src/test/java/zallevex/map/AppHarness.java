package zallevex.map;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in servers, the app's start, waiting for its background tasks,
 * and reading what a dialog shows.
 */
public final class AppHarness {
    private AppHarness() {
    }

    /** Call from @BeforeClass: the app's URL settings are read once, when it first starts. */
    public static void startStandIns() throws IOException {
        System.clearProperty("stubs.dir");
        StandInServer.start(0);
    }

    /** Runs the stand-ins again on the same port, with one data file changed. */
    public static void restartStandIns(String file, String from, String to) throws IOException {
        File dir = Files.createTempDirectory("stubs").toFile();
        for (String name : new String[]{"backend-data.json", "weather-data.json"}) {
            String data = new String(Files.readAllBytes(new File("stubs", name).toPath()), StandardCharsets.UTF_8);
            Files.write(new File(dir, name).toPath(), (name.equals(file) ? data.replace(from, to) : data).getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stubs.dir", dir.getPath());
        StandInServer.start(URI.create(MyApplication.API_BASE_URL).getPort());
    }

    /** Runs the stand-ins again on the same port with the shipped data. */
    public static void restartStandIns() throws IOException {
        System.clearProperty("stubs.dir");
        StandInServer.start(URI.create(MyApplication.API_BASE_URL).getPort());
    }

    public static void stopStandIns() {
        StandInServer.stop();
    }

    public static MainActivity startApp() {
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /**
     * Starts the app and waits until the content sync is over: the loads at the server's versions
     * of the shipped data have run and no background task is left.
     */
    public static MainActivity startSynced() {
        MainActivity activity = startApp();
        SharedPreferences prefs = activity.getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> prefs.getInt("portversion", 0) == 3 && prefs.getInt("placeversion", 0) == 2
                && prefs.getInt("expversion", 0) == 2 && pool.getActiveCount() == 0);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Every text that the dialog's window shows, one per line. */
    public static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public static Location fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
