package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppReq;

/** Stand-in for the H5 container's batch app-info query provider: the gateway answer as JSON text. */
public interface H5AppBatchRpcProvider {
    String rpcCall(String operationType, AppReq req);

    String rpcCallNoMerge(String operationType, AppReq req);
}
