// Stand-in for Google Maps (com.google.android.gms.maps) in this build.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a plain "Map" area and hands its one GoogleMap to each getMapAsync callback. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A placeholder, not map tiles.
        TextView view = new TextView(inflater.getContext());
        view.setText("Map");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(200, 225, 200));
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Calls back on the next main-looper turn, even before any view exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
