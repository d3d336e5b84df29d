/*
 * Login data provider that supplies this SDK's settings to the Taobao login stack. The constructor
 * sets fixed flags. getAppkey resolves the key lazily from storage, picking the index for the
 * current environment type from CNSDKConfig. Domains come from CNDomains in the current domain
 * language, and auth info and device id come from helper classes. A register external data map,
 * filled through CNLoginSDK, is returned only for registration business types.
 */
package com.milavan.cnloginsdk.config;

import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录的app配置相关
 */
public class CNAppProider extends DefaultTaobaoAppProvider {

    /**
     * Written under this object's lock in the set and clear methods; getRegisterExternalData
     * returns this same map object rather than a copy.
     */
    private Map<String, String> registerExternalData = new HashMap<>();

    public CNAppProider() {
        super();
        needWindVaneInit = true;
        isTaobaoApp = false;
        needPwdGuide = true;
        regPwdCheck = true;
        saveHistoryWithoutSalt = true;
        site = 21;
    }

    @Override
    public String getAppkey() {
        // Resolved once and cached: environment types 0 and 1 use the daily index, 2 the pre
        // index, and any other value the online index. Later calls return the cached key even if
        // getEnvType changes.
        if (TextUtils.isEmpty(appKey)) {
            if (getEnvType() == 0 || getEnvType() == 1) {
                appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.DAILYINDEX);
            } else if (getEnvType() == 2) {
                appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.PREPAREINDEX);
            } else {
                appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.ONLINEINDEX);
            }
        }
        return appKey;
    }

    @Override
    public String getDailyDomain() {
        // The domain language is read on every call, so a setDomainLanguage change applies to the
        // next lookup.
        return CNDomains.getDailyDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getPreDomain() {
        return CNDomains.getPreDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getOnlineDomain() {
        return CNDomains.getOnlineDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getAuthSDKInfo() {
        Log.i("oneKeyLogin", "getAuthSDKInfo");
        return  CnmOneKeyLoginConfig.getInstant().getAuthInfo();
    }

    @Override
    public String getEaDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    @Override
    public Map<String, String> getRegisterExternalData(String biztype) {
        // Only the "register" and "directRegister" types receive the map; every other type gets
        // null.
        if ("register".equals(biztype) || "directRegister".equals(biztype)) {
            if (registerExternalData != null) {
                return registerExternalData;
            }
        }
        return null;
    }

    public synchronized void setRegisterExternalData(String key, String data) {
        // A null key or value is ignored instead of being stored.
        if (key != null && data != null) {
            registerExternalData.put(key, data);
        }
    }

    public synchronized void clearRegisterExternalData() {
        registerExternalData.clear();
    }

    @Override
    public boolean isSmsLoginPriority() {
        // Always true, so SMS login is always reported as the priority.
        return true;
    }
}
