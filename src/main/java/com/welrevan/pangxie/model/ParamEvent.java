/*
 * Wraps one value of any type so it can travel as an event and be read back.
 */
package com.welrevan.pangxie.model;

/**
 * EventBus 事件，携带一个参数
 */
public class ParamEvent<T> {
    private T param;

    public ParamEvent(T param) {
        this.param = param;
    }

    public T getParam() {
        return param;
    }
}
