package com.alipay.mobile.common.logging.strategy;

import java.util.List;
import java.util.Map;

/**
 * The business types' upload strategies, as far as the client holds them: a business type that a
 * group of BizGroupManager lists is uploaded with that group.
 */
public class LogStrategyManager {
    private static final LogStrategyManager INSTANCE = new LogStrategyManager();

    public static LogStrategyManager getInstance() {
        return INSTANCE;
    }

    /** The strategy of bizType, or null when no group lists it. */
    public LogStrategyInfo getLogStrategyInfo(String bizType) {
        for (Map.Entry<String, List<String>> group : BizGroupManager.getInstance().getBizListByGroup().entrySet()) {
            if (group.getValue() != null && group.getValue().contains(bizType)) {
                return new LogStrategyInfo(group.getKey());
            }
        }
        return null;
    }
}
