package com.alibaba.ariver.integration.ipc.server;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app container's server-side record of a started app: its start token and
 * app model. Each record made is kept under its start token for RVMain.getAppRecord.
 */
public class RVAppRecord {
    private static final Map<Long, RVAppRecord> RECORDS = new ConcurrentHashMap<>();

    private long startToken;
    private AppModel appModel;

    public RVAppRecord() {
    }

    public RVAppRecord(long startToken, AppModel appModel) {
        this.startToken = startToken;
        this.appModel = appModel;
        RECORDS.put(startToken, this);
    }

    public static RVAppRecord find(long startToken) {
        return RECORDS.get(startToken);
    }

    public long getStartToken() {
        return startToken;
    }

    public AppModel getAppModel() {
        return appModel;
    }
}
