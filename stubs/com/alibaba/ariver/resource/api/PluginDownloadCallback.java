package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container's plug-in download callback. */
public interface PluginDownloadCallback {
    void onSuccess();

    void onFailed(int failCode, String errorMsg);

    void onSingleFailed(PluginModel plugin, int failCode, String errorMsg);
}
