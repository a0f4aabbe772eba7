/*
 * Holds a collection of Double values given at construction and returns that same reference from
 * getMsg.
 */
package com.welrevan.pangxie.ui.track;

import java.util.Collection;

public class AnyEventType {
    private Collection<? extends Double> mMsg;
    public AnyEventType(Collection<? extends Double> msg) {
        mMsg = msg;
    }
    public Collection<? extends Double> getMsg() {
        return mMsg;
    }
}
