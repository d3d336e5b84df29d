/*
 * Lets CDSS send its data over the ACCS connection. The channel is created with the tag of the
 * ACCS client that ACCSPushManager builds. For each send it looks that client up, sends the UTF-8
 * bytes under the dorado service id for CDSSContext.userId, and then reports the send to the
 * processor that CDSS set. Replies come back through DoradoAccsService, not through this class.
 */
package com.milavan.sdk.user.push;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;

import java.nio.charset.Charset;

public class AccsChannel extends KeepAliveChannel {

    public final static String SERVICE_ID_DORADO = "dorado";
    private String mAccsClientTag;
    /**
     * Set by CDSS through setKeepAliveChannelProcessor; sendData relies on it being set.
     */
    public KeepAliveChannelProcessor mProcessor;

    public AccsChannel(String accsClientTag) {
        super();
        mAccsClientTag = accsClientTag;
    }

    @Override
    public void sendData(String data, String requestId, String... topics) {

        // Nothing is sent before CDSS has an app context.
        if (CDSSContext.appContext == null) {
            return;
        }

        String dataId = genDataId(requestId, topics);

        try {

            ACCSClient accsClient = ACCSClient.getAccsClient(mAccsClientTag);
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
                    CDSSContext.userId,
                    SERVICE_ID_DORADO,
                    data.getBytes(Charset.forName("UTF-8")),
                    dataId);

            accsClient.sendData(request);
            // The processor is told only after sendData returns; if sendData throws AccsException,
            // the processor hears nothing.
            mProcessor.sendData(data, topics, requestId);

        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor) {
        this.mProcessor = keepAliveChannelProcessor;
    }

    @Override
    public void rrpcResponse(String commandId, String response) {

    }
}
