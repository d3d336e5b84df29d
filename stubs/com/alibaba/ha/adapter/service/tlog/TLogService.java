package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

/**
 * Stand-in for the remote log service: lines go to logcat under "module.tag"; the remote-debug
 * settings are kept, and nothing is uploaded.
 */
public class TLogService {
    private String remoteDebugOssBucket;
    private String accsServiceId;
    private String rasPublishKey;

    public void logv(String module, String tag, String msg) {
        Log.v(module + "." + tag, String.valueOf(msg));
    }

    public void logd(String module, String tag, String msg) {
        Log.d(module + "." + tag, String.valueOf(msg));
    }

    public void logi(String module, String tag, String msg) {
        Log.i(module + "." + tag, String.valueOf(msg));
    }

    public void logw(String module, String tag, String msg) {
        Log.w(module + "." + tag, String.valueOf(msg));
    }

    public void loge(String module, String tag, String msg) {
        Log.e(module + "." + tag, String.valueOf(msg));
    }

    public void changeRemoteDebugOssBucket(String bucket) {
        remoteDebugOssBucket = bucket;
    }

    public void changeAccsServiceId(String serviceId) {
        accsServiceId = serviceId;
    }

    public void changeRasPublishKey(String key) {
        rasPublishKey = key;
    }
}
