package com.gartevel.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device position from the platform LocationManager (GPS, else network). Updates are asked
 * for once on creation; callers poll getLocation().
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_UPDATES = 1000;      // ms
    private static final float MIN_DISTANCE_UPDATES = 10;   // m
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        // The application context keeps the activity out of the platform's listener list.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestLocationUpdates(provider, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider on this device
            }
        }
    }

    /**
     * True when a provider is on and a position is known.
     */
    public boolean canGetLocation() {
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider))
                    return getLocation() != null;
            } catch (IllegalArgumentException e) {
            }
        }
        return false;
    }

    /**
     * The latest fix, or the providers' last known one; null while none is known.
     */
    public Location getLocation() {
        if (location != null)
            return location;
        for (String provider : PROVIDERS) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null)
                    return last;
            } catch (SecurityException | IllegalArgumentException e) {
            }
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
