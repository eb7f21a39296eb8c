// Stand-in for Google Maps (com.google.android.gms.maps.model) in this build.
package com.google.android.gms.maps.model;

/** A pin on a GoogleMap, made by GoogleMap.addMarker from its options. */
public final class Marker {

    private final String title;
    private LatLng position;
    private boolean draggable;
    private boolean visible = true;
    private Object tag;

    /**
     * The options' icon is dropped; a null position is kept, where the real addMarker throws.
     */
    public Marker(MarkerOptions options) {
        title = options.getTitle();
        position = options.getPosition();
        draggable = options.isDraggable();
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
