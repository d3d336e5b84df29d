/*
 * Bridges the hybrid requestMtop call to the MTOP request service. The context's JSON params are
 * parsed into MtopRequestParams and handed to HxNetworkSdk together with a listener, and that
 * listener later answers through the same context. On success the result goes under "data", plus
 * "responseHeaders" when the caller asked for them. On failure only the ret code and message are
 * passed to _failure. A HeApiException from the SDK's service check is routed to
 * handleHeApiException instead of a listener reply.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义网络请求框架
 */
@HeDomain(name = "network")
public class HxNetworkApi extends CustomApi {

    /**
     * 请求 mtop 接口
     */
    @HeMethod
    public void requestMtop(IHybridContext context) {

        MtopRequestParams params = null;
        try {
            params = JSONObject.parseObject(context.getParams(), MtopRequestParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The anonymous listener can only read effectively final locals, and it needs the
            // parsed params to check needResponseHeaders once the response arrives.
            final MtopRequestParams finalRequestParams = params;
            HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<JSONObject>() {
                @Override
                public void onFailure(String mtopRet, String mtopMsg, Map<String, List<String>> mtopHeaders) {
                    // Failure replies carry the ret code as the error code and the message as the
                    // error text.
                    _failure(context, mtopRet, mtopMsg);
                    // mtopHeaders 不返回
                }

                @Override
                public void onSuccess(JSONObject mtopResult, Map<String, List<String>> mtopHeaders) {
                    JSONObject resultData = new JSONObject();
                    resultData.put("data", mtopResult);
                    // Headers are copied only when requested and non-empty. For example, {null:
                    // [a], "x-b": [c]} becomes {"x-b": [c]}, because entries whose key is null are
                    // dropped.
                    if (finalRequestParams.needResponseHeaders && mtopHeaders != null && mtopHeaders.size() != 0) {
                        Map resultHeaders = new HashMap();
                        for (Map.Entry<String, List<String>> entry : mtopHeaders.entrySet()) {
                            if (entry.getKey() != null) {
                                resultHeaders.put(entry.getKey(), entry.getValue());
                            }
                        }
                        resultData.put("responseHeaders", resultHeaders);
                    }
                    // The reply object is always the wrapper, so callers read the payload from
                    // "data" rather than from the top level.
                    _success(context, resultData);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

}
