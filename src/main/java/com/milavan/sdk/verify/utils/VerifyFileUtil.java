/*
 * Manages two working directories under the app's private files directory, one for audio
 * processing and one for downloads, creating each on first use and emptying it on request. It also
 * derives a file name from a URL.
 */
package com.milavan.sdk.verify.utils;

import android.content.Context;

import java.io.File;

public class VerifyFileUtil {
    private static final String BIZ_AUDIO_PROCESSOR_DIR = "/biz_vpr_audio_processor";
    private static final String BIZ_DOWNLOAD_FILE = "/biz_verify_download";

    public static String getFileName(String url, boolean needExtension) {
        String urlWithoutParam = url.substring(0, url.contains("?") ? url.indexOf("?") : url.length());
        String fileNameWithExt = urlWithoutParam.substring(urlWithoutParam.contains("/") ? urlWithoutParam.lastIndexOf("/") + 1 : 0);
        String fileName = fileNameWithExt;
        if (!needExtension) {
            fileName = fileNameWithExt.substring(0, fileNameWithExt.contains(".") ? fileNameWithExt.indexOf(".") : fileNameWithExt.length());
        }
        return fileName;
    }

    /**
     * Creates any missing parent directories too, and returns the File whether or not creation
     * succeeded.
     */
    private static File getOrCreateDir(String dirName) {
        File bizDownloadDir = new File(dirName);
        if (!bizDownloadDir.exists()) {
            bizDownloadDir.mkdirs();
        }
        return bizDownloadDir;
    }

    private static File getBizAudioProcessorDir(Context context) {
        return getOrCreateDir(context.getFilesDir().getAbsolutePath() + BIZ_AUDIO_PROCESSOR_DIR);
    }

    /**
     * Package-private so the download helper in this package can place files here.
     */
    static File getBizDownloadDir(Context context) {
        return getOrCreateDir(context.getFilesDir().getAbsolutePath() + BIZ_DOWNLOAD_FILE);
    }

    public static void clearAudioProcessorDir(Context context) {
        clearBizDir(getBizAudioProcessorDir(context));
    }

    public static void clearDownloadDir(Context context) {
        clearBizDir(getBizDownloadDir(context));
    }

    /**
     * Deletes only the direct entries, and a subdirectory that still holds files is not removed;
     * if listing returns null, the resulting NullPointerException is caught and printed.
     */
    private static void clearBizDir(File bizDir) {
        try {
            for (File file : bizDir.listFiles()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
