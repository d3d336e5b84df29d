package com.alipay.mobile.h5container.api;

/** Stand-in for the H5PluginManager of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5PluginManager {
    boolean register(H5Plugin plugin);

    boolean unregister(H5Plugin plugin);

    /** The plug-ins registered, in order; none unless the manager lists them. */
    default java.util.List<H5Plugin> getPlugins() {
        return java.util.Collections.emptyList();
    }
}
