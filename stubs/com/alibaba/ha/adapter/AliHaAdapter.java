package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.telescope.TelescopeService;
import com.alibaba.ha.adapter.service.tlog.TLogService;

import java.util.EnumSet;

/**
 * Stand-in for the crash, performance and remote-log SDK's entry (a log and crash upload host):
 * it keeps the settings and the plugin list; the log service writes to logcat and nothing is
 * uploaded.
 */
public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();
    public final TelescopeService telescopeService = new TelescopeService();

    private final EnumSet<Plugin> plugins = EnumSet.allOf(Plugin.class);
    private boolean debug;
    private AliHaConfig config;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void openDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void removePugin(Plugin plugin) {
        plugins.remove(plugin);
    }

    public synchronized void start(AliHaConfig config) {
        this.config = config;
    }
}
