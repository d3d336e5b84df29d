package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

/**
 * Stand-in for the mini-app container's updater factory. App infos come from the package server,
 * a host not in this build, so every update fails with a "no server" error.
 */
public class AppUpdaterFactory {
    public static IAppUpdater createUpdater(String appId, Bundle params) {
        return new IAppUpdater() {
            @Override
            public void updateApp(UpdateAppParam param, UpdateAppCallback callback) {
                if (callback != null) {
                    callback.onError(new UpdateAppException("NO_SERVER",
                        "no app-info server for " + (param.getAppId() == null ? "batch" : param.getAppId())));
                }
            }

            @Override
            public void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback) {
                if (callback != null) {
                    callback.onError(new UpdateAppException("NO_SERVER", "no app-info server for plug-ins"));
                }
            }
        };
    }

    /** A manifest's rule that picks the updater of an app; null leaves the choice to the next rule. */
    public interface Rule {
        IAppUpdater findUpdater(String appId, Bundle startParams);
    }
}
