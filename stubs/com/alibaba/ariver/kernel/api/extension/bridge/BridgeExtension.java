package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

/** Stand-in for the BridgeExtension of the outside mini-app container SDK: an extension whose annotated methods answer page calls. */
public interface BridgeExtension extends Extension {
    Permission permit();
}
