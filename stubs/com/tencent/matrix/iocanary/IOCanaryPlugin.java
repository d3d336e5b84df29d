package com.tencent.matrix.iocanary;

import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.plugin.Plugin;

/**
 * Stand-in for Tencent Matrix's IO leak plugin.
 */
public class IOCanaryPlugin extends Plugin {
    private final IOConfig ioConfig;

    public IOCanaryPlugin(IOConfig ioConfig) {
        this.ioConfig = ioConfig;
    }

    public IOConfig getConfig() {
        return ioConfig;
    }
}
