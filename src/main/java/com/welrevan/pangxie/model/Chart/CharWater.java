/*
 * Response holding an error flag, a message and CharWaterEntity rows.
 */
package com.welrevan.pangxie.model.Chart;

import java.util.List;

public class CharWater {
    public boolean IsError;
    public String Message;
    public List<CharWaterEntity> Data;
}
