/*
 * Handles the RPC channel. sendRequest here only logs, and prints the payload only in debug mode.
 * A response reports success under "dorado_sc_send", then on DoradoExecutorService calls the
 * listener with code "200" and forwards non-empty data with the stored request id to
 * SyncFacade.notifyUpdate. A failure reports the error code, then calls the listener and notifies
 * failure for the request's stored topics and id.
 */
package com.milavan.wireless.cdss.core.channel.rpc;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.BaseProcessor;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class RpcChannelProcessorImpl extends BaseProcessor implements RpcChannelProcessor {

    @Override
    public void sendRequest(String doraData) {
        // The full payload is logged only in debug mode.
        if (CDSSContext.sIsDebugMode) {
            CDSSLogger.i("MTOP", "sendData: {}", doraData);
        } else {
            CDSSLogger.i("MTOP", "sendData");
        }
    }

    @Override
    public void onResponse(final String data, final String dataId) {
        CDSSLogger.i("MTOP", "onResponse. dataId:{}, data: {}", dataId, data);
        if (CDSS.getMonitorListener() != null) {
            CDSS.getMonitorListener().onSuccess("dorado_sc_send");
        }
        DoradoExecutorService.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The listener is told of success even when the response data is empty;
                        // only the update notice is skipped.
                        callListener(dataId, true, "200");
                        if (!TextUtils.isEmpty(data)) {
                            RequestInfo info = getRequestInfo(dataId);
                            SyncFacade.notifyUpdate(data, info.requestId);
                        }
                    }
                });
    }

    @Override
    public void onFailed(final String dataId, final String errorCode, final String errorMessage) {
        CDSSLogger.i("MTOP", "onFailed. dataId: {}, errorCode: {}, errorMessage: {}", dataId, errorCode, errorMessage);
        if (CDSS.getMonitorListener() != null) {
            // The detail joins the bound user and the message, for example "u1|timeout".
            CDSS.getMonitorListener().onFailed("dorado_sc_send", errorCode, CDSSContext.getBindUser() + "|" + errorMessage);
        }

        DoradoExecutorService.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        callListener(dataId, false, errorCode);
                        RequestInfo info = getRequestInfo(dataId);
                        SyncFacade.notifyFailed(info.topics, info.requestId, errorCode);
                    }
                });
    }

    /**
     * Intentionally empty: alarms do nothing on this channel.
     */
    @Override
    protected void alarm(String topic, String errorCode, String requestId) {
    }
}
