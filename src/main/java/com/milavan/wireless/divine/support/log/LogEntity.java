/*
 * One cached log line with level, tag, timestamp and content capped at 3000 characters. toString
 * renders it as "MM-dd HH:mm:ss:SSS LEVEL/tag: content".
 */
package com.milavan.wireless.divine.support.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class LogEntity {
    public int length = 0;
    public String logLevel;
    public String tag;
    public long timestamp;
    public String content;
    private static final int MAX_SINGLE_LOG_LENGTH = 3000;

    private static SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    public void setContent(String content) {
        // length takes the original length and is then clamped. 5000 chars gives 3000 kept, and
        // 200 gives 200. Null or empty content leaves length unchanged.
        if (!TextUtils.isEmpty(content) && (this.length = content.length()) > MAX_SINGLE_LOG_LENGTH) {
            content = content.substring(0, MAX_SINGLE_LOG_LENGTH);
            this.length = MAX_SINGLE_LOG_LENGTH;
        }
        this.content = content;
    }

    public int size() {
        // Measured from the stored content, and 0 when that is null or empty.
        return !TextUtils.isEmpty(this.content) ? this.content.length() : 0;
    }

    @Override
    public String toString() {
        return format.format(timestamp) + " " + logLevel + "/" + tag + ": " + content;
    }
}
