/*
 * Carries the version check reply: an error flag, a message and a list of entries, each with a
 * version code kept as text and an app download address.
 */
package com.welrevan.pangxie.model;

import java.util.List;

/**
 * getUpdate.ashx 返回的版本信息
 */
public class AppVersionmodel {
    public boolean IsError;
    public String Message;
    public List<DataBean> Data;

    public boolean isIsError() {
        return IsError;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        public String versionCode;
        public String appUrl;

        public String getVersionCode() {
            return versionCode;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
