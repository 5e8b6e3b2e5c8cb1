/*
 * Stand-in for the Google Maps Android API (Google Play services), which no machine here has.
 * It keeps markers, camera and listeners and draws nothing. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** The bitmap is transient, so objects holding a descriptor stay saveable with Gson. */
public final class BitmapDescriptor {
    final transient Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
