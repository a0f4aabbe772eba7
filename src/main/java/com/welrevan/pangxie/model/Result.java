/*
 * Response holding an error flag, a message and LoginUserEntity rows.
 */
package com.welrevan.pangxie.model;

import com.welrevan.pangxie.model.logEntity.LoginUserEntity;

import java.util.List;

public class Result {
    public boolean IsError;

    public String Message;

    public List<LoginUserEntity> Data;
}
