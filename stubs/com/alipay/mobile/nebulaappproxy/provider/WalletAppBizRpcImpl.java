package com.alipay.mobile.nebulaappproxy.provider;

import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.provider.H5AppBizRpcProvider;

/**
 * Stand-in for the wallet's app-info RPC provider. The app-info server is a host not in this
 * build: every call fails, answering null.
 */
public class WalletAppBizRpcImpl implements H5AppBizRpcProvider {
    public String rpcCall(String methodName, AppReq appReq) {
        return null;
    }
}
