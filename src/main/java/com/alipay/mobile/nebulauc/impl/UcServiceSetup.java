package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.File;

/** The web kernel set-up's shared state: where a debug kernel comes from, the web view process mode, and file lookups. */
public class UcServiceSetup {
    private static final String TAG = "H5UcService:UcServiceSetup";

    /** A kernel package on the device to start from instead of the carried one (debug builds only). */
    public static String sInitUcFromSdcardPath = "";
    /** How web views run: 0 in the app's process, 1 in one renderer process, 2 in isolated processes. */
    public static int sProcessMode = 0;
    public static boolean sIsolateSpeedUp = false;
    /** How long, in ms, to wait for an isolated renderer process before falling back. */
    public static int sRebindIsolateProcessTimeout = 3000;

    /** Whether the kernel is unpacked ahead (prehead) by the business set-up; no switch turns it on, so init7zSo unpacks it. */
    public static boolean enablePreheadInit() {
        return false;
    }

    /** The path of the first file with the name under the folder, searching its subfolders when recursive; null when none. */
    public static String getSpecialFilePath(File dir, String fileName, boolean recursive) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isFile() && child.getName().equals(fileName)) {
                return child.getAbsolutePath();
            }
        }
        if (recursive) {
            for (File child : children) {
                if (child.isDirectory()) {
                    String found = getSpecialFilePath(child, fileName, true);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The web view process mode: no switch names another, so web views run in the app's process (0). */
    public static int getMultiProcessMode(JSONObject config, Context context) {
        return 0;
    }

    /** The web views' service worker cache: no start parameter asks for it to be dropped, so it is kept. */
    public static void cleanServiceWorkerCacheIfNeeded(Bundle startParams) {
        H5Log.d(TAG, "keep service worker cache");
    }
}
