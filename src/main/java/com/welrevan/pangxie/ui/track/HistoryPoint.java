/*
 * Carries the history track reply: an error flag, a message and a list of points, each holding
 * only a latitude and a longitude.
 */
package com.welrevan.pangxie.ui.track;

import java.util.List;

/**
 * getGps.ashx 返回的历史轨迹点，log 为经度
 */
public class HistoryPoint {
    public boolean IsError;
    public String Message;
    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        public double lat;
        public double log;

        public double getLat() {
            return lat;
        }

        public double getLog() {
            return log;
        }
    }
}
