/*
 * Holds the map's starting latitude, longitude and zoom level, and shows a short toast with the
 * caller's context.
 */
package com.welrevan.pangxie.utils.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示与地图初始位置
 */
public class CommUtility {
    /**
     * 地图初始中心（浮标所在海域）与缩放级别
     */
    public static final double lat = 21.45;
    public static final double lng = 108.30;
    public static final float initZoom = 11;

    public static void showmsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
