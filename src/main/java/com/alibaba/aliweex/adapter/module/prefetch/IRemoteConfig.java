package com.alibaba.aliweex.adapter.module.prefetch;

import java.util.List;

/**
 * The link-prefetch switches read from remote config.
 */
interface IRemoteConfig {
    boolean isSwitchOn();

    int getMaxCacheNum();

    long getDelay();

    List<String> getIgnoreParamsBlackList();
}
