/*
 * Holds scraped wind direction, speed and gust as page text, plus town and position.
 */
package zallevex.map.weather;

import com.google.android.gms.maps.model.LatLng;

public class WeatherWind {
    public String deg;
    public String speed;
    public String gust;
    public String city;


    public LatLng latlng;

}
