package com.alibaba.motu.crashreporter;

/**
 * Stand-in for the crash-report SDK's option holder (a host SDK): a named value.
 */
public class Options {
    public static class Option {
        public final String name;
        public final Object value;

        public Option(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
