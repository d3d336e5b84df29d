package com.alibaba.poplayer.utils;

/**
 * Log levels of the pop-layer debug console.
 */
public class ConsoleLogger {
    public enum Level {
        V, D, I, W, E
    }
}
