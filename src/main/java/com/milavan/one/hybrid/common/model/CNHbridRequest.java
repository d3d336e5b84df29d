/*
 * Holds a request from an H5 page: the api name to call and its string-to-string parameters, with
 * toString printing both.
 */
package com.milavan.one.hybrid.common.model;

import java.util.Map;

/**
 * h5请求公用参数
 */

public class CNHbridRequest {
    public String api;
    public Map<String, String> data;
    @Override
    public String toString() {
        return "CNHbridRequest{" +
                "api='" + api + '\'' +
                ", data=" + data +
                '}';
    }
}
