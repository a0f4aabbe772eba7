/*
 * Response holding an error flag, a message and DetailEntity rows.
 */
package com.welrevan.pangxie.model.Detail;

import java.util.List;

public class DetailResult {
    public boolean IsError;
    public String Message;
    public List<DetailEntity> Data;
}
