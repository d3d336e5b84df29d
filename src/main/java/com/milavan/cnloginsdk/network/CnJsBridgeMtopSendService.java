/*
 * Turns a JSON string that describes an Mtop call into an MtopBusiness request and reports the
 * reply through a MtopCompletionCallback. sendRequest checks its inputs, and parseRequest builds a
 * CnMtopRequest from the JSON keys. sendRequest then copies that into the Mtop request and
 * business object, adds the multi-language header and starts the request. System error, error and
 * success all go through the same executeCallback, which passes the return code, message and data
 * string. The callback must therefore tell success from failure by the code.
 */
package com.milavan.cnloginsdk.network;

import android.content.Context;

import com.ali.user.mobile.utils.StringUtil;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.request.CnMtopRequest;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Mtop 请求发送封装
 */

public class CnJsBridgeMtopSendService {

    /**
     * Eagerly created singleton that keeps no per-request state, so one instance serves every
     * call.
     */
    private static CnJsBridgeMtopSendService cnMtopSendService = new CnJsBridgeMtopSendService();

    public static CnJsBridgeMtopSendService getInstance() {
        return cnMtopSendService;
    }

    private static final String API = "api";
    private static final String VERSION = "v";
    private static final String ECODE = "ecode";
    private static final String DATA = "data";
    private static final String CN_SESSION = "cn_session";
    private static final String TIMEOUT = "timeout";
    private static final String HEADERS = "headers";
    private static final String TYPE = "type";

    /**
     * @param context
     * @param data     JSON String
     * @param callback
     */
    public void sendRequest(Context context, String data, final MtopCompletionCallback callback) {
        // Bad input is reported as a completion with all three arguments null, not as an
        // exception, just like an unparseable request below.
        if (context == null || StringUtil.isBlank(data)) {
            if (callback != null) {
                callback.onCompletion(null, null, null);
            }
            return;
        }

        // 解析请求参数
        final CnMtopRequest cnMtopRequest = parseRequest(data);
        if (cnMtopRequest == null) {
            if (callback != null) {
                callback.onCompletion(null, null, null);
            }
            return;
        }

        // 组装Mtop请求对象
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(cnMtopRequest.getApiName());
        mtopRequest.setVersion(cnMtopRequest.getVersion());

        mtopRequest.setData(cnMtopRequest.getData());
        mtopRequest.setNeedEcode(cnMtopRequest.getEcode());
        // Built on the Mtop instance CnmMtopHelper gives for this context; the session tag parsed
        // from the JSON is passed as user info.
        MtopBusiness mtopBusiness = MtopBusiness.build(CnmMtopHelper.instance(context), mtopRequest);
        mtopBusiness.setUserInfo(cnMtopRequest.getSessionTag());
        mtopBusiness.setConnectionTimeoutMilliSecond(cnMtopRequest.getTimeout());
        mtopBusiness.reqMethod(cnMtopRequest.getMethodEnum());
        // 设置请求头
        mtopBusiness.headers(cnMtopRequest.getHeaders());
        // The language header is added after the JSON-supplied headers have been set.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                executeCallback(mtopResponse, callback);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                executeCallback(mtopResponse, callback);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                executeCallback(mtopResponse, callback);
            }
        });
        mtopBusiness.startRequest();
    }

    private void executeCallback(MtopResponse mtopResponse, MtopCompletionCallback callback) {
        if (callback == null) {
            return;
        }
        String retCode = mtopResponse.getRetCode();
        String retMsg = mtopResponse.getRetMsg();
        JSONObject obj = mtopResponse.getDataJsonObject();
        // The data object is re-serialised to a string, or passed as null when the response has
        // none.
        callback.onCompletion(retCode, retMsg, obj != null ? obj.toString() : null);
    }

    private CnMtopRequest parseRequest(String jsonStr) {

        if (jsonStr == null) {
            return null;
        }

        // Parsed with fastjson, while the reply uses org.json. Only api and v are required, and
        // every other key is applied only when present.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonStr);
        String api = jsonObject.getString(API);
        String version = jsonObject.getString(VERSION);

        if (StringUtil.isBlank(api) || StringUtil.isBlank(version)) {
            return null;
        }

        CnMtopRequest cnMtopRequest = new CnMtopRequest(api, version);
        if (jsonObject.containsKey(ECODE)) {
            cnMtopRequest.setEcode(jsonObject.getBooleanValue(ECODE));
        }

        if (jsonObject.containsKey(DATA)) {
            cnMtopRequest.setData(jsonObject.getString(DATA));
        }

        // cn session是否可以不需要
        if (jsonObject.containsKey(CN_SESSION)) {
            // Only an explicit false changes the session tag, setting it to an empty string; true
            // leaves whatever CnMtopRequest already holds.
            Boolean nssession = jsonObject.getBooleanValue(CN_SESSION);
            if (Boolean.FALSE.equals(nssession)) {
                // 设置为false
                cnMtopRequest.setSessionTag("");
            }
        }

        if (jsonObject.containsKey(TIMEOUT)) {
            // The JSON timeout is in seconds and becomes milliseconds, so 15 becomes 15000 for
            // setConnectionTimeoutMilliSecond.
            cnMtopRequest.setTimeout(jsonObject.getIntValue(TIMEOUT) * 1000);
        }

        if (jsonObject.containsKey(HEADERS)) {
            // The headers object is taken as a raw map, with its entries used as given.
            Map<String, String> headerMap = jsonObject.getObject(HEADERS, Map.class);
            cnMtopRequest.setHeaders(headerMap);
        }

        if (jsonObject.containsKey(TYPE)) {
            String type = jsonObject.getString(TYPE);
            // Only GET, in any letter case, changes the method; any other type value leaves what
            // CnMtopRequest already holds.
            if ("GET".equalsIgnoreCase(type)) {
                cnMtopRequest.setMethodEnum(MethodEnum.GET);
            }
        }

        return cnMtopRequest;
    }

}
