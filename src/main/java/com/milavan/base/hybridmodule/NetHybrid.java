/*
 * Lets hybrid pages issue network requests through SuperNetEngineer. request parses the page's
 * JSON params into a NetModel and wraps it in an anonymous CNAbsRequest. Each getter of that
 * request returns the page-supplied value when present and otherwise defers to the base class
 * default. The engine's cached, fresh and failure results are relayed back through the calling
 * context, so a cached reply and a later network reply can both reach onSuccess.
 */
package com.milavan.base.hybridmodule;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.hybridenginesdk.CNHWeexContext;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.supernetsdk.CNAbsRequest;
import com.milavan.supernetsdk.CNCallback;
import com.milavan.supernetsdk.SuperNetEngineer;

import java.util.Map;

/**
 * 网络请求功能封装
 */

public class NetHybrid implements IHybrid {

    /**
     * Plain data holder filled by fastjson from the page's params by matching JSON keys to these
     * public field names, e.g. {"api":...,"v":...,"requestMode":"http"}. Fields the page leaves
     * out stay null or 0 and fall back to the defaults in the request below.
     */
    public static class NetModel {
        //版本号
        public String v;
        //接口
        public String api;
        //请求类型 ，是http、top还是mtop
        public String requestMode;
        //缓存有效时间
        public int expires;
        //请求方式
        public String method;
        //请求参数
        public Map<String, String> params;
        //请求头
        public Map<String, String> heads;
        //缓存的方式
        public String cachePolicy;
    }


    @HBMethod
    public void request(final ICNHbridContext icnHbridContext) {
        // Empty params end the call with no callback at all, as do a null parse result and any
        // exception raised below.
        String param = icnHbridContext.getParams();
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            final NetModel netModel = JSON.parseObject(param, NetModel.class);
            if (netModel == null) {
                return;
            }
            if (icnHbridContext instanceof CNHWeexContext) {
                CNHWeexContext weexContext = (CNHWeexContext) icnHbridContext;
                if (!TextUtils.isEmpty(netModel.cachePolicy)) {
                }
            }
            CNAbsRequest cnAbsRequest = new CNAbsRequest() {
                @Override
                public String getApiName() {
                    return netModel.api;
                }

                @Override
                public RequestMode getRequestMode() {
                    // requestMode is matched case-insensitively, so "http" and "Http" both give
                    // HTTP. A missing value means MTOP, while an unrecognized one such as "rpc"
                    // uses the base class default.
                    if (TextUtils.isEmpty(netModel.requestMode)) {
                        return RequestMode.MTOP;
                    }
                    switch (netModel.requestMode.toUpperCase()) {
                        case "HTTP":
                            return RequestMode.HTTP;
                        case "MTOP":
                            return RequestMode.MTOP;
                        case "TOP":
                            return RequestMode.TOP;
                        default:
                            return super.getRequestMode();
                    }
                }

                @Override
                public String getVersion() {
                    // A blank version lets the base class choose its own.
                    if (!TextUtils.isEmpty(netModel.v)) {
                        return netModel.v;
                    }
                    return super.getVersion();
                }

                @Override
                public Map<String, String> getParams() {
                    // Empty maps are treated like missing ones so the base class supplies its
                    // params; getHeads below follows the same rule.
                    if (netModel.params != null && netModel.params.size() > 0) {
                        return netModel.params;
                    }
                    return super.getParams();
                }

                @Override
                public Map<String, String> getHeads() {
                    if (netModel.heads != null && netModel.heads.size() > 0) {
                        return netModel.heads;
                    }
                    return super.getHeads();
                }

                @Override
                public int getExpires() {
                    // Zero or negative expires, including an absent field, defers to the base
                    // default.
                    if (netModel.expires > 0) {
                        return netModel.expires;
                    }
                    return super.getExpires();
                }

                @Override
                public CachePolicy getCachePolicy() {
                    // Unlike requestMode, cachePolicy names are matched case-sensitively, so
                    // "cacheFirst" falls through to the default policy.
                    if (!TextUtils.isEmpty(netModel.cachePolicy)) {
                        switch (netModel.cachePolicy) {
                            case "Net":
                                return CachePolicy.Net;
                            case "CacheFirst":
                                return CachePolicy.CacheFirst;
                            case "CacheAndNet":
                                return CachePolicy.CacheAndNet;
                            default:
                                return super.getCachePolicy();
                        }
                    }
                    return super.getCachePolicy();
                }
            };
            // The callback reuses the page's context, and each reply string is passed through
            // unchanged.
            SuperNetEngineer.getInstance().request(cnAbsRequest, new CNCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (icnHbridContext instanceof CNHWeexContext) {
                        CNHWeexContext weexContext = (CNHWeexContext) icnHbridContext;
                    }
                    icnHbridContext.onSuccess(s);
                }

                @Override
                public void onCache(String s) {
                    super.onCache(s);
                    // Cached data is delivered through the same onSuccess as network data, so if
                    // the engine reports both a cached and a network result, the page receives two
                    // success replies.
                    icnHbridContext.onSuccess(s);
                }

                @Override
                public void onFail(int code, String msg) {
                    // The engine's failure code and message are forwarded unchanged.
                    icnHbridContext.onFail(code, msg);
                }
            });
        } catch (Exception e) {
            // Parse or request-construction errors are only printed, and the page gets no reply.
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
