package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5CoreNode of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5CoreNode extends H5Plugin {
    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    boolean addChild(H5CoreNode child);

    boolean removeChild(H5CoreNode child);

    H5PluginManager getPluginManager();

    void sendEvent(String action, JSONObject params);

    H5Data getData();

    /**
     * The node's data object of the class; with create, one is made (no-arg constructor) and kept
     * when absent. Kept per node in H5NodeDataStore.
     */
    default <T> T getData(Class<T> clazz, boolean create) {
        return H5NodeDataStore.get(this, clazz, create);
    }

    void setData(H5Data data);
}
