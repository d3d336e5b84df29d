package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * Stand-in for the mini-app kernel's RPC proxy contract: the host serves typed gateway proxies
 * (JSON or protobuf) and raw calls of an operation type. Without one, the
 * aompnetwork NXRpcImpl serves them through the framework RpcService.
 */
@DefaultImpl("com.alipay.android.phone.wallet.aompnetwork.rpc.NXRpcImpl")
public interface RVRpcProxy extends Proxiable {
    <T> T getPBRpcProxy(Class<T> rpcProxyClazz);

    <T> T getRpcProxy(Class<T> rpcProxyClazz);

    <T> T getPBRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig);

    <T> T getRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig);

    RVRpcResponse sendSimpleRpc(Node node, boolean isStream, String operationType, RVRpcConfig rpcConfig,
                                Object requestData, Map<String, String> requestHeaders);

    RVRpcResponse sendSimpleRpcJsapi(Node node, boolean isStream, String operationType, RVRpcConfig rpcConfig,
                                     Object requestData, Map<String, String> requestHeaders);
}
