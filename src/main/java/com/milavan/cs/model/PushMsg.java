/*
 * Serializable push message exposing alert text, kick time and two type codes as public fields.
 */
package com.milavan.cs.model;

public class PushMsg implements BaseModel {
    private static final long serialVersionUID = -4418375628806783665L;

    public String alertMsg;

    public long kickTime;

    public int messageType;

    public int logoutType;
}
