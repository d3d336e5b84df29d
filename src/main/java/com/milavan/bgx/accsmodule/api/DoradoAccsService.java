/*
 * Handles ACCS callbacks for the "dorado" service id, under which ACCSPushManager maps this class.
 * Data, send results and responses for that id go to a keep-alive processor supplied through
 * setKeepAliveChannelProcessor; other ids and bind events are ignored.
 */
package com.milavan.bgx.accsmodule.api;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

/**
 * dorado accs service
 */
public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {

    /**
     * Static, so a processor set on any instance serves every instance.
     */
    public static KeepAliveChannelProcessor sProcess;

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            sProcess.onData(userId, dataId, bytes);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            // Success is reported only when errorCode is exactly 200; the extra info is passed on
            // as its toString text.
            sProcess.onSendData(errorCode == 200, dataId, errorCode, extraInfo.toString());
        }
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            sProcess.onResponse(errorCode == 200, dataId, errorCode, bytes, extraInfo.toString());
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        sProcess = processor;
    }
}
