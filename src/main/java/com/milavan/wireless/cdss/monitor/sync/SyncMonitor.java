package com.milavan.wireless.cdss.monitor.sync;

import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the topics whose pushed data could not be applied; each failure is recorded as an alarm,
 * and reUploadFailAct asks for those topics' sequences, and so their data, again.
 */
public class SyncMonitor {
    public enum MSGCODE {
        DBERROR("3001");

        public final String code;

        MSGCODE(String code) {
            this.code = code;
        }
    }

    private static final SyncMonitor INSTANCE = new SyncMonitor();
    private final Set<String> failedTopics = new LinkedHashSet<>();

    public static SyncMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setTopicDataActResult(UpdateInfoDO info, boolean success, MSGCODE code) {
        if (info == null || info.topic == null) {
            return;
        }
        if (success) {
            failedTopics.remove(info.topic);
        } else {
            failedTopics.add(info.topic);
            AlarmMonitor.addFailTrack(code.code, "topic {} sequence {}", info.topic, info.sequence);
        }
    }

    public void reUploadFailAct() {
        String[] topics;
        synchronized (this) {
            if (failedTopics.isEmpty()) {
                return;
            }
            topics = failedTopics.toArray(new String[0]);
            failedTopics.clear();
        }
        SyncController.removeTopics(topics);
        UpwardSync.syncSequence();
    }
}
