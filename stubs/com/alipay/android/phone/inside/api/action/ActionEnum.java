package com.alipay.android.phone.inside.api.action;

/** Stand-in for the inside SDK's action names: those of the IoT ads and cashier actions. */
public enum ActionEnum {
    IOT_CASHIER_INIT("IOT_CASHIER_INIT"),
    IOT_ADS_QUERY_MEMBER("IOT_ADS_QUERY_MEMBER"),
    IOT_ADX_BOOTH_INFO("IOT_ADX_BOOTH_INFO"),
    IOT_ADX_EXIT("IOT_ADX_EXIT");

    private final String actionName;

    ActionEnum(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}
