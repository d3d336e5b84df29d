/*
 * Result of HttpEngine.connectOptData: data is only the reply's data member, and isDataOk requires
 * success plus a non-null value.
 */
package com.milavan.sdk.top.model;

public class TopDataWrap<T> extends TopResponse {

    public T data;

    public boolean isDataOk() {
        return is_success && data != null;
    }

    @Override
    public String toString() {
        return "TopDataWrap{" +
                "data=" + data +
                "} " + super.toString();
    }
}
