/*
 * A detail reading row: eight String readings and a pointName string.
 */
package com.welrevan.pangxie.model.Detail;

public class DetailEntity {

    public String BP;

    public String SWR;

    public String LWR;

    public String RF;

    public String RH;

    public String WD;

    public String WS;

    public String AT ;

    public String pointName;


}
