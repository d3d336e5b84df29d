package com.alipay.android.phone.mobilesdk.apm.resource.analyer.model;

import java.io.File;

/** Stand-in for the leak analyser's record of one heap dump: the file, the leak's key and the activity. */
public class HeapDump {
    private final File hprofFile;
    private final String referenceKey;
    private final String activityName;

    public HeapDump(File hprofFile, String referenceKey, String activityName) {
        this.hprofFile = hprofFile;
        this.referenceKey = referenceKey;
        this.activityName = activityName;
    }

    public File getHprofFile() {
        return hprofFile;
    }

    public String getReferenceKey() {
        return referenceKey;
    }

    public String getActivityName() {
        return activityName;
    }
}
