/*
 * Names an api and carries its string-to-string data map; toString shows both.
 */
package com.milavan.sdk.common.weex.model;

import java.util.Map;

public class CNWXRequest {
    public String api;
    public Map<String, String> data;

    @Override public String toString() {
        return "CNWXRequest{" +
                "api='" + api + '\'' +
                ", data=" + data +
                '}';
    }
}
