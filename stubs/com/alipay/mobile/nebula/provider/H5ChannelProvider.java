package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's channel provider (set by the host app): the app's channel id. */
public interface H5ChannelProvider {
    String getChannelId();
}
