package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * A value read from local storage.
 */
public class CNWXStorage implements Serializable {
    public Object data;

    public CNWXStorage(Object data) {
        this.data = data;
    }
}
