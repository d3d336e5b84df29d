package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/** Stand-in for the mini-app container's plug-in update request: the plug-ins to update. */
public class UpdatePluginParam {
    private List<PluginModel> plugins;

    public List<PluginModel> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginModel> plugins) {
        this.plugins = plugins;
    }
}
