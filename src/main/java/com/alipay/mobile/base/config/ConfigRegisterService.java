package com.alipay.mobile.base.config;

/** Lets a monitor hear the config reads of this process (see ConfigService.getConfig). */
public class ConfigRegisterService {
    static volatile ConfigService.ConfigGetListener configGetListener;

    /** Replaces the listener; null stops the reports. */
    public void setConfigGetListener(ConfigService.ConfigGetListener listener) {
        configGetListener = listener;
    }
}
