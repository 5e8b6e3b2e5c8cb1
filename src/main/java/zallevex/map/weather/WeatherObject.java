/*
 * Groups current readings in main with today's and tomorrow's forecasts, plus name, date,
 * coordinates and descriptions.
 */
package zallevex.map.weather;

import java.util.ArrayList;

public class WeatherObject
{
    public String name;
    public String date;
    public LatLngObject coord;
    public ArrayList<WeatherDescription> weather;
    public WeatherMain today;
    public WeatherMain tomorrow;
    public WeatherMain main;
}
