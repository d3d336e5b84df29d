package com.milavan.sdk.base.config;

import android.app.Application;

import com.milavan.component.util.Toolkit;
import com.milavan.utils.CnEnvUtil;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * App-wide settings read by the order components: the Application that Toolkit was started with
 * and the environment the gateway client is switched to.
 */
public class MilavanConfig {

    private static final MilavanConfig INSTANCE = new MilavanConfig();

    public static MilavanConfig getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return Toolkit.getApplication();
    }

    public MilavanEnv getEnv() {
        EnvModeEnum mode = CnEnvUtil.getEnv();
        if (mode == EnvModeEnum.PREPARE) {
            return MilavanEnv.PRE_ONLINE;
        }
        if (mode == EnvModeEnum.ONLINE) {
            return MilavanEnv.ONLINE;
        }
        return MilavanEnv.DAILY;
    }
}
