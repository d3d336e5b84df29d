package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5CallBack of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5CallBack {
    void onCallBack(JSONObject result);
}
