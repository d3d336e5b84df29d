/*
 * Holds one weex call: the API name to invoke and its string key-value parameters, with toString
 * for printing.
 */
package com.milavan.sdk.user.api.weex;

import java.util.Map;

public class CNWXRequest {

    public String api;
    public Map<String, String> data;

    @Override
    public String toString() {
        return "CNWXRequest{" +
                "api='" + api + '\'' +
                ", data=" + data +
                '}';
    }
}
