package com.alipay.android.phone.mobilesdk.apm.resource.watcher;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where heap dumps go: a "hprof" folder in the app's cache, one new file name per dump. */
public class DumpStorageManager {
    private final Context context;

    public DumpStorageManager(Context context) {
        this.context = context;
    }

    /** A new dump file in the folder, or null when the folder cannot be made. */
    public File newHprofFile() {
        File dir = new File(context.getCacheDir(), "hprof");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        return new File(dir, "dump_" + android.os.Process.myPid() + "_" + time + ".hprof");
    }
}
