/*
 * Gates keep-alive requests for tiny-app processes. A request passes only if the app id is not in
 * a configured block list and the component name is in a configured allow list. Both lists come
 * from the JSON config under ta_tinyAppKeepAliveConfig and are parsed again whenever that config
 * changes. An appId/componentName pair must be registered before heartbeat or release can succeed,
 * and a map keeps the time of each pair's last successful heartbeat. Heartbeat asks the IPC server
 * to keep the process alive with "yes" at most once per 180 seconds per pair, and release drops
 * the pair and sends "no".
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.service.RVTinyAppKeepAliveProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

public class NXTinyAppKeepAliveProxyImpl implements RVTinyAppKeepAliveProxy {
    private static final String TAG = "NebulaX.AriverInt:NXTinyAppKeepAliveProxyImpl";
    static final String KEEP_LIVE = "yes";
    private static final String KEEP_LIVE_CONFIG = "ta_tinyAppKeepAliveConfig";
    private static final String BLACK_LIST_APP = "appIdBlackList";
    private static final String WHITE_LIST_COMPONENT = "componentWhiteList";
    /**
     * 180 * 1000 = 180000 ms, so each pair gets at most one successful heartbeat every three
     * minutes.
     */
    private static final long MIN_FREQUENCY_INTERVAL = 180 * 1000L;
    /**
     * register stores 0 as the time, so the first heartbeat after it always passes the interval
     * check: current time minus 0 is far above 180000.
     */
    private Map<String /* key: appId_cmName*/, Long /* 上次点亮的时间 */> keepAliveTinyAppTimes = new HashMap<>();

    /**
     * 类似这样的字符串：
     * {"appIdBlackList":[...],"componentWhiteList":[...]}
     */
    private String config;
    /**
     * 黑名单，表示这些小程序不允许使用存活接口
     */
    private JSONArray appIdBlackList;
    /**
     * 白名单，表示这些消息端，允许使用存活接口
     */
    private JSONArray componentWhiteList;

    private H5IpcServer h5IpcServer;

    public NXTinyAppKeepAliveProxyImpl() {
        initConfig();
    }

    /**
     * Without a config provider, config and both lists stay null; the null allow list then makes
     * isComponentInWhiteList false, so every register, heartbeat and release is refused.
     */
    private void initConfig() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return;
        }
        // The listener replaces the raw string and parses it again, so the lists follow later
        // config pushes without a new instance.
        config = configProvider.getConfigWithNotifyChange(KEEP_LIVE_CONFIG, new H5ConfigProvider.OnConfigChangeListener() {
            @Override
            public void onChange(String s) {
                config = s;
                parseConfig();
            }
        });
        parseConfig();
    }

    /**
     * 注册 appId 与 componentName，之后才能心跳或释放
     */
    @Override
    public boolean register(String appId, String componentName) {
        // Registration is refused before any list check when the app id is empty.
        if (TextUtils.isEmpty(appId) || keepAliveTinyAppTimes == null) {
            RVLogger.d(TAG, "register occurs error appid is null " + appId);
            return false;
        }

        //检查参数合法性，小程序不在黑名单，componentName要在白名单
        boolean isConfigAllowed = !isAppInBlackList(appId) && isComponentInWhiteList(componentName);
        if (!isConfigAllowed) {
            RVLogger.d(TAG, "register, config not allowd");
            return false;
        }

        // Looks up and caches the IPC proxy early; the returned value is not used here.
        getIpcServer();
        String key = buildKey(appId, componentName);
        // Registering an existing pair again resets its time to 0, which lets the next heartbeat
        // through at once.
        keepAliveTinyAppTimes.put(key, 0L);
        return true;
    }

    /**
     * 心跳接口
     */
    @Override
    public boolean heartbeat(String appId, String componentName) {
        RVLogger.d(TAG, "heartbeat appId : " + appId + " componentName: " + componentName);
        if (TextUtils.isEmpty(appId)) {
            RVLogger.d(TAG, "heartbeat occurs error appid is null");
            return false;
        }

        //检查参数合法性，小程序不在黑名单，componentName要在白名单
        boolean isConfigAllowed = !isAppInBlackList(appId) && isComponentInWhiteList(componentName);
        if (!isConfigAllowed) {
            RVLogger.d(TAG, "heartbeat, config not allowd");
            return false;
        }

        String key = buildKey(appId, componentName);
        if (keepAliveTinyAppTimes == null || !keepAliveTinyAppTimes.containsKey(key)) {
            RVLogger.d(TAG, "heartbeat occurs error appIdMap is null or key haven't registered ");
            return false;
        }

        // Safe to unbox because containsKey was checked above and register only ever stores
        // non-null values.
        long lastTime = keepAliveTinyAppTimes.get(key);
        long currentTime = System.currentTimeMillis();
        long invokeDuration = currentTime - lastTime;
        // Example: last success at 1,000,000 ms and a call at 1,120,000 gives 120,000, which is
        // below 180,000, so it is refused; a call at 1,180,000 passes.
        if (invokeDuration < MIN_FREQUENCY_INTERVAL) {
            RVLogger.d(TAG, "heartbeat Frequency is too high ");
            return false;
        }
        try {
            H5IpcServer ipcServer = getIpcServer();
            if (ipcServer != null) {
                String result = ipcServer.keepProcessAlive(appId, KEEP_LIVE);
                // Here a non-empty result counts as success, as in release. The time is stored only
                // on success, so a failed call can be retried at once.
                boolean isSuccess = !TextUtils.isEmpty(result);
                if (isSuccess) {
                    keepAliveTinyAppTimes.put(key, currentTime);
                }
                return isSuccess;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        return false;
    }

    /**
     * 释放小程序进程
     */
    @Override
    public boolean release(String appId, String componentName) {
        RVLogger.d(TAG, "release appId : " + appId + " componentName: " + componentName);
        if (TextUtils.isEmpty(appId)) {
            RVLogger.d(TAG, "release occurs error appid is null");
            return false;
        }

        //检查参数合法性，小程序不在黑名单，componentName要在白名单
        boolean isConfigAllowed = !isAppInBlackList(appId) && isComponentInWhiteList(componentName);
        if (!isConfigAllowed) {
            RVLogger.d(TAG, "release, config not allowed");
            return false;
        }

        String key = buildKey(appId, componentName);
        if (keepAliveTinyAppTimes == null || !keepAliveTinyAppTimes.containsKey(key)) {
            RVLogger.d(TAG, "release occurs error appIdMap is null or key haven't registered ");
            return false;
        }
        // The pair is removed before the IPC call, so it must be registered again even when the
        // call below fails or no proxy is available.
        keepAliveTinyAppTimes.remove(key);
        try {
            H5IpcServer ipcServer = getIpcServer();
            if (ipcServer != null) {
                return !TextUtils.isEmpty(ipcServer.keepProcessAlive(appId, "no"));
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        return false;
    }

    /**
     * 解析配置
     */
    private void parseConfig() {
        // An empty config keeps the lists from the previous parse.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject == null) {
                return;
            }
            // Each list is replaced only when its key holds an array, so a config without a key
            // keeps the earlier list for that key.
            if (jsonObject.containsKey(BLACK_LIST_APP)) {
                JSONArray jsonArray = jsonObject.getJSONArray(BLACK_LIST_APP);
                if (jsonArray != null) {
                    appIdBlackList = jsonArray;
                }
            }
            if (jsonObject.containsKey(WHITE_LIST_COMPONENT)) {
                JSONArray jsonArray = jsonObject.getJSONArray(WHITE_LIST_COMPONENT);
                if (jsonArray != null) {
                    componentWhiteList = jsonArray;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "parse config occurs error " + e.getMessage());
        }
    }

    /**
     * For example, appId "A1" with component "msg" gives the key "A1_msg".
     */
    private static String buildKey(String appId, String componentName) {
        return appId + "_" + componentName;
    }

    /**
     * A null allow list or an empty name yields false, which blocks the request.
     */
    private boolean isComponentInWhiteList(String componentName) {
        boolean result;
        if (componentWhiteList == null || TextUtils.isEmpty(componentName)) {
            RVLogger.d("cmList: " + componentWhiteList + " cmName: " + componentName);
            result = false;
        } else {
            result = componentWhiteList.contains(componentName);
        }
        return result;
    }

    /**
     * A null block list or an empty app id yields false, meaning not blocked.
     */
    private boolean isAppInBlackList(String appId) {
        boolean result;
        if (appIdBlackList == null || TextUtils.isEmpty(appId)) {
            RVLogger.d("appList: " + appIdBlackList + " appId: " + appId);
            result = false;
        } else {
            result = appIdBlackList.contains(appId);
        }
        return result;
    }

    private H5IpcServer getIpcServer() {
        // The proxy is only looked up inside the tiny-app process; elsewhere it stays null, so
        // heartbeat and release return false. A failed lookup is tried again on the next call, and
        // a found proxy is reused.
        if (h5IpcServer == null && H5Utils.isInTinyProcess()) {
            H5EventHandlerService eventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (eventHandlerService != null) {
                try {
                    h5IpcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
        return h5IpcServer;
    }
}
