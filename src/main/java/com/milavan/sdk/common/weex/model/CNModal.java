package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * Which button of an alert was pressed: "confirm" or "cancel".
 */
public class CNModal implements Serializable {
    public String result;

    public CNModal(String result) {
        this.result = result;
    }
}
