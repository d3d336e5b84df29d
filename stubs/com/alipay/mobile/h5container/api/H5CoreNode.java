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

    void setData(H5Data data);
}
