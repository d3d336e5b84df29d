package com.alipay.mobile.common.logging.strategy;

/** The upload strategy of one business type: the group it is uploaded with. */
public class LogStrategyInfo {
    private final String bizGroup;

    LogStrategyInfo(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public String getBizGroup() {
        return bizGroup;
    }
}
