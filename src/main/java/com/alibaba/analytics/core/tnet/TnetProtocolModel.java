package com.alibaba.analytics.core.tnet;

import java.util.HashMap;
import java.util.Map;

/**
 * One parsed frame of the log channel: its 8-byte head (version, length, type, flags, option), the
 * log header and the event logs by key.
 */
public class TnetProtocolModel {
    private int version;
    private int length;
    private int type;
    private int flags;
    private int option;
    private String header;
    private final Map<String, String> eventLogs = new HashMap<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Map<String, String> getEventLogs() {
        return eventLogs;
    }
}
