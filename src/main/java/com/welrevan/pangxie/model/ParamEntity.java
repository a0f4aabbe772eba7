/*
 * Public type and unit strings plus a boxed Integer point that may be null.
 */
package com.welrevan.pangxie.model;

public class ParamEntity {
    public String   type;
    public String unit;
    public  Integer     point;

}
