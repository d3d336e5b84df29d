/*
 * Carries the fields of a key event as public values: action, times, key code, flags and repeat
 * count.
 */
package com.milavan.weex.sdk.model;

public class CNWXKeyEvent {
    public int action;
    public long downTime;
    public long eventTime;
    public int keyCode;
    public int flags;
    public int repeatCount;
}
