package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for Tencent's map SDK (see LatLng): a marker on the map. */
public class Marker {

    private final LatLng position;
    private final String title;
    private final Runnable onChange;
    private boolean infoWindowShown;

    /** onChange redraws the map that holds the marker. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.onChange = onChange;
    }

    /**
     * Only records the flag and redraws. In the real SDK the marker draws its window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
