package com.milavan.android.log;

/** A printer that can be switched off; lines reach printlnOnEnable only while it is enabled. */
public abstract class ToggleablePrinter {
    private volatile boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void println(int logLevel, String tag, String msg) {
        if (enable) {
            printlnOnEnable(logLevel, tag, msg);
        }
    }

    public abstract void printlnOnEnable(int logLevel, String tag, String msg);
}
