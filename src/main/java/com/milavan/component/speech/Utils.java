package com.milavan.component.speech;

import android.os.Build;

import java.io.File;
import java.util.UUID;

/**
 * Helpers of the speech recogniser: folders, messages for its error codes and a device id.
 */
public class Utils {
    private static String deviceId;

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * A readable message for a recogniser return code of the given step ("init", "start").
     */
    public static String getMsgWithErrorCode(int code, String step) {
        return step + " failed, error code " + code;
    }

    /**
     * An id for this install, made once per process from the device model and a random part.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = Build.MODEL + "-" + UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
