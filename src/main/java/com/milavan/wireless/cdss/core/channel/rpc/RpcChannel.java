package com.milavan.wireless.cdss.core.channel.rpc;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;

/**
 * The request/response fallback channel (gateway requests); its replies go to the processor it is
 * given.
 */
public abstract class RpcChannel extends AbstractChannel {
    public abstract void setRpcChannelProcessor(RpcChannelProcessor processor);
}
