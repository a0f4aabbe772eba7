/*
 * Carries a point list reply: an error flag, a message and the list of PointEntity entries.
 */
package com.welrevan.pangxie.model.point;

import java.util.List;

/**
 * getPoints.ashx / getBuoy.ashx 返回的点列表
 */
public class PointResult {
    public boolean IsError;
    public String Message;
    public List<PointEntity> Data;

    public boolean isError() {
        return IsError;
    }

    public List<PointEntity> getData() {
        return Data;
    }
}
