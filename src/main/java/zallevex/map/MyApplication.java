/*
 * Runs once when the process starts. It keeps the application context in a static field, sets up
 * the shared ImageLoader with fixed memory and disk limits, and creates a Google Analytics
 * tracker. The server address constants are read from system properties once, when the class
 * loads.
 */
package zallevex.map;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hu.ixrarix.backend.myApi.MyApi;

public class MyApplication extends Application {

    // Each server can be pointed elsewhere by the system property of the same name.
    public static final String API_BASE_URL = System.getProperty("API_BASE_URL", "https://sailing-backend.example/_ah/api/");
    public static final String KOPONYEG_URL = System.getProperty("KOPONYEG_URL", "http://cdn.koponyeg.hu/img/rss/idojaras_rss_regio_6.xml");
    public static final String STORM_URL = System.getProperty("STORM_URL", "https://www.met.hu/idojaras/tavaink/balaton/viharjelzes/main.php");
    public static final String WIND_BASE_URL = System.getProperty("WIND_BASE_URL", "https://m.met.hu/balaton/telepules/");

    private static Context context;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static MyApi myApiService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getAppContext can serve code that has no Context; until this line
        // runs it returns null.
        this.context = getApplicationContext();

        // The LRU memory cache holds 2 MiB. The disk cache is capped at 50 MiB and 100 files.
        // Denying multiple sizes keeps only one decoded size of each image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory()
                .build();

        ImageLoader.getInstance().init(config);

        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        // Uncaught exceptions and activity screen views are reported without further calls.
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }
}
