package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessorImpl;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.milavan.wireless.cdss.core.channel.rpc.RpcChannel;
import com.milavan.wireless.cdss.core.channel.rpc.RpcChannelProcessorImpl;

/**
 * Wires the channels the app hands in: the keep-alive channel and its receiving push service share
 * one keep-alive processor, and the optional fallback channel gets the RPC processor.
 */
public class DoradoBuilder {
    private static final DoradoBuilder INSTANCE = new DoradoBuilder();

    private final KeepAliveChannelProcessor keepAliveProcessor = new KeepAliveChannelProcessorImpl();
    private KeepAliveChannel keepAliveChannel;
    private KeepAliveChannelReceiver keepAliveChannelReceiver;
    private RpcChannel rpcChannel;

    public static DoradoBuilder getInstance() {
        return INSTANCE;
    }

    public synchronized DoradoBuilder setKeepAliveChannel(KeepAliveChannel channel) {
        keepAliveChannel = channel;
        if (channel != null) {
            channel.setKeepAliveChannelProcessor(keepAliveProcessor);
        }
        return this;
    }

    public synchronized DoradoBuilder setKeepAliveChannelReceiver(KeepAliveChannelReceiver receiver) {
        keepAliveChannelReceiver = receiver;
        if (receiver != null) {
            receiver.setKeepAliveChannelProcessor(keepAliveProcessor);
        }
        return this;
    }

    public synchronized DoradoBuilder setRpcChannel(RpcChannel channel) {
        rpcChannel = channel;
        if (channel != null) {
            channel.setRpcChannelProcessor(new RpcChannelProcessorImpl());
        }
        return this;
    }

    public synchronized KeepAliveChannel getKeepAliveChannel() {
        return keepAliveChannel;
    }

    public synchronized RpcChannel getRpcChannel() {
        return rpcChannel;
    }
}
