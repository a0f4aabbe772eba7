// Plain stand-in for Baidu's BaiduMap: keeps the map type, status, overlays and listeners that
// the app sets; its MapView shows each marker as a small view of its icon and the open info
// window's view. No map is drawn.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatusUpdate mapStatus = new MapStatusUpdate(new LatLng(0, 0), 12);
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        mapView.setBackgroundColor(mapType == MAP_TYPE_SATELLITE ? 0xFF2E4A3A : 0xFFF2EEE4);
    }

    /**
     * Returns a MapStatusUpdate here, while Baidu's BaiduMap.getMapStatus returns a MapStatus.
     */
    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatusUpdate(update.target, Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom);
        mapView.requestLayout();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.create();
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            ImageView view = new ImageView(mapView.getContext());
            view.setImageBitmap(((Marker) overlay).getIcon().bitmap);
            view.setTag(overlay);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                    }
                }
            });
            mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
        mapView.removeAllViews();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() != null) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        mapView.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** Where a position falls in the map view: pixels per degree double with each zoom level. */
    float[] toScreen(LatLng position) {
        // Latitude is mapped linearly here, unlike Baidu's map, which projects with Mercator, so
        // screen positions drift away from the centre at high latitudes.
        double scale = 256 * Math.pow(2, mapStatus.zoom) / 360 * mapView.getResources().getDisplayMetrics().density / 4;
        return new float[]{(float) (mapView.getWidth() / 2.0 + (position.longitude - mapStatus.target.longitude) * scale),
                (float) (mapView.getHeight() / 2.0 - (position.latitude - mapStatus.target.latitude) * scale)};
    }
}
