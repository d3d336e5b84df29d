/*
 * Manages one patch jar per SDK name at cacheDir/kurama/<sdkName>/patch_dex_signed.jar. setupPatch
 * copies a source file to that path and deletes the source. loadPatch passes the path to
 * PatchHandler for signature checking and class loading. cleanPatch deletes the file. Until
 * setupPatch has placed a file for a given sdkName, loadPatch only logs that the file is missing.
 */
package com.milavan.kurama.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class KuramaInstaller {

    private static final String PATCH_JAR_NAME = "patch_dex_signed.jar";

    public static void loadPatch(Context context, String sdkName) {
        // Same path as setupPatch and cleanPatch build, so all three act on one file per sdkName.
        File patchFile = new File(context.getCacheDir().getAbsolutePath() + "/kurama/" + sdkName, PATCH_JAR_NAME);
        PatchHandler handler = new PatchHandler();
        handler.loadPatch(context, patchFile.getAbsolutePath());
    }

    /**
     * 设置本地补丁文件位置 setup patch
     *
     * @param sdkName   对应每个 sdk 一直
     */
    public static boolean setupPatch(Context context, final String sourceDir, String sdkName) {
        // Stays false when the source is missing or when opening or copying throws.
        boolean result = false;
        File sourcePatchFile = new File(sourceDir);
        if (!sourcePatchFile.exists()) {
            Log.e(KuramaInstaller.class.getSimpleName(), "patch file is not exist");
            return result;
        }
        File targetFile = new File(context.getCacheDir().getAbsolutePath() + "/kurama/" + sdkName, PATCH_JAR_NAME);
        if (!targetFile.getParentFile().exists()) {
            boolean flag = targetFile.getParentFile().mkdirs();
        }

        // Any earlier patch for this sdkName is removed before the new copy is written.
        if (targetFile.exists()) {
            boolean delete = targetFile.delete();
        }

        FileInputStream sourceStream = null;
        FileOutputStream targetStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            sourceStream = new FileInputStream(sourcePatchFile);
            targetStream = new FileOutputStream(targetFile);
            inChannel = sourceStream.getChannel();
            outChannel = targetStream.getChannel();
            // Copies the file's full length, starting at offset 0, in one channel transfer.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            // The source is removed only after the transfer returns. The result of this delete
            // does not change the returned value.
            sourcePatchFile.delete();
            result = true;
        } catch (FileNotFoundException fe) {
            if (!TextUtils.isEmpty(fe.getMessage())) {
                Log.e(KuramaInstaller.class.getSimpleName(), fe.getMessage());
            }
        } catch (IOException ioe) {
            if (!TextUtils.isEmpty(ioe.getMessage())) {
                Log.e(KuramaInstaller.class.getSimpleName(), ioe.getMessage());
            }
        } finally {
            // Each close is wrapped separately, so a failing close does not skip the ones after
            // it.
            safetyClose(inChannel);
            safetyClose(outChannel);
            safetyClose(sourceStream);
            safetyClose(targetStream);
        }

        return result;
    }

    public static boolean cleanPatch(Context context, String sdkName) {
        boolean result = false;
        try {
            File targetFile = new File(context.getCacheDir().getAbsolutePath() + "/kurama/" + sdkName, PATCH_JAR_NAME);
            // Returns false when no file exists or it cannot be deleted, and also when an
            // exception is caught.
            result = targetFile.delete();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(KuramaInstaller.class.getSimpleName(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * Null is skipped. An IOException from close is logged when it has a message and is otherwise
     * swallowed.
     */
    private static void safetyClose(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(KuramaInstaller.class.getSimpleName(), e.getMessage());
            }
        }
    }
}
