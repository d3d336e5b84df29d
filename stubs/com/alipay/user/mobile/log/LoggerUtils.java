package com.alipay.user.mobile.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Stand-in for the account SDK's behaviour log helper: the event goes to the behaviour logger. */
public final class LoggerUtils {
    private LoggerUtils() {
    }

    public static void writeUpdateBehaviorLog(String type, String seedId, String userCaseId, String param1) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().event(type, behavor);
    }
}
