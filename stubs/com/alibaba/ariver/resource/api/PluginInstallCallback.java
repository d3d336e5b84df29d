package com.alibaba.ariver.resource.api;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/** Stand-in for the mini-app container's plug-in install callback. */
public interface PluginInstallCallback {
    void onSuccess(List<Pair<PluginModel, String>> installed);

    void onFailed(int failCode, String errorMsg);

    void onSingleFailed(PluginModel plugin, int failCode, String errorMsg);
}
