/*
 * Base data holder for an event, with one long time value and its getter and setter.
 */
package com.milavan.wireless.divine.sdk.electric.power.bean;

/**
 * 事件
 */
public class Event {

    /**
     * 时间
     */
    long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
