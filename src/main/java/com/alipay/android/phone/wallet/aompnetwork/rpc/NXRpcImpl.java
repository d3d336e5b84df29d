/*
 * Implements the RVRpcProxy contract on top of the platform RpcService, which is looked up by
 * interface name on each call. The proxy getters fetch a typed proxy, apply any RVRpcConfig to
 * that proxy's invoke context without a page, and return the proxy. Simple RPC calls go through
 * SimpleRpcService, with the caller's node as the page. Failures surface as RVRpcException: an
 * RpcException keeps its code, and anything else becomes code -1.
 */
package com.alipay.android.phone.wallet.aompnetwork.rpc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.Map;

public class NXRpcImpl implements RVRpcProxy {

    /**
     * The one-argument forms pass a null config, so no invoke-context settings are changed.
     */
    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz) {
        return this.getPBRpcProxy(rpcProxyClazz, null);
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz) {
        return this.getRpcProxy(rpcProxyClazz, null);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig) {
        // A null class is only logged. The call continues, and any resulting failure is reported
        // through the catch blocks below as RVRpcException.
        if (rpcProxyClazz
                == null) {
            RVLogger.e("NXRpcImpl", "getPBRpcProxy rpcProxyClazz is null");
        }

        try {
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            T pbRpcProxy = rpcService.getPBRpcProxy(rpcProxyClazz);
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(pbRpcProxy);
            if (rpcConfig != null) {
                NXRpcHelper.setRpcConfig((Page) null, rpcInvokeContext, rpcConfig);
            }

            return pbRpcProxy;
        } catch (RpcException e) {
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            // Only the cause of the throwable is kept, with code -1.
            throw new RVRpcException(e.getCause(), -1);
        }

    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig) {
        if (rpcProxyClazz
                == null) {
            RVLogger.e("NXRpcImpl", "getRpcProxy rpcProxyClazz is null");
        }

        try {
            RpcService rpcService = (RpcService)H5Utils.findServiceByInterface(RpcService.class.getName());
            T rpcProxy = rpcService.getRpcProxy(rpcProxyClazz);
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(rpcProxy);
            if (rpcConfig != null) {
                NXRpcHelper.setRpcConfig((Page) null, rpcInvokeContext, rpcConfig);
            }

            return rpcProxy;
        } catch (RpcException e) {
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            throw new RVRpcException(e.getCause(), -1);
        }
    }

    /**
     * The config is applied to the context of the SimpleRpcService proxy before the call. Response
     * headers are read from that same context after executeRPC returns. A null or empty
     * operationType is only logged.
     */
    @Override
    public RVRpcResponse sendSimpleRpc(Node node, boolean isStream, String operationType, RVRpcConfig rpcConfig, Object requestData, Map<String, String> requestHeaders) {
        if (TextUtils.isEmpty(operationType)) {
            RVLogger.e("NXRpcImpl", "sendSimpleRpc operationType is empty");
        }

        try {
            RpcService rpcService = (RpcService)H5Utils.findServiceByInterface(RpcService.class.getName());
            RVLogger.d("NXRpcImpl", "got rpcService: " + rpcService.getClass().getName());
            SimpleRpcService proxy = rpcService.getRpcProxy(SimpleRpcService.class);
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(proxy);
            if (rpcConfig != null) {
                NXRpcHelper.setRpcConfig((Page) node, rpcInvokeContext, rpcConfig);
            }

            Object response = null;
            // In stream mode, a byte[] request is sent as is and the raw byte[] response is
            // returned. Any other request is cast to a String and Base64-decoded for sending, and
            // the byte response is Base64-encoded back with DEFAULT flags, which insert line
            // breaks. Bad Base64 raises IllegalArgumentException, reported as code -1.
            if (isStream) {
                try {
                    if (byte[].class.isAssignableFrom(requestData.getClass())) {
                        response = proxy.executeRPC(operationType, (byte[]) requestData, requestHeaders);
                    } else {
                        String s = Base64.encodeToString(proxy.executeRPC(operationType, Base64.decode((String)requestData, Base64.DEFAULT), requestHeaders), Base64.DEFAULT);
                        response = s;
                    }
                } catch (IllegalArgumentException e) {
                    RVLogger.e("NXRpcImpl", e);
                    throw new RVRpcException(e, -1);
                }
            } else {
                // Non-stream requests are JSON text. A null or empty body is replaced by "[{}]",
                // so the call always carries an array holding one empty object.
                String requestString = (String)requestData;
                if (TextUtils.isEmpty(requestString)) {
                    requestString = "[{}]";
                }

                response = proxy.executeRPC(operationType, requestString, requestHeaders);
            }

            Map<String, String> responseHeaders = rpcInvokeContext.getResponseHeaders();
            RVRpcResponse rpcResponse = new RVRpcResponse(responseHeaders, response, "");
            return rpcResponse;
        } catch (RpcException e) {
            RVLogger.e("NXRpcImpl", "sendSimpleRpc " + operationType + " exception! code: " + e.getCode(), e.getCause());
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            throw new RVRpcException(e.getCause(), -1);
        }
    }

    /**
     * Behaves exactly like sendSimpleRpc; JSAPI callers are not handled differently.
     */
    @Override
    public RVRpcResponse sendSimpleRpcJsapi(Node node, boolean isStream, String operationType, RVRpcConfig rpcConfig, Object requestData, Map<String, String> requestHeaders) {
        return this.sendSimpleRpc(node, isStream, operationType, rpcConfig, requestData, requestHeaders);
    }
}
