/*
 * Handles the keep-alive channel for sending requests and receiving pushed data. Outgoing data is
 * logged and registered with KeepAliveChannelRequestManager so that late replies can be filtered.
 * Incoming bytes mark the keep-alive connection as in use, are decoded as UTF-8, and are parsed on
 * DoradoExecutorService for a request id and source; the manager's filterData decides whether
 * SyncFacade.notifyUpdate sees them. Send and response results go through monitor, which turns off
 * StatusManager.useKeepAliveConnection on failure; the request manager's timeout sweep also writes
 * that flag.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DoradoTestInfo;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.BaseProcessor;
import com.milavan.wireless.cdss.core.channel.StatusManager;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveChannelProcessorImpl extends BaseProcessor implements KeepAliveChannelProcessor {

    @Override
    public void sendData(String doraData, String[] topics, String reqKey) {
        CDSSLogger.i("REQUEST", "sendRequest: " + doraData);
        KeepAliveChannelRequestManager.getInstance().sendRequest(doraData, topics, reqKey);
    }

    @Override
    public void onData(String doraDataId, String channelDataId, final byte[] data) {
        if (DoradoTestInfo.ignoreAccsOnData) {
            return;
        }

        // The flag is set before the null and empty checks, so even an empty push counts as proof
        // that the keep-alive connection works.
        StatusManager.useKeepAliveConnection = true;

        if (data == null) {
            return;
        }
        final String strData = new String(data, Charset.forName("UTF-8"));
        if (TextUtils.isEmpty(strData)) {
            return;
        }
        CDSSLogger.i("DATA", "onData " + strData);
        // Parsing and notification run on the executor, so onData returns without waiting for
        // them.
        DoradoExecutorService.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String requestId = null;
                        int source = 0;
                        try {
                            JSONObject json = new JSONObject(strData);
                            if (json.has("content")) {
                                JSONObject content = json.getJSONObject("content");
                                // Prefers "requestId" and falls back to "request_id", with null if
                                // neither exists; for example {"content":{"request_id":"r1"}}
                                // yields "r1".
                                requestId = content.optString("requestId", content.optString("request_id", null));
                            }
                            source = json.optInt("source", 0);
                        } catch (JSONException e) {
                            CDSSLogger.e("DATA", "onData json parse error", e);
                        }
                        // filterData returns true when the payload must be dropped, for example a
                        // reply to a request already timed out and resent.
                        if (!KeepAliveChannelRequestManager.getInstance().filterData(requestId, source)) {
                            SyncFacade.notifyUpdate(strData, requestId);
                        }
                    }
                });
    }

    @Override
    public void onSendData(final boolean isSuccess, final String dataId, final int errCode, String errMessage) {
        // Monitoring runs on the calling thread, before the listener work is queued.
        monitor(isSuccess, dataId, errCode, errMessage);
        DoradoExecutorService.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        callListener(dataId, isSuccess, String.valueOf(errCode));
                        if (!isSuccess) {
                            // The stored RequestInfo for this dataId supplies the topics and
                            // request id that the failure notice reports.
                            RequestInfo info = getRequestInfo(dataId);
                            SyncFacade.notifyFailed(info.topics, info.requestId, String.valueOf(errCode));
                        }
                    }
                });
    }

    @Override
    public void onResponse(boolean isSuccess, String dataId, int errorCode, byte[] data, String errorMessage) {
        // Only the outcome is monitored here; the response bytes are not forwarded.
        monitor(isSuccess, dataId, errorCode, errorMessage);
    }

    /**
     * A failure downgrades the channel by clearing useKeepAliveConnection and reports the error
     * code and bound user under "dorado_lc_send". A success only reports under that name.
     */
    private void monitor(boolean isSuccess, String dataId, int errorCode, String errorMessage) {
        if (!isSuccess) {
            CDSSLogger.i("KeepAliveChannel", "useKeepAliveConnection fail downgrade mtop!");
            StatusManager.useKeepAliveConnection = false;
            if (CDSS.getMonitorListener() != null) {
                CDSS.getMonitorListener().onFailed("dorado_lc_send", String.valueOf(errorCode), CDSSContext.getBindUser());
            }
        } else {
            if (CDSS.getMonitorListener() != null) {
                CDSS.getMonitorListener().onSuccess("dorado_lc_send");
            }
        }
    }

    /**
     * Intentionally empty, so alarms from BaseProcessor do nothing on this channel.
     */
    @Override
    protected void alarm(String topic, String errorCode, String requestId) {
    }
}
