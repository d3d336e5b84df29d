package com.alipay.android.phone.mobilesdk.apm.resource.watcher;

import android.os.Debug;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;

/** Dumps the Java heap of this process into a new file of the storage manager. */
public class AndroidHeapDumper {
    private final DumpStorageManager storageManager;

    public AndroidHeapDumper(DumpStorageManager storageManager) {
        this.storageManager = storageManager;
    }

    /** The dump file, or null when no file could be made or the dump failed. */
    public File dumpHeap() {
        File file = storageManager.newHprofFile();
        if (file == null) {
            return null;
        }
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
            return file.exists() ? file : null;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ApmResourceCheck", "dumpHeap failed", t);
            file.delete();
            return null;
        }
    }
}
