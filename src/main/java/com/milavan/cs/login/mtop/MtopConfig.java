/*
 * Mtop settings read from the ConfigService cast to AbsConfig, with the same fallbacks and index
 * rules as BgxMtopConfig. Unlike it, this class always reports that auto-login is supported. The
 * service is fetched once, when the object is constructed.
 */
package com.milavan.cs.login.mtop;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.sdk.service.ServiceContainer;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig implements ICNMtopConfig {
    int onlineIndex = 0;
    int dailyIndex = 0;

    AbsConfig configService;

    public MtopConfig(int onlineIndex, int dailyIndex) {
        this.onlineIndex = onlineIndex;
        this.dailyIndex = dailyIndex;
        configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
    }

    @Override
    public String getTtid() {
        if (configService != null) {
            return configService.ttid;
        }
        return "";
    }

    @Override
    public int getMtopOnlineIndex() {
        return onlineIndex;
    }

    @Override
    public int getMtopPrepareIndex() {
        // The prepare environment reuses the online index.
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
        if (configService != null) {
            return configService.appVersion;
        }

        return null;
    }

    @Override
    public EnvModeEnum getBuildEnv() {
        if (configService != null) {
            // ONLINE, PRE_ONLINE and DAILY map to ONLINE, PREPARE and TEST. Any other value
            // returns null.
            switch (configService.evn) {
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
        if (configService != null) {
            return configService.debug;
        }
        return false;
    }

    @Override
    public boolean isSupportAutoLogin() {
        // Returns true without consulting LoginManager or the config.
        return true;
    }
}
