package com.alipay.mobile.nebula.view;

/** Stand-in for the H5 container's callback of a script run for an embedded view: it hears the script's result. */
public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}
