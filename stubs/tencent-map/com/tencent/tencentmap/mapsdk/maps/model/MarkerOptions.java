package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for Tencent's map SDK (see LatLng): what a new marker shows. */
public class MarkerOptions {

    private final LatLng position;
    private String title;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
