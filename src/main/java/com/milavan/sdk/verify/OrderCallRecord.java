/*
 * A mutable, serializable pair of an order id and a call time; the four accessors read or
 * overwrite the two fields directly.
 */
package com.milavan.sdk.verify;

import java.io.Serializable;

public class OrderCallRecord implements Serializable {
    /**
     * Fixed so that serialized records stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -29080333479249387L;
    private long mCallTime;
    private String mOrderId;

    public OrderCallRecord(String orderId, long callTime) {
        mCallTime = callTime;
        mOrderId = orderId;
    }

    public long getCallTime() {
        return mCallTime;
    }

    public void setCallTime(long callTime) {
        mCallTime = callTime;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
