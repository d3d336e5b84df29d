package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

/**
 * Stand-in for the mini-app container's package of one plugin of an app: the files of the
 * installed plugin, under the app's vhost at "__plugins__/" plus the plugin id.
 */
public class PluginResourcePackage extends BaseStoragePackage {
    private final AppModel appModel;
    private final PluginModel pluginModel;

    public PluginResourcePackage(AppModel appModel, PluginModel pluginModel, ResourceContext resourceContext) {
        this.appModel = appModel;
        this.pluginModel = pluginModel;
    }

    @Override
    public String appId() {
        return pluginModel.getAppId();
    }

    @Override
    public String version() {
        return pluginModel.getVersion();
    }

    @Override
    protected String getInstallPath() {
        return RVProxy.get(RVPluginResourceManager.class).getInstallPath(appModel, pluginModel);
    }

    @Override
    protected String getHost() {
        String vhost = appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getVhost();
        return vhost == null ? null : FileUtils.combinePath(vhost, "__plugins__/" + pluginModel.getAppId());
    }
}
