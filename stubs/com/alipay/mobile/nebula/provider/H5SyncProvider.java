package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's sync (push channel) provider, set by the host's sync service. */
public interface H5SyncProvider {
    void registerSync();
}
