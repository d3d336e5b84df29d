/*
 * Facade singleton for recording tracking events: each public hit method wraps its arguments in an
 * EventRecord and hands it to the shared HunterCore, either committed at once or added as a start,
 * middle or end node of a flow. Network, page-route, node-lifecycle and phone-call helpers shape
 * their attribute maps and reuse those hit methods. init wires up the UT analytics, TLog and SLS
 * logging and stores the app key that appendAppKey depends on. Adapters and strategies registered
 * later feed settings to the core or are read back through the query methods.
 */
package com.milavan.hunter.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.base.LogLevel;
import com.milavan.hunter.base.SlsAdapter;
import com.milavan.hunter.base.TimeCorrelate;
import com.milavan.hunter.core.DynamicMatch;
import com.milavan.hunter.core.HunterCore;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sls.DefaultSlsConfig;
import com.milavan.hunter.sls.ISlsConfigInter;
import com.milavan.hunter.sls.SlsLog;
import com.milavan.hunter.strategy.Hooks;
import com.milavan.hunter.strategy.Loader;
import com.milavan.hunter.strategy.base.IStrategy;
import com.milavan.hunter.strategy.base.MutiStrategy;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.HuntUtil;
import com.milavan.hunter.util.PhoneCallUtil;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogSwitchService;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

public class HunterTrack {

    private HunterCore sCore;

    /**
     * utStrategy is created here even though its field is declared further down, so addUTStrategy,
     * removeUTStrategy and dynamicStrategy always find a non-null strategy list.
     */
    private HunterTrack() {
        utStrategy = new MutiStrategy();
        sCore = HunterCore.getInstance();
    }

    /**
     * Holder idiom: the JVM initializes this class only on the first getInstance call, so the
     * single HunterTrack and its HunterCore reference are built lazily and only once.
     */
    private static class SingleInstance {
        private static final HunterTrack sInstance = new HunterTrack();
    }

    public static HunterTrack getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * desc goes in the record's third constructor slot, with the node slot left null, and the
     * record is committed with the core's default time correlation and level.
     */
    public void hit(String eventName, String desc, Map<String, Object> param) {
        sCore.commit(new EventRecord(eventName, null, desc, param));
    }

    /**
     * Same as the plain hit, but the record carries flex plans and is committed with FLEXIBLE
     * correlation at level I.
     */
    public void hit(String eventName, String desc, Map<String, Object> param, FlexPlan[] flexPlans) {
        EventRecord record = new EventRecord(eventName, null, desc, param);
        record.setFlexPlans(flexPlans);
        sCore.commit(record, TimeCorrelate.FLEXIBLE, LogLevel.I);
    }

    public void hitStart(String eventName, Map<String, Object> param) {
        hitStart(eventName, null, param);
    }

    /**
     * Unlike hit, desc fills the node slot, defaulting to "start" when empty, and the record is
     * added to the core's flow records rather than committed.
     */
    public void hitStart(String eventName, String desc, Map<String, Object> param) {
        EventRecord eventRecord = new EventRecord(eventName, fillNode(desc, "start"), null, param);
        eventRecord.isStartNode = true;
        sCore.addRecord(eventRecord);
    }

    /**
     * No default is filled in here, so a null or empty desc reaches the record unchanged as its
     * node.
     */
    public void hitThen(String eventName, String desc, Map<String, Object> param) {
        sCore.addRecord(new EventRecord(eventName, desc, null, param));
    }

    public void hitEnd(String eventName, Map<String, Object> param) {
        hitEnd(eventName, null, param);
    }

    /**
     * Node defaults to "end" and isEndNode marks the record as closing the flow begun by the
     * matching hitStart under the same eventName.
     */
    public void hitEnd(String eventName, String desc, Map<String, Object> param) {
        EventRecord eventRecord = new EventRecord(eventName, fillNode(desc, "end"), null, param);
        eventRecord.isEndNode = true;
        sCore.addRecord(eventRecord);
    }


    /**
     * hitL, hitH, hitS and hitE differ only in the TimeCorrelate and LogLevel passed to commit;
     * hitE pairs HIGH correlation with level E.
     */
    public void hitL(String eventName, String desc, Map<String, Object> map) {
        sCore.commit(new EventRecord(eventName, null, desc, map), TimeCorrelate.LOW, LogLevel.I);
    }

    public void hitH(String eventName, String desc, Map<String, Object> map) {
        sCore.commit(new EventRecord(eventName, null, desc, map), TimeCorrelate.HIGH, LogLevel.I);
    }

    public void hitS(String eventName, String desc, Map<String, Object> map) {
        sCore.commit(new EventRecord(eventName, null, desc, map), TimeCorrelate.S, LogLevel.I);
    }

    public void hitE(String eventName, String desc, Map<String, Object> map) {
        sCore.commit(new EventRecord(eventName, null, desc, map), TimeCorrelate.HIGH, LogLevel.E);
    }

    public void hitEndL(String eventName, Map<String, Object> param) {
        hitEndL(eventName, null, param);
    }

    /**
     * End node like hitEnd, but added with LOW correlation instead of the core's default.
     */
    public void hitEndL(String eventName, String desc, Map<String, Object> param) {
        EventRecord eventRecord = new EventRecord(eventName, fillNode(desc, "end"), null, param);
        eventRecord.isEndNode = true;
        sCore.addRecord(eventRecord, TimeCorrelate.LOW, LogLevel.I);
    }

    public void hitEndH(String eventName, Map<String, Object> param) {
        hitEndH(eventName, null, param);
    }

    public void hitEndH(String eventName, String desc, Map<String, Object> param) {
        EventRecord eventRecord = new EventRecord(eventName, fillNode(desc, "end"), null, param);
        eventRecord.isEndNode = true;
        sCore.addRecord(eventRecord, TimeCorrelate.HIGH, LogLevel.I);
    }


    /**
     * Both arguments must be non-empty or nothing is recorded; e.g. ("MainActivity", "v2") commits
     * aop_page_route_stat with routePageKey=MainActivity and routePageVersion=v2 at HIGH
     * correlation.
     */
    public void onPageRoute(String activityName, String category) {
        if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(category)) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("routePageKey", activityName);
            attrs.put("routePageVersion", category);
            hitH("aop_page_route_stat", null, attrs);
        }
    }

    /**
     * Relies on init having set mAppKey; before that, Java string concatenation yields e.g.
     * "aop_phone_call_null".
     */
    public String appendAppKey(String aop_page_route_stat) {
        return aop_page_route_stat + "_" + mAppKey;
    }

    /**
     * " apiName: 接口名称"+
     * " timeUse: 整个接口耗时，毫秒"+
     * " traceId: 网关traceid"+
     * " requestData: 请求入参"+
     * " responseData: 返回体"
     */
    public void onRequestSuccess(String apiName, String traceId, long startTime, Map<String, String> requestParams, String responseData) {

        //聚合
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("apiName", apiName);
        attrs.put("traceId", traceId);
        // timeUse holds the startTime argument as passed, with no subtraction done here.
        attrs.put("timeUse", startTime);
        attrs.put("successCnt", "1");
        // The task order id is looked up in requestParams under either key name and becomes the
        // desc of both records.
        String taskOrderId = HuntUtil.getNonEmptyValue(requestParams, "taskOrderId", "task_order_id");
        hitS("aop_net_success_stat", taskOrderId, attrs);

        //详情
        Map<String, Object> attr2 = new HashMap<>(attrs);
        attr2.put("requestData", JSONObject.toJSONString(requestParams));
        attr2.put("responseData", responseData);
        hitH("aop_net_success_stat", taskOrderId, attr2);
    }

    /**
     * · apiName: 接口名称
     * · timeUse: 整个接口耗时，毫秒
     * · traceId: 网关traceid
     * · errCode: 错误码
     * · errMsg: 错误信息
     * · requestData: 请求入参
     * · responseData: 返回体
     */
    public void onRequestFail(String apiName, String traceId, String errorCode, String errorMsg, long startTime,
                              Map<String, String> requestParams, String responseData) {
        //聚合
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("apiName", apiName);
        attrs.put("traceId", traceId);
        attrs.put("errCode", errorCode);
        attrs.put("errMsg", errorMsg);
        attrs.put("timeUse", startTime);

        //详情
        attrs.put("requestData", JSONObject.toJSONString(requestParams));
        attrs.put("responseData", responseData);
        attrs.put("errorCnt", "1");
        // Unlike onRequestSuccess, one map already holding request and response data is passed to
        // both the S and the H commit, so the two records share the same map instance.
        String taskOrderId = HuntUtil.getNonEmptyValue(requestParams, "taskOrderId", "task_order_id");

        hitS("aop_net_fail_stat", taskOrderId, attrs);
        hitH("aop_net_fail_stat", taskOrderId, attrs);
    }

    /**
     * The flow is keyed by uniqueId + "_" + action, e.g. "order1_pay", which onNodeSuccess and
     * onNodeFail must reproduce to close it; empty ids are ignored.
     */
    public void onNodeStart(String uniqueId, String action, Map<String, Object> params) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(action)) return;
        hitStart(uniqueId + "_" + action, baseMap(uniqueId, action, params));
    }

    public void onNodeSuccess(String uniqueId, String action, Map<String, Object> params) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(action)) return;
        Map<String, Object> stringObjectMap = baseMap(uniqueId, action, params);
        // success is put after baseMap merged params, so it overrides any "success" key the caller
        // supplied.
        stringObjectMap.put("success", true);
        hitEndH(uniqueId + "_" + action, stringObjectMap);
    }

    /**
     * A cancel is recorded as a failure whose failCode is the literal "cancel".
     */
    public void onNodeCancel(String uniqueId, String action, Map<String, Object> params) {
        onNodeFail(uniqueId, action, "cancel", params);
    }

    public void onNodeFail(String uniqueId, String action, String failCode, Map<String, Object> params) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(action)) return;
        Map<String, Object> stringObjectMap = baseMap(uniqueId, action, params);
        stringObjectMap.put("success", false);
        stringObjectMap.put("failCode", failCode);
        hitEndH(uniqueId + "_" + action, stringObjectMap);
    }

    /**
     * uniqueId and action are put first and the caller's params are merged afterwards, so a params
     * entry with either key replaces them.
     */
    private Map<String, Object> baseMap(String uniqueId, String action, Map<String, Object> params) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("uniqueId", uniqueId);
        stringObjectMap.put("action", action);
        if (CollectionUtils.isNotEmpty(params)) {
            stringObjectMap.putAll(params);
        }
        return stringObjectMap;
    }


    public void beforePhoneCall(Context context) {
        // The listener is registered only when a context is given and the permission check passes;
        // otherwise the call does nothing.
        if (context != null && PhoneCallUtil.checkPermission(context)) {
            PhoneCallUtil.registerPhoneCallListener(context, (phoneCallEntity) -> {
                try {
                    Map<String, Object> map = HuntUtil.objectToMap(phoneCallEntity);
                    hit(appendAppKey("aop_phone_call"), null, map);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Writes static fields of DefaultSlsConfig, so the values apply process-wide rather than to
     * this instance.
     */
    public void initSlsConfig(String project, String accesskeyid, String accesskeysecret, String endpoint, String logstore) {
        DefaultSlsConfig.project = project;
        DefaultSlsConfig.accesskeyid = accesskeyid;
        DefaultSlsConfig.accesskeysecret = accesskeysecret;
        DefaultSlsConfig.logstore = logstore;
        DefaultSlsConfig.endpoint = endpoint;
    }

    /**
     * Returns this so several strategies can be chained; the same list is later loaded and hooked
     * by dynamicStrategy.
     */
    public HunterTrack addUTStrategy(IStrategy strategy) {
        if (utStrategy != null) {
            utStrategy.addStrategy(strategy);
        }
        return this;
    }

    public void removeUTStrategy(IStrategy strategy) {
        if (utStrategy != null) {
            utStrategy.revmoveStrategy(strategy);
        }
    }

    private MutiStrategy utStrategy;

    /**
     * 动态注册打点
     *
     * @param appKey   表达式字符串
     * @param uuidImpl 定制埋点
     * @return this
     */
    public HunterTrack dynamicStrategy(String appKey, Hooks.ICommonGet uuidImpl) {
        // Strategies are loaded into utStrategy before hookUT is called, so the hook sees the
        // loaded set; with an empty appKey only a log line is written.
        if (!TextUtils.isEmpty(appKey)) {
            new Loader().loadDynamic(appKey, utStrategy);
            Hooks.hookUT(utStrategy, uuidImpl);
            Log.v("dynamicStrategy", "hook success!");
        } else {
            Log.v("dynamicStrategy", "no hook !");
        }
        return this;
    }


    private boolean isInit;
    private String mAppKey;

    //初始化设置
    public void init(Application application, String version, String channel, String appKey, boolean isDebug) {
        // UT is given an anonymous application config built from the arguments; its crash listener
        // is null and UT's crash handler is reported as disabled.
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return version;
            }

            @Override
            public String getUTChannel() {
                return channel;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(appKey);
            }

            @Override
            public boolean isUTLogEnable() {
                return isDebug;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });
        TLogSwitchService.init(application);
        // TLog is switched to VERBOSE regardless of isDebug, which only controls UT logging.
        TLogInitializer.getInstance().updateLogLevel("VERBOSE");
        SlsLog.instance().init(application);
        // mAppKey must be stored before appendAppKey is used; createPreInfo gives the core the
        // version and app key.
        mAppKey = appKey;
        sCore.createPreInfo(version, appKey);
        // OR-ing with true always leaves isInit true after any init call.
        isInit = isInit | true;
    }

    private HunterAdapter mHunterAdapter;

    /**
     * A null adapter is ignored and keeps any adapter set earlier; otherwise its stats behavior,
     * constant pre-info and record capacity are pushed into the core.
     */
    public void initHunterAdapter(HunterAdapter hunterAdapter) {
        if (hunterAdapter == null) return;
        mHunterAdapter = hunterAdapter;
        sCore.setStatsBehavior(mHunterAdapter.customStats());
        sCore.addExtraPreInfo(mHunterAdapter.constPreInfo());
        sCore.setRecordsCapacity(mHunterAdapter.recordsCapacity());
        // AppMonitor sampling is changed only for positive values, so zero or negative leaves the
        // existing setting.
        if (mHunterAdapter.dPSampling() > 0)
            AppMonitor.setSampling(mHunterAdapter.dPSampling());

    }

    private SlsAdapter mSlsAdapter;

    public void initSlsAdapter(SlsAdapter mSlsAdapter) {
        this.mSlsAdapter = mSlsAdapter;

    }

    /**
     * Asks the core to persist its record map using the given context.
     */
    public void onDestroy(Context applicationContext) {
        sCore.storeRecordMap(applicationContext);
    }

    public boolean forbidLog() {
        // Without an adapter, forbidLog and dynamicMatch both report false and dynamicPreInfo
        // returns null.
        return mHunterAdapter != null && mHunterAdapter.forbidLog();
    }

    public boolean dynamicMatch() {
        return mHunterAdapter != null && mHunterAdapter.dynamicMatch();
    }

    public Map<String, Object> dynamicPreInfo() {
        return mHunterAdapter == null ? null : mHunterAdapter.dynamicPreInfo();
    }

    public Map<String, Object> slsPreInfo() {
        return mSlsAdapter == null ? null : mSlsAdapter.preInfo();
    }

    public boolean isInit() {
        return isInit;
    }

    private ISlsConfigInter iSlsConfigInter;

    public void setSlsConfigInter(ISlsConfigInter iSlsConfigInter) {
        this.iSlsConfigInter = iSlsConfigInter;
    }

    public ISlsConfigInter getSlsConfigInter() {
        return iSlsConfigInter;
    }

    /**
     * Returns the fallback when node is null or empty, e.g. fillNode("", "end") gives "end" and
     * fillNode("pay", "end") gives "pay".
     */
    private String fillNode(String node, String dft) {
        return TextUtils.isEmpty(node) ? dft : node;
    }

    public void setDynamicMatchRule(String dynamicMatchRule) {
        DynamicMatch.setDynamicMatchRule(dynamicMatchRule);
    }

    /**
     * Runs the task on the core's executor rather than on the caller's thread.
     */
    public void execute(Runnable runnable) {
        sCore.execute(runnable);
    }
}
