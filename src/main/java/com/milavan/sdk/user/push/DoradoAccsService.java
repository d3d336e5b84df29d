/*
 * Receives ACCS callbacks for the dorado service and forwards them to the CDSS keep-alive
 * processor. The processor is kept in a static field, so one set on the instance handed to
 * DoradoBuilder is seen by every instance. Data, send results and responses pass through only for
 * the dorado service id, and bind and unbind events are ignored.
 */
package com.milavan.sdk.user.push;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {

    public static KeepAliveChannelProcessor sProcess;

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (AccsChannel.SERVICE_ID_DORADO.equals(serviceId)) {
            sProcess.onData(userId, dataId, data);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int code, ExtraInfo extraInfo) {
        // A code of 200 is passed as success and any other code as failure, with the raw code
        // passed alongside.
        if (AccsChannel.SERVICE_ID_DORADO.equals(serviceId))
            sProcess.onSendData(code == 200, dataId, code, extraInfo.toString());
    }

    @Override
    public void onResponse(String serviceId, String dataId, int code, byte[] responseBody, ExtraInfo extraInfo) {
        if (AccsChannel.SERVICE_ID_DORADO.equals(serviceId))
            sProcess.onResponse(code == 200, dataId, code, responseBody, extraInfo.toString());
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor) {
        sProcess = keepAliveChannelProcessor;
    }


}
