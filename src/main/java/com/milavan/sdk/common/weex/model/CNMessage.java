package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * The number of unread messages.
 */
public class CNMessage implements Serializable {
    public int count;

    public CNMessage(int count) {
        this.count = count;
    }
}
