package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * The value typed on the number input panel.
 */
public class CNInputModel implements Serializable {
    public String value;

    public CNInputModel(String value) {
        this.value = value;
    }
}
