/*
 * Builds a proxied HTTP request message from caller arguments and sends it through the platform
 * RPC service, returning the gateway's response. Caller headers are URL-encoded into entries, and
 * optional identity entries are appended after them. The JSON body travels as a string in
 * dataString, while the data map stays unset.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mfrontgw.biz.service.rpc.MiniappProxyService;
import com.alipay.mobilelbs.rpc.geo.req.EntryStringString;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProxyRequest {

    private static final String TAG = "ProxyRequest";

    /**
     * Returns null when finding the service, building the RPC proxy or the call itself throws; a
     * null headerMap throws before that try block and reaches the caller.
     */
    public MiniappHttpProxyResponsePB delegateRequest(String appId, String method, String url, int timeout, JSONObject data, Map<String, String> headerMap, boolean addUidSign) {
        MiniappHttpProxyRequestPB request = new MiniappHttpProxyRequestPB();
        request.appId = appId;
        request.method = method;
        request.url = url;
        // timeout is boxed here, so the request always carries a timeout, 0 included.
        request.timeout = timeout;
        if (data != null) {
            request.dataString = data.toJSONString();
        }
        MapStringString headers = new MapStringString();
        List<EntryStringString> entryList = new ArrayList<>();
        // Only values are URL-encoded; keys go out as given, and entries follow the map's
        // iteration order.
        for(String key: headerMap.keySet()) {
            String encodeValue = ZURLEncodedUtil.urlEncode(headerMap.get(key));
            EntryStringString entry = new EntryStringString();
            entry.key = key;
            entry.value = encodeValue;
            entryList.add(entry);
        }
        // The user-id entry is added only when a non-empty user id is found, while the channel
        // entry is added whenever addUidSign is true; both follow the caller's headers, and
        // neither value is URL-encoded.
        if(addUidSign) {
            String uid = "";
            H5LoginProvider provider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (provider != null)
                uid = provider.getUserId();
            if (!TextUtils.isEmpty(uid)) {
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = "su584userid";
                entryStringString.value = uid;
                entryList.add(entryStringString);
            }
            EntryStringString entryStringString = new EntryStringString();
            entryStringString.key = "su584channelapplet";
            entryStringString.value = "Y";
            entryList.add(entryStringString);
        }
        headers.fillTagValue(MapStringString.TAG_ENTRIES, entryList);
        request.headers = headers;
        try {
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniappProxyService proxy = rpcService.getRpcProxy(MiniappProxyService.class);
            MiniappHttpProxyResponsePB response = proxy.httpRequestProxy(request);
            return response;
        } catch(Exception e) {
            H5Log.e(TAG, "delegateRequest", e);
        }
        return null;
    }
}
