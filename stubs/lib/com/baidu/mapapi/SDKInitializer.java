// Plain stand-in for Baidu's map SDK (a renderer shipped with Android-only native libraries):
// initialize keeps the application context that marker icons are decoded with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
