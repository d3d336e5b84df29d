package com.alipay.mobile.common.logging.api;

/**
 * One log record on its way to the log files: its category, business group, sample level and
 * time, and the text to write. A schema event renders its text through its IRender when asked.
 */
public class LogEvent {
    /** Sample level of a record; a lower number is kept more often. */
    public static class Level {
        public static final Level INFO = new Level(2);

        public final int levelInt;

        public Level(int levelInt) {
            this.levelInt = levelInt;
        }
    }

    protected String category;
    protected String bizGroup;
    protected Level level;
    protected boolean isSchemaLogEvent;
    protected long timeStamp;
    protected IRender iRender;
    protected String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
