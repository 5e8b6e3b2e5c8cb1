/*
 * Holds one set of weather readings as public fields; unset doubles stay zero.
 */
package zallevex.map.weather;

public class WeatherMain {
    public double temp;
    public double watertemp;
    public double rain;
    public double windspeed;
    public double pressure;
    public double humidity;
    public double temp_min;
    public double temp_max;
    public String weathercode;
}
