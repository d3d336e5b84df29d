/*
 * Implements ITopService over an HttpEngine that is built lazily. init only stores the config; the
 * first getHttpEngin or sendAsync call creates the engine with POST, the debug flag and a base
 * URL, and signs requests through the config's blackBoxes. sendAsync runs the request in a Work
 * flow and hands the unwrapped data, or a mapped code and message, to the caller's Action.
 */
package com.milavan.sdk.net;

import com.milavan.bgx.bgxcommon.BgxConfig;
import com.milavan.bgx.protocol.Action;
import com.milavan.bgx.protocol.ITopService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopDataWrap;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.param.HttpMethods;

import java.util.TreeMap;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class TopService implements ITopService {
    private static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";
    private static final String CP_API_HTTPS_PRE_RELEASE = "https://203.0.113.10/top/router/rest";
    private static final String CP_API_HTTPS_DAILY = "http://api.daily.example/router/rest";


    private BgxConfig _config = null;
    private HttpEngine _engin = null;

    private ITopSign _signer = null;

    /**
     * Synchronized so two first calls cannot both build an engine. Once _engin is set this does
     * nothing, so later config changes never reach the engine.
     */
    private synchronized void checkHasInited() {
        if (_engin == null) {

            // A config without blackBoxes cannot sign, so it fails here with
            // IllegalArgumentException instead of at request time.
            if(_config == null || _config.blackBoxes == null){
                throw new IllegalArgumentException("config isempty") ;
            }

            _engin = new HttpEngine(_config.context, _config.appKey);

            _engin.httpConfig()
                   .setDefaultHttpMethod(HttpMethods.Post)
                   .setDebugged(_config.debug)
                   .setBaseUrl(getApiUrl());
            // Each request is signed by passing the app key and the sorted parameter map to
            // blackBoxes.
            _engin.setTopSign(new ITopSign() {
                @Override
                public String sign(TreeMap<String, String> params) {
                    return _config.blackBoxes.sign(_config.appKey, params);
                }
            });
        }
    }

    @Override
    public synchronized void init(BgxConfig config) {
        // Once the engine exists, later init calls are ignored, which keeps the config and the
        // engine consistent.
        if (_engin == null) {
            _config = config;
        }
    }

    @Override
    public HttpEngine getHttpEngin() {
        checkHasInited();
        return _engin;
    }

    @Override
    public <T> void sendAsync(ApiParam<T> request, final Action<T> callback) {
        checkHasInited();
        StartAction startAct = this._engin.createDataAction(request);
        Work.make().sub(startAct)
                .next(new EndAction<TopDataWrap<T>>() {
                    @Override
                    public void end(TopDataWrap<T> data) {
                        if (callback != null) {
                            // A null wrapper reaches the callback as a null result, not as a
                            // failure.
                            callback.onAction(data == null ? null : data.data);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable err) {
                        TopService.handleException(err, callback);
                    }
                })
                .flow();
    }

    /**
     * Maps an error to a code and message for Action.onFail: network errors give NET_WORK_ERROR,
     * API errors prefer sub_code and sub_msg over code and msg, and anything else gives
     * UNKNOW_NATIVE.
     */
    private static void handleException(Throwable err, Action<?> callback) {
        String code;
        String msg;
        if (err instanceof HttpException) {
            code = "NET_WORK_ERROR";
            msg = ((HttpException) err).getMessage();
        } else if (err instanceof TopException) {
            TopException top_err = (TopException) err;
            // For example, with sub_code null and code 15, the reported code is the string 15.
            code = top_err.topError.sub_code != null ? top_err.topError.sub_code : (top_err.topError.code + "");
            msg = top_err.topError.sub_msg != null ? top_err.topError.sub_msg : top_err.topError.msg;
        } else {
            code = "UNKNOW_NATIVE";
            msg = "操作失败,稍后重试: " + err.getMessage();
        }

        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    private String getApiUrl() {
        // A non-empty system property overrides the environment; an empty value is treated as
        // unset.
        String override = System.getProperty("cn.api.url");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        String api = CP_API_HTTPS_ONLINE;
        // "cn.api.url" comes first; daily takes precedence over pre-release; any other environment uses the online URL.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            api = CP_API_HTTPS_DAILY;
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            api = CP_API_HTTPS_PRE_RELEASE;
        }
        return api;
    }
}
