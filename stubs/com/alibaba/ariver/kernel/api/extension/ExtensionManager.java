package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app kernel's registry of extensions that an extension point may be bound to. */
public interface ExtensionManager {

    /** Binds the extension to the point for the node (an app or page) while the node lives. */
    void registerExtensionByPoint(com.alibaba.ariver.kernel.api.node.Node node, Class<? extends Extension> point, Extension extension);
}
