/*
 * Keep-alive channel that sends messages through the ACCS client registered under the tag given at
 * construction. sendData encodes the message as UTF-8, sends it to the "dorado" service under a
 * data id built by genDataId, then reports the send to the processor. setKeepAliveChannelProcessor
 * must be called before sendData, which uses the processor after each send that does not throw.
 */
package com.milavan.bgx.accsmodule;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;

import java.nio.charset.Charset;

/**
 * 基于accs实现的长连接通道
 */
public class AccsChannel extends KeepAliveChannel {

    private String mAccsClientTag;
    public KeepAliveChannelProcessor mProcessor;
    public static final String SERVICE_ID_DORADO = "dorado";

    public AccsChannel(String accsClientTag) {
        this.mAccsClientTag = accsClientTag;
    }

    @Override
    public void sendData(String message, String targetObjectId, String... replyData) {
        // With no application context the message is dropped without error.
        if (CDSSContext.appContext != null) {
            String dataId = genDataId(targetObjectId, replyData);
            try {
                ACCSClient.getAccsClient(mAccsClientTag).sendData(new ACCSManager.AccsRequest(CDSSContext.userId,
                    SERVICE_ID_DORADO, message.getBytes(Charset.forName("UTF-8")), dataId));
                // Reached only when the ACCS send did not throw; on AccsException the processor is
                // skipped and the exception is only printed.
                mProcessor.sendData(message, replyData, targetObjectId);
            } catch (AccsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void rrpcResponse(String s, String s1) {
        // not support now
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor) {
        this.mProcessor = keepAliveChannelProcessor;
    }
}
