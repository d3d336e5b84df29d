package com.elvishew.xlog;

/** Stand-in for the xlog library's logger settings: lowest level, tag, and thread and stack info. */
public class LogConfiguration {
    public final int logLevel;
    public final String tag;
    public final boolean withThread;
    public final boolean withBorder;

    LogConfiguration(Builder builder) {
        this.logLevel = builder.logLevel;
        this.tag = builder.tag;
        this.withThread = builder.withThread;
        this.withBorder = builder.withBorder;
    }

    public boolean isLoggable(int level) {
        return level >= logLevel;
    }

    public static class Builder {
        private int logLevel = LogLevel.ALL;
        private String tag = "X-LOG";
        private boolean withThread;
        private boolean withBorder;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Adds the thread name to each line. */
        public Builder t() {
            this.withThread = true;
            return this;
        }

        /** Draws a border around each message. */
        public Builder b() {
            this.withBorder = true;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
