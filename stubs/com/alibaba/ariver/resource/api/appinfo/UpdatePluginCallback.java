package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/** Stand-in for the mini-app container's plug-in update callback. */
public interface UpdatePluginCallback {
    void onSuccess(List<PluginModel> plugins);

    void onError(UpdateAppException e);
}
