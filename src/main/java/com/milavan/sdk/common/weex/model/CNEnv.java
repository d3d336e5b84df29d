package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * The app environment for a page: "daily", "preonline" or "online".
 */
public class CNEnv implements Serializable {
    public String env;

    public CNEnv(String env) {
        this.env = env;
    }
}
