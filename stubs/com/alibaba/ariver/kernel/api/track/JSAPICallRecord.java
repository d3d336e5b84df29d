package com.alibaba.ariver.kernel.api.track;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the mini-app kernel's record of one JS API call: its ids, action, times and extras. */
public class JSAPICallRecord {
    private final String eventId;
    private final String trackId;
    private final String action;
    private final long start;
    private long end;
    private final Map<String, String> extras = new LinkedHashMap<>();

    public JSAPICallRecord(String eventId, String trackId, String action, long start) {
        this.eventId = eventId;
        this.trackId = trackId;
        this.action = action;
        this.start = start;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /** The record as one line: action, times and extras. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(action).append('|').append(start).append('|').append(end);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            sb.append('|').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
