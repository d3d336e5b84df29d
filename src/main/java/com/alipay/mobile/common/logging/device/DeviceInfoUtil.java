package com.alipay.mobile.common.logging.device;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class DeviceInfoUtil {

    /**
     * Caches the real CPU count.
     */
    private static volatile int cpuCountCache = 0;

    private static Boolean is64BitCache = null;

    /**
     * Matches the per-core directories such as "cpu0".
     */
    private static final FileFilter cpuFileFilter = new FileFilter() {
        @Override
        public final boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    /**
     * True only when /system/lib64 holds a file whose name contains "libc.so". The first answer,
     * including false, is cached for the life of the process.
     */
    public static boolean is64Bit() {
        if (is64BitCache != null) {
            return is64BitCache;
        }

        File lib64 = new File("/system/lib64");
        if (lib64.exists() && lib64.isDirectory()) {
            is64BitCache = lib64.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains("libc.so");
                }
            }).length > 0;
        }

        if (is64BitCache == null) {
            is64BitCache = false;
        }

        return is64BitCache;
    }

    /**
     * Gives the lower-cased manufacturer, or "UNKNOWN" in upper case when it is empty or
     * unreadable.
     */
    public static String getManufacturer() {
        String manufacturer = null;
        try {
            manufacturer = Build.MANUFACTURER.toLowerCase();
        } catch (Throwable ignore) {
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "UNKNOWN";
        }
        return manufacturer;
    }

    /**
     * Tries possible, then present, then the cpuN directories; the first non-zero result wins. The
     * result is never 0 because it falls back to 1, so a cache value of 0 safely means "not yet
     * computed".
     */
    public static int getCpuCount() {

        // 第一步返回已缓存下来的CPU数目
        if (cpuCountCache != 0) {
            return cpuCountCache;
        }

        int result = 0;

        try {
            // 从possible文件列出CPU
            result = readCoresFromFile("/sys/devices/system/cpu/possible");
            if (result == 0) {
                // 从present文件列出CPU
                result = readCoresFromFile("/sys/devices/system/cpu/present");
            }
            if (result == 0) {
                // 从/sys/devices/system/cpu/cpu文件找到CPU
                result = countCpuDirs("/sys/devices/system/cpu/");
            }

        } catch (Exception ignore) {
            result = 0;
        }

        if (result == 0) {
            // 缺省为1
            result = 1;
        }

        cpuCountCache = result;
        return result;
    }

    /**
     * Method for reading the number of cores from a file.
     * The file must be in the format "0-N", where N is the highest core index.
     *
     * @param fileLocation the file to read
     */
    private static int readCoresFromFile(String fileLocation) {

        InputStream is = null;
        try {
            // Read from the specified "file".
            is = new FileInputStream(fileLocation);

            // Read the for following format "0-N".
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = reader.readLine();
            reader.close();

            // "0-7" gives 8. A single "0" or a list such as "0-3,5" does not match and returns 0,
            // so the caller moves on to the next source.
            if (line != null && line.matches("0-[\\d]+$")) {
                return Integer.parseInt(line.substring(2)) + 1;
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("Logging.DeviceUtil", "[getCoresFromFile] error! %s", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("Logging.DeviceUtil", "[getCoresFromFile] error! %s", e);
                }
            }
        }
        return 0;
    }

    /**
     * Counts the CPU directories under the given path that match the pattern "cpu[0-9]".
     *
     * @return the number of CPUs, or 0 if the directory cannot be listed
     */
    private static int countCpuDirs(String path) {
        // listFiles returns null for a missing or unreadable directory, which is counted as 0.
        File[] files = (new File(path)).listFiles(cpuFileFilter);
        return (files == null) ? 0 : files.length;
    }
}
