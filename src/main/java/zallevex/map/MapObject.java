/*
 * Base for map items: turns integer coordinates into a LatLng, builds MarkerOptions centred on the
 * point, and switches the icon between a normal and a destination bitmap that each subclass
 * prepares in initBitmap. Once a Marker is attached with setMarker, setDestination changes its
 * icon directly; otherwise the icon is applied only when getMarkerOptions is called.
 */
package zallevex.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public abstract class MapObject {
    private LatLng location;
    private String name;
    private MarkerOptions markerOptions;
    private boolean destination = false;
    private Marker marker;
    private double degrees = 0;
    private float distance;

    protected transient Bitmap scaledBitmap;
    protected transient Bitmap scaledBitmapDestination;

    public MapObject(String name, int lat, int lng){
        this.name = name;
        // Coordinates arrive as millionths of a degree, so 47123456 becomes 47.123456.
        this.location = new LatLng(lat / 1000000., lng / 1000000.);
        markerOptions = new MarkerOptions().position(location).title(name).anchor(0.5f, 0.5f);
        // Runs inside this constructor, so a subclass implementation sees name and location but
        // not its own field initializers.
        initBitmap();
    }

    protected abstract void initBitmap();

    public LatLng getLocation(){
        return location;
    }

    public String getName(){
        return name;
    }

    public void resetLocation(){
        location = markerOptions.getPosition();
    }

    public MarkerOptions getMarkerOptions(){
        // The icon is chosen again on every call, so the options always match the current
        // destination flag.
        if(destination) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmapDestination));
        }
        else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
        }
        return markerOptions;
    }

    public boolean isDestination() {
        return destination;
    }

    public void setDestination(boolean destination) {
        this.destination = destination;
        // With no marker attached, only the flag changes.
        if(marker != null) {
            if (this.destination) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmapDestination));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
            }
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public double getDegrees() {
        return degrees;
    }

    /**
     * Compass passes this value to Math.toRadians, so it is a bearing in degrees.
     */
    public void setDegrees(double degrees) {
        this.degrees = degrees;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
