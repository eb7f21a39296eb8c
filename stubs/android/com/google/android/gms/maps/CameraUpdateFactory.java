// Stand-in for Google Maps (com.google.android.gms.maps) in this build.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;
    /** Width of the whole world in pixels at zoom 0 (one 256 px tile). */
    private static final double WORLD_PX = 256;

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padded area. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = Math.min(zoomToFit(width - 2 * padding, lngFraction), zoomToFit(height - 2 * padding, latFraction));
        return new CameraUpdate(bounds.getCenter(), (float) Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double zoomToFit(int pixels, double fraction) {
        if (fraction <= 0) return MAX_ZOOM;
        return Math.log(Math.max(1, pixels) / WORLD_PX / fraction) / Math.log(2);
    }
}
