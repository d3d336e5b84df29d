package com.alipay.mobileops.biz.rpc.sxm;

import com.alipay.mobileops.biz.rpc.sxm.model.SxmConfigReq;
import com.alipay.mobileops.biz.rpc.sxm.model.SxmConfigResp;

/** Stand-in for the gateway's full-link config operation (the config server is a host). */
public interface SxmConfigRpcFacade {
    SxmConfigResp getSxmConfig(SxmConfigReq req);
}
