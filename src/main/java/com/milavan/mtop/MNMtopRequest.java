/*
 * Sends MTOP requests on a background thread and hands the outcome to an MtopListener. send queues
 * a task that turns MtopParams into an MtopRequest with buildRequest, wraps it in a configured
 * MtopBusiness with buildRemoteBusiness, registers an RbListener and starts the request.
 * RbListener parses a successful body into the caller's class; errors, system errors and cache
 * hits go to onFail. Nothing is returned to the caller.
 */
package com.milavan.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ReflectUtil;

public class MNMtopRequest {

    /**
     * One static thread shared by all instances, so requests are built and started one at a time,
     * in submission order.
     */
    private static ScheduledExecutorService scheduledExecutorService= Executors.newScheduledThreadPool(1);


    /**
     * Returns at once; building happens on the executor thread. T ties the listener type to the
     * class the body is parsed into.
     */
    public <T extends MtopResponse> void send(final MtopParams mtopParams, final Class<T> responseClass, final MtopListener<T> listener) {


        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {


                try {
                    // A null params object ends the task quietly, so the listener is never called.
                    if (mtopParams == null) {
                        return;
                    }


                    //构建MtopRequest
                    MtopRequest request = buildRequest(mtopParams);

                    // 构建MtopBusiness
                    MtopBusiness mtopBusiness = buildRemoteBusiness(request, mtopParams, null);

                    //构建回调
                    RbListener rbListener = new RbListener(responseClass, listener, mtopParams.timer);

                    mtopBusiness.registerListener(rbListener);

                    mtopBusiness.startRequest();


                } catch (Exception e) {

                    // Any exception while building or starting is printed and swallowed; the
                    // listener gets no onFail in that case.
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * 构建mtop原生参数
     *
     * @param mtopParams
     * @return
     */
    private MtopRequest buildRequest(MtopParams mtopParams) {

        MtopRequest request = new MtopRequest();

        request.setApiName(mtopParams.api);
        request.setVersion(mtopParams.v);
        request.setNeedEcode(mtopParams.ecode);
        request.setNeedSession(true);
        // The body comes from dataString when it is not blank, otherwise from the map via
        // ReflectUtil; for example, dataString "" with addData("id","7") sends the converted map.
        // dataParams always holds the map, which is null if addData was never called.
        if (StringUtils.isNotBlank(mtopParams.dataString)) {
            request.setData(mtopParams.dataString);
        } else {
            request.setData(ReflectUtil.convertMapToDataStr(mtopParams.getDataMap()));
        }
        request.dataParams = mtopParams.getDataMap();
        return request;
    }

    /**
     * 创建远程请求对象
     * @param mtopRequest
     * @param mtopParams
     * @param customUserAgent
     */
    private MtopBusiness buildRemoteBusiness(MtopRequest mtopRequest, MtopParams mtopParams, String customUserAgent) {
        // A blank or null ttid falls back to the global ttid from SDKConfig.
        MtopBusiness mtopBusiness=MtopBusiness.build(mtopRequest,StringUtils.isBlank(mtopParams.ttid)?
                SDKConfig.getInstance().getGlobalTtid():mtopParams.ttid);


        if (mtopParams != null && mtopParams.sessionOption != null) {
            // The login UI is hidden only when sessionOption equals exactly AutoLoginOnly; the
            // default AutoLoginAndManualLogin, or any other string, allows it.
            mtopBusiness.showLoginUI(!mtopParams.sessionOption.equals("AutoLoginOnly"));
        }


        // 设置协议为http
        mtopBusiness.protocol(ProtocolEnum.HTTP);
        // 设置缓存策略

        mtopBusiness.useCache();

        // 使用wua
        if (mtopParams.wuaFlag > 0) {
            // Reached only when wuaFlag is above zero; the default -1, like 0, leaves wua off.
            mtopBusiness.useWua();
        }

        // 设置请求方式
        if (!TextUtils.isEmpty(mtopParams.method) && mtopParams.method.equals("POST")) {
            // The match is case-sensitive: only the exact string POST selects POST, so "post",
            // null or empty all send GET.
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        // 设置请求头

        if (mtopParams.getHeaders() != null) {
            mtopBusiness.headers(mtopParams.getHeaders());
        }
        if (StringUtils.isNotBlank(customUserAgent)) {
            Map<String, String> mapHeader = new HashMap<String, String>();
            mapHeader.put("User-Agent", customUserAgent);
            mtopBusiness.headers(mapHeader);
        }
        // 设置返回数据类型
        if (!StringUtils.isBlank(mtopParams.type)
                && ("json".equals(mtopParams.type) || "originaljson"
                .equals(mtopParams.type))) {
            // Only json and originaljson reach this line, where upper-casing yields the enum
            // names; for example, "originaljson" becomes ORIGINALJSON. Any other type keeps the
            // SDK's default.
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(mtopParams.type
                    .toUpperCase()));
        }
        //添加登陆数据
        if (mtopParams.needLogin) {
            // Registers the current session under the key "milavan" and tags the request with the
            // same key below, so the two strings must match. The account id becomes a string by
            // concatenation.
            mtopBusiness
                    .getMtopInstance()
                    .registerMultiAccountSession(
                            "milavan",
                            CNSessionManager.getInstance().getCnSid(),
                            CNSessionManager.getInstance().getCnAccountId()
                                    + "");
            mtopBusiness.setUserInfo("milavan");
        }
        return mtopBusiness;
    }



    /**
     * Per-request bridge from SDK callbacks to the caller's MtopListener, also receiving cache
     * events. Most of its callbacks are synchronized on this object, so they don't run at the same
     * time as each other.
     */
    private class RbListener<T extends MtopResponse> implements IRemoteBaseListener, IRemoteCacheListener {



        private Class<T> responseClass;
        private MtopListener<T> listener;

        private long timer;

        private boolean isTimeout=false;

        public RbListener(Class<T> responseClass, MtopListener<T> listener, long timer) {
            this.responseClass = responseClass;
            this.listener = listener;
            this.timer = timer;

        }

        /**
         * 接口请求成功
         *
         * @param i
         * @param mtopResponse
         * @param baseOutDo
         * @param o
         */
        @Override
        public synchronized void onSuccess(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

            // A null response, or isTimeout being set, drops the callback without telling the
            // listener.
            if (mtopResponse == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
            }
            if (listener != null && mtopResponse.getBytedata() != null) {
                try {
                    // The raw body is decoded as UTF-8 and parsed by fastjson into responseClass,
                    // and the response headers are passed along. A body that fails to parse is
                    // printed and the listener is not called.
                    T response = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"), responseClass);
                    Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                    listener.onSuccess(response, headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public synchronized void onError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {

            if (mtopResponse != null && !isTimeout
                    && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
            }
            // The listener receives the SDK's return code and message with the response headers.
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headers);
            }

        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }
            if (listener != null) {
                // A cache hit is reported as a failure with code "-1", a message meaning cached
                // data, and null headers, so listeners must accept null headers.
                listener.onFail("-1", "缓存数据", null);
            }

        }

        @Override
        public void onSystemError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {



            // System errors reach the listener the same way as ordinary errors, with the
            // response's code, message and headers.
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headers);
            }
        }
    }
}
