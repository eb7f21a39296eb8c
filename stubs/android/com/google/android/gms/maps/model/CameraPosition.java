// Stand-in for Google Maps (com.google.android.gms.maps.model) in this build.
package com.google.android.gms.maps.model;

/** Where the camera looks and at which zoom level. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
