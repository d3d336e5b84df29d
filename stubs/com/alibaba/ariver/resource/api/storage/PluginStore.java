package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container's store of an app's plug-ins, by plug-in id; the resource host fills it. */
public class PluginStore {
    private final Map<String, PluginModel> allPlugins = new ConcurrentHashMap<>();

    public Map<String, PluginModel> getAllPlugins() {
        return allPlugins;
    }
}
