package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app kernel's registry of extensions that an extension point may be bound to. */
public interface ExtensionManager {

    /** Binds an extension to a point of one node; the kernel that would call it back is a host (nothing binds here). */
    default void registerExtensionByPoint(com.alibaba.ariver.kernel.api.node.Node node, Class<? extends Extension> point, Extension extension) {
    }
}
