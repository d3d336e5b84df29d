/*
 * Generic result with a success flag and payload, stored under the key in KEY_DATA.
 */
package com.milavan.weex.sdk.model;

import java.io.Serializable;

/**
 * key= "weex-result" 通用返回结果
 */
public class WeexResult<T> implements Serializable {
    public static final String KEY_DATA = "weex-result";

    public boolean success;

    public T data;

    /**
     * Leaves success false and data null.
     */
    public WeexResult() {
    }

    /**
     * Passing only data marks the result successful.
     */
    public WeexResult(T data) {
        this.data = data;
        this.success = true;
    }

    public WeexResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
