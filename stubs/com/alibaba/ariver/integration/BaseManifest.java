package com.alibaba.ariver.integration;

import com.alibaba.ariver.AriverManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container's base of an integration's manifest: the base manifest's
 * empty lists, no service beans, no updater rules and no remote controller.
 */
public class BaseManifest extends AriverManifest {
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
