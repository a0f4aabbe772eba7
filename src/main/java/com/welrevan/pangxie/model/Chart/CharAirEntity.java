/*
 * One row of air readings, with every field held as a String.
 */
package com.welrevan.pangxie.model.Chart;

public class CharAirEntity {

    public String AT;
    public String BP;
    public String CYSJ;
    public String LWR;
    public String RF;
    public String RH;
    public String SWR;
    public String WD;
    public String WS;
}
