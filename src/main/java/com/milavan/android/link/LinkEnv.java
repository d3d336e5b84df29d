package com.milavan.android.link;

/**
 * Environments of the IoT link gateway. The gateway address of each comes from the system
 * property "link.gateway.ENV" (ENV in lower case, e.g. link.gateway.online) and defaults to this
 * machine.
 */
public enum LinkEnv {
    DAILY,
    PREPARE,
    ONLINE;

    public String getGateway() {
        return System.getProperty("link.gateway." + name().toLowerCase(), "http://localhost");
    }
}
