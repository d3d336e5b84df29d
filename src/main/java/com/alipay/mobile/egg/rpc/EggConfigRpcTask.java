package com.alipay.mobile.egg.rpc;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.egg.util.EggHelper;

/**
 * Pulls the egg configs newer than a version from the chat server. That server is reached through
 * the client's gateway, a host not in this build, so the pull is only written to the trace log and
 * the stored configs stay as they are.
 */
public class EggConfigRpcTask {
    public void execute(long version) {
        LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "egg config pull after version " + version
                + ": no gateway in this build");
    }
}
