/*
 * Wraps a public list of weather objects, null until assigned.
 */
package zallevex.map.weather;

import java.util.ArrayList;

public class WeatherListObject {
    public ArrayList<WeatherObject> list;
}
