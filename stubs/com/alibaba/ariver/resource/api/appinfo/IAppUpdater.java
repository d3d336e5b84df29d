package com.alibaba.ariver.resource.api.appinfo;

/** Stand-in for the mini-app container's app-info updater. */
public interface IAppUpdater {
    void updateApp(UpdateAppParam param, UpdateAppCallback callback);

    void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback);
}
