package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web message: a text and the message ports it hands over. */
public class APWebMessage {
    private final String data;
    private final APWebMessagePort[] ports;

    public APWebMessage(String data) {
        this(data, null);
    }

    public APWebMessage(String data, APWebMessagePort[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public String getData() {
        return data;
    }

    public APWebMessagePort[] getPorts() {
        return ports;
    }
}
