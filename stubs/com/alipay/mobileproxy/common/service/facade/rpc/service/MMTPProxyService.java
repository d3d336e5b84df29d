package com.alipay.mobileproxy.common.service.facade.rpc.service;

import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyRequestPB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyResponsePB;

/** Stand-in for the proxy gateway's RPC interface (a gateway host, reached through RpcService). */
public interface MMTPProxyService {
    ProxyResponsePB proxyHttp(ProxyRequestPB request);
}
