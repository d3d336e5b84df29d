package com.alibaba.ariver.integration;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's entry point. The mini-app engine and its renderer are a
 * host not in this build, so a page fragment is never made: the request is only logged.
 */
public class RVMain {
    /** Receives the page fragment the container would create. */
    public interface Callback {
    }

    public static void createFragment(Context context, String appId, Bundle startParams, Bundle sceneParams, Callback callback) {
        RVLogger.d("RVMain", "createFragment " + appId + " " + startParams + " " + sceneParams);
    }

    /** The record of the app started under the token, or null. */
    public static RVAppRecord getAppRecord(long startToken) {
        return RVAppRecord.find(startToken);
    }
}
