package com.milavan.bgx.accsmodule.api;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

/**
 * dorado accs service
 */
public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {

    /**
     * Static and shared by every instance; it is set only through setKeepAliveChannelProcessor, so
     * data arriving before that would throw a NullPointerException.
     */
    public static KeepAliveChannelProcessor sProcess;

    @Override
    public void onData(String s, String s1, String s2, byte[] bytes, ExtraInfo extraInfo) {
        // Only messages for the "dorado" service id are forwarded; every other service id is
        // ignored.
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(s)) {
            sProcess.onData(s1, s2, bytes);
        }
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(s)) {
            // A status of 200 is treated as success; every other code is passed along as a failure
            // together with the code.
            sProcess.onSendData(i == 200, s1, i, extraInfo.toString());
        }
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(s)) {
            sProcess.onResponse(i == 200, s1, i, bytes, extraInfo.toString());
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        sProcess = processor;
    }
}
