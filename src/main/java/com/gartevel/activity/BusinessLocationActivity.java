/*
 * Shows one business on a map. onCreate reads a BusinessModel from the intent, titles the action
 * bar with its name and asks the map fragment for its map asynchronously. onMapReady then zooms
 * and calls updateCustomMarker, which places a single pin at the model's lat and lgt and centres
 * the camera there. Later calls only move that pin.
 */
package com.gartevel.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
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
import com.gartevel.model.BusinessModel;
import com.gartevel.ui.HSquareImageView;
import com.gartevel.util.GPSTracker;

import java.util.Random;

/**
 * Display current location of specific business
 */

public class BusinessLocationActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "BusinessLocationActivit";

    private GoogleMap mMap;

    /**
     * Read from the IT_KEY_1 extra. initView uses its business_name right away, so the extra must
     * be present.
     */
    BusinessModel info;

    /**
     * Static, so the last fix written by updateGpsThread is shared by every instance of this
     * screen.
     */
    public static Location currentLocation;
    private Handler customHandler = new Handler();
    public GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_nearby);
        initView();
    }

    private void initView() {
        initParams();
        setupActionBar(info.business_name, true);
        initMapView();
    }

    private void initMapView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        // The map arrives later through onMapReady, which is why updateCustomMarker checks mMap
        // for null.
        mapFragment.getMapAsync(this);
    }

    private void initParams() {
        if (getIntent() != null) {
            info = (BusinessModel) getIntent().getSerializableExtra("IT_KEY_1");
        }
    }

    Marker customMarker;
    MarkerOptions customMarkerOptions;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startGPSLocation() {
        gpsTracker = new GPSTracker(this);
        // Posting starts the polling loop in updateGpsThread on the main thread, where this
        // handler was created.
        customHandler.post(updateGpsThread);
    }

    Runnable updateGpsThread = new Runnable() {

        public void run() {
            // When a location is available, its coordinates are copied into a new Location stored
            // in currentLocation, and then the pin is refreshed.
            if (gpsTracker.canGetLocation()) {

                Location location = gpsTracker.getLocation();

                double longitude = location.getLongitude();

                double latitude = location.getLatitude();

                Log.i(TAG, "run: " + longitude + ", " + latitude);

                Location temp = new Location("currentLocation");

                temp.setLatitude(latitude);
                temp.setLongitude(longitude);

                currentLocation = temp;

                updateCustomMarker();
            }
            // Reschedules itself every 1000 ms, whether or not a location was found.
            customHandler.postDelayed(this, 1000);
        }

    };

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        mMap.animateCamera(CameraUpdateFactory.zoomTo(GlobalConst.MAP_ZOOM_LEVEL));

        updateCustomMarker();

    }

    private void setNearBySeller() {

        for (int i = 0; i < 5; i++) {
            Marker marker = createMarker("seller" + i);
            marker.setTag("" + i);
            marker.setVisible(true);
        }

    }

    private void updateCustomMarker() {

        // Returns early until both the map and the model exist. onMapReady calls it again once the
        // map is ready.
        if (mMap == null || this.info == null)
            return ;

        double latitude = this.info.lat;
        double longitude = this.info.lgt;

        // Once the pin exists, only its position changes. The camera is not moved again.
        if (customMarker != null) {
            customMarker.setPosition(new LatLng(latitude, longitude));
            return;
        } else {
            // The options are built once and reused if the marker has to be added again.
            if (customMarkerOptions == null) {
                customMarkerOptions = new MarkerOptions();
                customMarkerOptions.title(getString(R.string.current_location));
                customMarkerOptions.position(new LatLng(latitude, longitude));
                customMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_small));
                customMarkerOptions.draggable(true);
            }
            customMarker = mMap.addMarker(customMarkerOptions);
            // The options make the pin draggable, but the added marker is set non-draggable right
            // away.
            customMarker.setDraggable(false);

        }

        // For zooming automatically to the location of the marker
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(GlobalConst.MAP_ZOOM_LEVEL);
        mMap.moveCamera(cameraUpdate);

        //Moving CameraPosition to MyPosition
        CameraUpdate updateCamera = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mMap.animateCamera(updateCamera);
    }

    private Marker createMarker(String data) {

        Random ran = new Random();

        MarkerOptions optPointAdd = new MarkerOptions();

        // Parses the text as HTML twice, so entities escaped twice come out plain. For example,
        // "&amp;amp;" becomes "&amp;" and then "&".
        optPointAdd.title(Html.fromHtml(Html.fromHtml(data).toString()).toString());

        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();

        // Offsets the pin by a random amount in [0, 0.01) degrees north and east of
        // currentLocation, which therefore must already be set.
        double randomValueLat = (ran.nextDouble() * (0.01));
        double randomValueLon = (ran.nextDouble() * (0.01));

        double latN = latitude + randomValueLat;
        double lonN = longitude + randomValueLon;

        LatLng latLng = new LatLng(latN, lonN);

        optPointAdd.position(latLng);

        optPointAdd.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_app_small));

        Marker markerPointAdd = mMap.addMarker(optPointAdd);

        HSquareImageView pointMarkerAdd = new HSquareImageView(this);

        pointMarkerAdd.setMarker(markerPointAdd);
        pointMarkerAdd.setMarkerOptions(optPointAdd);

        return markerPointAdd;
    }

}
