/*
 * One water row; the chart code groups rows by SJSD and labels them by CYSJ.
 */
package com.welrevan.pangxie.model.Chart;

public class CharWaterEntity {
    public String AT;
    public String C;
    public String CYSJ;
    public String O;
    public String P;
    public String S;
    public String SJSD;
    public String T;
}
