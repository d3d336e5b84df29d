/*
 * Serves tracking requests that H5 pages send over the JS bridge. It registers two bridge actions
 * and answers the top-page-id query at once. It routes logging actions, chosen by "actionType", to
 * the SPM track integrator, the trackers and the event logger. handleLoggingAction first refreshes
 * static feature flags from remote config, at most once an hour. It answers a few reads on the
 * caller's thread and queues the rest on a one-thread executor. Handlers write either into a
 * shared result object or, on bad input, a message into a data object; the result then goes to a
 * LoggerResultHandler, which for bridge calls sends it back to the page.
 */
package com.alipay.android.phone.wallet.loggingjsextension.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wallet.spmtracker.TinyTracker;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.monitor.track.spm.PageInfo;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggerJsApiPlugin extends H5SimplePlugin {

    /**
     * One core and one maximum thread means queued actions run one at a time in arrival order, so
     * a page's tracking calls keep their sequence. The queue holds at most 60 waiting tasks; once
     * onPrepare installs DiscardPolicy, overflow tasks are dropped silently and the caller gets no
     * result for them.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(60));

    /**
     * Only loadConfig changes this, and only ever to true; nothing in this class sets it back.
     * When true, the chinfo chain, chain UUID and guide path reads are answered on the calling
     * thread instead of being queued.
     */
    private static boolean disableChinfoPool = false;
    /**
     * Epoch milliseconds of the last config check. Starting at zero makes the first
     * handleLoggingAction call load config.
     */
    private static long lastConfigCheckTime = 0L;
    /**
     * Defaults for getAntLogInfo: the info itself is on, while user id and device id are off.
     * loadConfig can only switch the first off and the other two on.
     */
    private static boolean enableGetAntLogInfo = true;
    private static boolean enableGetAntLogInfoDeviceId = false;
    private static boolean enableGetAntLogInfoUserId = false;

    private static final String HANDLE_LOGGING_ACTION = "handleLoggingAction";
    private static final String GET_TOP_PAGE_ID = "getTopPageId";

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        super.onInitialize(h5CoreNode);
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // The filter only passes registered actions to handleEvent, so a new action needs its own
        // addAction line here.
        h5EventFilter.addAction(HANDLE_LOGGING_ACTION);
        h5EventFilter.addAction(GET_TOP_PAGE_ID);
        // The executor is static and shared by every plugin instance, so each onPrepare call
        // installs an equivalent policy again.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        String action = event.getAction();
        if (HANDLE_LOGGING_ACTION.equals(action)) {
            // The page token tells the tracking layer which page's state to read or change.
            handleLoggingAction(event.getH5page().getPageData().getPageToken(), event.getParam(), new BridgeResultHandler(h5BridgeContext));
        } else if (GET_TOP_PAGE_ID.equals(action)) {
            // Answered synchronously; "result" is null when the monitor has no current page info.
            PageInfo pageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
            h5BridgeContext.sendBridgeResult("result",
                    pageInfo != null ? pageInfo.pageId : null);
        }
        // Returns true for every event passed in, including actions neither branch matches.
        return true;
    }

    /**
     * Public and static so callers other than the bridge can supply their own result handler. Null
     * params, or params without "actionType", produce no callback at all.
     */
    public static void handleLoggingAction(final String pageToken, final JSONObject params, final LoggerResultHandler resultHandler) {
        loadConfig();
        if (params != null && params.containsKey("actionType")) {
            // result is what the caller receives; data only collects the validation message
            // written by checkParams.
            final JSONObject result = new JSONObject();
            final JSONObject data = new JSONObject();

            final String actionType = params.getString("actionType");


            // Always answered on the caller's thread with status success. When the config disables
            // it, the result simply has no "data".
            if (actionType.equals("getAntLogInfo")) {
                putAntLogInfo(result);
                result.put("status", "success");
                resultHandler.onResult(result);
                return;
            }


            // With the pool disabled, these four reads return immediately; any other action type
            // falls through to the queued path below. The guide path helpers set "status"
            // themselves, so those cases do not add it here.
            if (disableChinfoPool) {
                switch (actionType) {
                    //获取chinfo链
                    case "getChinfoChain":
                        getChinfoChain2(params, result);
                        result.put("status", "success");
                        resultHandler.onResult(result);
                        return;
                    //获取当前chain的UUID
                    case "getChinfoChainUUID":
                        getChinfoChainUUID2(params, result);
                        result.put("status", "success");
                        resultHandler.onResult(result);
                        return;
                    case "getTorchGuidePathId":
                        getTorchGuidePathId2(params, result);
                        resultHandler.onResult(result);
                        return;
                    case "getTorchGuidePath":
                        getTorchGuidePath2(result);
                        resultHandler.onResult(result);
                        return;
                }
            }


            // Actions with no matching case do nothing in the switch, leave data empty and are
            // answered with status success.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    switch (actionType) {
                        //设置当前页面埋点参数
                        case "setPageParams":
                            setCurrentPageParams(pageToken, params, data);
                            break;
                        //设置下一个页面参数
                        case "setNextPageParams":
                            applyNextPageParams(pageToken, params, data);
                            break;
                        //获取当前页面参数
                        case "getCurrentPageParams":
                            putCurrentPageParams(pageToken, result);
                            break;
                        //更新chinfo到当前页面，或者最后点击的控件上
                        case "appendChinfo":
                            appendChinfo(pageToken, params, data);
                            break;
                        //替换最后的chinfo
                        case "updateChinfo":
                            updateChinfo2(params, data);
                            break;
                        //获取chinfo链
                        case "getChinfoChain":
                            getChinfoChain2(params, result);
                            break;
                        //获取当前chain的UUID
                        case "getChinfoChainUUID":
                            getChinfoChainUUID2(params, result);
                            break;
                        //获取首个chinfo
                        case "getFirstChinfo":
                            getFirstChinfo2(result);
                        case "reportClick":
                            reportClick(pageToken, params, data);
                            break;
                        case "reportExposure":
                            reportExposure(pageToken, params, data);
                            break;
                        case "reportPageStart":
                            reportPageStart(pageToken, params, data, result);
                            break;
                        case "reportPageEnd":
                            reportPageEnd(params, data);
                            break;
                        case "reportEvent":
                            reportEvent(params, data);
                            break;
                        case "setCurrentPageNewChinfo":
                            setCurrentPageNewChinfo(pageToken, params);
                            break;
                        case "setNextPageNewChinfo":
                            setNextPageNewChinfo(params);
                            break;
                        case "reportContentClick":
                            reportContentClick(pageToken, params, data, false);
                            break;
                        case "reportContentExposure":
                            reportContentExposure(pageToken, params, data);
                            break;
                        case "reportContentClickTrace":
                            reportContentClick(pageToken, params, data, true);
                            break;
                        case "getTorchGuidePathId":
                            getTorchGuidePathId2(params, result);
                            break;
                        case "getTorchGuidePath":
                            getTorchGuidePath2(result);
                            break;
                    }
                    // data is non-empty only when checkParams failed, so a rejected call returns
                    // {"data":{"msg":...}} without "status". Otherwise "success" is added next to
                    // any "data" a getter already put in result.
                    if (data.isEmpty()) {
                        result.put("status", "success");
                    } else {
                        result.put("data", data);
                    }
                    resultHandler.onResult(result);
                }
            });
        }
    }

    /**
     * tracestep falls back to 0 when missing, because of fastjson's getIntValue. isforce must be
     * exactly "1" to force. The same params also go to TinyTracker after the integrator.
     */
    private static void setCurrentPageParams(String pageToken, JSONObject params, JSONObject data) {
        String data2 = params.getString("data");
        int tracestep = params.getIntValue("tracestep");
        String isforce = params.getString("isforce");
        // Short-circuit order matters: with a null token, checkParams never runs, so no message is
        // written and the caller sees success.
        if (pageToken != null && checkParams(data, data2)) {
            if ("1".equals(isforce)) {
                SpmTrackIntegrator.getInstance().setPageParams(data2, pageToken, tracestep, true);
            } else {
                SpmTrackIntegrator.getInstance().setPageParams(data2, pageToken, tracestep, false);
            }
            TinyTracker.setPageParams(data2, tracestep);
        }
    }

    /**
     * The token only gates the call; SpmTracker.setNextPageParams receives just the data and
     * tracestep.
     */
    private static void applyNextPageParams(String pageToken, JSONObject params, JSONObject data) {
        String data2 = params.getString("data");
        int tracestep = params.getIntValue("tracestep");
        if (pageToken != null && checkParams(data, data2)) {
            SpmTracker.setNextPageParams(data2, tracestep);
        }
    }

    /**
     * With no params stored, the caller gets an empty string rather than "{}". Otherwise the map
     * is sent as a JSON string, e.g. {a=1} becomes "{\"a\":\"1\"}".
     */
    private static void putCurrentPageParams(String pageToken, JSONObject result) {
        Map<String, String> params = SpmTrackIntegrator.getInstance().getPageParams(pageToken);
        if (params == null || params.isEmpty()) {
            result.put("data", "");
        } else {
            result.put("data", JSON.toJSONString(params));
        }
    }

    /**
     * A missing type or "page" attaches the chinfo to the page being opened, and "click" attaches
     * it to the last click. Any other type is ignored, yet still answered with success.
     */
    private static void appendChinfo(String pageToken, JSONObject params, JSONObject data) {
        String data2 = params.getString("data");
        String type = params.getString("type");
        if (checkParams(data, data2)) {
            if (type == null) {
                SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(data2, pageToken);
            } else {
                switch (type) {
                    case "click":
                        SpmTracker.appendChinfoWhenClick(data2);
                        break;
                    case "page":
                        SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(data2, pageToken);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    private static void updateChinfo2(JSONObject params, JSONObject data) {
        String data2 = params.getString("data");
        if (checkParams(data, data2)) {
            SpmTrackIntegrator.getInstance().updateChinfo(data2);
        }
    }

    /**
     * Only isFiltered "1" selects the filtered chain; a missing flag or any other value reads the
     * full chain. An empty or null chain is reported as the string "[]".
     */
    private static void getChinfoChain2(JSONObject params, JSONObject result) {
        String isFiltered = params.getString("isFiltered");
        String chinfoChain = "";
        if (isFiltered == null || !isFiltered.equals("1")) {
            chinfoChain = SpmTrackIntegrator.getInstance().getChinfoChain();
        } else {
            chinfoChain = SpmTrackIntegrator.getInstance().getFilteredChinfoChain();
        }
        if (!TextUtils.isEmpty(chinfoChain)) {
            result.put("data", chinfoChain);
        } else {
            result.put("data", "[]");
        }
    }

    /**
     * Filtering follows the same "1" rule as getChinfoChain2. The UUID is put into "data" as
     * returned, even when it is null.
     */
    private static void getChinfoChainUUID2(JSONObject params, JSONObject result) {
        String isFiltered = params.getString("isFiltered");
        String bizName = params.getString("bizName");
        String uuid = null;
        if (isFiltered == null || !isFiltered.equals("1")) {
            uuid = SpmTrackIntegrator.getInstance().getChinfoChainUUID(bizName);
        } else {
            uuid = SpmTrackIntegrator.getInstance().getFilteredChinfoChainUUID(bizName);
        }
        result.put("data", uuid);
    }

    private static void getFirstChinfo2(JSONObject result) {
        result.put("data", SpmTrackIntegrator.getInstance().getFirstChinfo());
    }


    /**
     * A missing "params" object returns without a message, so the caller sees success. spmId and
     * bizType are required, while extData is optional.
     */
    private static void reportClick(String pageToken, JSONObject params, JSONObject data) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        String bizType = params2.getString("bizType");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, spmId, bizType)) {
            SpmTracker.click(pageToken, spmId, bizType, map);
        }
    }

    private static void reportExposure(String pageToken, JSONObject params, JSONObject data) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        String bizType = params2.getString("bizType");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, spmId, bizType)) {
            SpmTracker.expose(pageToken, spmId, bizType, map);
        }
    }

    /**
     * The page token is returned as "hashCode" inside data. The page passes it back to
     * reportPageEnd, which reads "hashCode" from its params instead of using the current token.
     */
    private static void reportPageStart(String pageToken, JSONObject params, JSONObject data, JSONObject result) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        if (checkParams(data, spmId)) {
            SpmTracker.onPageResume(pageToken, spmId);
            JSONObject params1 = new JSONObject();
            params1.put("hashCode", pageToken);
            result.put("data", params1);
        }
    }

    /**
     * hashCode is not validated; only spmId and bizType go through checkParams.
     */
    private static void reportPageEnd(JSONObject params, JSONObject data) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        String bizType = params2.getString("bizType");
        String hashCode = params2.getString("hashCode");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, spmId, bizType)) {
            // A non-empty chInfo is taken out of the ext map and passed on its own. For example,
            // extData {"chInfo":"x","k":"v"} yields map {k=v} and chInfo "x", so it is not also
            // sent as an ext param.
            if (map != null && map.containsKey("chInfo") && !TextUtils.isEmpty(map.get("chInfo"))) {
                String chInfo = map.get("chInfo");
                map.remove("chInfo");
                SpmTracker.onPagePause(hashCode, spmId, bizType, map, chInfo);
            } else {
                SpmTracker.onPagePause(hashCode, spmId, bizType, map);
            }
        }
    }

    /**
     * A missing logLevel reads as 0 and, by the mapping below, is sent as level 2.
     */
    private static void reportEvent(JSONObject params, JSONObject data) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String bizType = params2.getString("bizType");
        String eventId = params2.getString("eventId");
        int loggerLevel = params2.getIntValue("logLevel");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, bizType, eventId)) {
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setBizType(bizType);
            builder.setEventID(eventId);
            //日志级别只保留1和3，其余一律取2
            builder.setLoggerLevel(loggerLevel == 1 || loggerLevel == 3 ? loggerLevel : 2);
            AntEvent antEvent = builder.build();
            if (map != null) {
                // Ext params are copied into the built event's own map, after build, before send.
                antEvent.getExtParams().putAll(map);
            }
            antEvent.send();
        }
    }

    /**
     * No validation happens here; newChinfo and scm are forwarded as found, null included, and
     * nothing is ever written to data.
     */
    private static void setCurrentPageNewChinfo(String pageToken, JSONObject params) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String newChinfo = params2.getString("newChinfo");
        String scm = params2.getString("scm");
        SpmTracker.setPageNewChinfo(pageToken, newChinfo, scm);
    }

    /**
     * Same as setCurrentPageNewChinfo, but with no page token: the values are handed to the
     * tracker for the next page.
     */
    private static void setNextPageNewChinfo(JSONObject params) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String newChinfo = params2.getString("newChinfo");
        String scm = params2.getString("scm");
        SpmTracker.setNextPageNewChinfo(newChinfo, scm);
    }


    /**
     * scm and newChinfo are optional here; only spmId and bizType can reject the call.
     */
    private static void reportContentExposure(String pageToken, JSONObject params, JSONObject data) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        String bizType = params2.getString("bizType");
        String scm = params2.getString("scm");
        String newChinfo = params2.getString("newChinfo");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, spmId, bizType)) {
            SpmTracker.contentExposure(pageToken, spmId, bizType, scm, newChinfo, map);
        }
    }

    /**
     * withTrace is true only for "reportContentClickTrace". That path calls contentClickWithTrace
     * with the constant 2 as it stands; otherwise it calls plain contentClick with the same
     * arguments.
     */
    private static void reportContentClick(String pageToken, JSONObject params, JSONObject data, boolean withTrace) {
        JSONObject params2 = params.getJSONObject("params");
        if (params2 == null) {
            return;
        }
        String spmId = params2.getString("spmId");
        String bizType = params2.getString("bizType");
        String scm = params2.getString("scm");
        String newChinfo = params2.getString("newChinfo");
        Map<String, String> map = parseExtParams(params2);
        if (checkParams(data, spmId, bizType)) {
            if (withTrace) {
                SpmTracker.contentClickWithTrace(pageToken, spmId, bizType, 2, scm, newChinfo, map);
            } else {
                SpmTracker.contentClick(pageToken, spmId, bizType, scm, newChinfo, map);
            }
        }
    }

    /**
     * Session id and spm-url are always included while the feature is enabled. User id and device
     * id are added only when their config flags allow; otherwise the skip is logged to the trace
     * log.
     */
    private static void putAntLogInfo(JSONObject result) {
        if (!enableGetAntLogInfo) {
            LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfo: false");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionId", LoggerFactory.getLogContext().getSessionId());

        if (enableGetAntLogInfoUserId) {
            jsonObject.put("userId", LoggerFactory.getLogContext().getUserId());
        } else {
            LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfoUserId: false");
        }

        if (enableGetAntLogInfoDeviceId) {
            jsonObject.put("deviceId", LoggerFactory.getLogContext().getDeviceId());
        } else {
            LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfoDeviceId: false");
        }

        jsonObject.put("spm-url", SpmTrackIntegrator.getInstance().getSpmUrl());
        result.put("data", jsonObject);
    }

    /**
     * Sets "status" itself, so the synchronous path in handleLoggingAction can send the result
     * without adding it.
     */
    private static void getTorchGuidePathId2(JSONObject params, JSONObject result) {
        if (params == null) {
            return;
        }
        String bizName = params.getString("bizName");
        result.put("status", "success");
        result.put("data", SpmTrackIntegrator.getInstance().getTorchGuidePathId(bizName));
    }

    private static void getTorchGuidePath2(JSONObject result) {
        result.put("status", "success");
        result.put("data", SpmTrackIntegrator.getInstance().getTorchGuidePath());
    }

    /**
     * Stops at the first null or empty argument. For example, checkParams(data, "a.b", "") returns
     * false and leaves data as {"msg":"illegal params, please check !"}. That non-empty data then
     * makes the queued response carry "data" instead of "status".
     */
    private static boolean checkParams(JSONObject json, String... args) {
        for (String p : args) {
            if (TextUtils.isEmpty(p)) {
                json.put("msg", "illegal params, please check !");
                return false;
            }

        }
        return true;
    }

    /**
     * Turns the optional "extData" object into a String map by serializing it and parsing it back
     * with fastjson. A missing object gives null, and a parse failure is logged and also gives
     * null. The report is then still sent, only without ext params.
     */
    private static Map<String, String> parseExtParams(JSONObject params2) {
        if (params2 == null) {
            return null;
        }
        JSONObject jsonObject = params2.getJSONObject("extData");
        if (jsonObject == null) {
            return null;
        }
        try {
            Map<String, String> map = JSONObject.parseObject(jsonObject.toJSONString(),
                    new TypeReference<Map<String, String>>() {
                    });
            return map;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LoggerJsApiPlugin", "getExtParams parseJson error", e);
        }
        return null;
    }

    /**
     * Adapts the bridge context to LoggerResultHandler. For queued actions, onResult runs on the
     * executor thread, not the thread that received the event.
     */
    static class BridgeResultHandler implements LoggerResultHandler {

        private H5BridgeContext bridgeContext;

        BridgeResultHandler(H5BridgeContext bridgeContext) {
            this.bridgeContext = bridgeContext;
        }

        @Override
        public void onResult(JSONObject result) {
            bridgeContext.sendBridgeResult(result);
        }
    }


    /**
     * Checks at most once per 3,600,000 ms, which is one hour. For example, with
     * lastConfigCheckTime 0 the first call always loads; a call 10 minutes after a load returns at
     * once.
     */
    private static void loadConfig() {
        long now = System.currentTimeMillis();
        if (now - lastConfigCheckTime < 3600000) {
            return;
        }

        // The time is stored before fetching, so a failed or empty fetch is not retried until the
        // hour has passed.
        lastConfigCheckTime = now;
        try {
            // The config service is found by interface name through the launcher's application
            // context; if it is absent, the flags keep their current values.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String config = configService.getConfig("antlog_spmtracker_config");
                if (!TextUtils.isEmpty(config)) {
                    // The config is parsed with org.json, so malformed text throws and lands in
                    // the catch block below.
                    org.json.JSONObject json = new org.json.JSONObject(config);
                    if (json.has("get_chinfo_jsapi_disable_pool")) {
                        String value = json.getString("get_chinfo_jsapi_disable_pool");
                        if ("yes".equals(value)) {
                            disableChinfoPool = true;
                        }
                    }

                    // The nested getAntLogInfoConfig object holds three switches compared as exact
                    // strings. "no" turns the info off, and "yes" turns on device id or user id.
                    if (json.has("getAntLogInfoConfig")) {
                        org.json.JSONObject jsonObject = json.getJSONObject("getAntLogInfoConfig");
                        if (jsonObject.has("isGetAntLogInfoEnable")) {
                            String value = jsonObject.getString("isGetAntLogInfoEnable");
                            if ("no".equals(value)) {
                                enableGetAntLogInfo = false;
                            }
                        }

                        if (jsonObject.has("isGetDeviceIdEnable")) {
                            String value = jsonObject.getString("isGetDeviceIdEnable");
                            if ("yes".equals(value)) {
                                enableGetAntLogInfoDeviceId = true;
                            }
                        }

                        if (jsonObject.has("isGetUserIdEnable")) {
                            String value = jsonObject.getString("isGetUserIdEnable");
                            if ("yes".equals(value)) {
                                enableGetAntLogInfoUserId = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is logged only, and flags already set stay as they are.
            LoggerFactory.getTraceLogger().error("LoggerJsApiPlugin", "getConfig error: ", e);
        }
    }
}
