package com.alipay.mobile.nebula.view;

/** Stand-in for the H5 container's callback with the result of a script run for an embedded view. */
public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}
