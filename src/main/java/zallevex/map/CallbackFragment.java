package zallevex.map;

import android.location.Location;

/**
 * A screen that MainActivity forwards location, status, load, weather and back callbacks to.
 */
public interface CallbackFragment {
    void onNewLocation(Location location);
    void onStatus(String status);
    void onPortsLoaded();
    void onPlacesLoaded();
    void onExperiencesLoaded();
    void onWeatherLoaded();
    void onWeatherError();
    void onMetricsChanged(boolean isinSI);
    void deleteDestination();

    /**
     * Returns true when the screen consumed the back press.
     */
    boolean onBackPressed();
}
