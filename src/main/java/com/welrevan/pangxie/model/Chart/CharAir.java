/*
 * Response holding an error flag, a message and CharAirEntity rows.
 */
package com.welrevan.pangxie.model.Chart;

import java.util.List;

public class CharAir {
    public boolean IsError;
    public String Message;
    public List<CharAirEntity> Data;
}
