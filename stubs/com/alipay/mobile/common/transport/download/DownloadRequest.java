package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.TransportCallback;

/** Stand-in for the mPaaS transport library's download request: URL, target path and callback. */
public class DownloadRequest extends Request {
    private String path;
    private TransportCallback transportCallback;

    public DownloadRequest(String url) {
        super(url);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TransportCallback getTransportCallback() {
        return transportCallback;
    }

    public void setTransportCallback(TransportCallback transportCallback) {
        this.transportCallback = transportCallback;
    }
}
