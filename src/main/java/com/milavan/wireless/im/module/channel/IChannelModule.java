package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.module.ILifeCircle;

/**
 * The data channel over which the IM data is pushed.
 */
public interface IChannelModule extends ILifeCircle {

    /**
     * Subscribes the IM topics on the channel.
     */
    void initTopics();
}
