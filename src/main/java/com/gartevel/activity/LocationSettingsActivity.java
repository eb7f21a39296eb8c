/*
 * Lets the user set a business location in one of three ways: as their current position, as a
 * country, state and city picked in turn, or as a point picked on a map. Picks come back through
 * onActivityResult, where each level clears the levels below it. Done validates the names,
 * geocodes them on a worker thread and posts the coordinates, while a map pick posts its
 * coordinates straight away. Both of these paths store the location and location type 1 through
 * UtilsMe before calling api_updateBusinessLocation. HandlerCallBack closes the screen when the
 * reply to that request arrives.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.CFTextView;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.List;

/**
 * Location type 0 is set by tapping tvMyLocation. Type 1 is set after a chosen country/state/city
 * is geocoded, or a place is picked on the map, and sent to the server.
 */
public class LocationSettingsActivity extends BaseActivity {
    /**
     * The request codes tell onActivityResult which screen answered: one of the three
     * SellerAreaActivity levels, or the map picker.
     */
    static final int REQUEST_COUNTRY_CODE = 100;
    static final int REQUEST_STATE_CODE = 101;
    static final int REQUEST_CITY_CODE = 102;
    static final int REQUEST_LOCATION_CODE = 103;
    @BindView(R.id.tvMyLocation)
    CFTextView tvMyLocation;
    @BindView(R.id.imageMap)
    ImageView imageMap;
    @BindView(R.id.buttonDone)
    Button buttonDone;
    @BindView(R.id.editCountry)
    CFTextView editCountry;
    @BindView(R.id.editState)
    CFTextView editState;
    @BindView(R.id.editCity)
    CFTextView editCity;
    /**
     * Ids come only from picker results in this screen. Names shown from saved settings fill the
     * names but not the ids, so after reopening, state still needs a country picked here.
     */
    String countryId = "";
    String countryName = "";
    String stateId = "";
    String stateName = "";
    String cityId = "";
    String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_location_settings);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setupActionBar("Location Settings", true);
        initClickListener();

        // Type 0 highlights the current-location choice and shows empty fields. Any other type
        // shows the saved names and copies them into the name fields, so Done can geocode them
        // without new picks.
        if (UtilsMe.getLocationType(mContext) == 0) {
            tvMyLocation.setBackground(mContext.getResources().getDrawable(R.drawable.edit_blue_gray_r5));
            editCountry.setText("");
            editState.setText("");
            editCity.setText("");
        } else {
            tvMyLocation.setBackground(mContext.getResources().getDrawable(R.drawable.edit_white_gray_r5));
            editCountry.setText(UtilsMe.getUserCountry(mContext));
            editState.setText(UtilsMe.getUserState(mContext));
            editCity.setText(UtilsMe.getUserCity(mContext));
            countryName = UtilsMe.getUserCountry(mContext);
            stateName = UtilsMe.getUserState(mContext);
            cityName = UtilsMe.getUserCity(mContext);
        }
    }

    private void initClickListener() {
        tvMyLocation.setOnClickListener(this);
        // The map picker's result carries latitude and longitude under IT_KEY_2 and IT_KEY_3,
        // which onActivityResult reads.
        imageMap.setOnClickListener(v -> startActivityForResult(new Intent(mContext, CustomPickLocationActivity.class), REQUEST_LOCATION_CODE));
        buttonDone.setOnClickListener(this);
        editCountry.setOnClickListener(this);
        editState.setOnClickListener(this);
        editCity.setOnClickListener(this);
    }

    private void initParams() {
        getIntent();
    }

    /**
     * Only country and state are required, and only their displayed text is checked; city may be
     * empty. For example, with a country set and the state blank, this shows the state message and
     * returns false.
     */
    private boolean validate() {
        String strVal = editCountry.getText().toString();
        if (TextUtils.isEmpty(strVal)) {
            shortToast("Please select country.");
            return false;
        }

        strVal = editState.getText().toString();
        if (TextUtils.isEmpty(strVal)) {
            shortToast("Please select state.");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buttonDone:
                if (validate()) {
                    updateLocation();
                }
                break;
            case R.id.editCountry:
                // IT_KEY_1 is the picker level (0 country, 1 state, 2 city) and IT_KEY_2 is the
                // parent id. A country needs no parent.
                Intent itLocation = new Intent(mContext, SellerAreaActivity.class)
                        .putExtra("IT_KEY_1", 0);
                startActivityForResult(itLocation, REQUEST_COUNTRY_CODE);
                break;
            case R.id.editState:
                // The state and city pickers need the parent id from an earlier pick. The early
                // return here also skips super.onClick.
                if (TextUtils.isEmpty(countryId)) {
                    shortToast("Please select country.");
                    return;
                }
                itLocation = new Intent(mContext, SellerAreaActivity.class)
                        .putExtra("IT_KEY_1", 1)
                        .putExtra("IT_KEY_2", countryId);
                startActivityForResult(itLocation, REQUEST_STATE_CODE);
                break;
            case R.id.editCity:
                if (TextUtils.isEmpty(stateId)) {
                    shortToast("Please select state.");
                    return;
                }
                itLocation = new Intent(mContext, SellerAreaActivity.class)
                        .putExtra("IT_KEY_1", 2)
                        .putExtra("IT_KEY_2", stateId);
                startActivityForResult(itLocation, REQUEST_CITY_CODE);
                break;
            // Choosing current location saves type 0 and clears only the displayed text; the id
            // and name fields keep their values. validate then rejects Done until a country and
            // state are shown again.
            case R.id.tvMyLocation:
                UtilsMe.setLocationType(mContext, 0);
                tvMyLocation.setBackground(mContext.getResources().getDrawable(R.drawable.edit_blue_gray_r5));
                editCountry.setText("");
                editState.setText("");
                editCity.setText("");
                break;
        }

        // The base handling runs for every branch except the two early returns above.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers, or results with no data, change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_COUNTRY_CODE) {
                // A new country invalidates the state and city, so their text, ids and names are
                // all reset and must be picked again.
                countryId = data.getStringExtra("categoryId");
                countryName = data.getStringExtra("categoryName");
                editCountry.setText(countryName);
                editState.setText("");
                editCity.setText("");
                stateId = stateName = cityId = cityName = "";
            } else if (requestCode == REQUEST_STATE_CODE) {
                // A new state resets only the city.
                stateId = data.getStringExtra("categoryId");
                stateName = data.getStringExtra("categoryName");
                editState.setText(stateName);
                editCity.setText("");
                cityId = cityName = "";
            } else if (requestCode == REQUEST_CITY_CODE) {
                cityId = data.getStringExtra("categoryId");
                cityName = data.getStringExtra("categoryName");
                editCity.setText(cityName);
            } else if (requestCode == REQUEST_LOCATION_CODE) {
                // Missing extras fall back to 0. This path skips geocoding: it saves the picked
                // point, an address built from the current names and type 1, then posts at once.
                lat = data.getDoubleExtra("IT_KEY_2", 0);
                lng = data.getDoubleExtra("IT_KEY_3", 0);
                setUserLocation((float) lat, (float) lng);
                String address = countryName + " " + stateName + " " + cityName;
                UtilsMe.setUserAddress(mContext, address);
                UtilsMe.setLocationType(mContext, 1);
                api_updateBusinessLocation((float) lat, (float) lng);
            }
        }
    }

    /**
     * Written only by map results; the geocoding path uses its own local values.
     */
    double lat = 0, lng = 0;

    /**
     * The names are joined with single spaces, e.g. "A B " when the city is empty. The waiting
     * view is hidden either on IOException or no match, or in HandlerCallBack for request 32.
     */
    private void updateLocation() {
        String address = countryName + " " + stateName + " " + cityName;
        showWaitingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocationFromAddress(address);
            }
        }).start();
    }

    /**
     * Geocoder.getFromLocationName is synchronous, so this runs on a worker thread, which it blocks
     * until the lookup ends; what follows the lookup runs back on the UI thread.
     */
    private LatLng getLocationFromAddress(String strAddress) {

        // The lookup asks for at most one match, so the first address is the only candidate.
        Geocoder coder = new Geocoder(this);
        List<Address> addresses;
        LatLng latLng = null;

        try {
            // May throw an IOException
            addresses = coder.getFromLocationName(strAddress, 1);
            // With no match, this tells the user, hides the waiting view on the UI thread and
            // returns null. updateLocation ignores the returned value in every case.
            if (addresses == null || addresses.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortToast("Can't find location");
                        hideWaitingView();
                    }
                });
                return null;
            }

            if (addresses != null && addresses.size() > 0) {

                Address location = addresses.get(0);
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // latLng is assigned twice, so the anonymous Runnable needs this separate,
                // effectively final copy to capture.
                LatLng found = latLng;
                // Saving and the request run on the UI thread, which reads the field texts there.
                // The stored names come from the displayed text, while the stored address is the
                // joined name string passed in.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserLocation((float) found.latitude, (float) found.longitude);
                        UtilsMe.setLocationType(mContext, 1);
                        UtilsMe.setUserCountry(mContext, editCountry.getText().toString());
                        UtilsMe.setUserState(mContext, editState.getText().toString());
                        UtilsMe.setUserCity(mContext, editCity.getText().toString());

                        Log.d(TAG, "lat = " + found.latitude + " lng= " + found.longitude);
                        UtilsMe.setUserAddress(mContext, strAddress);

                        api_updateBusinessLocation((float) found.latitude, (float) found.longitude);
                    }
                });

            }
        } catch (IOException ex) {
            // A failed lookup is reported like a no-match, so the waiting view shown by
            // updateLocation is hidden on this path too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shortToast("Can't find location");
                    hideWaitingView();
                }
            });
            ex.printStackTrace();
        }

        return latLng;
    }

    /**
     * The server names longitude "lgt", and the request code routes the reply to HandlerCallBack.
     */
    private void api_updateBusinessLocation(float latitude, float longitude) {
        // id and token come from the stored user. Both callers narrow the coordinates from double
        // to float before calling, so they are sent as floats.
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("lat", latitude);
        params.put("lgt", longitude);

        postMap(MyHttpConnection.updateBusinessLocation, "updateBusinessLocation", params);
    }

    @Override
    protected void HandlerCallBack(int code, JSONObject jsonObject) {
        // Only the reply to the location request is handled here: the screen finishes and the
        // waiting view is hidden. Every code, including this one, still reaches the base handler.
        if (code == MyHttpConnection.updateBusinessLocation) {
            // Location update response.
            shortToast("Location Upadated.");
            finish();
            hideWaitingView();
        }
        super.HandlerCallBack(code, jsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The tag is 23 characters long, the limit older Android releases place on log tags.
     */
    private static final String TAG = "LocationSettingsActivit";

}
