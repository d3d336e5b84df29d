package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5Bridge of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Bridge {
    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    void sendToNative(H5Event event, H5BridgeContext context);
}
