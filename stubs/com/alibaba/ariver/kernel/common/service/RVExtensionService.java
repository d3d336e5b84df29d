package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

/** Stand-in for the mini-app kernel's extension service (the kernel is a host): its extension registry. */
public interface RVExtensionService {
    ExtensionManager getExtensionManager();
}
