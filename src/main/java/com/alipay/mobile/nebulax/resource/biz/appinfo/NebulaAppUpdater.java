package com.alipay.mobile.nebulax.resource.biz.appinfo;

import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;

/**
 * The shared app-info updater: asks the app-info server (through the container's updater) for
 * apps and plug-ins.
 */
public class NebulaAppUpdater implements IAppUpdater {

    @Override
    public void updateApp(UpdateAppParam updateAppParam, UpdateAppCallback callback) {
        AppUpdaterFactory.createUpdater(updateAppParam.getAppId(), updateAppParam.getExtras())
                .updateApp(updateAppParam, callback);
    }

    @Override
    public void updatePlugin(UpdatePluginParam updatePluginParam, UpdatePluginCallback callback) {
        AppUpdaterFactory.createUpdater(null, null).updatePlugin(updatePluginParam, callback);
    }
}
