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

    /**
     * Starts the app of the record: its start bundle (app id and type, token, params) goes as
     * "ariverStartBundle" into the intent the client starter fills and starts. The client starter's
     * prepare controller is asked for the app type; running the prepare steps (app info and package
     * download) is the host's, so without a type from it the start params' "appType" is used
     * (WEB_H5 when absent).
     */
    public static void startApp(android.app.Application context, RVAppRecord record) {
        com.alibaba.ariver.app.api.activity.StartClientBundle bundle = new com.alibaba.ariver.app.api.activity.StartClientBundle();
        bundle.appId = record.getAppId();
        bundle.startToken = record.getStartToken();
        bundle.startParams = record.getStartParams();
        bundle.sceneParams = record.getSceneParams();
        com.alibaba.ariver.integration.proxy.RVClientStarter starter =
                com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.integration.proxy.RVClientStarter.class);
        if (starter == null) {
            RVLogger.w("RVMain", "startApp " + record + " without client starter");
            return;
        }
        com.alibaba.ariver.resource.api.prepare.PrepareContext prepareContext =
                new com.alibaba.ariver.resource.api.prepare.PrepareContext(record.getAppId(), record.getStartParams());
        prepareContext.getSceneParams().putAll(record.getSceneParams());
        starter.createPrepareController(prepareContext, null);
        bundle.appType = prepareContext.appType != null ? prepareContext.appType
                : com.alibaba.ariver.kernel.common.utils.BundleUtils.getString(record.getStartParams(), "appType", "WEB_H5");
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("ariverStartBundle", bundle);
        record.setLastStartClientTimeStamp(android.os.SystemClock.elapsedRealtime());
        starter.startClient(context, record, intent);
    }
}
