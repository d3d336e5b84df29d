/*
 * Plain holder for the settings a host app hands to this SDK: app identity and build, runtime
 * environment and debug flag, an optional black-box provider, and the rider's identifiers. Every
 * field is public and mutable and has a matching getter. Callers or subclasses assign the fields
 * directly, and nothing here checks that the ones marked required are set.
 */
package com.milavan.bgx.bgxcommon;

import android.app.Application;
import android.content.Context;

public abstract class AbsConfig {
    public   Application application = null ;//(必须)  baseApplication
    public   Context context = null ;// (必须) baseApplication
    public   String appKey = null ;// (必须)  app调度下发的 appKey
    public   String appVersion = null ;// (必须) app版本号，需要保证与gradle中的versionName相同
    public   String channel = null ;// (必须) app 渠道
    /**
     * Defaults to ONLINE, so a config that never sets the environment reports ONLINE.
     */
    public   SDKEnv evn = SDKEnv.ONLINE ;// (必须)  当前是在哪个环境中
    public   boolean debug = false ;// (必须) 当前是否debug
    public   IBlackBoxes blackBoxes = null ; // (非必须)  blackbox数据

    public   String ttid = null ; // (非必须) app 渠道
    public   String riderId = null ; // (必须)  骑手id
    public   String riderCityId = null ; // (必须)  骑手cityId
    public   String riderSiteId = null ; // (必须)  骑手所属驿站Id

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public SDKEnv getEvn() {
        return evn;
    }

    public boolean isDebug() {
        return debug;
    }

    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }

    public String getTtid() {
        return ttid;
    }

    public String getRiderId() {
        return riderId;
    }

    public String getRiderCityId() {
        return riderCityId;
    }

    public String getRiderSiteId() {
        return riderSiteId;
    }
}
