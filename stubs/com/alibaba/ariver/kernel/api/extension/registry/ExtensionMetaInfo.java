package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.List;

/** Stand-in for the mini-app kernel's registration record of an extension: bundle, class, points, node type. */
public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> extensionPoints;
    public final Class<?> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints, Class<?> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
        this.scope = scope;
    }

    /** An extension bound to no node type. */
    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints) {
        this(bundleName, extensionClass, extensionPoints, null);
    }
}
