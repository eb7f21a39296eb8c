/*
 * Shows a Google map with a marker at the device's position, polled once a second, and, in map
 * type 0, markers for the businesses passed in the intent. onCreate reads the extras, requests the
 * map asynchronously and starts a Handler loop that reads GPSTracker. Each fix is stored in
 * currentLocation and passed to updateCustomMarker. The first fix after the map is ready creates
 * the location marker and calls setNearBySeller, which adds the business markers and fits the
 * camera around them; later fixes only move the location marker. Tapping a business marker opens
 * SellerProfileActivity, and onDestroy stops the loop.
 */
package com.gartevel.activity;

import android.content.Intent;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.global.GlobalConst;
import com.gartevel.model.BusinessModel;
import com.gartevel.ui.HSquareImageView;
import com.gartevel.util.GPSTracker;
import com.gartevel.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current location and nearby businesses on a Google map.
 */

public class NearByActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private static final String TAG = "NearbyActivity";

    /**
     * Created while the activity is built on the main thread, so the polling runnable runs there
     * and may touch the map.
     */
    private Handler customHandler = new Handler();
    /**
     * Read from the intent extra IT_KEY_1; 0, the default, is the mode that shows the business
     * list.
     */
    private int mapType = 0; 

    // Initialize updateGPSThread => updating current position
    Runnable updateGpsThread = new Runnable() {

        // Re-posts itself every 1000 ms whether or not a fix was available, so the loop only ends
        // when stopGPSLocation removes it.
        public void run() {
            if (gpsTracker.canGetLocation()) {
                Location location = gpsTracker.getLocation();
                if (location != null) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    Log.i(TAG, "run: " + longitude + ", " + latitude);
                    Location loc = new Location("currentLocation");
                    loc.setLatitude(latitude);
                    loc.setLongitude(longitude);
                    // currentLocation is static, so every instance of this activity shares the
                    // last fix.
                    currentLocation = loc;
                    updateCustomMarker();
                }
            }

            customHandler.postDelayed(this, 1000);
        }
    };

    Marker customMarker;
    MarkerOptions customMarkerOptions;
    /*
    *  Start and stop gps update task
    * */
    public GPSTracker gpsTracker;
    private void startGPSLocation() {

        // The tracker must exist before the first post, because run reads it right away.
        gpsTracker = new GPSTracker(this);
        customHandler.post(updateGpsThread);
    }

    private void stopGPSLocation() {
        if (customHandler != null) {
            customHandler.removeCallbacks(updateGpsThread);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_nearby);
        initView();
        // Polling may start before onMapReady. Until then mMap is null, and updateCustomMarker
        // skips the marker work.
        startGPSLocation();

    }

    private void initView() {
        initParams();
        setupActionBar("Business Location", true);
        initMapView();
    }

    private void initMapView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        // The map arrives later in onMapReady; mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    private void initParams() {
        if(getIntent() != null) {
            // The business list is only read in map type 0 and arrives as a serialized extra under
            // IT_KEY_2.
            mapType = getIntent().getIntExtra("IT_KEY_1", 0);
            if(mapType == 0 && getIntent().hasExtra("IT_KEY_2")) {
                itemList = (ArrayList<BusinessModel>)getIntent().getSerializableExtra("IT_KEY_2");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable before super.onDestroy stops the poll from running against a
        // destroyed activity.
        stopGPSLocation();
        super.onDestroy();
    }

    /**
     * Business marker tags are indices into this list.
     */
    private ArrayList<BusinessModel> itemList = new ArrayList<>();

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.animateCamera(CameraUpdateFactory.zoomTo(GlobalConst.MAP_ZOOM_LEVEL));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Business markers carry their list index as the tag; a parsed value outside 0 to
                // size minus one opens nothing.
                int position = Utils.getIntFromString(marker.getTag() + "");
                if (position > -1 && position < itemList.size()) {
                    BusinessModel model = itemList.get(position);
                    startActivity(new Intent(mContext, SellerProfileActivity.class).putExtra("IT_KEY_1", model));
                }
                // Returning false keeps the map's default handling, which centres the marker and
                // opens its info window.
                return false;
            }
        });

    }

    private void setNearBySeller() {
        if (mMap == null) return;

        // add markers
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int position = 0;
        boolean hasBounds = false;
        for (BusinessModel model : itemList) {
            // Entries with lat or lgt equal to 0 get no marker, but position still advances so
            // that tags match list indices. For a list [A(0,0), B(10,20)], B is tagged "1".
            if (model.lat != 0 && model.lgt != 0) {
                Marker marker = createMarker(model);
                marker.setTag("" + position);
                marker.setVisible(true);

                builder.include(new LatLng(model.lat, model.lgt));
                hasBounds = true;
            }
            position++;
        }

        // bounds can only be built from at least one point
        if (!hasBounds) return;

        LatLngBounds bounds = builder.build();

        if (mMap != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // For a screen 1080 pixels wide the padding is 216 pixels.
            int padding = (int) (width * 0.20); // offset from edges of the map, 20% of screen width

            // The overload that takes width and height can be used before the map view has been
            // laid out.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        }
    }

    /*
    * Update Custom Marker position
    * */
    public static Location currentLocation;

    /**
     * The first call after the map is ready creates the marker, moves the camera and reaches
     * setNearBySeller. Later calls only move the marker and return early.
     */
    private void updateCustomMarker() {
        if (mMap != null) {
            double lat = currentLocation.getLatitude();
            double lng = currentLocation.getLongitude();
            if (customMarker != null) {
                customMarker.setPosition(new LatLng(lat, lng));
                return;
            }
            // The options are built once and reused if the marker has to be added again.
            if (customMarkerOptions == null) {
                customMarkerOptions = new MarkerOptions();
                customMarkerOptions.title(getString(R.string.current_location));
                customMarkerOptions.position(new LatLng(lat, lng));
                customMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_small));
                customMarkerOptions.draggable(true);
            }

            customMarker = mMap.addMarker(customMarkerOptions);
            customMarker.setDraggable(false);
            // The tag "-1" keeps the click handler's index check from matching this marker.
            customMarker.setTag("-1");

            // Sets the zoom level at once, then animates to the current position.
            CameraUpdate cu = CameraUpdateFactory.zoomTo(GlobalConst.MAP_ZOOM_LEVEL);
            mMap.moveCamera(cu);
            cu = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
            mMap.animateCamera(cu);
        }

        if(mapType == 0)
            setNearBySeller();
    }


    private Marker createMarker(BusinessModel model) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Decodes the HTML twice, so doubly escaped names come out plain, for example "&amp;amp;"
        // becomes "&amp;" and then "&".
        markerOptions.title(Html.fromHtml(Html.fromHtml(model.business_name).toString()).toString());
        markerOptions.position(new LatLng(model.lat, model.lgt));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_app_small));

        Marker newMarker = mMap.addMarker(markerOptions);
        HSquareImageView squareImageView = new HSquareImageView(this);
        squareImageView.setMarker(newMarker);
        squareImageView.setMarkerOptions(markerOptions);

        return newMarker;
    }

    /**
     * Returns bounds covering every point in the list; LatLngBounds.Builder.build throws if the
     * list is empty.
     */
    public static LatLngBounds getPolygonBound(List<LatLng> list) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < list.size(); i++) {
            builder.include(list.get(i));
        }
        return builder.build();
    }


}
