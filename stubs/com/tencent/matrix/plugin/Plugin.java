package com.tencent.matrix.plugin;

/**
 * Stand-in for a Tencent Matrix monitoring plugin. The native tracing is not rebuilt: start and
 * stop only switch its state, and no issue is produced.
 */
public abstract class Plugin {
    private boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isPluginStarted() {
        return started;
    }
}
