package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's service that holds its extension registry. */
@DefaultImpl("com.alibaba.ariver.kernel.common.service.RVExtensionServiceImpl")
public interface RVExtensionService extends Proxiable {
    ExtensionManager getExtensionManager();
}
