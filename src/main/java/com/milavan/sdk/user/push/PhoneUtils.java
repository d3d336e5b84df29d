/*
 * Answers static questions about the device: brand, model and SDK level straight from Build, the
 * IMEI through PhoneInfo, whether the runtime is ART or Dalvik, whether the CPU ABI is x86, and
 * whether two system properties pass isYunOS's test. The methods keep no state and need no call
 * order, and each reads system values afresh on every call. The string constants are key names,
 * and none of the methods here reads them.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.util.PhoneInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtils {
    public static final String BRAND = "brand";
    public static final String IMEI = "imei";
    public static final String IS_X86 = "isX86";
    public static final String IS_YUN_OS = "isYunOS";
    public static final String MODEL = "model";
    public static final String SDK_VERSION = "sdk_version";
    public static final String TTID = "ttid";
    public static final String VIRTUAL_MACHINE = "virtual_machine";

    public static String getImei(Context context) {
        // Delegates entirely to PhoneInfo, so what comes back when no IMEI can be read is decided
        // there.
        return PhoneInfo.getImei(context);
    }

    public static String getVirtualMachine() {
        // ART is checked first. On SDK 19 or 20 with a java.vm.version of "2.1.0" the result is
        // "art", and any case that isARTMode rejects, including SDK levels below 14, falls through
        // to the next line and yields "dalvik".
        if (isARTMode()) {
            return "art";
        }
        return isDalvikMode() ? "dalvik" : "dalvik";
    }

    public static boolean isYunOS() {
        String vmName = null;
        String yunosVersion = null;
        try {
            // android.os.SystemProperties is hidden, so it is reached via reflection
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            yunosVersion = (String) method.invoke(null, "ro.yunos.version");
            vmName = (String) method.invoke(null, "java.vm.name");
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // properties stay null and the device is treated as not YunOS
        }
        // A device counts when java.vm.name contains "lemur" in any case, or when ro.yunos.version
        // holds at least one non-space character; a version of "  " trims to empty and on its own
        // gives false.
        return (vmName != null && vmName.toLowerCase().contains("lemur")) || (yunosVersion != null && yunosVersion.trim().length() > 0);
    }

    public static boolean isX86CPU() {
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop as a child process and reads only the first line of its output.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            // If the process prints nothing, readLine returns null and contains throws
            // NullPointerException, which the catch turns into false, as it does any exec or read
            // error.
            return bufferedReader.readLine().contains("x86");
        } catch (Exception e) {
            return false;
        } finally {
            // Each close has its own try, so one failure does not skip the later cleanup, and
            // destroy ends the getprop process even when reading failed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean isDalvikMode() {
        // Levels 14 to 18 count as Dalvik outright. Levels 19 and 20 decide by java.vm.version,
        // where a leading "1" means Dalvik, so "1.6.0" gives true and "2.1.0" gives false. Every
        // other level, below 14 or above 20, gives false.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
            return true;
        }
        if (Build.VERSION.SDK_INT == 20 || Build.VERSION.SDK_INT == 19) {
            String property = System.getProperty("java.vm.version");
            if (property != null && property.startsWith("1")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isARTMode() {
        // Every level above 20 counts as ART. At 19 or 20 only a java.vm.version starting with "2"
        // does, and a null property or any level below 19 gives false.
        if (Build.VERSION.SDK_INT > 20) {
            return true;
        }
        if (Build.VERSION.SDK_INT == 20 || Build.VERSION.SDK_INT == 19) {
            String property = System.getProperty("java.vm.version");
            if (property != null && property.startsWith("2")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
