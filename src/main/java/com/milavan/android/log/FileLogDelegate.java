/*
 * Singleton that buffers formatted log lines in memory and appends them to a daily file in the
 * CN_LOG directory on one background thread. logToFile adds a line under the lock and queues
 * saveToFile once 12 lines are buffered or a save is forced; flush queues a save unconditionally.
 * Each save prunes and prepares the directory, writes the whole buffer, then empties it. After
 * release, the executor is shut down, the buffer is dropped and logging is ignored.
 */
package com.milavan.android.log;

import android.database.Cursor;
import android.util.Log;

import com.elvishew.xlog.printer.flattener.LogFlattener;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

class FileLogDelegate {

    static final String TAG = FileLogDelegate.class.getSimpleName();


    /**
     * Guarded by reentrantLock; it becomes null only on release, which turns adding and sizing
     * into no-ops.
     */
    private List<String> logCachePool = null;

    private ExecutorService executorService;

    private ReentrantLock reentrantLock;

    /**
     * Once true, logToFile ignores all input.
     */
    private boolean released = false;

    private FileLogDelegate() {
        logCachePool = new ArrayList<>(12);
        // A single thread, so queued saves run one at a time in submission order.
        executorService = Executors.newSingleThreadExecutor();
        reentrantLock = new ReentrantLock();
    }

    static FileLogDelegate getInstance() {
        return LazyLoad.INSTANCE;
    }

    void logToFile(String log, LogFlattener logFlattener, String tag, int logLevel) {
        logToFile(log, logFlattener, tag, logLevel, false);
    }

    void logToFile(String log, LogFlattener logFlattener, String tag, int logLevel, boolean isForceSave) {
        if (!released) {
            String logMsg = logFlattener.flatten(
                    logLevel,
                    tag,
                    log
            ).toString();

            addLogToCache(logMsg);

            // Example: the 12th buffered line queues a save. Each further line logged before that
            // save clears the buffer queues another save.
            if ((getCacheSize() >= 12) || isForceSave) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveToFile();
                    }
                });
            }
        }
    }


    void flush() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                saveToFile();
            }
        });
    }

    /**
     * 持久化
     */
    private void saveToFile() {

        // If the path cannot be prepared, the buffered lines are dropped rather than kept for the
        // next attempt.
        String logFilePath = initLogDirAndFile();
        if (logFilePath == null || logFilePath.trim().length() <= 0) {
            clearCache(false);
            return;
        }

        // 持久化，写日志到文件
        BufferedWriter bufferedWriter = null;
        reentrantLock.lock();
        try {
            if (logCachePool == null) {
                return;
            }
            // Opens the file in append mode, so each save adds to the day's file.
            bufferedWriter = new BufferedWriter(new FileWriter(logFilePath, true), 1024);
            for (String logMessage : logCachePool) {
                bufferedWriter.write(logMessage);
                bufferedWriter.newLine();
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // 每次写完之后都清空日志缓存
            clearCache(false);
            reentrantLock.unlock();

            closeQuietly(bufferedWriter);
        }
    }

    private String initLogDirAndFile() {
        String logFilePath = null;
        try {
            // Needs CNLog.filePrinter to be set; any exception here is logged and null is
            // returned.
            String logFileDirPath = CNLog.filePrinter.dirPath;
            String sdRecordFileName = FileUtil.getTodayLogFileName();

            File logFileDir = new File(logFileDirPath);
            if (!logFileDir.exists()) {
                logFileDir.mkdir();
            }
            //删除最大保存天数之外的log
            FileUtil.deleteOutDateFile(logFileDir, 15);

            // Compares the filesystem block size reported by StatFs with 102400. When that is
            // true, every file in the directory is deleted before today's file is created.
            boolean isMaxValue = FileUtil.logFileDirSpaceMax(logFileDir, 102400L);

            // 如果当前文件夹已经大于最大日志大小，就先把文件夹清空，再把最新的文件写入文件夹
            if (isMaxValue) {
                FileUtil.deleteAllFileByDir(logFileDir);
            }

            String filePath = logFileDirPath + File.separator + sdRecordFileName;
            File logFile = new File(filePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            logFilePath = logFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return logFilePath;
    }


    /**
     * shutdown lets tasks already queued run. Those tasks then find a null pool and write nothing.
     */
    public void release() {
        released = true;
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdown();
            }
            executorService = null;
        }

        releaseCache();

        // Unlocks only when this thread holds the lock, since unlocking a lock held by another
        // thread would throw.
        if (reentrantLock.isHeldByCurrentThread()) {
            reentrantLock.unlock();
        }
    }


    private void addLogToCache(final String log) {
        if (logCachePool != null) {
            reentrantLock.lock();
            try {
                logCachePool.add(log);
            } finally {
                reentrantLock.unlock();
            }
        }
    }


    private void releaseCache() {
        clearCache(true);
    }

    /**
     * With isRelease true the pool is set to null, which ends all later buffering.
     */
    private void clearCache(boolean isRelease) {
        reentrantLock.lock();
        try {
            // After release the pool is null and there is nothing to clear.
            if (logCachePool != null) {
                logCachePool.clear();
            }
            if (isRelease) {
                logCachePool = null;
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns 0 after release, so logToFile's threshold is never reached then.
     */
    private int getCacheSize() {
        int result = 0;
        if (logCachePool != null) {
            reentrantLock.lock();
            try {
                result = logCachePool.size();
            } finally {
                reentrantLock.unlock();
            }
        }

        return result;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    public void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class LazyLoad {
        static FileLogDelegate INSTANCE = new FileLogDelegate();
    }
}
