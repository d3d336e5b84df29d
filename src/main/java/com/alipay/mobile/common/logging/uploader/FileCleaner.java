/*
 * Keeps the logging cache, upload, uploading and failed folders bounded by deleting their oldest
 * files on a background IO task. cleanOldFiles first trims the cache and upload folders by file
 * count. If those two together still reach the folder-size limit, it deletes the oldest quarter of
 * each. The uploading and failed folders get the same quarter cut only on that path, and only when
 * together they reach twice the limit. Age comes from sorting on FileUtil's creation-time string.
 * All limits are static and shared, and only the folder size can be set from outside.
 */
package com.alipay.mobile.common.logging.uploader;

import android.util.Log;

import com.alipay.mobile.common.logging.MdapLogUploadManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * logs file cleaner
 */
public class FileCleaner {

    private static FileCleaner instance;
    /**
     * A folder holding this many entries or more is trimmed by count.
     */
    private static int maxFileCount = 1000;
    private static int maxFileSize = 10 * 1024 * 1024; // 10M
    private static int maxFolderSize = 50 * 1024 * 1024; // 50M
    /**
     * Divisor for how many sorted entries are removed: with 4, a folder of 10 loses its first 2,
     * as 10 / 4 truncates to 2.
     */
    private static int cleanRatio = 4;

    /**
     * Compares the creation-time strings from FileUtil as text, so an ascending sort puts the
     * lowest strings first, and those are the ones deleted.
     */
    private static final Comparator<File> createTimeComparator = (new Comparator<File>() {

        @Override
        public int compare(File lhs, File rhs) {
            return FileUtil.getFileCreateTimeStr(lhs).compareTo(FileUtil.getFileCreateTimeStr(rhs));
        }
    });

    public static FileCleaner getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FileCleaner.class) {
            if (instance != null) {
                return instance;
            }
            instance = new FileCleaner();
            return instance;
        }
    }
    
    private FileCleaner(){
    }

    /**
     * Applies from the next cleanOldFiles run; the uploading and failed folders are checked
     * against twice this value.
     */
    public static void setMaxFolderSize(int maxFolderSize) {
        FileCleaner.maxFolderSize = maxFolderSize;
    }

    /**
    * Clear expired logs
    */
    public final void cleanOldFiles() {
        // Listing, sorting and deleting run on the IO executor, so the caller returns at once.
        LoggingAsyncTaskExecutor.executeIO(new Runnable(){
            @Override
            public final void run() {
                File cacheDirFolder = MdapLogUploadManager.getInstance().getCacheDir();
                File uploadDirFolder = MdapLogUploadManager.getInstance().getUploadDir();
                // The count pass runs every time and before any size check, so the sizes measured
                // next already reflect its deletions.
                cleanExpiresByCount(cacheDirFolder);
                cleanExpiresByCount(uploadDirFolder);
                // At the 50 MB default, 30 MB plus 19 MB returns here and skips the uploading and
                // failed check entirely; 30 MB plus 25 MB goes on.
                if (FileUtil.getFolderSize(cacheDirFolder) + FileUtil.getFolderSize(uploadDirFolder) < maxFolderSize) {
                    return;
                }
                cleanExpiresFileInner(cacheDirFolder);
                cleanExpiresFileInner(uploadDirFolder);

                File uploading = MdapLogUploadManager.getInstance().getUploadingDir();
                File failed = MdapLogUploadManager.getInstance().getFailedDir();
                // At the default limit the threshold here is 100 MB.
                if (FileUtil.getFolderSize(uploading) + FileUtil.getFolderSize(failed) < maxFolderSize * 2) {
                    return;
                }
                cleanExpiresFileInner(uploading);
                cleanExpiresFileInner(failed);
            }
        });
    }

    /**
    * clear file by count
    * @param folder
    */
    private static void cleanExpiresByCount(File folder) {
        // Returns while the folder has fewer than maxFileCount entries. Otherwise it deletes from
        // the oldest quarter: with 1200 entries, the first 300 sorted entries are checked.
        // Directories in those slots still count toward the 300 but are kept. Any exception ends
        // the pass and is only logged.
        if (folder == null) {
            return;
        }
        try {
            int count = FileUtil.getFileCount(folder);
            if (count < maxFileCount) {
                return;
            }
            LoggerFactory.getTraceLogger().warn("FileCleaner", "file count = " + count + ", too many files in " + folder.getName());

            File[] files = null;
            try {
                // File.listFiles gives null when the path is not a directory or cannot be read,
                // which the check below turns into a quiet return.
                files = folder.listFiles();
            } catch (final Throwable th) {
                Log.e("FileCleaner", "cleanExpiresFile", th);
            }
            if (files == null) {
                return;
            }
            Arrays.sort(files, createTimeComparator);
            int cleanCount = files.length / cleanRatio;
            for (int i = 0; i < cleanCount; i++) {
                File grepFile = files[i];
                if (grepFile == null)
                    continue;
                if (grepFile.exists() && grepFile.isFile()) {
                    try {
                        grepFile.delete();
                        LoggerFactory.getTraceLogger().error("FileCleaner","cleanExpiresByCount: " + grepFile.getName() + " is too large or too old, total: " + files.length);
                    } catch (final Throwable th) {
                        LoggerFactory.getTraceLogger().warn("FileCleaner",grepFile.getName() + " cleanExpiresFile", th);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("FileCleaner","cleanExpiresByCount ex= " + e.toString());
        }
    }
    /**
    * Clear expired logs
    * @param folder
    */
    private static void cleanExpiresFileInner(final File folder) {
        // Same oldest-quarter cut as the count pass, but with no count threshold. A folder with
        // fewer than cleanRatio entries would get a quarter of zero, so it falls back to a size
        // check: 3 files gives 3 / 4 = 0. There is no outer catch here, so an exception from
        // sorting reaches the calling task.
        if (folder == null) {
            return;
        }
        File[] files = null;
        try {
            files = folder.listFiles();
        } catch (final Throwable th) {
            Log.e("FileCleaner", "cleanExpiresFileInner", th);
        }
        if (files == null) {
            return;
        }
        if (files.length < cleanRatio) {
            cleanExpiredFilesBySize(files);
            return;
        }
        Arrays.sort(files, createTimeComparator);
        int cleanCount = files.length / cleanRatio;
        for (int i = 0; i < cleanCount; i++) {
            File grepFile = files[i];
            if (grepFile == null)
                continue;
            if (grepFile.exists() && grepFile.isFile()) {
                try {
                    grepFile.delete();
                    LoggerFactory.getTraceLogger().error("FileCleaner","cleanExpiresFileInner: " + grepFile.getName() + " is too large or too old, total: " + files.length);
                } catch (final Throwable th) {
                    LoggerFactory.getTraceLogger().warn("FileCleaner",grepFile.getName() + " cleanExpiresFileInner", th);
                }
            }
        }
    }

    /**
    * Clear oversized logs
    * @param files
    */
    private static void cleanExpiredFilesBySize(File[] files){
        // Ignores age and deletes each regular file strictly larger than maxFileSize. At the 10 MB
        // default, a file of exactly 10 MB stays.
        if(files == null){
            return;
        }
        try {
            for (int i = 0; i < files.length; i++) {
                File grepFile = files[i];
                if(grepFile == null){
                    continue;
                }
                if(grepFile.exists()
                        && grepFile.isFile()
                        && grepFile.length() > maxFileSize){
                    try {
                        grepFile.delete();
                        LoggerFactory.getTraceLogger().error("FileCleaner","cleanExpiredFilesBySize: " + grepFile.getName() + " is too large, total= " + files.length);
                    } catch (final Throwable th) {
                        LoggerFactory.getTraceLogger().warn("FileCleaner",grepFile.getName() + " cleanExpiresFile", th);
                    }
                }
            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().warn("FileCleaner","cleanExpiredFilesBySize ex= " + e.toString());
        }
    }
    
}
