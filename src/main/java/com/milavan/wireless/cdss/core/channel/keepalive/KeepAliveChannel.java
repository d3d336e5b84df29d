package com.milavan.wireless.cdss.core.channel.keepalive;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;

/**
 * The persistent push connection the app hands in (DoradoBuilder.setKeepAliveChannel); it gets
 * the processor that its send results go to, and answers server-initiated requests.
 */
public abstract class KeepAliveChannel extends AbstractChannel {
    public abstract void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);

    public abstract void rrpcResponse(String commandId, String response);
}
