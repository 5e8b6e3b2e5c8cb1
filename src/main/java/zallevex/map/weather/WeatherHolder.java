package zallevex.map.weather;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import zallevex.map.R;

/**
 * Static store of the last weather result, and the icons and texts that show it.
 */
public class WeatherHolder {
    private static WeatherObject closestWeather;
    private static int closestStormForecast;
    private static WeatherWind closestWind;
    private static LatLng lastLatLng;
    private static Date lastUpdatedTime;
    private static ArrayList<Integer> stormForecast;

    public static void setClosestWeather(WeatherObject weather, int storm, WeatherWind wind, LatLng latLng, Date updated) {
        closestWeather = weather;
        closestStormForecast = storm;
        closestWind = wind;
        lastLatLng = latLng;
        lastUpdatedTime = updated;
    }

    public static WeatherObject getClosestWeather() {
        return closestWeather;
    }

    public static WeatherWind getClosestWind() {
        return closestWind;
    }

    public static int getClosestStormForecast() {
        return closestStormForecast;
    }

    public static LatLng getLastLatLng() {
        return lastLatLng;
    }

    /**
     * A Calendar, so that Calendar.after can compare with it; null before the first result.
     */
    public static Calendar getLastUpdatedTime() {
        if (lastUpdatedTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastUpdatedTime);
        return calendar;
    }

    public static void setStormForecast(ArrayList<Integer> storms) {
        stormForecast = storms;
    }

    public static ArrayList<Integer> getStormForecast() {
        return stormForecast;
    }

    /**
     * The icon of a weather code of the regional feed; any other code gets the no-data icon.
     */
    public static int chooseWeatherBitmap(String code) {
        if ("derult".equals(code)) return R.drawable.ikon_derult;
        if ("felhos".equals(code)) return R.drawable.ikon_felhos;
        if ("zivatar".equals(code)) return R.drawable.ikon_zivatar;
        return R.drawable.ikon_nincsenekadatok;
    }

    /**
     * 0 no warning, 1 first-degree warning, 2 second-degree warning, anything else no data.
     */
    public static int chooseStormText(int level) {
        switch (level) {
            case 0:
                return R.string.storm_none;
            case 1:
                return R.string.storm_first;
            case 2:
                return R.string.storm_second;
            default:
                return R.string.storm_nodata;
        }
    }
}
