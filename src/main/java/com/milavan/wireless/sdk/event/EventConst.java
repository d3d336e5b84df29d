/*
 * Keys used in Weex argument JSON and outgoing event payloads.
 */
package com.milavan.wireless.sdk.event;

public class EventConst {

    /**
     * 事件名字
     */
    public static final String EVENT_NAME = "event_name";

    /**
     * 数据
     */
    public static final String DATA = "data";
}
