package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/** Stand-in for the mini-app container's plug-in package manager. */
@DefaultImpl("com.alipay.mobile.nebulax.resource.biz.appinfo.PluginManagerImpl")
public interface RVPluginResourceManager extends Proxiable {
    void downloadPlugins(AppModel appModel, List<PluginModel> plugins, PluginDownloadCallback callback);

    void installPlugins(AppModel appModel, List<PluginModel> plugins, PluginInstallCallback callback);

    void savePluginModelList(List<PluginModel> pluginModels);

    PluginModel getRequiredPlugin(String pluginId, String requirement);

    boolean isAvailable(AppModel appModel, List<PluginModel> plugins);

    String getInstallPath(AppModel appModel, PluginModel pluginModel);
}
