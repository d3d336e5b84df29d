package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * The push service that receives the keep-alive channel's callbacks; it passes them to the
 * processor it is given.
 */
public interface KeepAliveChannelReceiver {
    void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);
}
