/*
 * Carries one int from the buoy menu to subscribers of the event bus.
 */
package com.welrevan.pangxie.ui.track;

/**
 * 选择浮标的事件，msg 为所选浮标的下标
 */
public class FirstEvent {
    private int mMsg;

    public FirstEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
