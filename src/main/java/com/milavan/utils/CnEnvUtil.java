package com.milavan.utils;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * The server environment the app talks to: the one the gateway client is switched to.
 */
public class CnEnvUtil {

    public static EnvModeEnum getEnv() {
        EnvModeEnum env = Mtop.instance(Mtop.DEFAULT_INSTANCE_ID, null).getMtopConfig().envMode;
        return env == null ? EnvModeEnum.ONLINE : env;
    }
}
