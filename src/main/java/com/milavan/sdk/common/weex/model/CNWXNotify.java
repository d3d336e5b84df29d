/*
 * Holds an event name with an arbitrary data map; toString prints the name under the label api.
 */
package com.milavan.sdk.common.weex.model;

import java.util.Map;

public class CNWXNotify {
    public String eventName;
    public Map<String, Object> data;

    @Override public String toString() {
        return "CNWXRequest{" +
                "api='" + eventName + '\'' +
                ", data=" + data +
                '}';
    }
}
