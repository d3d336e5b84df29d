package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mini-app container's server-side record of a started app: its start token, app
 * id, start and scene params, app model, the activity class and task it runs in, and whether its
 * client has reported ready. Each record made is kept under its start token for RVMain.getAppRecord.
 */
public class RVAppRecord {
    private static final Map<Long, RVAppRecord> RECORDS = new ConcurrentHashMap<>();
    private static final AtomicLong TOKENS = new AtomicLong(System.currentTimeMillis());

    private long startToken;
    private AppModel appModel;
    private String appId;
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private Class<? extends Activity> activityClz;
    private ActivityManager.RunningTaskInfo runningTaskInfo;
    private boolean taskRoot = true;
    private boolean receivedRemoteReady;
    private long lastStartClientTimeStamp;

    public RVAppRecord() {
    }

    public RVAppRecord(long startToken, AppModel appModel) {
        this.startToken = startToken;
        this.appModel = appModel;
        RECORDS.put(startToken, this);
    }

    /** A new record with a fresh start token for the app. */
    public static RVAppRecord generate(String appId, Bundle startParams, Bundle sceneParams) {
        RVAppRecord record = new RVAppRecord(TOKENS.incrementAndGet(), null);
        record.appId = appId;
        record.setStartParams(startParams);
        record.setSceneParams(sceneParams);
        return record;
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

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public void setStartParams(Bundle startParams) {
        this.startParams = startParams == null ? new Bundle() : startParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public void setSceneParams(Bundle sceneParams) {
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }

    public Class<? extends Activity> getActivityClz() {
        return activityClz;
    }

    public void setActivityClz(Class<? extends Activity> activityClz) {
        this.activityClz = activityClz;
    }

    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        return runningTaskInfo;
    }

    public boolean isTaskRoot() {
        return taskRoot;
    }

    public void setTaskRoot(boolean taskRoot) {
        this.taskRoot = taskRoot;
    }

    /** Whether the app's client side has said it is ready (its activity made the app). */
    public boolean isReceivedRemoteReady() {
        return receivedRemoteReady;
    }

    public void setReceivedRemoteReady(boolean receivedRemoteReady) {
        this.receivedRemoteReady = receivedRemoteReady;
    }

    public long getLastStartClientTimeStamp() {
        return lastStartClientTimeStamp;
    }

    public void setLastStartClientTimeStamp(long lastStartClientTimeStamp) {
        this.lastStartClientTimeStamp = lastStartClientTimeStamp;
    }

    @Override
    public String toString() {
        return "RVAppRecord{" + appId + "#" + startToken + "}";
    }
}
