package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app kernel's extension service (the container host is not in this build):
 * its registry takes the extensions the code binds to a node; no extension point dispatches to
 * them here (see ExtensionPoint).
 */
public class RVExtensionServiceImpl implements RVExtensionService {
    private final ExtensionManager extensionManager = new ExtensionManager() {
        @Override
        public void registerExtensionByPoint(Node node, Class<? extends Extension> point, Extension extension) {
            RVLogger.d("AriverKernel:ExtensionManager", "register " + extension + " for " + point.getName() + " on " + node);
        }
    };

    @Override
    public ExtensionManager getExtensionManager() {
        return extensionManager;
    }
}
