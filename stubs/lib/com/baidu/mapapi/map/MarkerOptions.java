// Stand-in for Baidu's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    Overlay create() {
        // Builds the marker even without a position or icon; Baidu's SDK throws
        // IllegalStateException then.
        Marker marker = new Marker(position, icon);
        marker.setTitle(title);
        return marker;
    }
}
