package com.alipay.mobile.nebula.appcenter.api;

import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;

import java.util.Map;

/** Stand-in for the H5 container's app-update request: app ids to versions, flags and the result callback. */
public class H5UpdateAppParam {
    private Map<String, String> appMap;
    private boolean forceRpc;
    private boolean downLoadAmr;
    private H5UpdateAppCallback updateCallback;

    public Map<String, String> getAppMap() {
        return appMap;
    }

    public void setAppMap(Map<String, String> appMap) {
        this.appMap = appMap;
    }

    public boolean isForceRpc() {
        return forceRpc;
    }

    public void setForceRpc(boolean forceRpc) {
        this.forceRpc = forceRpc;
    }

    public boolean isDownLoadAmr() {
        return downLoadAmr;
    }

    public void setDownLoadAmr(boolean downLoadAmr) {
        this.downLoadAmr = downLoadAmr;
    }

    public H5UpdateAppCallback getUpdateCallback() {
        return updateCallback;
    }

    public void setUpdateCallback(H5UpdateAppCallback updateCallback) {
        this.updateCallback = updateCallback;
    }
}
