/*
 * Response holding an error flag, a message and MessageEntity rows; the fields are public and also
 * exposed through bean-style accessors, with isError and setError mapped to IsError.
 */
package com.welrevan.pangxie.model.message;

import java.util.List;

public class Messagesystem {
    public boolean IsError;
    public String Message;
    public List<MessageEntity> Data;

    public String getMessage() {
        return Message;
    }

    public boolean isError() {
        return IsError;
    }

    public List<MessageEntity> getData() {
        return Data;
    }

    public void setError(boolean error) {
        IsError = error;
    }

    public void setData(List<MessageEntity> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
