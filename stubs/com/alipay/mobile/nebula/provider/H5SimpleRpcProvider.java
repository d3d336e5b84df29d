package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;

/** Stand-in for the H5 container's provider of simple gateway RPCs (the gateway is a host; the host registers the provider). */
public interface H5SimpleRpcProvider {
    void sendSimpleRpc(String operationType, String requestData, String gateway, boolean signCheck, JSONObject extHeaders,
                       String appKey, boolean retryable, H5Page page, H5SimpleRpcListener listener);
}
