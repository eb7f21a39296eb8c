package com.gartevel.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Square image view sized by its height, made for one map marker: it holds the marker and the
 * options it was added with.
 */
public class HSquareImageView extends AppCompatImageView {

    private Marker marker;
    private MarkerOptions markerOptions;

    public HSquareImageView(Context context) {
        super(context);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width follows the measured height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
