/*
 * Holds a latitude and longitude as two public mutable doubles.
 */
package zallevex.map.weather;

public class LatLngObject {
    public double lat;
    public double lon;
    public LatLngObject(double lat, double lon)
    {
        this.lat = lat;
        this.lon = lon;
    }
}
