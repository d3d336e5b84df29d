package com.milavan.sdk.camera;

import android.content.Context;

import org.devio.takephoto.compress.CompressConfig;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Photo compression settings: whether photos are compressed when taken and before upload, and
 * the limits used. It also remembers, for each uploaded picture, the local file behind its
 * remote address, so pages can show the local copy instead of downloading it again.
 */
public class CompressOps {
    /** Compress photos taken for pages. */
    public static boolean takePhotoEnable = true;
    /** Compress photos before they are uploaded. */
    public static boolean uploadEnable = true;

    public enum STATUS {
        UPLOADING, SUCCESS, FAIL
    }

    private static final int MAX_SIZE = 200 * 1024;
    private static final int MAX_PIXEL = 1600;
    private static final Map<String, String> sMemoCache = new ConcurrentHashMap<>();
    private static Context sContext;

    public static void checkInit(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** A fresh config with the app's limits (callers change it per use). */
    public static CompressConfig getConfig() {
        return CompressConfig.ofDefaultConfig().setMaxSize(MAX_SIZE).setMaxPixel(MAX_PIXEL);
    }

    /**
     * Records an upload of the local file at path to remoteUrl: while it runs and after it
     * succeeded the remote address maps to the local file; a failed upload forgets it.
     */
    public static void onUpload(Context context, String path, String remoteUrl, STATUS status) {
        checkInit(context);
        if (path == null || remoteUrl == null) {
            return;
        }
        if (status == STATUS.FAIL) {
            sMemoCache.remove(remoteUrl);
        } else {
            sMemoCache.put(remoteUrl, path);
        }
    }

    /**
     * The local file kept for the remote address key, or null when there is none (or it is gone).
     */
    public static String getMemoCache(String key) {
        if (key == null) {
            return null;
        }
        String path = sMemoCache.get(key);
        return path != null && new File(path).isFile() ? path : null;
    }
}
