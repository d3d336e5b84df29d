package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mini-app container's base of an integration's manifest. The container's own
 * registrations belong to the host, which is not in this build: every list starts empty (and can
 * be added to), and there is no remote controller.
 */
public class BaseManifest implements RVManifest {
    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return new HashMap<>();
    }

    /** The service beans to register with the extension manager. */
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<>();
    }

    public RemoteController getRemoteController() {
        return null;
    }

    /** The rules the updater factory asks, in order, for an app's updater. */
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return new ArrayList<>();
    }
}
