// Plain stand-in for Baidu's MapView: holds a BaiduMap and shows its markers and info window
// at their positions; the lifecycle calls keep nothing to do.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            InfoWindow window = map.getInfoWindow();
            LatLng position = child.getTag() instanceof Marker ? ((Marker) child.getTag()).getPosition()
                    : window != null && window.view == child ? window.position : null;
            if (position == null) {
                continue;
            }
            float[] xy = map.toScreen(position);
            int left = (int) xy[0] - child.getMeasuredWidth() / 2;
            // a marker stands on its point; the info window above it, kept inside the view
            int bottom = child.getTag() instanceof Marker ? (int) xy[1] : Math.max((int) xy[1] - 40, child.getMeasuredHeight());
            child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
        }
    }
}
