/*
 * Configures a shared Mtop client from static state and sends requests through it. init must run
 * first: it stores the user-info provider, monitor and config in static fields, then creates or
 * fetches the Mtop instance, registers its ttid and switches its environment. send and requestData
 * hand a NetworkFetcherTask to a one-thread executor, which builds an MtopRequest merging provider
 * params with request data, configures an MtopBusiness and starts it; the listener turns the
 * MtopResponse into a CNMtopResult and passes it to a parser that notifies the caller. syncRequest
 * does a similar merge and header setup but blocks and returns the raw MtopResponse, reporting to
 * the monitor either way.
 */
package com.milavan.bgx.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.util.MtopConvert;

import org.json.JSONObject;

public class CNMtopNetwork {

    private static final String TAG = "CNMtopNetwork";

    /**
     * One thread, so the run bodies of tasks submitted by send and requestData execute one at a
     * time in submission order.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors
            .newScheduledThreadPool(1);

    /**
     * Set by the private init; getMtopBusiness and buildRemoteBusiness use it only when
     * mtopInstanceId is also non-null.
     */
    private static Mtop mtop;

    private static String mtopInstanceId;

    private static ICNMTopMonitor scnMtopMonitor;

    private static ICNMtopUserInfoProvider smtopUserInfoProvider;

    private static ICNMtopConfig smtopConfig;

    /**
     * When false, getAsyncHandler returns null and no callback handler is set on the MtopBusiness.
     */
    public static boolean asyncParse = true;

    private static Handler callbackHandler = null;

    /**
     * Lazily starts a HandlerThread named AsyncRequest and caches a Handler on its looper for
     * later calls; returns null whenever asyncParse is false, even if a handler was cached
     * earlier.
     */
    public static Handler getAsyncHandler() {
        if (!asyncParse) {
            return null;
        }
        if (callbackHandler != null) {
            return callbackHandler;
        }
        HandlerThread handlerThread = new HandlerThread("AsyncRequest");
        handlerThread.start();
        callbackHandler = new Handler(handlerThread.getLooper());
        return callbackHandler;
    }

    /**
     * Same as the five-argument init with a null instance id, which makes getMtopBusiness build
     * each business from the ttid instead of the stored Mtop.
     */
    public static Mtop init(Context context, ICNMtopUserInfoProvider mtopUserInfoProvider,
                            ICNMTopMonitor cNMtopMonitor, ICNMtopConfig mtopConfig) {
        return init(context, mtopUserInfoProvider, cNMtopMonitor, mtopConfig, null);
    }

    public static Mtop init(Context context, ICNMtopUserInfoProvider mtopUserInfoProvider,
                            ICNMTopMonitor cNMtopMonitor, ICNMtopConfig mtopConfig,
                            String mtopInstanceId) {

        // Runs before the first log call so CNMtopLog picks its backend before anything is
        // written.
        checkLogEnable();

        CNMtopLog.i("CNMtop", "init mtop");
        // Provider and config are required because the request paths dereference the config
        // directly; the monitor may be null since every report site checks it.
        if (mtopUserInfoProvider == null || mtopConfig == null) {
            throw new IllegalArgumentException("\u521d\u59cb\u5316mtop\u6570\u636e\u4e0d\u80fd\u4e3a\u7a7a");
        }
        scnMtopMonitor = cNMtopMonitor;
        smtopUserInfoProvider = mtopUserInfoProvider;
        smtopConfig = mtopConfig;
        // Static state is overwritten on each call, so a later init replaces the settings used by
        // every following request.
        CNMtopNetwork.mtopInstanceId = mtopInstanceId;
        return init(context, mtopInstanceId);
    }

    private static void checkLogEnable() {
        try{
            // Class.forName throws rather than returning null when the class is absent, so the
            // catch is what turns the flag off.
            CNMtopLog.sIsCNlogEnable = Class.forName("com.milavan.android.log.CNLog") != null;
        } catch (Throwable e) {
            CNMtopLog.sIsCNlogEnable = false;
        }
    }

    private static Mtop init(Context mContext, String instanceId) {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(smtopConfig.isDebug());
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        MtopSetting.setAppVersion(smtopConfig.getAppVersion());
        // Online and daily app key indexes both come from the config; the environment chosen below
        // decides which applies.
        MtopSetting.setAppKeyIndex(smtopConfig.getMtopOnlineIndex(),
                smtopConfig.getMtopDailyIndex());

        // The instance id may be null when the four-argument init was used.
        final Mtop mtop = Mtop.instance(instanceId, mContext, smtopConfig.getTtid());
        mtop.registerTtid(smtopConfig.getTtid());
        // A build env outside these three cases leaves the environment mode as Mtop set it.
        switch (smtopConfig.getBuildEnv()) {
            case ONLINE:
                CNMtopLog.d("CNMtopNetwork", "Mtop use online env");
                mtop.switchEnvMode(EnvModeEnum.ONLINE);
                break;
            case PREPARE:
                CNMtopLog.d("CNMtopNetwork", "Mtop use pre env");
                mtop.switchEnvMode(EnvModeEnum.PREPARE);
                break;
            case TEST:
                CNMtopLog.d("CNMtopNetwork", "Mtop use daily env");
                mtop.switchEnvMode(EnvModeEnum.TEST);
                break;
        }
        CNMtopNetwork.mtop = mtop;
        return mtop;
    }

    /**
     * Instance method that uses only static state; the string parser gets the isCacheLocal flag
     * and the task runs on the executor.
     */
    public void send(Context context, CNMtopRequest request,
                     ICNNetWorkResultListener<String> responseListener, boolean isCacheLocal) {
        IMtopResultParser stringParser = new CNMtopStringParser(responseListener, isCacheLocal);
        scheduledExecutorService.submit(new CNMtopNetwork.NetworkFetcherTask(
                request, stringParser));
    }

    /**
     * The listener is reached through CNMtopDOParser, which parses into tClass and posts the
     * callback to the main thread.
     */
    public <T extends BaseOutDo> void requestData(CNMtopRequest request,
                                                  Class<T> tClass,
                                                  ICNNetWorkResultListener<T> listener) {
        IMtopResultParser parser = new CNMtopDOParser<T>(listener, tClass);
        scheduledExecutorService.submit(new CNMtopNetwork.NetworkFetcherTask(
                request, parser));
    }

    /**
     * A null data object returns null, unlike the MtopRequest overload, which builds an error
     * response for null.
     */
    public static MtopResponse syncRequest(IMTOPDataObject data, String scmProject) {
        if (data != null) {
            MtopRequest request = MtopConvert
                    .inputDoToMtopRequest(data);
            return syncRequest(request, scmProject);
        } else {
            return null;
        }
    }

    /**
     * Blocking request: merges provider params into the request data, serializes them as JSON,
     * sets fixed options and headers, then waits for the response and reports it to the monitor.
     */
    public static MtopResponse syncRequest(MtopRequest request, String scmProject) {
        if (request != null) {
            Map<String, String> publicParams = null;
            if (null != smtopUserInfoProvider) {
                publicParams = smtopUserInfoProvider.getParams();
            }
            // Caller data wins on key conflicts: provider params only fill keys absent from
            // request.dataParams. Example: dataParams {id=1} and provider {id=9, uid=5} give
            // {id=1, uid=5}.
            if (null != publicParams && null != request.dataParams) {
                for (Map.Entry<String, String> entry : publicParams.entrySet()) {
                    if (!request.dataParams.containsKey(entry.getKey())) {
                        request.dataParams.put(entry.getKey(), entry.getValue());
                    }
                }
            } else if (null == request.dataParams) {
                // With no caller params the provider's map is assigned by reference, not copied,
                // so the setData below serializes it.
                request.dataParams = publicParams;
            }
            // When both dataParams and the provider params are null, no data string is set.
            if (null != request.dataParams && !request.dataParams.isEmpty()) {
                // The JSON string replaces any data the request already had, so a non-empty
                // dataParams decides what is sent.
                JSONObject hm = new JSONObject(request.dataParams);
                request.setData(hm.toString());
            }

            MtopBusiness mtopBusiness = getMtopBusiness(request);

            // Fixed options for the blocking path: no login UI, secure HTTP, cache, POST and JSON;
            // useWua is always -1 here, whereas buildRemoteBusiness uses 0 when the request asks
            // for wua.
            mtopBusiness.showLoginUI(false);
            mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
            mtopBusiness.useCache();
            mtopBusiness.useWua(-1);
            mtopBusiness.reqMethod(MethodEnum.POST);
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));
            Map<String, String> headerParams = new HashMap<>();
            if (!TextUtils.isEmpty(smtopConfig.getUserAgent())) {
                headerParams.put("User-Agent", smtopConfig.getUserAgent());
            }
            if (!TextUtils.isEmpty(scmProject)) {
                headerParams.put("EagleEye-UserData", "scm_project=" + scmProject);
            }
            // Config headers are added last, so they override User-Agent or EagleEye-UserData set
            // above under the same key.
            Map<String, String> configHeaders = smtopConfig.getHeaders();
            if (null != configHeaders) {
                headerParams.putAll(configHeaders);
            }
            mtopBusiness.headers(headerParams);

            // Passed to the monitor so it can measure the blocking call.
            final long starTime = System.currentTimeMillis();
            MtopResponse response = mtopBusiness.syncRequest();
            if (null != scnMtopMonitor) {
                scnMtopMonitor.reportNetResult(request, response, starTime);
            }
            return response;
        } else {
            // A null request yields a synthetic error response instead of an exception, and the
            // monitor gets a start time of 0.
            MtopResponse response = new MtopResponse("", "",
                    "ANDROID_SYS_MTOP_REQUEST_NULL", "MTOP REQUEST\u4e3a\u7a7a");
            if (null != scnMtopMonitor) {
                scnMtopMonitor.reportNetResult(request, response, 0L);
            }
            return response;
        }
    }

    /**
     * The stored instance is used only when init received a non-null instance id; otherwise the
     * business is built from the ttid.
     */
    private static MtopBusiness getMtopBusiness(MtopRequest request) {
        if (mtopInstanceId != null && mtop != null) {
            return MtopBusiness.build(mtop, request);
        } else {
            return MtopBusiness.build(request, smtopConfig.getTtid());
        }
    }

    /**
     * Inner non-static class created by send or requestData; holds one caller request and the
     * parser that will receive its result.
     */
    private class NetworkFetcherTask implements Runnable {
        private CNMtopRequest request;

        private IMtopResultParser resultParser;

        public NetworkFetcherTask(CNMtopRequest request, IMtopResultParser resultParser) {
            // request.toString() is called here, so a null request throws in the constructor
            // before anything is submitted.
            CNMtopLog.i("CNMtop", request.toString());
            this.request = request;
            this.resultParser = resultParser;
        }

        @Override
        public void run() {

            final long startTime = System.currentTimeMillis();
            // The MtopRequest is built first because both the business and the monitor reports
            // refer to it.
            final MtopRequest mtopRequest = buildMtopRequest();
            MtopBusiness remoteBusiness = buildRemoteBusiness(mtopRequest, request,
                    smtopConfig.getUserAgent());

            if (remoteBusiness != null) {
                // Both callbacks convert through parseResult and hand the result to the parser,
                // logging rather than propagating exceptions; success reports the real start time
                // to the monitor, error reports 0.
                remoteBusiness.registerListener(new IRemoteListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                        try {
                            CNMtopResult response = parseResult(mtopResponse);
                            if (resultParser != null) {
                                resultParser.onMtopResponse(response);
                            }
                            if (null != scnMtopMonitor) {
                                scnMtopMonitor.reportNetResult(mtopRequest, mtopResponse, startTime);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        try {
                            CNMtopResult response = parseResult(mtopResponse);
                            if (resultParser != null) {
                                resultParser.onMtopResponse(response);
                            }
                            if (null != scnMtopMonitor) {
                                scnMtopMonitor.reportNetResult(mtopRequest, mtopResponse, 0L);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
                remoteBusiness.startRequest();
            }
        }

        /**
         * Builds the MtopBusiness for an async call; the session registration must happen before
         * getMtopBusiness so setUserInfo can refer to the registered account.
         */
        private MtopBusiness buildRemoteBusiness(
                MtopRequest request,
                CNMtopRequest sRequest,
                String ua
        ) {
            if (sRequest == null) {
                return null;
            }

            // For requests that need a session with auto-login on, the session id and account id
            // are registered under "milavan" before the business is built. The same key is passed
            // to setUserInfo below.
            CNSessionManager accountManager = CNSessionManager.getInstance();
            if (null != accountManager && smtopConfig.isSupportAutoLogin()
                    && request.isNeedEcode()) {
                // Without an instance id from init, the default Mtop for the ttid is fetched with
                // a null context.
                Mtop mtop = (mtopInstanceId != null && CNMtopNetwork.mtop != null)
                        ? CNMtopNetwork.mtop
                        : Mtop.instance((Context) null, smtopConfig.getTtid());
                mtop.registerMultiAccountSession("milavan", accountManager.getCnSid(), ""
                        + accountManager.getCnAccountId());
            }
            MtopBusiness mtopBusiness = getMtopBusiness(request);

            mtopBusiness.showLoginUI(false);
            mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
            mtopBusiness.useCache();
            // Null when asyncParse is false, in which case the business gets no handler.
            Handler asyncHandler = getAsyncHandler();
            if (null != asyncHandler) {
                mtopBusiness.handler(asyncHandler);
            }
            // wua true maps to useWua(0), false to -1.
            mtopBusiness.useWua((sRequest.isWua()) ? 0
                    : -1);
            if (smtopConfig.isSupportAutoLogin() && request.isNeedEcode()) { // 需要登录
                mtopBusiness.setUserInfo("milavan");
            }
            mtopBusiness.reqMethod(sRequest.getMethod());
            // Caller headers are applied before the User-Agent map, in two separate headers calls.
            if (null != sRequest.getHeaders() && !sRequest.getHeaders().isEmpty()) {
                mtopBusiness.headers(sRequest.getHeaders());
            }

            if (StringUtils.isNotBlank(ua)) {
                Map<String, String> headParams = new HashMap<>();
                headParams.put("User-Agent", ua);
                mtopBusiness.headers(headParams);
            }

            mtopBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));
            return mtopBusiness;
        }

        /**
         * Converts an MtopResponse into a CNMtopResult: null becomes a failure, the trace id is
         * read from headers, an invalid session keeps only code and message, and otherwise bytes,
         * JSON and success or error domain are copied.
         */
        private CNMtopResult parseResult(MtopResponse mtopResponse) {
            CNMtopLog.i("CNMtop", String.valueOf(mtopResponse));
            long startParse = System.currentTimeMillis();
            CNMtopResult response = new CNMtopResult();

            // 超时处理
            if (mtopResponse == null) {
                // A null response becomes a failure with code -1 and no trace id.
                response.setSuccess(false);
                response.setErrorCode("-1");
                response.setErrorMsg("\u8bf7\u6c42\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                TBSdkLog.d(TAG, "parseResult: time out");
                return response;
            }

            try {
                // The trace id comes from eagleeye-traceid, else from x-eagleeye-id, taking the
                // first value; the key match is exact and lookup errors are ignored so they never
                // stop result building.
                Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                if (headerFields != null){
                    if (headerFields.containsKey("eagleeye-traceid")){
                        List<String> traceIds = headerFields.get("eagleeye-traceid");
                        if (traceIds != null && traceIds.size() > 0){
                            response.setTraceId(traceIds.get(0));
                        }

                    } else if (headerFields.containsKey("x-eagleeye-id")){
                        List<String> traceIds = headerFields.get("x-eagleeye-id");
                        if (traceIds != null && traceIds.size() > 0){
                            response.setTraceId(traceIds.get(0));
                        }
                    }
                }


            }catch (Exception e){

            }



            // An invalid session skips the body: no bytes or JSON are copied, only the ret code
            // and message.
            if (mtopResponse.isSessionInvalid()) {
                response.setSuccess(false);
                response.setErrorCode(mtopResponse.getRetCode());
                response.setErrorMsg(mtopResponse.getRetMsg());
                return response;
            } else {
                try {
                    // Bytes are set before the JSON object because setDataJsonObject ignores its
                    // argument while data is still null.
                    response.setResponseData(mtopResponse.getBytedata());
                    if (mtopResponse.getDataJsonObject() != null) {
                        response.setDataJsonObject(mtopResponse.getDataJsonObject());
                    }
                    // API failures are split into network and business domains so callers can tell
                    // transport errors from server rejections.
                    if (mtopResponse.isApiSuccess()) {
                        response.setSuccess(true);
                    } else {
                        response.setSuccess(false);
                        if (mtopResponse.isNetworkError()) {
                            response.setErrorDomain(CNMtopResult.NETWORK_ERROR);
                        } else {
                            response.setErrorDomain(CNMtopResult.BIZ_ERROR);
                        }
                        response.setErrorCode(mtopResponse.getRetCode());
                        response.setErrorMsg(mtopResponse.getRetMsg());
                    }
                } catch (Exception e) {
                    // On an exception part way through, the result keeps whatever fields were set,
                    // and success stays false unless it was already set.
                    if (TBSdkLog.isPrintLog()) {
                        TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: "
                                + mtopResponse.toString());
                    }
                    CNMtopLog.i("CNMtop", e.getMessage());
                }
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "parseResult cost time(ms):"
                        + (System.currentTimeMillis() - startParse));
            }
            return response;
        }

        /**
         * Builds the MtopRequest from the caller request, always with needSession on. Provider
         * params go in first and request data overwrites matching keys. Example: provider {uid=5,
         * id=9} and data {id=1} give {uid=5, id=1}.
         */
        private MtopRequest buildMtopRequest() {
            MtopRequest request = new MtopRequest();
            request.setApiName(this.request.getApi());
            request.setVersion(this.request.getVersion());
            request.setNeedEcode(this.request.isNeedEcode());
            request.setNeedSession(true);

            Map<String, String> tempParams = null;

            if (null != smtopUserInfoProvider) {
                tempParams = smtopUserInfoProvider.getParams();
            }
            Map<String, String> requestDataMap = this.request.getData();

            Map<String, String> conbinParams = new HashMap<>();

            if (tempParams != null) {
                conbinParams.putAll(tempParams);
            }
            if (requestDataMap != null) {
                conbinParams.putAll(requestDataMap);
            }

            // An empty merged map leaves both data and dataParams unset.
            if (!conbinParams.isEmpty()) {
                JSONObject hm = new JSONObject(conbinParams);
                request.setData(hm.toString());
                request.dataParams = conbinParams;
            }
            return request;
        }
    }

    /** A result listener for requestData. */
    public interface CNMtopNetworkCallback<T> extends ICNNetWorkResultListener<T> {
    }
}
