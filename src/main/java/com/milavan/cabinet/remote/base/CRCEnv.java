/*
 * Holds the process-wide environment for the remote cabinet-control SDK: the host application,
 * init parameters and runtime parameters captured by init. init must run before getApplication
 * returns anything but null, and before getUserId, getSessionCode or getLocation, which read the
 * runtime parameters. During init it registers lifecycle, router, push and H5 hooks, starts the
 * server time sync in CRCManager, and reports an initialization event. getEnv falls back to ONLINE
 * when no environment was configured.
 */
package com.milavan.cabinet.remote.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.cabinet.remote.interceptor.CRCCActivityLifecycleCallbacks;
import com.milavan.cabinet.remote.interceptor.CRCInterceptBehavior;
import com.milavan.cabinet.remote.network.CRCACCSListener;
import com.milavan.cabinet.remote.params.CRCInitParams;
import com.milavan.cabinet.remote.params.CRCRuntimeParams;
import com.milavan.cabinet.remote.plugin.CRCH5Plugin;
import com.milavan.wireless.sdk.router.Router;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * SDK环境类
 */
public class CRCEnv {

    private Application app;

    private CRCInitParams initParams;

    public static final String CTAG = "CRC";

    public static final String OCR_RESULT_STRING = "ocr_result";

    public static final int OCR_RESULT_CODE = 9527;

    private CRCRuntimeParams runtimeParams;

    /**
     * Fields are assigned first because the event reported at the end of init reads the user ID
     * and location from runtimeParams.
     */
    public void init(CRCInitParams initParams, CRCRuntimeParams runtimeParams) {
        app = initParams.bindApp();
        this.initParams = initParams;
        this.runtimeParams = runtimeParams;

        //注册生命周期监听
        app.registerActivityLifecycleCallbacks(new CRCCActivityLifecycleCallbacks());

        //注册路由拦截器
        Router.getInstance().addGlobalInterceptBehavior(new CRCInterceptBehavior(app));

        //注册acss辅助监听
        ACCSPushManager.getInstance().registerListener(new CRCACCSListener());

        //注册H5插件
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        h5Service.getPluginManager().register(new CRCH5Plugin());

        //同步服务器时间
        CRCManager.getInstance().syncTime();

        // The location goes into the event as one string such as "[a,b]", built by
        // getLocationAsString.
        JSONObject extras = new JSONObject();
        extras.put("location", getLocationAsString());
        extras.put("userId", getUserId());
        CRCManager.reportEvent("INIT_REMOTE_CONTROL", true, "初始化手机控柜", extras);
    }

    public Application getApplication() {
        return this.app;
    }

    /**
     * Returns ONLINE when init has not run or the init parameters carry no environment; CRCRouter
     * uses this value to pick its host.
     */
    public EnvModeEnum getEnv() {
        EnvModeEnum result = EnvModeEnum.ONLINE;
        if(initParams != null && initParams.getMtopEnv() != null) {
            result = initParams.getMtopEnv();
        }
        return result;
    }

    public String getUserId() {
        return runtimeParams.getUserId();
    }

    public String getSessionCode() {
        return runtimeParams.getSessionId();
    }

    /**
     * Only an array with exactly two entries is passed through; null or any other length becomes
     * two empty strings, so callers can always index 0 and 1.
     */
    public String[] getLocation() {
        String[] location =  runtimeParams.getLocation();
        if(location != null && location.length == 2) {
            return location;
        } else {
            return new String[]{"", ""};
        }
    }
    /**
     * For example, {"x","y"} gives "[x,y]", and a missing location gives "[,]".
     */
    private String getLocationAsString(){
        String[] location = getLocation();
        return "[" + location[0] + "," + location[1] + "]";
    }

    /**
     * Any exception, such as app still being null before init, is reported as a non-debug build.
     */
    public boolean isAppDebug() {
        boolean result = false;
        try {
            result = (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * volatile so that a thread reading INSTANCE outside the lock sees a fully constructed object.
     */
    private static volatile CRCEnv INSTANCE;

    /**
     * Double-checked locking: the second null check inside the lock keeps concurrent first callers
     * from creating two instances.
     */
    public static CRCEnv getInstance() {
        if (INSTANCE == null) {
            synchronized (CRCEnv.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CRCEnv();
                }
            }
        }

        return INSTANCE;
    }

    private CRCEnv() {
    }
}
