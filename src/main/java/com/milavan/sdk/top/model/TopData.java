/*
 * Result of HttpEngine.connect: modelData is the whole reply object after conversion, and isDataOk
 * requires success plus non-null data.
 */
package com.milavan.sdk.top.model;

public class TopData<T> extends TopResponse {

    public T modelData;

    public boolean isDataOk() {
        return is_success && modelData != null;
    }

    @Override
    public String toString() {
        return "TopData{" +
                "modelData=" + modelData +
                "} " + super.toString();
    }
}
