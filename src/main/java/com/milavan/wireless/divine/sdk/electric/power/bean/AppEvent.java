/*
 * Data holder that adds an int status to the time inherited from Event, with a getter and setter.
 */
package com.milavan.wireless.divine.sdk.electric.power.bean;

public class AppEvent extends Event {

    /**
     * 状态
     */
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
