/*
 * Static helpers for the CN_LOG directory: they build paths for date-named log files, prune files
 * older than a given number of days, empty or filter the directory, and query StatFs. Daily files
 * are named and parsed with the same yyyy-MM-dd pattern, and age pruning depends on that pattern.
 * Directory paths come from CNLog.filePrinter.dirPath, so that printer must exist before these are
 * called.
 */
package com.milavan.android.log;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 本工具是用来处理DataFilePrinter类的工具
 *
 */
class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();


    /**
     * Returned by getAvailableSpace when StatFs fails.
     */
    private static final int SPACE_IS_NOT_ENOUGH = -1;

    /**
     * Shared by naming and parsing, so a file created today can later be matched to its date.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private FileUtil() {
    }


    /**
     * 返回获得外部存储器的路径
     *
     * @return
     */
    static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();

    }

    /**
     * 判断当前手机是否有SD卡
     *
     * @return
     */
    static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回今天的日志文件路径
     *
     * @return
     */
    static String getTodayLogFilePath() {
        return getLogFilePath(getTodayLogFileName());
    }

    /**
     * No existence check; the path may point to a file that does not exist yet.
     */
    public static String getLogFilePath(String fileName) {
        return getCNLogPath() + File.separator + fileName;
    }

    /**
     * 返回今天的日志文件名,格式为：2016-01-01
     *
     * @return
     */
    static String getTodayLogFileName() {
        Date nowTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        return simpleDateFormat.format(nowTime);
    }

    /**
     * 返回CNLog.filePrinter存储日志的路径
     *
     * @return
     */
    static String getCNLogPath() {
        String logPath = CNLog.filePrinter.dirPath;
        return logPath;
    }

    /**
     * 判断文件夹的容量是是否大于maxSize
     *
     * @param logDir  文件夹
     * @param maxSize 最大容量
     * @return
     */
    @SuppressLint("NewApi")
    static boolean logFileDirSpaceMax(final File logDir, final long maxSize) {

        try {
            StatFs statFs = new StatFs(logDir.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return statFs.getBlockSizeLong() >= maxSize;
            } else {
                return statFs.getBlockSize() >= maxSize;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }


    /**
     * 判断当前磁盘的可用空间
     *
     * @return 返回可用的磁盘空间，单位为byte
     */
    @SuppressLint("NewApi")
    public static long getAvailableSpace(final File logDir) {
        // Bytes equal block size times available blocks. Before API 18 the int getters are used,
        // and their product is computed as an int.
        long result = SPACE_IS_NOT_ENOUGH;
        try {
            StatFs fs = new StatFs(logDir.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                result = fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
            } else {
                result = fs.getBlockSize() * fs.getAvailableBlocks();
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * 清空logDir文件夹下所有的内容
     *
     * @param logDir 文件夹
     */
    static void deleteAllFileByDir(final File logDir) {

        // Deletes direct children only; File.delete fails on a non-empty subdirectory, and that
        // result is ignored.
        if (logDir == null || !logDir.isDirectory()) {
            return;
        }

        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            file.delete();
        }
    }

    /**
     * 把超过保存天数的文件删除
     *
     * @param logDir 文件夹
     * @param days   最大的保存时间
     */
    static void deleteOutDateFile(final File logDir, final int days) {

        // A days value of zero or less turns pruning off.
        if (logDir == null || !logDir.isDirectory() || days <= 0) {
            return;
        }

        File[] files = logDir.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            String dateString = file.getName();
            if (canDeleteSDLog(dateString, days)) {
                file.delete();
            }
        }
    }

    /**
     * 文件删除
     *
     * @param logDir 文件夹
     * @param filter 删除的文件名
     * @return ture:删除成功 or false:删除失败
     */
    static boolean delFilterFile(final File logDir, final String filter) {
        if (logDir == null || !logDir.isDirectory()) {
            return false;
        }
        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File file : files) {
            String name = file.getName();
            // An empty or null filter deletes every file. The method returns true whenever the
            // listing is non-empty, even if some deletes fail.
            if (TextUtils.isEmpty(filter) || name.contains(filter)) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * 判断日答日志是否可以被删除
     *
     * @param createDateStr 日志面文件生成的日期
     * @param saveDays      最大的保存天数
     * @return
     */
    static boolean canDeleteSDLog(String createDateStr, int saveDays) {
        // Example: with saveDays 15, the cutoff is 15 days before now, at the current time of day.
        // A file named for the day 15 days back parses to midnight, so it is earlier than the
        // cutoff and is deleted; a file from 14 days back is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, saveDays * -1);
        Date lastDate = calendar.getTime();

        Date createDate = parseDate(createDateStr);
        return createDate != null && createDate.before(lastDate);

    }

    /**
     * 返回日志对应的日期
     *
     * @param dateString 时间格式的字符串
     * @return
     */
    private static Date parseDate(String dateString) {
        // DateFormat.parse(String) reads only from the start of the name, so "<day>-logcat" also
        // yields a date and is pruned by age. Names that cannot be parsed log a warning, return
        // null and are kept.
        if (dateString == null || "".equals(dateString.trim())) {
            return null;
        }
        dateString = dateString.trim();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        try {
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.w(TAG,"[parseDate]",e);
            e.printStackTrace();
        }
        return null;
    }
}
