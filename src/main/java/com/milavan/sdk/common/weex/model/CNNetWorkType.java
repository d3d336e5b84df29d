package com.milavan.sdk.common.weex.model;

/**
 * Generation of the mobile network, with the text pages receive.
 */
public enum CNNetWorkType {
    NETWORK_2G("2G"), NETWORK_3G("3G"), NETWORK_4G("4G"), NETWORK_5G("5G"), UNKNOWN("unknown");

    private final String value;

    CNNetWorkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
