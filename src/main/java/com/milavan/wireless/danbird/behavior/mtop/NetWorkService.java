/*
 * Sends one mtop request described by RequestParams and reports its outcome to a RequestListener.
 * requestMtop fills in defaults, builds the MtopRequest and its MtopBusiness wrapper, and attaches
 * the current login session when needLogin is set. It then registers a listener and starts the
 * request. Success passes on the response body decoded as UTF-8, while business and system errors
 * both pass on the response's return code and message. A single shared instance is created on
 * first use.
 */
package com.milavan.wireless.danbird.behavior.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class NetWorkService {
    private static NetWorkService INSTANCE = null;

    public static NetWorkService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetWorkService();
        }
        return INSTANCE;
    }

    /**
     * A null params object fails at once with code -1001 and sends nothing. A null listener is
     * accepted at every step and only means the outcome is dropped.
     */
    public void requestMtop(RequestParams requestParams, final RequestListener listener) {
        if (requestParams == null) {
            if (listener != null) {
                listener.onFailure("-1001", "参数空");
            }
            return;
        }

        String api = requestParams.api;
        String method = requestParams.method;
        String version = requestParams.version;
        boolean needLogin = requestParams.needLogin;
        boolean needSession = requestParams.needSession;
        JSONObject data = requestParams.data;

        // Anything but GET in any letter case falls back to POST, including null or an empty
        // string; for example "get" becomes GET and "PUT" becomes POST.
        MethodEnum methodEnum = MethodEnum.POST;
        if (!TextUtils.isEmpty(method) && method.equalsIgnoreCase("GET")) {
            methodEnum = MethodEnum.GET;
        }

        // A null or empty version falls back to 1.0, because callers can overwrite the
        // RequestParams default with either.
        String apiVersion = "1.0";
        if (!TextUtils.isEmpty(version)) {
            apiVersion = version;
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        mtopRequest.setVersion(apiVersion);
        // needLogin sets this encode flag and also decides the session attach below, so one switch
        // controls both.
        mtopRequest.setNeedEcode(needLogin);
        mtopRequest.setNeedSession(needSession);
        // With null data no payload is set; otherwise the JSON object is turned into a string
        // here, so changes made to it afterwards are not sent.
        if (data != null) {
            mtopRequest.setData(data.toJSONString());
        }

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopRequest);

        // The login UI is turned off and the secure protocol is forced whatever the params say;
        // only the method comes from the caller.
        mtopBusiness.showLoginUI(false);
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        mtopBusiness.reqMethod(methodEnum);

        // The session id and account id are read from the login session manager when the request
        // is built, and the account id is made into text by concatenation with an empty string.
        if (needLogin) {
            // The same "milavan" key goes to setUserInfo below so this request uses the session
            // registered here.
            mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
            mtopBusiness.setUserInfo("milavan");
        }

        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int reqId, MtopResponse response, BaseOutDo data, Object obj) {
                if (listener != null) {
                    // The body bytes are decoded as UTF-8 and passed on unparsed; callers such as
                    // Upload.initOss parse the JSON themselves.
                    String resultString = new String(response.getBytedata(), Charset.forName("UTF-8"));
                    listener.onSuccess(resultString);
                }
            }

            @Override
            public void onError(int reqId, MtopResponse response, Object obj) {
                if (listener != null) {
                    // Business errors here and system errors below forward the same return code
                    // and message, so a listener can't tell them apart by callback.
                    listener.onFailure(response.getRetCode(), response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int reqId, MtopResponse responsem, Object obj) {
                if (listener != null) {
                    listener.onFailure(responsem.getRetCode(), responsem.getRetMsg());
                }
            }
        });

        // The listener must be registered above before this call, or the outcome would not reach
        // the caller.
        mtopBusiness.startRequest();
    }
}
