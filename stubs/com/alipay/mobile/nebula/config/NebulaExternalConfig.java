package com.alipay.mobile.nebula.config;

import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the container SDK's external configuration, where the app embedding the SDK adds
 * its own extensions; this app adds none, so the list is empty.
 */
public class NebulaExternalConfig {
    private static final NebulaExternalConfig INSTANCE = new NebulaExternalConfig();

    public static NebulaExternalConfig getInstance() {
        return INSTANCE;
    }

    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }
}
