package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app kernel's registry of extensions that an extension point may be bound to. */
public interface ExtensionManager {
}
