/*
 * Lets the user choose a point on the map and returns it together with an address looked up for
 * it. When the map is ready, it centres on the GPS fix, or on the stored user coordinates when
 * both are nonzero. Each map tap goes through setPosition, which moves the single marker, clears
 * the address parts and starts a background Geocoder lookup. setAddress then writes that result
 * back on the UI thread. pickedLatLng and the four address strings are shared by these steps and
 * read by the Done item, which stays on screen until a point exists.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.global.GlobalConst;
import com.gartevel.util.GPSTracker;
import com.gartevel.util.UtilsMe;

import java.util.List;

/**
 * Map location picker. It starts on the current position (GPS, else the stored one); a tap on the
 * map moves the pin, and the address of the pin is looked up with the platform Geocoder. Done
 * returns RESULT_OK with IT_KEY_1 street, IT_KEY_2 latitude, IT_KEY_3 longitude (doubles),
 * IT_KEY_4 country, IT_KEY_5 state and IT_KEY_6 city.
 */
public class CustomPickLocationActivity extends BaseActivity implements OnMapReadyCallback {

    TextView textAddress;
    /**
     * Assigned in onMapReady; setPosition, which draws on it, is only called from there and from
     * the map's tap listener.
     */
    private GoogleMap mMap;
    /**
     * Created on the first setPosition and moved after that, so the map carries one pin.
     */
    private Marker marker;
    public GPSTracker gpsTracker;
    Geocoder geocoder;

    /**
     * The latest chosen point; the geocoder callback compares its own LatLng against this
     * reference to tell whether it is still current.
     */
    LatLng pickedLatLng;
    /**
     * Reset to empty for every new point and filled only when a lookup succeeds, so Done can
     * return empty strings when no address was found.
     */
    String street = "", country = "", state = "", city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_pick_location);
        textAddress = (TextView) findViewById(R.id.textAddress);
        geocoder = new Geocoder(this);
        setupActionBar("Pick Location", true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.zoomTo(GlobalConst.MAP_ZOOM_LEVEL));
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setPosition(latLng);
            }
        });

        gpsTracker = new GPSTracker(this);
        // The GPS fix is used only when the tracker reports it can get one and actually returns a
        // location.
        Location location = gpsTracker.canGetLocation() ? gpsTracker.getLocation() : null;
        if (location != null) {
            setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        } else if (UtilsMe.getUserLatitude(mContext) != 0 && UtilsMe.getUserLongitude(mContext) != 0) {
            setPosition(new LatLng(UtilsMe.getUserLatitude(mContext), UtilsMe.getUserLongitude(mContext)));
        }
    }

    private void setPosition(final LatLng latLng) {
        pickedLatLng = latLng;
        // Clearing first ensures that the address of an earlier pin never travels with the new
        // coordinates.
        street = country = state = city = "";
        // The raw coordinates stand in the address box until the lookup answers, e.g. "6.45,
        // 3.39".
        textAddress.setText(latLng.latitude + ", " + latLng.longitude);
        if (marker == null) {
            marker = mMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_small)));
        } else {
            marker.setPosition(latLng);
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

        // Geocoder blocks, so the lookup runs off the UI thread; a result for an older pin is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (list != null && list.size() > 0)
                        address = list.get(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                final Address found = address;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tap passes a new LatLng object, so reference equality fails for any
                        // lookup started before the latest tap.
                        if (found != null && latLng == pickedLatLng)
                            setAddress(found);
                    }
                });
            }
        }).start();
    }

    private void setAddress(Address address) {
        // Takes the thoroughfare if present; otherwise the first address line when the address has
        // any line (max index 0 or more); otherwise empty.
        street = address.getThoroughfare() != null ? address.getThoroughfare()
                : emptyIfNull(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
        country = emptyIfNull(address.getCountryName());
        state = emptyIfNull(address.getAdminArea());
        city = emptyIfNull(address.getLocality());
        // Only the ends are trimmed, so a missing middle part leaves a double space, e.g. empty
        // state gives "Main St Lagos  Nigeria".
        textAddress.setText((street + " " + city + " " + state + " " + country).trim());
    }

    private static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.acitvity_location_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Done without a point keeps the screen open and sends no result.
            if (pickedLatLng == null) {
                shortToast("Please tap the map to pick a location.");
                return true;
            }
            // The address parts may still be empty if the lookup failed or had not answered yet
            // when Done was tapped.
            setResult(RESULT_OK, new Intent()
                    .putExtra("IT_KEY_1", street)
                    .putExtra("IT_KEY_2", pickedLatLng.latitude)
                    .putExtra("IT_KEY_3", pickedLatLng.longitude)
                    .putExtra("IT_KEY_4", country)
                    .putExtra("IT_KEY_5", state)
                    .putExtra("IT_KEY_6", city));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
