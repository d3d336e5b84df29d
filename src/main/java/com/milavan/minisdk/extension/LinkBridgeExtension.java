/*
 * Bridge action sendLink forwards a page's call to a Link API and returns the reply JSON to the
 * page. sendLink wraps the method and data into LinkParams. link() then picks the client, merges
 * the configured user id with the data, and sends an HTTP request; the success body or error pair
 * goes back through the bridge callback. getLinkEnv turns MiniConfig's numeric env into the
 * LinkEnv used by the non-login client.
 */
package com.milavan.minisdk.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.link.ILink;
import com.milavan.android.link.Link;
import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkEnv;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.linkiot.LinkIot;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.utils.MapUtils;

import java.util.HashMap;

public class LinkBridgeExtension implements BridgeExtension {

    public static class LinkParams {
        public String method;
        /**
         * sendLink never changes needLogin or sets the cp codes, so bridge calls always use the
         * LinkIot client and send no cp codes.
         */
        public boolean needLogin = true;   //是否需要登录
        public HashMap<String, Object> data;
        public String toCpCode;
        public String fromCpCode;
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void sendLink(@BindingParam("method") String method, @BindingParam("data") Object data,
                         @BindingNode(App.class) App app,
                         @BindingApiContext ApiContext apiContext,
                         @BindingCallback BridgeCallback bridgeCallback) {
        LinkParams linkParams = new LinkParams();
        linkParams.method = method;
        // data must be a fastjson JSONObject; any other type makes this cast throw.
        linkParams.data = MapUtils.convertJSONtoMap((JSONObject)data);
        link(linkParams, bridgeCallback);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }


    private void link(LinkParams linkParams, final BridgeCallback callback) {
        // needLogin picks the shared LinkIot instance; otherwise a new Link is built per call from
        // the current env and the configured secret key.
        ILink link = linkParams.needLogin ? LinkIot.getInstance() : new Link(getLinkEnv(), MiniConfig.getInstance().getLinkSecretKey());
        String api = linkParams.method;
        LinkRequest.Builder builder = new LinkRequest.Builder().apiId(api);
        HashMap params = new HashMap();

        // cnUserId is put first, so a cnUserId key in the page's data replaces it through putAll;
        // with no user id and empty data the request has no params.
        if (!TextUtils.isEmpty(MiniConfig.getInstance().getCnUserId())) {
            params.put("cnUserId", MiniConfig.getInstance().getCnUserId());
        }

        if (linkParams.data != null && linkParams.data.size() > 0) {
            params.putAll(linkParams.data);
        }
        builder.params(params);
        if (!TextUtils.isEmpty(linkParams.fromCpCode)) {
            builder.fromCpCode(linkParams.fromCpCode);
        }
        if (!TextUtils.isEmpty(linkParams.toCpCode)) {
            builder.toCpCode(linkParams.toCpCode);
        }

        link.http(builder.build(), LinkResponse.class, new LinkCallback() {

            public void onSuccess(LinkRequest linkRequest, LinkResponse linkResponse) {
                if (callback != null) {
                    // Success passes the response's original JSON through unchanged, without the
                    // error fields used in the failure object below.
                    JSONObject result = JSON.parseObject(linkResponse.getOriginalJson());
                    callback.sendJSONResponse(result);
                }
            }

            public void onFailure(LinkRequest linkRequest, String errorCode, String errorMessage) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("error", errorCode);
                    result.put("errorMessage", errorMessage);
                    callback.sendJSONResponse(result);
                }
            }
        }, null);
    }

    /**
     * Env 1 maps to DAILY, 2 to PREPARE and 3 to ONLINE; any other value, such as 0, also falls
     * back to DAILY.
     */
    private LinkEnv getLinkEnv() {
        switch (MiniConfig.getInstance().getEnv()) {
            case 1:
                return LinkEnv.DAILY;
            case 2:
                return LinkEnv.PREPARE;
            case 3:
                return LinkEnv.ONLINE;
            default:
                return LinkEnv.DAILY;
        }
    }
}
