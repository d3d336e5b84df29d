/*
 * Names the three environments, each carrying a lowercase mode string; setEnvMode changes that
 * string process-wide for the shared constant.
 */
package com.milavan.wireless.divine.sdk;

public enum EnvEnum {

    ONLINE("online"),
    PREPARE("prepare"),
    DAILY("daily");


    private String envMode;

    public String getEnvMode() {
        return envMode;
    }

    public void setEnvMode(String envMode) {
        this.envMode = envMode;
    }

    private EnvEnum(String s) {
        this.envMode = s;
    }
}
