// Stand-in for Baidu's PolylineOptions: the points of a line (the map keeps it, draws none).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Width, colour and textures are ignored here, while Baidu's PolylineOptions keeps them for
 * drawing.
 */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> index) {
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline(points);
    }

    public static class Polyline extends Overlay {
        public final List<LatLng> points;

        Polyline(List<LatLng> points) {
            this.points = points;
        }
    }
}
