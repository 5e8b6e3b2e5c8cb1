/*
 * Stand-in for the Google Maps Android API (Google Play services), which no machine here has.
 * It keeps markers, camera and listeners and draws nothing. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target and, when zoom is null, the zoom the camera already has. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
