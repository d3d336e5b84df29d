package com.tencent.matrix.trace.config;

import com.tencent.mrs.plugin.IDynamicConfig;

/**
 * Stand-in for Tencent Matrix's trace config: which traces are on.
 */
public class TraceConfig {
    public IDynamicConfig dynamicConfig;
    public boolean fps;
    public boolean evilMethod;
    public boolean anr;
    public boolean startup;
    public boolean debug;
    public boolean devEnv;

    public static class Builder {
        private final TraceConfig config = new TraceConfig();

        public Builder dynamicConfig(IDynamicConfig dynamicConfig) {
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        public Builder enableFPS(boolean enable) {
            config.fps = enable;
            return this;
        }

        public Builder enableEvilMethodTrace(boolean enable) {
            config.evilMethod = enable;
            return this;
        }

        public Builder enableAnrTrace(boolean enable) {
            config.anr = enable;
            return this;
        }

        public Builder enableStartup(boolean enable) {
            config.startup = enable;
            return this;
        }

        public Builder isDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder isDevEnv(boolean devEnv) {
            config.devEnv = devEnv;
            return this;
        }

        public TraceConfig build() {
            return config;
        }
    }
}
