/*
 * Holds the two service base addresses and a check for hiding the keyboard when a tap lands
 * outside a focused text field. The addresses are read from system properties once, when the class
 * loads, so a property set later has no effect.
 */
package com.welrevan.pangxie.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 服务地址与公共方法
 */
public class CommUtility {
    /**
     * 后台服务地址，以 "/" 结尾；由系统属性 pangxie.service 设置
     */
    public static final String JASON_SERVICE_URL = System.getProperty("pangxie.service", "http://service.example/Api/");

    /**
     * 轨迹服务地址，以 "/" 结尾；由系统属性 pangxie.tracker 设置
     */
    public static final String TRACKER_SERVICE_URL = System.getProperty("pangxie.tracker", "http://tracker.example/Api/");

    /**
     * 焦点在输入框上、且点击落在输入框之外时返回 true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1];
            // The strict comparisons put a tap on the edge outside the field. For a field at left
            // 20, top 100, width 200 and height 50, a tap at (50, 120) is inside and gives false,
            // while a tap at (50, 200) gives true.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }
}
