/*
 * Holds one buoy point: a numeric id, a name, and a latitude and longitude as doubles.
 */
package com.welrevan.pangxie.model.point;

/**
 * 一个浮标点
 */
public class PointEntity {
    public int id;
    public String name;
    public double lat;
    public double lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
