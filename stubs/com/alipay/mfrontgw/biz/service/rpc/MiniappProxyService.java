package com.alipay.mfrontgw.biz.service.rpc;

import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyRequestPB;
import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyResponsePB;

/** Stand-in for the gateway's mini-app HTTP proxy facade: the gateway sends the request on and answers with the reply. */
public interface MiniappProxyService {
    MiniappHttpProxyResponsePB httpRequestProxy(MiniappHttpProxyRequestPB request);
}
