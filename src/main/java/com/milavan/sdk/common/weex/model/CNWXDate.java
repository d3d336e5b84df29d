/*
 * Serializable date value with an optional millis string. getTime and setTime read and write the
 * date field, not millis, and the one-argument constructor leaves millis null.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

public class CNWXDate implements Serializable {
    public String date;
    public String millis;

    public String getMillis() {
        return millis;
    }

    public void setMillis(String millis) {
        this.millis = millis;
    }

    public CNWXDate(String date, String millis) {
        this.date = date;
        this.millis = millis;
    }

    public CNWXDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return date;
    }

    public void setTime(String time) {
        this.date = time;
    }
}
