/*
 * Pairs two public strings, main and icon, with no behaviour.
 */
package zallevex.map.weather;

public class WeatherDescription
{
    public String main;
    public String icon;
}
