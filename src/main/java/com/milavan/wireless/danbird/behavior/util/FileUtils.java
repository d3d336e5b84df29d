package com.milavan.wireless.danbird.behavior.util;

import android.content.Context;

import java.io.File;

/**
 * Where behaviour files live: the private "behavior" folder, one file per account and half hour,
 * ending with _SUFFIX_IOT for badge data or _SUFFIX_PHONE for the phone's own sensors.
 */
public class FileUtils {
    public static final String _SUFFIX_IOT = "_iot.txt";
    public static final String _SUFFIX_PHONE = "_phone.txt";

    public static File getBehaviorDir(Context context) {
        File dir = new File(context.getFilesDir(), "behavior");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
