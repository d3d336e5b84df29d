package com.uploader.portal;

/**
 * Stand-in for the file upload service's log settings.
 */
public class UploaderLogImpl {
    private boolean enableTLog;
    private int level;

    public void setEnableTLog(boolean enable) {
        this.enableTLog = enable;
    }

    public void enable(int level) {
        this.level = level;
    }
}
