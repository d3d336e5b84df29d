/*
 * Singleton entry point that starts the app's shared services and passes routing and account calls
 * on to listeners that the host registers. init runs a fixed chain: cache, network layer, request
 * manager, sharing, TTS, power check, image compression, push listener, voice asset copy,
 * reminder, then OSS token settings. It sets isInit only after the whole chain has succeeded.
 * initCNReminder, initOSS and initLowpowerMode read remote switches from ConfigCenter under the
 * "config-center" handle, parsing each ConfigModel's page_url string as JSON. checkAndShowLPMode
 * and showGuide share the hasShowDialog flag. Router, Weex, Agoo, poplayer and JS runner setup are
 * separate public calls for the host to make.
 */
package com.milavan.operate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.cs.login.mtop.BgxMtopUserInfoParams;
import com.milavan.cs.login.mtop.MtopConfig;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.operate.listener.IAccountListener;
import com.milavan.operate.listener.WeexRouterListener;
import com.milavan.reminder.CNReminder;
import com.milavan.sdk.Octopus.OctopusCallback;
import com.milavan.sdk.Octopus.OctopusManager;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.STSTokenManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.extend.DefaultJSRunnerImpl;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.network.NetWorkStateHelper;
import com.milavan.sdk.router.RemoteRouterManager;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.user.push.AgooListener;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.sharesdk.ShareConfig;
import com.milavan.sharesdk.ShareSingleton;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class OperateSDK {

    public static final String TAG = "OperateSdk";

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and exactly once.
     */
    private static class SingleInstance {
        private static OperateSDK sInstance = new OperateSDK();
    }

    public static OperateSDK getInstance() {
        return SingleInstance.sInstance;
    }

    private OperateSDK() {
    }

    /**
     * 初始化完成标志
     */
    boolean isInit = false;

    /**
     * Reports true only after init has run every step without throwing; a failed init leaves it
     * false.
     */
    public boolean isInited() {
        return isInit;
    }


    /**
     * A null config returns silently, and a repeated call after success only logs. alPayProd goes
     * to the network layer. The WeChat key is chosen by environment in initShare. agooMode and
     * agooAppKey build the push listener registered here.
     */
    public void init(AbsConfig config, ITTSAdapter ttsAdapter, String alPayProd, String wxAppOnline, String wxAppOffline, String dingAppKey,
                     int agooMode, String agooAppKey) {
        if (config == null) {
            return;
        }
        // One try block wraps the whole chain, so an exception skips every later step. Earlier
        // steps stay done, and isInit stays false, so a later call reruns the chain from the
        // start.
        try {
            if (isInit) {
                Log.v(TAG, "is inited,need not init");
                return;
            }
            long start = System.currentTimeMillis();
            initCache(config);
            initMtop(config.application, alPayProd);

            RequestManager.init(config.application);
            initShare(config, wxAppOnline, wxAppOffline, dingAppKey);
            VoiceReadUtil.setTTSManager(ttsAdapter);
            initPowerCheck(config);
            CompressOps.checkInit(config.context);
            ACCSPushManager.getInstance().registerListener(new AgooListener(agooMode,agooAppKey));
            // Copies the "voice" asset folder into the app's external files directory, in the same
            // relative folder name.
            copyAssetsToDir(config.context,"voice");
            // The reminder is switched on unconditionally here; initCNReminder can later replace
            // this with the remote "enable" value.
            CNReminder.getInstance(config.context).setEnable(true);
            initOSS(config);
            // Set last so that isInited never reports a partly finished chain.
            isInit = true;
            Log.v(TAG, "init success ,use:" + (System.currentTimeMillis() - start));
        } catch (Exception ex) {
            // Failures are not rethrown; the stack trace is sent as the "reason" field of the
            // "operatesdk_init_fail" event.
            Map<String, Object> map = new HashMap<>();
            map.put("reason", Log.getStackTraceString(ex));
            HunterTrack.getInstance().hitS("operatesdk_init_fail", null, map);
        }
    }

    public void initAsync(AbsConfig config, ITTSAdapter ttsAdapter, String alPayProd, String wxAppOnline, String wxAppOffline, String dingAppKey,
                          int agooMode, String agooAppKey) {
        if (config == null) {
            return;
        }
        // Runs init on a new plain thread and returns at once; callers learn completion only by
        // polling isInited.
        new Thread(() -> init(config, ttsAdapter, alPayProd, wxAppOnline, wxAppOffline, dingAppKey, agooMode, agooAppKey)).start();
    }

    // 注册网络状态监听器
    public void observeNetWorkState(Context context) {
        if (context == null) {
            return;
        }
        // Posting to the main looper makes the network helper initialize on the main thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            NetWorkStateHelper.getInstance().init(context);
        });
    }



    public void initCache(AbsConfig config) {
        try {
            // Cache setup failures are logged and swallowed, so init goes on to the network layer
            // even without a cache.
            CacheManager.getInstance().init(config);
        } catch (Exception e) {
            Log.e("operatesdk", Log.getStackTraceString(e));
        }
    }

    public void initRouter(AbsConfig config, WeexRouterListener routerListener) {
        if (config == null || config.application == null) {
            return;
        }
        // The listener is stored only when config and its application are present, so an invalid
        // config also leaves openUrlForH5 a no-op.
        this.mRouterListener = routerListener;
        RouterHelper.getInstance().init(config.application, config.evn);
    }


    /**
     * 初始化Weex
     */
    public void initWeex(AbsConfig config) {
        if (config == null || config.application == null) {
            return;
        }
        WeexManager.init(config.application, config.debug);
    }


    /**
     * 开启Agoo推送
     */
    public void initAgoo(Application app, String appKey, String appSecret, int agooMode) {
        if (app == null) {
            return;
        }
        ACCSPushManager.getInstance().initializeForAgoo(app, appKey, appSecret,
                "com.milavan.sdk.user.push.AgooPushService", agooMode);

    }

    private void initShare(AbsConfig config, String wximAppId, String wxamAppId, String dingAppId) {
        if (config == null) {
            return;
        }
        ShareConfig shareConfig = new ShareConfig();
        // With env ONLINE the first key (wxAppOnline from init) is used; any other env uses the
        // second key (wxAppOffline).
        if (config.evn == SDKEnv.ONLINE) {
            shareConfig.setWeChatKeyId(wximAppId);
        } else {
            shareConfig.setWeChatKeyId(wxamAppId);
        }
        shareConfig.setDingdingKeyId(dingAppId);
        // Share events go to the statistics helper, using the overload without parameters when the
        // map is null.
        shareConfig.setShareLog((pageName, eventName, stringStringHashMap) -> {
            if (stringStringHashMap == null) {
                CNStatisticHelper.customHit(pageName, eventName);
            } else {
                CNStatisticHelper.customHit(pageName, eventName, stringStringHashMap);
            }
        });
        ShareSingleton.getInstance().init(shareConfig);
    }


    public void login(Context context, final IAccountService.LoginCallback callback, Map<String, String> params) {
        Log.d("==ALPHA==", "handle login data begin");
        try {
            // Fetches the remote routing data. On success the callback gets onSuccess; on failure
            // it always gets code "-888" with a fixed message, and the remote code and msg are
            // dropped.
            RemoteRouterManager.getInstance().fetchRemote(context, new Action<Boolean>() {
                        @Override
                        public void onAction(Boolean data) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            if (callback != null) {
                                callback.onFail("-888", "初始化失败");
                            }
                        }
                    },
                    params);
            // The "onLogin" event goes to the JS runner right after the fetch is started, without
            // waiting for its result.
            JSRunnerManager.getInstance().asyncSendEvent("onLogin", null, null);
        } catch (Exception e) {
            // If anything here throws, the callback is never called.
            e.printStackTrace();
        }
    }

    private void initMtop(Context context, String alPayProd) {
        CNMtopNetwork.init(context, new BgxMtopUserInfoParams(), null, new MtopConfig(0, 3), alPayProd);
        // SDK logging is turned off after the network layer is set up.
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.NoneEnable);
    }

    /**
     * 电话提醒开关控制
     */
    public void initCNReminder(AbsConfig config) {
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(config.context,
                "config-center",
                "callreminder-config");
        // A missing model or an empty page_url falls through to the default of enabled below.
        if (model == null || model == null || TextUtils.isEmpty(model.getPage_url())) {

        } else {
            // For page_url {"enable":false} the reminder is disabled and the method returns. For
            // {} or JSON without "enable" the reminder is enabled.
            JSONObject jsonObject = JSON.parseObject(model.getPage_url());
            if (jsonObject != null && jsonObject.containsKey("enable")) {
                boolean enable = jsonObject.getBoolean("enable");
                CNReminder.getInstance(config.context).setEnable(enable);
                return;
            }
        }
        CNReminder.getInstance(config.context).setEnable(true);
    }

    public void initOSS(AbsConfig config) {
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(config.context,
                "config-center",
                "ossToken-config");
        // With no model or an empty page_url, the token manager keeps its current settings.
        if (model == null || TextUtils.isEmpty(model.getPage_url())) {
            return;
        }

        // Each key is applied only when present. For example,
        // {"useCache":true,"cacheExpiryTime":300} sets both values, while {"useCache":false}
        // changes only the cache switch.
        JSONObject jsonObject = JSON.parseObject(model.getPage_url());
        if (jsonObject != null && jsonObject.containsKey("useCache")) {
            boolean useCache = jsonObject.getBoolean("useCache");
            STSTokenManager.setUseCache(useCache);
        }
        if (jsonObject != null && jsonObject.containsKey("cacheExpiryTime")) {
            int cacheExpiryTime = jsonObject.getIntValue("cacheExpiryTime");
            STSTokenManager.setCacheExpiryTime(cacheExpiryTime);
        }
    }

    /**
     * 初始化耗电检测相关
     */
    public void initLowpowerMode(AbsConfig config, Map<String, String> bizParam) {
        // The base config always carries application, debug and bizParam; the tuning fields are
        // filled only in the parsed-JSON branch below.
        PowerConfig powerConfig = new PowerConfig();
        powerConfig.application = config.application;
        powerConfig.debug = config.debug;
        powerConfig.bizParam = bizParam;
        boolean lowpowerEnable = false;
        boolean disableDialog = true;
        boolean disableToast = true;
        boolean mockLevel = false;
        long maxOp = 40;
        int uploadCount = 10;
        // Two minutes expressed as 2 * 60 = 120.
        long maxOpTime = 2 * 60;
        long minOp = 10;
        float baseLine = 0.1f;
        float lightRate = 0.75f;
        float lightRateOff = -1f;
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(config.context,
                "config-center",
                "apm-config");
        // With no model or an empty page_url, the local defaults are never copied into
        // powerConfig, and it reaches initPowerMode with only the three base fields.
        if (model == null || TextUtils.isEmpty(model.getPage_url())) {
        } else {
            JSONObject jsonObject = JSON.parseObject(model.getPage_url());
            if (jsonObject != null) {
                // An explicit "enable": false stops here, before initPowerMode, so power diagnosis
                // is not started at all.
                if (jsonObject.containsKey("enable") && !jsonObject.getBoolean("enable")) {
                    CNLog.v("ElecManager  disable !");
                    return;
                }
                if (jsonObject.containsKey("upload_count")) {
                    // upload_count is only read into a local and logged; it is not copied into
                    // powerConfig.
                    uploadCount = jsonObject.getIntValue("upload_count");
                }
                disableDialog = jsonObject.containsKey("disable_dialog") ? jsonObject.getBoolean("disable_dialog") : true;
                disableToast = jsonObject.containsKey("disable_toast") ? jsonObject.getBoolean("disable_toast") : true;
                lowpowerEnable = jsonObject.containsKey("lp_mode") ? jsonObject.getBoolean("lp_mode") : false;
                mockLevel = jsonObject.containsKey("lp_test_mode") ? jsonObject.getBoolean("lp_test_mode") : false;
                // Each key overrides its default only when present. For example, {"max_op":60}
                // gives maxOp 60 but keeps minOp 10, maxOpTime 120, baseLine 0.1, lightRate 0.75
                // and lightRateOff -1. lp_mode is false and both disable flags stay true.
                maxOp = jsonObject.containsKey("max_op") ? jsonObject.getLong("max_op") : maxOp;
                maxOpTime = jsonObject.containsKey("max_op_time") ? jsonObject.getLong("max_op_time") : maxOpTime;
                minOp = jsonObject.containsKey("min_op") ? jsonObject.getLong("min_op") : minOp;
                baseLine = jsonObject.containsKey("base_line") ? jsonObject.getFloat("base_line") : baseLine;
                lightRate = jsonObject.containsKey("light_rate") ? jsonObject.getFloat("light_rate") : lightRate;
                lightRateOff = jsonObject.containsKey("light_rate_off") ? jsonObject.getFloat("light_rate_off") : lightRateOff;
                powerConfig.baseLine = baseLine;
                powerConfig.disableDialog = disableDialog;
                powerConfig.disableToast = disableToast;
                powerConfig.lowPowerEnable = lowpowerEnable;
                powerConfig.maxOp = maxOp;
                powerConfig.minOp = minOp;
                powerConfig.maxOpTime = maxOpTime;
                powerConfig.lightRate = lightRate;
                powerConfig.lightRateOff = lightRateOff;
                CNLog.v("ElecManager  config: uploadCount:" + uploadCount);
            } else {
                // Reached when the page_url parses to null; the raw string is logged and
                // powerConfig keeps only its base fields.
                CNLog.v("ElecManager  config :" + ((model != null) ? model.getPage_url() : "null"));
            }
        }
        DiagnoseSDK.instance().initPowerMode(powerConfig);
    }


    /**
     * Set true while the battery-saving guide is open and cleared in the guide's callback, so
     * checkAndShowLPMode does not open a second guide meanwhile.
     */
    boolean hasShowDialog = false;

    /**
     * 省电模式应用弹窗
     */
    public synchronized void checkAndShowLPMode(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Status 1 shows the operation message, resets the operation timer and triggers the
            // "light-survey-battery-save" action. Status 0 shows the guide only when canOpen
            // allows it and no guide is open. Any other status does nothing.
            if (LowPowerManager.getInstance().getStatus() == 1) {
                LowPowerManager.getInstance().showOpMsg(activity);
                LowPowerManager.getInstance().resetOpTime();
                OctopusManager.getsInstance().triggerAction("light-survey-battery-save");
            } else if (LowPowerManager.getInstance().getStatus() == 0 && LowPowerManager.getInstance().canOpen() && !hasShowDialog) {
                showGuide(activity);
            }
        } catch (Exception e) {
            // Exceptions from the power manager or Octopus are logged and not rethrown.
            CNLog.e(e);
        }
    }

    public void showGuide(final Activity activity) {
        if (activity == null) {
            return;
        }
        // An unreadable or empty guide asset returns before the flag is set, so a later check can
        // try again.
        String json = readAssets(activity, "guid/low-power-guid.json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Set before the guide is shown so that a check arriving while it is open skips showGuide.
        hasShowDialog = true;
        OctopusManager.getsInstance().showFeatureGuide(json, "guide-battery-save", new OctopusCallback() {
            @Override
            public void onResult(String action) {
                // Cleared first in the callback so a new guide may appear on later checks.
                hasShowDialog = false;
                JSONObject jsonObject = JSONObject.parseObject(action);
                boolean enable = false;
                // Only {"param":{"finish":true}} turns the mode on. A missing param, a missing
                // finish or false all take the off branch.
                if (jsonObject.containsKey("param")) {
                    JSONObject param = jsonObject.getJSONObject("param");
                    if (param.containsKey("finish")) {
                        enable = param.getBoolean("finish");
                    }
                }
                if (enable) { // 打开省电模式
                    // Both branches pass 1 to the power manager, apply brightness through
                    // trySetLight and show a toast describing the result.
                    LowPowerManager.getInstance().turnOn(1);
                    LowPowerManager.getInstance().trySetLight(activity);
                    Toast.makeText(activity, "\"省电模式已开启，为您提升续航时间。您可以在\"我-设置\"里进行设置\"", Toast.LENGTH_SHORT).show();
                } else {// 关闭省电模式
                    LowPowerManager.getInstance().turnOff(1);
                    LowPowerManager.getInstance().trySetLight(activity);
                    Toast.makeText(activity, "省电模式未开启，您可以在\"我-设置\"里进行打开，为您提升续航时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns null for a null context or on any read failure. Otherwise it returns the whole asset
     * as one string.
     */
    private String readAssets(Context context, String path) {
        if (context == null) {
            return null;
        }
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(context.getAssets()
                    .open(path), "UTF-8");
            BufferedReader bufReader = new BufferedReader(reader);
            String line = null;
            StringBuilder builder = new StringBuilder();
            // readLine strips line terminators and none are added back, so multi-line JSON is
            // joined into one line, which still parses.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
            reader.close();
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 耗电常规检测初始化
     */
    private void initPowerCheck(AbsConfig config) {
        Map<String, String> bizParam = new HashMap<>();
        // The empty-string concatenation turns the version value into the String that bizParam
        // requires.
        bizParam.put("dynamic_interval_ver", "" + OctansInitManager.getDynamicIntervalVer());
        initLowpowerMode(config, bizParam);
    }

    // router相关业务方逻辑
    private WeexRouterListener mRouterListener;

    public void openUrlForH5(Context context, String url, String title) {
        // Without a listener set through initRouter the call does nothing.
        if (mRouterListener != null) {
            mRouterListener.openUrlForH5(context, url, title);
        }
    }

    // 账号相关业务方逻辑
    private IAccountListener mAccountListener;

    public void doLogin(Context context, final IAccountService.LoginCallback callback) {
        // Every account method below is a no-op until setAccountListener is called, and in that
        // case its callback is never invoked.
        if (mAccountListener != null) {
            mAccountListener.doLogin(context, callback);
        }
    }

    public void refreshUserInfo(Action<Boolean> callback) {
        if (mAccountListener != null) {
            mAccountListener.refreshUserInfo(callback);
        }
    }

    public void goToPercenCenter(Context context) {
        if (mAccountListener != null) {
            mAccountListener.goToPercenCenter(context);
        }
    }

    public void goToSafeCenter(Context context) {
        if (mAccountListener != null) {
            mAccountListener.goToSafeCenter(context);
        }
    }

    public void logout(Context context, Action<Boolean> callback) {
        if (mAccountListener != null) {
            mAccountListener.logout(context, callback);
        }
    }

    public void getAvatar(Context context, Action<String> callback) {
        if (mAccountListener != null) {
            mAccountListener.getAvatar(context, callback);
        }
    }

    public WeexRouterListener getRouterListener() {
        return mRouterListener;
    }

    // 自定义OperateSdk的一些配置
    private CustomOperateConfig mCustomOperateConfig;

    public void setCustomOperateConfig(CustomOperateConfig customOperateConfig) {
        this.mCustomOperateConfig = customOperateConfig;
    }

    public CustomOperateConfig getCustomOperateConfig() {
        return mCustomOperateConfig;
    }

    public void setAccountListener(IAccountListener accountListener) {
        this.mAccountListener = accountListener;
    }

    public void initPoplayer(Application application) {
        CNPoplayer.getInstance().init(application);
    }

    public void initJsRunnerManager(AbsConfig config) {
        // Uses DefaultJSRunnerImpl when the host supplies no runner of its own.
        initJsRunnerManager(config, new DefaultJSRunnerImpl());
    }

    public void initJsRunnerManager(AbsConfig config, IJSRunner iJSRunner) {
        // Only the first successful init takes effect. A null runner, or a manager that is already
        // inited, leaves it unchanged.
        if (!JSRunnerManager.getInstance().isInited() && iJSRunner != null) {
            Log.d("JSRunnerManager", "onAction!!!!!");
            JSRunnerManager.getInstance().init(config.getApplication(), iJSRunner);
        }
    }

    public static void copyAssetsToDir(Context context, String srcDirName) {
        String src = srcDirName;

        if (context != null && !TextUtils.isEmpty(src)) {
            try {
                // Each entry listed under the asset folder is copied flat into the folder of the
                // same name under the external files directory, and existing files are
                // overwritten.
                String fileNames[] = context.getAssets().list(src);
                File sdCard = context.getExternalFilesDir(null);
                File file = new File(sdCard.getAbsolutePath() + File.separator + srcDirName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                for (String fileName : fileNames) {
                    InputStream is = context.getAssets().open(src + File.separator + fileName);
                    OutputStream os = new FileOutputStream(file.getAbsolutePath() + File.separator + fileName);

                    byte[] bufer = new byte[1024];
                    int length = 0;
                    // read returns -1 at end of stream, and only length bytes are written each
                    // time. A 2500-byte file is written as chunks of 1024, 1024 and 452.
                    while ((length = is.read(bufer)) != -1) {
                        os.write(bufer, 0, length);
                    }

                    //记得关掉输入/输出流啊。
                    is.close();
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                // An IOException stops the loop, so files after the failing one are not copied,
                // and the error is only printed.
                e.printStackTrace();
            }
        }
    }
}
