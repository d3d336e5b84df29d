package com.uc.webview.export.extension;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the third-party web kernel's core entry (the kernel is not in this build): set-up
 * tasks that fail when started, global options kept as given, no kernel library to extract.
 */
public class UCCore {
    private static final Map<String, Object> GLOBAL_OPTIONS = new ConcurrentHashMap<>();

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    public static void setGlobalOption(String key, Object value) {
        if (key != null && value != null) {
            GLOBAL_OPTIONS.put(key, value);
        }
    }

    /** Tells the kernel of an event; there is no kernel to tell. */
    public static void notifyCoreEvent(int event, Object param) {
    }

    public static void notifyCoreEvent(int event, Object param, ValueCallback<Object> callback) {
    }

    /** Extracts the kernel's packed library; the packed library is not in this build, so nothing is extracted. */
    public static boolean extractWebCoreLibraryIfNeeded(Context context, String zipFilePath, String zipType, String decDirPath, boolean deleteAfterExtract) {
        return false;
    }

    public static boolean extractWebCoreLibraryIfNeeded(Context context, String zipFilePath, String decDirPath, boolean deleteAfterExtract) {
        return extractWebCoreLibraryIfNeeded(context, zipFilePath, "7z", decDirPath, deleteAfterExtract);
    }

    /** The folder under the root that the packed library is extracted into: one per package file name. */
    public static String getExtractDirPath(String decompressRootDir, String zipFilePath) {
        String name = zipFilePath == null ? "default" : new File(zipFilePath).getName().replace('.', '_');
        return new File(decompressRootDir, name).getPath();
    }

    /** A step the kernel's set-up asks the app to run. */
    public interface Callable<R, P> {
        R call(P param) throws Exception;
    }
}
