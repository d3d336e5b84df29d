/*
 * Sets up a location-tracking library and a behavior-tracking component from remote config, then
 * turns each location callback into statistics hits and behavior entries. init() reads the
 * "octans-config" and "behavior-config" JSON from ConfigCenter, using built-in defaults for
 * missing keys or when parsing fails. It starts Locus with this instance registered as the
 * location handler, initializes BehaviorTrack and uploads any behavior data file left on disk.
 * login() decides whether tracking starts, and logout() ends it. Flags set during init
 * (openRecoder, personalAccountDisable, mBeFeedDisable, dynamicIntervalVer) are read later by
 * login and the callbacks, so init must run first for them to reflect remote config.
 */
package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.log.CNLog;
import com.milavan.hunter.behavior.BehaviorTrack;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.FileCacheUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.ILocationHandler;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that is both the Locus configurator and its ILocationHandler, so the same
 * instance owns the config flags and receives every location callback.
 */
public class OctansInitManager implements ILocationHandler {

    public static final String TAG = "OctansInitManager";

    private Context context;

    /**
     * Set once by getInstance and never cleared, so the Context captured on the first call is kept
     * for the life of the process.
     */
    private static OctansInitManager sInstance;

    static final String UT_SOURCE = "locus";

    /**
     * Read by feedBehavior on every callback; false until initBehaviorTrack reads "beFeedDisable"
     * from behavior-config.
     */
    private boolean mBeFeedDisable;

    /**
     * Stays 0 until initOctans finds "dynamicInterval" in octans-config; the value is only exposed
     * here and is not passed into LocusParams.
     */
    public static int getDynamicIntervalVer() {
        return dynamicIntervalVer;
    }

    /**
     * Double-checked creation: the context argument is used only on the very first call, and later
     * calls return the existing instance whatever context they pass.
     */
    public static OctansInitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OctansInitManager.class) {
                if (sInstance == null) {
                    sInstance = new OctansInitManager(context);
                }
            }
        }

        return sInstance;
    }

    private OctansInitManager(Context context) {
        this.context = context;
    }

    /**
     * Default true means that when no default-session user exists, login() caches one location and
     * does not start tracking; octans-config can override it with "personalAccountDisable".
     */
    boolean personalAccountDisable = true;
    private static int dynamicIntervalVer;
    /**
     * Passed to LocusParams.setNeedRecoder; remains false unless octans-config sets "openRecoder".
     */
    boolean openRecoder = false;

    /**
     * Locus is configured before BehaviorTrack, and the behavior file upload runs last because
     * uploadFile asks BehaviorTrack for the file name.
     */
    public void init() {
        initOctans();
        initBehaviorTrack();
    }

    /**
     * 初始化octans
     */
    private void initOctans() {
        if (CourierSDK.instance().isDebug()) {
            Locus.openLog(context);
        }

        // Defaults that apply when the config entry is absent, its page_url is empty, or a key is
        // missing; start and end stay null unless configured.
        int trackInterval = 10;
        int reportInterval = 60;
        int maxDistanceFilter = 500;
        String startTime = null;
        String endTime = null;
        long makeUpMaxTime = 0L;
        float filterRepAcc = 0.0F;
        boolean openSensor = true;
        boolean lowPowerMode = false;

        try {
            // The config JSON is carried in the page_url field. For example
            // {"trackInterval":5,"lpMode":true} yields trackInterval 5 and lowPowerMode true, with
            // every other value left at its default.
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", "octans-config");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject json = JSON.parseObject(configModel.getPage_url());
                if (json != null) {
                    if (json.containsKey("trackInterval")) {
                        // fastjson getIntValue returns 0 for a JSON null, so an explicit null here
                        // sets the interval to 0 rather than keeping 10.
                        trackInterval = json.getIntValue("trackInterval");
                    }

                    // This key is spelled all lower case, so a config that uses "reportInterval"
                    // will not match and the default of 60 stays.
                    if (json.containsKey("reportinterval")) {
                        reportInterval = json.getIntValue("reportinterval");
                    }

                    if (json.containsKey("dynamicInterval")) {
                        dynamicIntervalVer = json.getIntValue("dynamicInterval");
                    }

                    if (json.containsKey("start")) {
                        startTime = json.getString("start");
                    }

                    if (json.containsKey("end")) {
                        endTime = json.getString("end");
                    }

                    if (json.containsKey("openRecoder")) {
                        openRecoder = json.getBoolean("openRecoder");
                    }

                    if (json.containsKey("personalAccountDisable")) {
                        personalAccountDisable = json.getBoolean("personalAccountDisable");
                    }

                    if (json.containsKey("makeUpMaxTime")) {
                        makeUpMaxTime = json.getLong("makeUpMaxTime");
                    }

                    if (json.containsKey("filterRepAcc")) {
                        filterRepAcc = json.getFloat("filterRepAcc");
                    }

                    if (json.containsKey("maxDistance")) {
                        // Unlike getIntValue, getInteger, getBoolean, getLong and getFloat return
                        // boxed values; a JSON null unboxed here throws into the catch below.
                        maxDistanceFilter = json.getInteger("maxDistance");
                    }

                    if (json.containsKey("sensor")){
                        openSensor = json.getBoolean("sensor");
                    }

                    if (json.containsKey("lpMode")){
                        lowPowerMode = json.getBoolean("lpMode");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, whether from malformed JSON or a null unboxed above, stops reading
            // further keys: values already assigned stay, and the rest keep their defaults.
            CNLog.e(e);
        }

        // Transfer type, notification keep-alive, report display, location on and a 500-point
        // cache are fixed; only the values set afterwards come from config.
        LocusParams params = new LocusParams();
        //用CDSS传输方式
        params.setTransferType("private_cdss");
        //开启通知保活
        params.setOpenNotificationKeepAlive(true);
        /** 轨迹上报是否开启展示 **/
        params.setDisplayReportMessage(true);
        //打开定位
        params.setOpenLocation(true);
        //采样率
        params.setTrackInterval(trackInterval);
        //上传轨迹间隔
        params.setReportInterval(reportInterval);
        //最大缓冲轨迹数量
        params.setMaxCacheLocationAmount(500);
        //最大距离过滤
        params.setMaxDistanceFilter(maxDistanceFilter);
        //上班时间
        params.setWorkStartTime(startTime);
        //下班时间
        params.setWorkEndTime(endTime);
        // sensor
        params.setOpenSensor(openSensor);
        //允许补传时间
        params.setMakeUpMaxTime(makeUpMaxTime);

        params.setFilterRepAcc(filterRepAcc);

        params.setLowPowerMode(lowPowerMode);

        //开启轨迹记录
        params.setNeedRecoder(openRecoder);

        Log.v(TAG, "BuildConfig.DEBUG = " + false + "  trackInterval:" + trackInterval + "  reportinterval:" +
                reportInterval + "  start:" + startTime + "  end:" + endTime +
                "  openRecoder:" + openRecoder + "  makeUpMaxTime:" + makeUpMaxTime + "  filterRepAcc:" + filterRepAcc +
                " dynamicIntervalVer:" + dynamicIntervalVer);

        // Registering before Locus.init ensures this instance receives the onSave, onFilter,
        // onError and onMakeUp callbacks.
        Locus.addLocationHandler(this);
        // The cast requires the application context to be an Application instance; the tracking
        // identifier string is passed unchanged.
        Locus.init((Application) context.getApplicationContext(), "trail_orderdispatch_up", params);
    }

    /**
     * 初始化行为轨迹上报
     */
    private void initBehaviorTrack() {
        // Defaults for BehaviorParams, each replaced only when behavior-config contains the
        // matching key.
        int recallTime = 10;
        int trackRecordLimit = 200;
        int driverSpeedThreshold = 7;
        int stateChangeThreshold = 5;
        int heightStairMin = 3;
        int cacheOutTime = 6;

        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context,
                    "config-center", "behavior-config");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject json = JSON.parseObject(configModel.getPage_url());
                if (json != null) {
                    //是否禁用行为反馈
                    if (json.containsKey("beFeedDisable")) {
                        mBeFeedDisable = json.getBoolean("beFeedDisable");
                    }

                    if (json.containsKey("recallTime")) {
                        recallTime = json.getIntValue("recallTime");
                    }

                    if (json.containsKey("trackRecordLimit")) {
                        trackRecordLimit = json.getIntValue("trackRecordLimit");
                    }

                    if (json.containsKey("driverSpeedThreshold")) {
                        driverSpeedThreshold = json.getIntValue("driverSpeedThreshold");
                    }

                    if (json.containsKey("stateChangeThreshold")) {
                        stateChangeThreshold = json.getIntValue("stateChangeThreshold");
                    }

                    if (json.containsKey("heightStairMin")) {
                        heightStairMin = json.getIntValue("heightStairMin");
                    }

                    if (json.containsKey("cacheOutTime")) {
                        cacheOutTime = json.getIntValue("cacheOutTime");
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure leaves mBeFeedDisable and the counters as far as they were read;
            // BehaviorTrack is still initialized below.
            CNLog.e(e);
        }

        BehaviorParams params = new BehaviorParams();
        params.setRecallTime(recallTime);
        params.setTrackRecordLimit(trackRecordLimit);
        params.setDriverSpeedThreshold(driverSpeedThreshold);
        params.setStateChangeThreshold(stateChangeThreshold);
        params.setHeightStairMin(heightStairMin);
        params.setCacheOutTime(cacheOutTime);
        // BehaviorTrack must be initialized before uploadFile, which relies on it for the data
        // file name.
        BehaviorTrack.getInstance().init(context, params);

        uploadFile(context);
    }

    /**
     * 上传行为数据文件
     */
    private void uploadFile(final Context context) {
        // The file name comes from BehaviorTrack for the argument -1 and is looked up in the app's
        // internal files directory.
        final String behaviorDataName = BehaviorTrack.getInstance().behaviorDataName(-1);
        File activeFile = new File(context.getFilesDir(), behaviorDataName);
        // When no file is present, nothing is uploaded and no statistics are recorded.
        if (!activeFile.exists()) {
            Log.d(TAG, "file not exist:" + behaviorDataName);
            return;
        }


        // Asynchronous upload. Only a successful response whose data is a Map deletes the local
        // file and records remoteFilePath through HunterTrack; on any other response the file
        // stays on disk and is found again on the next init.
        UploadUtils.uploadFileNew(context, activeFile.getAbsolutePath(), "inspect-data", ".be", response -> {
            if (response != null && response.success && response.data instanceof Map) {
                String remoteFilePath = (String) ((Map) response.data).get("remoteFilePath");
                FileCacheUtil.deleteCache(context, behaviorDataName);
                HunterTrack.getInstance().hit("behaviorFileUrl",
                        remoteFilePath, null);
                Log.d(TAG, "uploadFile remoteFilePath: " + remoteFilePath);
            }
        });
    }

    /**
     * The session and userInfo arguments are not read; the user is fetched again from the default
     * session. A user with a non-empty id gets extend params attached, then tracking starts. A
     * user with an empty id starts tracking without them. With no user and personalAccountDisable
     * true, the method only caches one location and returns; with the flag false, tracking starts.
     */
    public void login(Session session, User userInfo) {
        User user = CourierSDK.instance().accountService().userInfo("type_session_default");
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserId())) {
                ExtendParams params = new ExtendParams();
                params.addParams("chanel", "baoguoxia");
                params.addParams("multiDeviceIds", user.getUserId());
                Locus.setExtendParams(params);
            }
        } else if (personalAccountDisable) {
            // One-shot location fetch; a null result is simply not cached.
            LocationUtils.getCurrentLocation(context, new OnLocationListener() {
                @Override
                public void onLocation(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        LocationUtils.saveLastLocationToCache(context, aMapLocation);
                    }
                }
            });
            CNLog.v("personalAccount  and locus not start");
            return;
        }

        CNLog.v("locus start!");
        Locus.startTrack(context);
    }

    /**
     * True when a default-session user exists with a non-null id, which includes an empty id; this
     * gates feedBehavior.
     */
    private boolean isCpUser() {
        User user = CourierSDK.instance().accountService().userInfo("type_session_default");
        return user != null && user.getUserId() != null;
    }

    public void logout() {
        Locus.endTrack(context);
    }

    private static boolean isLocationAccuracy(SimpleLocation simpleLocation) {
        if (simpleLocation.getAccuracy() > 100) {
            return false;
        }

        if (simpleLocation.getSpeed() > 100) {
            return false;
        }

        return true;
    }

    /**
     * A null location gives an empty map. Numbers become strings through concatenation, for
     * example an accuracy of 12.5 becomes "12.5", while poi_name and aoi_name are stored as
     * returned and may be null.
     */
    Map<String, String> location2Map(SimpleLocation location) {
        Map<String, String> params = new HashMap<>();

        if (location == null) {
            return params;
        }

        params.put("longitude", "" + location.getLongitude());
        params.put("latitude", "" + location.getLatitude());
        params.put("altitude", "" + location.getAltitude());
        params.put("accuracy", "" + location.getAccuracy());
        params.put("poi_name", location.getPoiName());
        params.put("aoi_name", location.getAoiName());
        params.put("speed", "" + location.getSpeed());
        params.put("time", "" + location.getTime());
        return params;
    }

    /**
     * Called by Locus for a kept location: it updates the cached last location, then feeds
     * behavior and records a statistics hit.
     */
    @Override
    public void onSave(SimpleLocation simpleLocation) {
        LocationUtils.saveLastLocationToCache(context, simpleLocation);
        feedBehavior(simpleLocation, "Save");
        CNStatisticHelper.customHit(UT_SOURCE, "save_location", location2Map(simpleLocation));
        CNLog.v(TAG, "save location");
    }

    @Override
    public void onFilter(int reason, SimpleLocation simpleLocation) {
        feedBehavior(simpleLocation, "Filter");
        Map<String, String> params = location2Map(simpleLocation);
        params.put("reason", "" + reason);

        CNStatisticHelper.customHit(UT_SOURCE, "filter_location", params);
        CNLog.v(TAG, "filter location:" + reason);
    }

    @Override
    public void onError(ExceptionRecord exceptionRecord) {
        // A null record is ignored entirely, with no behavior feed and no hit.
        if (exceptionRecord == null) {
            return;
        }

        // A null location makes location2Behavior return a bean that carries only the "Error"
        // description.
        feedBehavior(null, "Error");
        Map<String, String> params = new HashMap<>();
        params.put("error_code", exceptionRecord.getErrorCode());
        params.put("error_info", exceptionRecord.getErrorInfo());
        params.put("error_detail", exceptionRecord.getErrorDetail());
        CNStatisticHelper.customHit(UT_SOURCE, "error_location", params);

        CNLog.v(TAG, "error locatio:" + JSON.toJSONString(exceptionRecord));
    }

    @Override
    public void onMakeUp(List<LocationRecord> list, int makeupCount) {
        feedBehavior(null, "MakeUp");
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + makeupCount);
        CNStatisticHelper.customHit(UT_SOURCE, "makeup_filter", params);
        CNLog.v(TAG, "make up locations:" + (list != null ? JSON.toJSONString(list) : "null"));
    }

    @Override
    public void onEvent(EventRecord event) {

    }

    /**
     * Two gates apply: the config flag set in initBehaviorTrack, then the presence of a
     * default-session user id.
     */
    private void feedBehavior(SimpleLocation simpleLocation, String desc) {
        if (mBeFeedDisable) {
            return;
        }

        if (isCpUser()) {
            BehaviorBean bean = location2Behavior(simpleLocation, desc);
            BehaviorTrack.getInstance().feedInfo(context, bean);
        }
    }

    /**
     * The description is always set; the coordinates, names, speed, time and location type are
     * copied only when a location is present.
     */
    private BehaviorBean location2Behavior(SimpleLocation simpleLocation, String desc) {
        BehaviorBean bean = new BehaviorBean();
        bean.setOctansDesc(desc);
        if (simpleLocation == null) {
            return bean;
        }

        bean.setLongitude(simpleLocation.getLongitude());
        bean.setLatitude(simpleLocation.getLatitude());
        bean.setAltitude(simpleLocation.getAltitude());
        bean.setPoiName(simpleLocation.getPoiName());
        bean.setAoiName(simpleLocation.getAoiName());
        bean.setSpeed(simpleLocation.getSpeed());
        bean.setTriggerTime(simpleLocation.getTime());
        bean.setLocType(simpleLocation.getLm());

        return bean;
    }
}
