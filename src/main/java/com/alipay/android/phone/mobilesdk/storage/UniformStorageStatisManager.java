package com.alipay.android.phone.mobilesdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Storage statistics of the app: the sizes of its private files, preferences, databases and
 * cache, reported as one behaviour event at most once a day. The config key
 * "storage_statistic_switch" set to "0" turns the statistics off.
 */
public final class UniformStorageStatisManager {
    private static final String TAG = "UniformStorageStatisManager";
    private static final String PREFS = "uniform_storage_statis";
    private static final String KEY_LAST_REPORT = "last_report_time";
    private static final long REPORT_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private static final UniformStorageStatisManager INSTANCE = new UniformStorageStatisManager();

    public static UniformStorageStatisManager getInstance() {
        return INSTANCE;
    }

    private UniformStorageStatisManager() {
    }

    public boolean isStatus() {
        return !"0".equals(TianyanLoggingStatus.getConfigValueByKey("storage_statistic_switch", ""));
    }

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized boolean canReport() {
        long last = prefs().getLong(KEY_LAST_REPORT, 0L);
        return Math.abs(System.currentTimeMillis() - last) >= REPORT_INTERVAL;
    }

    public synchronized void report() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        File dataDir = context.getFilesDir().getParentFile();
        Behavor behavor = new Behavor();
        behavor.setSeedID("storage_statistic");
        behavor.addExtParam("files", String.valueOf(sizeOf(context.getFilesDir())));
        behavor.addExtParam("shared_prefs", String.valueOf(sizeOf(new File(dataDir, "shared_prefs"))));
        behavor.addExtParam("databases", String.valueOf(sizeOf(new File(dataDir, "databases"))));
        behavor.addExtParam("cache", String.valueOf(sizeOf(context.getCacheDir())));
        behavor.addExtParam("total", String.valueOf(sizeOf(dataDir)));
        LoggerFactory.getBehavorLogger().event("storage", behavor);
        prefs().edit().putLong(KEY_LAST_REPORT, System.currentTimeMillis()).apply();
        LoggerFactory.getTraceLogger().info(TAG, "report, " + behavor.getExtParams());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
