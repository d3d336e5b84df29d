/*
 * Records sensitive calls (permission, service, sensor and file access) as "PermissionGuide"
 * behaviour events and persists a per-process map of recently logged keys in SharedPreferences.
 * Each public log method runs on the caller's thread: it checks the flameout window, captures the
 * stack trace and background flag, and hands a task to a single worker thread. Tasks lazily load
 * the stored map, skip keys already logged within expiryMillis, emit the event, then record, trim
 * and save the key. When the map still holds sMaxRecordSize entries after expired ones are purged,
 * a persisted flameout time stops all logging for expiryMillis. Only the worker touches
 * usageRecords and prefs, while callers read the volatile flameoutTime.
 */
package com.alipay.android.phone.mobilesdk.aspect.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton reached through get(); the constructor is private so all state is shared
 * through sInstance.
 */
public final class AJInvokeLogger {
    public static final String TAG = "AJInvokeLogger";
    public static final String BIZ_TYPE = "PermissionGuide";
    public static final String TYPE_PERMISSION_USAGE = "PermissionUsage";
    public static final String SP_FILE_PREFIX = "AjLog-";
    public static final String KEY_AJ_LOG_FLAMEOUT_TIME = "aj_log_flameout_time";
    public static final String KEY_AJ_LOG_RECORDS = "aj_log_records";
    /**
     * Public and mutable; trimRecords enters flameout once the map, after its expiry purge, still
     * has at least this many keys.
     */
    public static int sMaxRecordSize = 500;
    private static AJInvokeLogger sInstance;

    /**
     * Dedup key to the wall-clock millis it was last logged; null until loadRecords runs on the
     * worker, and an ArrayMap, so it relies on the single worker thread for exclusive access.
     */
    private Map<String, Long> usageRecords;
    private SharedPreferences prefs;

    /**
     * Starting at -1 makes the first non-forced save pass the 10 second throttle, since the gap to
     * the current time is huge.
     */
    private long lastSaveTime = -1;
    /**
     * -1 means no flameout; volatile because the worker writes it while caller threads read it in
     * isInFlameout.
     */
    private volatile long flameoutTime = -1;
    /**
     * One day, 86,400,000 ms, used both as the dedup window and as the flameout length.
     */
    private volatile long expiryMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Zero core threads, at most one, and an unbounded queue: execute only queues tasks and starts
     * a thread when none exists, so tasks run one at a time in order and the thread ends after 60
     * seconds idle.
     */
    private Executor executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Wrapping in PriorityRunnable lowers the new thread to background priority
                    // before it starts taking tasks; a stack size of 0 leaves the default.
                    Thread thread = new Thread(Thread.currentThread().getThreadGroup(), new PriorityRunnable(r), "aj-logger", 0);
                    // A new thread inherits the daemon flag of its creator, so it is cleared
                    // explicitly.
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    return thread;
                }
            });

    private AJInvokeLogger() {
    }

    /**
     * 限制上限大小，避免占用过多存储空间
     */
    private void trimRecords(long time) {
        // During flameout nothing is purged or checked, so tasks queued before flameout began can
        // still add keys here.
        if (isInFlameout(time)) {
            return;
        }
        // Drops keys logged more than expiryMillis away from now in either direction; e.g. a key
        // stored at 1,000 is removed when time is 86,401,001.
        Iterator<Map.Entry<String, Long>> iterator = usageRecords.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            long records = entry.getValue();
            long duration = Math.abs(time - records);
            if (duration > expiryMillis) {
                iterator.remove();
            }
        }
        // Below the cap after purging, so collection continues normally.
        if (usageRecords.size() < sMaxRecordSize) {
            return;
        }

        //超出上限，那么就不再继续收集。期望刷新过期缓存后，能够降低大小
        saveRecords(true);
        enterFlameout(time);

        // A single "HookFlameout" event marks the start of the flameout window.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BIZ_TYPE);
        behavor.setSeedID("HookFlameout");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event(null, behavor);

        LoggerFactory.getTraceLogger().error(TAG, "Aspect logger records is too big to continue monitor, flameout it!");
    }

    /**
     * Writes the whole map as one JSON string; non-forced calls are throttled by wall clock, e.g.
     * after a save at t=0 a call at t=9,000 is skipped and one at t=10,000 writes, so keys added
     * in between wait for a later save.
     */
    private void saveRecords(boolean force) {
        try {
            if (usageRecords == null || usageRecords.isEmpty()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            if (!force && Math.abs(currentTime - lastSaveTime) < 10 * 1000) {
                return;
            }
            lastSaveTime = currentTime;

            initPrefs();
            String json = JSONObject.toJSONString(usageRecords);
            // commit writes synchronously, which this method only ever does on the worker thread.
            prefs.edit().putString(KEY_AJ_LOG_RECORDS, json).commit();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Stores the start time so a later process start restores the flameout through loadRecords.
     */
    private void enterFlameout(long time) {
        try {
            flameoutTime = time;
            initPrefs();
            prefs.edit().putLong(KEY_AJ_LOG_FLAMEOUT_TIME, time).commit();
            LoggerFactory.getTraceLogger().warn(TAG, "Found too large log, use flameout time to limit. time: " + time);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 加载上次存储的记录
     */
    private void loadRecords() {
        try {
            if (usageRecords != null) {
                return;
            }

            initPrefs();
            // Read before the records so a stored flameout applies even when no records were
            // saved.
            flameoutTime = prefs.getLong(KEY_AJ_LOG_FLAMEOUT_TIME, -1);

            String records = prefs.getString(KEY_AJ_LOG_RECORDS, null);
            if (TextUtils.isEmpty(records)) {
                usageRecords = new ArrayMap<>(10);
                return;
            }

            // The saved map is a flat JSON object whose values are read back as longs.
            JSONObject jsonObject = JSONObject.parseObject(records);
            usageRecords = new ArrayMap<>(jsonObject.size());
            for (String key : jsonObject.keySet()) {
                usageRecords.put(key, jsonObject.getLong(key));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * The file name carries the process alias, so each process keeps its own records and flameout
     * time.
     */
    private void initPrefs() {
        if (prefs == null) {
            final String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
            final String SP_FILE_NAME = SP_FILE_PREFIX + processAlias;
            prefs = LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking creates the instance at most once under the class lock.
     */
    public static AJInvokeLogger get() {
        if (sInstance == null) {
            synchronized (AJInvokeLogger.class) {
                if (sInstance == null) {
                    sInstance = new AJInvokeLogger();
                }
            }
        }
        return sInstance;
    }


    /**
     * 日志记录敏感权限调用行为
     */
    public final void logPermissionUsage(String permission) {
        if (TextUtils.isEmpty(permission)) {
            String tip = "Log permission usage error";
            LoggerFactory.getTraceLogger().error(TAG, tip);
            return;
        }

        try {
            long time = System.currentTimeMillis();
            if (isInFlameout(time)) {
                return;
            }

            // The captured trace includes this logger's own frames; it becomes part of the dedup
            // key, so each distinct call site is logged separately.
            String stackTraces = stackTraceToString(Thread.currentThread().getStackTrace());
            String pageId = getCurrentPageName();
            boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
            executor.execute(new PermissionUsageTask(TYPE_PERMISSION_USAGE, permission,
                                    stackTraces, pageId, isBackground, time)
            );
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Returns "NonUI" in processes that are neither main nor lite, an "Error-" marker when the
     * context, activity or lookup fails, and otherwise the top activity's canonical class name.
     */
    private static String getCurrentPageName() {
        String pageId = "NonUI";
        try {
            if (!LoggerFactory.getProcessInfo().isMainProcess() && !LoggerFactory.getProcessInfo().isLiteProcess()) {
                return pageId;
            }


            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            if (agent == null || agent.getMicroApplicationContext() == null) {
                pageId = "Error-NULL_CONTEXT";
                return pageId;
            }

            WeakReference<Activity> activityRef = agent.getMicroApplicationContext().getTopActivity();
            if (activityRef == null || activityRef.get() == null) {
                pageId = "Error-NULL_ACTIVITY";
                return pageId;
            }

            pageId =  activityRef.get().getClass().getCanonicalName();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            pageId = "Error-UNKNOWN"; //遇到异常情况，返回异常
        }

        return pageId;
    }

    /**
     * 日志记录敏感服务调用行为
     */
    public final void logService(String type, Intent intent) {
        try {
            long time = System.currentTimeMillis();
            if (isInFlameout(time)) {
                return;
            }

            String stackTraces = stackTraceToString(Thread.currentThread().getStackTrace());
            boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
            executor.execute(new ServiceUsageTask(type, intent.toString(), stackTraces, isBackground, time));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 日志记录敏感传感器调用行为
     */
    public final void logSensorUsage(String type, int effectType, Sensor sensor) {
        try {
            long time = System.currentTimeMillis();
            if (isInFlameout(time)) {
                return;
            }

            String stackTraces = stackTraceToString(Thread.currentThread().getStackTrace());
            boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
            executor.execute(new SensorUsageTask(type, effectType, stackTraces, (sensor == null) ?
                    "*" : sensor.getName(), isBackground, time)
            );
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 日志记录文件访问 调用行为
     */
    public final void logFileUsage(String type, File file, boolean pathIsValid, boolean intercept) {
        try {
            long time = System.currentTimeMillis();
            if (isInFlameout(time)) {
                return;
            }

            String filePath = file.getAbsolutePath();
            String stackTraces = stackTraceToString(Thread.currentThread().getStackTrace());
            boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
            executor.execute(new FileUsageTask(type, filePath, stackTraces, isBackground, time, pathIsValid, intercept));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
    /**
     * Formats frames like a printed exception, one "\tat" line each, skipping null elements; a
     * null or empty array yields an empty string.
     */
    private static String stackTraceToString(StackTraceElement[] stackTraces) {
        StringBuilder sb = new StringBuilder();
        if (stackTraces != null && stackTraces.length > 0) {
            for (StackTraceElement stackTraceElement : stackTraces) {
                if (stackTraceElement == null) {
                    continue;
                }
                sb.append("\tat ");
                sb.append(stackTraceElement.toString());
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * True when a flameout time exists and recordTime lies within expiryMillis of it on either
     * side; e.g. flameout at T blocks until T+86,400,000.
     */
    private boolean isInFlameout(long recordTime) {
        return (flameoutTime >= 0 && Math.abs(recordTime - flameoutTime) < expiryMillis);
    }

    /**
     * Emits at most one event per distinct key per expiry window, then records the key.
     */
    private final class PermissionUsageTask implements Runnable {
        private long time;
        private boolean background;
        private String stackTrace;
        private String type;
        private String permission;
        private String pageId;

        public PermissionUsageTask(String type, String permission, String stackTrace,
                                   String pageId,
                                   boolean isBackground, long recordTime) {
            this.background = isBackground;
            this.pageId = pageId;
            this.permission = permission;
            this.type = type;
            this.time = recordTime;
            this.stackTrace = stackTrace;
        }

        @Override
        public final void run() {
            try {
                loadRecords();

                String key = buildKey();
                Long records = usageRecords.get(key);
                // Same key logged within the window, so nothing is emitted or stored.
                if (records != null && Math.abs(time - records) < expiryMillis) {
                    return;
                }

                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(BIZ_TYPE);
                behavor.setSeedID(type);
                behavor.setParam1(permission);
                behavor.setParam2(pageId);
                behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName()); //记录当前按进程
                behavor.setLoggerLevel(3);
                behavor.addExtParam("isBackground", String.valueOf(background));
                behavor.addExtParam("stackTraces", stackTrace);

                LoggerFactory.getTraceLogger().info(TAG, "Log permission, type: " + type + ", key: " + key
                        + ", permission: " + permission + ", pageId: " + pageId
                        + ", isBackground: " + background);
                LoggerFactory.getBehavorLogger().event(null, behavor);

                // Put first so trimRecords counts this key, then a throttled save; trimRecords may
                // already have force-saved and entered flameout.
                usageRecords.put(key, time);
                trimRecords(time);
                saveRecords(false);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        private String buildKey() {
            // Concatenates left to right as a string; e.g. type "PermissionUsage", hashes 12, -7,
            // 99 and background gives "PermissionUsage12-799B".
            return type + pageId.hashCode() + permission.hashCode() + stackTrace.hashCode() +   (background ? "B" : "F");
        }
    }

    /**
     * Same dedup flow as PermissionUsageTask, keyed on the intent text instead of page and
     * permission, with no page recorded.
     */
    private final class ServiceUsageTask implements Runnable {
        private long time;
        private boolean background;
        private String stackTrace;
        private String type;
        private String intent;

        public ServiceUsageTask(String type, String intent, String stackTrace,
                                   boolean isBackground, long recordTime) {
            this.background = isBackground;
            this.type = type;
            this.time = recordTime;
            this.stackTrace = stackTrace;
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                loadRecords();

                String key = buildKey();
                Long records = usageRecords.get(key);
                if (records != null && Math.abs(time - records) < expiryMillis) {
                    return;
                }

                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(BIZ_TYPE);
                behavor.setSeedID(type);
                behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName()); //记录当前按进程
                behavor.setLoggerLevel(3);
                behavor.addExtParam("isBackground", String.valueOf(background));
                behavor.addExtParam("stackTraces", stackTrace);
                behavor.addExtParam("intent", intent);

                LoggerFactory.getTraceLogger().info(TAG, "Log service, type: " + type + ", key: " + key
                        + ", intent: " + intent + ", isBackground: " + background);
                LoggerFactory.getBehavorLogger().event(null, behavor);

                usageRecords.put(key, time);
                trimRecords(time);
                saveRecords(false);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        private String buildKey() {
            return type + intent.hashCode() + stackTrace.hashCode() +  (background ? "B" : "F");
        }
    }


    /**
     * Never consults or updates usageRecords, so every sensor call that passes the flameout check
     * is emitted; loadRecords still runs so flameoutTime is restored.
     */
    private final class SensorUsageTask implements Runnable {
        private long time;
        private boolean background;
        private String stackTrace;
        private String type;
        private String sensor;
        /**
         * Holds the effectType argument widened to long.
         */
        private long sensorType;

        public SensorUsageTask(String type, int sensorType, String stackTrace,
                                String sensor,
                                boolean background, long time) {
            this.background = background;
            this.type = type;
            this.time = time;
            this.stackTrace = stackTrace;
            this.sensor = sensor;
            this.sensorType = sensorType;
        }

        @Override
        public final void run() {
            try {
                loadRecords();

                String key = buildKey();
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(BIZ_TYPE);
                behavor.setSeedID(type);
                behavor.setParam2(key);
                behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName()); //记录当前按进程
                behavor.setLoggerLevel(3);
                behavor.addExtParam("isBackground", String.valueOf(background));
                behavor.addExtParam("stackTraces", stackTrace);
                behavor.addExtParam("sensor", sensor);
                behavor.addExtParam("time", String.valueOf(time));

                LoggerFactory.getTraceLogger().info(TAG, "Log sensor, type: " + type + ", key: " + key
                        + ", sensor: " + sensor + ", isBackground: " + background);

                LoggerFactory.getBehavorLogger().event(null, behavor);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        /**
         * Type, sensor name hash and effect type, sent only as param2 on the event.
         */
        private String buildKey() {
            return type + sensor.hashCode() + sensorType;
        }
    }


    /**
     * Dedup by call site only: the key ignores the path, so different files reached from the same
     * stack produce one event per window, carrying the first path seen.
     */
    private final class FileUsageTask implements Runnable {
        private long time;
        private boolean background;
        private boolean valid;
        private boolean intercepted;
        private String stackTrace;
        private String type;
        private String filePath;

        public FileUsageTask(String type, String path, String stackTrace,
                               boolean background, long time, boolean valid, boolean intercepted) {
            this.type = type;
            this.background = background;
            this.stackTrace = stackTrace;
            this.time = time;
            this.filePath = path;
            this.valid = valid;
            this.intercepted = intercepted;
        }

        @Override
        public final void run() {
            try {
                loadRecords();

                String key = buildKey();
                Long records = usageRecords.get(key);
                if (records != null && Math.abs(time - records) < expiryMillis) {
                    return;
                }

                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(BIZ_TYPE);
                behavor.setSeedID(type);
                behavor.setParam2(key);
                behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName()); //记录当前按进程
                behavor.setLoggerLevel(3);
                behavor.addExtParam("stackTraces", stackTrace);
                behavor.addExtParam("isBackground", String.valueOf(background));
                behavor.addExtParam("file", filePath);
                behavor.addExtParam("time", String.valueOf(time));
                behavor.addExtParam("valid", String.valueOf(valid));
                behavor.addExtParam("intercept", String.valueOf(intercepted));

                // Here the event is emitted before the info log, the reverse of the other tasks;
                // both happen before the key is recorded.
                LoggerFactory.getBehavorLogger().event(null, behavor);

                LoggerFactory.getTraceLogger().info(TAG, "Log file, type: " + type + ", key: " + key
                        + ", file: " + filePath + ", isBackground: " + background
                        + "\uff0c valid: " + valid
                        + ", intercept: " + intercepted
                );

                usageRecords.put(key, time);
                trimRecords(time);
                saveRecords(false);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        private String buildKey() {
            // Only type and stack trace hash, so background state and file path do not split keys.
            return type + stackTrace.hashCode();
        }
    }

    /**
     * Passed to the Thread as its body, so the priority change happens once per worker thread
     * before the pool's loop starts.
     */
    private static final class PriorityRunnable implements Runnable {
        private Runnable runnable;

        public PriorityRunnable(Runnable r) {
            runnable = r;
        }

        @Override
        public final void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }
    }
}
