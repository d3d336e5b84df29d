package com.alipay.mobile.antkv;

import java.util.concurrent.Executor;

/**
 * How a store is opened: the executor that loads it, and whether it is shared across processes or
 * kept per user.
 */
public final class AntKVOptions {
    Executor executor;
    boolean multiProc;
    boolean multiUser;

    public static final class Builder {
        private final AntKVOptions options = new AntKVOptions();

        public Builder setExecutor(Executor executor) {
            options.executor = executor;
            return this;
        }

        public AntKVOptions build() {
            return options;
        }
    }
}
