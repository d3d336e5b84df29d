/*
 * Supplies Mtop network settings from the ConfigService. The service is looked up once, when the
 * object is constructed. Ttid, app version, debug flag and build environment fall back to "",
 * null, false and null when the service is absent. The online index is returned for both the
 * online and the prepare environment. Auto-login support is decided by LoginManager.
 */
package com.milavan.cs.login.mtop;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.login.LoginManager;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class BgxMtopConfig implements ICNMtopConfig {
    int onlineIndex = 0;
    int dailyIndex = 0;

    BgxConfigService bgxConfigService;

    public BgxMtopConfig(int onlineIndex, int dailyIndex) {
        this.onlineIndex = onlineIndex;
        this.dailyIndex = dailyIndex;
        // Looked up only here, so if ConfigService is registered after construction, this object
        // keeps null and uses the fallbacks.
        bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
    }

    @Override
    public String getTtid() {
        if (bgxConfigService != null) {
            return bgxConfigService.ttid;
        }
        return "";
    }

    @Override
    public int getMtopOnlineIndex() {
        return onlineIndex;
    }

    /**
     * Returns onlineIndex rather than a separate prepare value, so PREPARE builds use the same
     * index as ONLINE.
     */
    @Override
    public int getMtopPrepareIndex() {
        return onlineIndex;
    }

    @Override
    public int getMtopDailyIndex() {
        return dailyIndex;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getAppVersion() {
        if (bgxConfigService != null) {
            return bgxConfigService.appVersion;
        }

        return null;
    }

    @Override
    public EnvModeEnum getBuildEnv() {
        if (bgxConfigService != null) {
            // Maps ONLINE to ONLINE, PRE_ONLINE to PREPARE and DAILY to TEST. Any other value
            // falls through to the null return below.
            switch (bgxConfigService.evn) {
                case ONLINE:
                    return EnvModeEnum.ONLINE;
                case PRE_ONLINE:
                    return EnvModeEnum.PREPARE;
                case DAILY:
                    return EnvModeEnum.TEST;
            }
        }

        return null;
    }

    @Override
    public boolean isDebug() {
        if (bgxConfigService != null) {
            return bgxConfigService.debug;
        }
        return false;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return LoginManager.isSupportMtopRefresh();
    }
}
