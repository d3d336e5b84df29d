/*
 * Holds one process-wide watcher in a static field that OctansTrail.init sets. getWatcher returns
 * null until setWatcher has run.
 */
package com.milavan.wireless.octans.config;

import com.milavan.wireless.octans.transfer.IOctansWatcher;

/**
 * 全局配置
 */
public class OctansConfig {

    /**
     *透传实例
     */
    private static IOctansWatcher watcherInstance;

    public static IOctansWatcher getWatcher() {
        return watcherInstance;
    }

    public static void setWatcher(IOctansWatcher watcher) {
        OctansConfig.watcherInstance = watcher;
    }
}
