/*
 * Carries the buoy position reply: an error flag, a message and a list of entries, each holding a
 * buoy's id, name, latitude and longitude.
 */
package com.welrevan.pangxie.ui.track;

import java.util.List;

/**
 * getBuoy.ashx 返回的浮标位置，log 为经度
 */
public class BuoyLocation {
    public boolean IsError;
    public String Message;
    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        public int id;
        public String name;
        public double lat;
        public double log;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLog() {
            return log;
        }
    }
}
