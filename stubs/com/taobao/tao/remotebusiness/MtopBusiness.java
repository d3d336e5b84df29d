package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * Stand-in for the gateway SDK's business call: sends like MtopBuilder (answered from the user's
 * answer file or with a network error, as no gateway server exists here) and hands the answer to
 * an IRemoteListener on the handler's thread, or the main thread when none is set.
 */
public class MtopBusiness extends MtopBuilder {
    protected Class<?> outClass;
    protected boolean showLoginUI = true;
    protected int requestType;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance(null), request, ttid);
    }

    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(Mtop.instance(null), request, null);
    }

    public static MtopBusiness build(IMTOPDataObject input, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(input), ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(input), null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public MtopBusiness setBizId(int bizId) {
        this.requestType = bizId;
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness useWua(int wuaFlag) {
        super.useWua(wuaFlag);
        return this;
    }

    @Override
    public MtopBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public MtopBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object reqContext) {
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    public void startRequest(Class<?> outClass) {
        this.outClass = outClass;
        asyncRequest();
    }

    public void startRequest(int requestType, Class<?> outClass) {
        this.requestType = requestType;
        startRequest(outClass);
    }

    @Override
    protected void deliver(final MtopResponse response) {
        if (!(listener instanceof IRemoteListener)) {
            super.deliver(response);
            return;
        }
        final IRemoteListener remoteListener = (IRemoteListener) listener;
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                if (response.isApiSuccess()) {
                    BaseOutDo outDo = MtopConvert.mtopResponseToOutputDO(response, outClass);
                    remoteListener.onSuccess(requestType, response, outDo, reqContext);
                } else if (remoteListener instanceof IRemoteBaseListener
                        && (response.isSystemError() || response.isNetworkError())) {
                    ((IRemoteBaseListener) remoteListener).onSystemError(requestType, response, reqContext);
                } else {
                    remoteListener.onError(requestType, response, reqContext);
                }
            }
        };
        if (handler != null) {
            handler.post(notify);
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
