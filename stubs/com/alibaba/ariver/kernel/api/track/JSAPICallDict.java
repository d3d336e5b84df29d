package com.alibaba.ariver.kernel.api.track;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the mini-app kernel's records of a page's JS API calls, by call id. */
public class JSAPICallDict {
    private final Map<String, JSAPICallRecord> records = new LinkedHashMap<>();

    /** Starts a record of the call; its track id is a fresh tracker id of the action. */
    public synchronized JSAPICallRecord newRecord(String eventId, String action, boolean started) {
        JSAPICallRecord record = new JSAPICallRecord(eventId, EventTrackerUtils.getTrackerIdWithIndex(action), action,
                started ? SystemClock.elapsedRealtime() : 0);
        records.put(eventId, record);
        return record;
    }

    public synchronized JSAPICallRecord getRecord(String eventId) {
        return records.get(eventId);
    }

    public synchronized void removeRecord(String eventId) {
        records.remove(eventId);
    }

    public synchronized int size() {
        return records.size();
    }

    /** Track id to the record's line, for the report. */
    public synchronized Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (JSAPICallRecord record : records.values()) {
            map.put(record.getTrackId(), record.toString());
        }
        return map;
    }
}
