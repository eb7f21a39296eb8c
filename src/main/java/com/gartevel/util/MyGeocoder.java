/*
 * Turns coordinates into a street address, and place names into coordinates, by sending HTTPS
 * requests to the Google Geocoding JSON service through one shared OkHttpClient. Each lookup
 * builds a request URL, runs it synchronously, and reads the status and the first entry of
 * results. Network and parsing errors are logged and replaced by a fallback value instead of being
 * thrown. Because every lookup blocks, callers run the public methods off the main thread, since
 * Android rejects network I/O there by default. getFromLocation then hands its result back to an
 * EditText through Activity.runOnUiThread.
 */
package com.gartevel.util;

import android.app.Activity;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGeocoder {
    public static final String TAG = MyGeocoder.class.getSimpleName();
    /**
     * All static lookups share one client, so its connection pool and threads are reused.
     */
    static OkHttpClient client = new OkHttpClient();

    /**
     * Looks up the formatted address for the given coordinates with a blocking network call
     * and shows it in the given EditText on the UI thread.
     *
     * @param latitude   the latitude a point for the search
     * @param longitude  the longitude a point for the search
     * @param maxResults unused
     */
    public static void getFromLocation(double latitude, double longitude, int maxResults, final EditText editText, final Activity activity) {
        // Coordinates are formatted with Locale.US so the separator stays a dot, with six
        // decimals, e.g. 48.858400,2.294500. The language parameter is filled from the default
        // locale's language code. The log line below needs "&key=" to stay in the URL, otherwise
        // substring(0, -1) throws.
        String url = String.format(Locale.US, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=false&language=" + Locale.getDefault().getLanguage() + "&key=YOUR_API_KEY", latitude, longitude);
        // the API key is left out of the log
        Log.d(TAG, "address = " + url.substring(0, url.indexOf("&key=")));
        // Only the country is logged; the request itself uses just the language code.
        Log.d(TAG, "Locale.getDefault().getCountry() = " + Locale.getDefault().getCountry());
        // Gives the formatted_address of the first result, or an empty string when the lookup
        // fails or finds nothing.
        final String fullAddress = getAddress(url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text is written only for a non-empty result, and focus is switched off while it
                // is set and switched back on afterwards; the color is set to black in both
                // branches and the field is re-enabled either way.
                if (!TextUtils.isEmpty(fullAddress) && editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setText(fullAddress);
                    editText.setTextColor(activity.getResources().getColor(android.R.color.black));
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                } else {
                    editText.setTextColor(activity.getResources().getColor(android.R.color.black));
                }
                editText.setEnabled(true);
            }
        });
    }

    /**
     * Looks up the coordinates of the given location name with a blocking network call.
     *
     * @param loc        the string to search for
     * @param maxResults unused
     * @return the coordinates of the first match, (0, 0) if none was found or the lookup failed,
     * or null if the name could not be encoded.
     */
    public static LatLng getFromLocationName(String loc, int maxResults) {
        try {
            // The place name is URL-encoded as UTF-8, so "New York" becomes "New+York"; Java
            // requires every platform to support UTF-8, so the encoding exception below does not
            // occur in practice.
            String url = "https://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(loc, "UTF-8") + "&ka&sensor=false" + "&key=YOUR_API_KEY";
            return getLocation(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<Address> getAddress(String url, int maxResults) {
        List<Address> addresses = null;
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Accept", "application/json; q=0.5")
                .build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject returnObject = new JSONObject(response.body().string());
            addresses = new ArrayList<Address>();
            String status = returnObject.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                JSONArray addressInfoArray = returnObject.getJSONArray("results");

                if (addressInfoArray.length() > 0) {
                    for (int i = 0; i < addressInfoArray.length() && i < maxResults; i++) {
                        JSONObject resultObject = addressInfoArray.getJSONObject(i);

                        Address address = new Address(Locale.getDefault());

                        JSONArray addressComponents = resultObject.getJSONArray("address_components");
                        String streetName = "", streetNumber = "";
                        for (int j = 0; j < addressComponents.length(); j++) {
                            JSONObject component = addressComponents.getJSONObject(j);
                            JSONArray types = component.getJSONArray("types");
                            for (int k = 0; k < types.length(); k++) {
                                String type = types.getString(k);
                                if (type.equals("locality"))
                                    address.setLocality(component.getString("long_name"));
                                else if (type.equals("street_number"))
                                    streetNumber = component.getString("long_name");
                                else if (type.equals("route"))
                                    streetName = component.getString("long_name");
                            }
                        }

                        address.setAddressLine(0, streetName + " " + streetNumber);
                        address.setLatitude(resultObject.getJSONObject("geometry").getJSONObject("location").getDouble("lat"));
                        address.setLongitude(resultObject.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));

                        addresses.add(address);
                    }
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Google geocode webservice response.", e);
        }
        return addresses;
    }

    /**
     * Runs the reverse lookup for a prepared URL and returns the first result's formatted_address.
     * A status other than OK (such as ZERO_RESULTS), an empty results array, a network error or a
     * missing key each leave the empty string.
     */
    private static String getAddress(String url) {
        String resultFull = "";
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Accept", "application/json; q=0.5")
                .build();
        try {
            // execute blocks until the response arrives, and string reads the whole body into
            // memory before it is parsed.
            Response response = client.newCall(request).execute();
            JSONObject returnObject = new JSONObject(response.body().string());
            String status = returnObject.getString("status");
            // The status is compared without regard to case.
            if ("OK".equalsIgnoreCase(status)) {
                JSONArray addressInfoArray = returnObject.getJSONArray("results");

                if (addressInfoArray.length() > 0) {
                    JSONObject resultObject = addressInfoArray.getJSONObject(0);
                    resultFull = resultObject.getString("formatted_address");
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Google geocode webservice response.", e);
        }
        return resultFull;
    }

    /**
     * Runs the forward lookup and returns geometry.location of the first result. It starts from
     * (0, 0) and keeps that value when the status is not OK, the results are empty, or the request
     * or the parse fails.
     */
    private static LatLng getLocation(String url) {
        LatLng latLng = new LatLng(0, 0);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Accept", "application/json; q=0.5")
                .build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject returnObject = new JSONObject(response.body().string());
            String status = returnObject.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                JSONArray addressInfoArray = returnObject.getJSONArray("results");

                if (addressInfoArray.length() > 0) {
                    JSONObject resultObject = addressInfoArray.getJSONObject(0);

                    // For example, a result whose location is {"lat": 40.7128, "lng": -74.006}
                    // yields LatLng(40.7128, -74.006).
                    JSONObject locationObject = resultObject.getJSONObject("geometry").getJSONObject("location");
                    double lat = locationObject.getDouble("lat");
                    double lng = locationObject.getDouble("lng");
                    latLng = new LatLng(lat, lng);
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Google geocode webservice response.", e);
        }
        return latLng;
    }
}
