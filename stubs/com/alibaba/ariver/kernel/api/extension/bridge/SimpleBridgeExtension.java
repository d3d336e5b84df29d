package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

/** Stand-in for the SimpleBridgeExtension of the outside mini-app container SDK: a bridge extension that asks for no permission. */
public abstract class SimpleBridgeExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }
}
