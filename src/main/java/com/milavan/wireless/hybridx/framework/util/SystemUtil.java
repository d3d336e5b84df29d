/*
 * Reads device build and locale values and produces device identifiers. getImei and getImsi keep
 * their value in SharedPreferences and read the telephony service only when that cache is empty.
 * If the read fails they use a generated value; they then left-pad the value to 15 characters with
 * zeros and store it. getLocalMacAddress instead refreshes its cache whenever Wi-Fi reports an
 * address. The getOriginal methods and getSerialNumber read fresh values with no cache or
 * fallback.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

public class SystemUtil {

    /**
     * IMEI names both a preference file and a key, and the IMSI key is stored in that same file;
     * MACADDRESS names its own file and key.
     */
    static final String IMEI         = "system_imei";
    static final String IMSI         = "system_imsi";
    static final String MACADDRESS   = "system_mac_address";



    public static boolean isPda() {
        return false;
    }

    public static String getDeviceProduct() {
        return android.os.Build.PRODUCT;
    }

    public static String getDeviceCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    public static String getDeviceLanguage() {
        String local = Locale.getDefault().getLanguage();
        return local;
    }

    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        return model;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getDeviceVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(ContextUtil.getContext());
    }

    /**
     * 获取imei
     *
     * @return
     */
    public static String getImei() {
        String imei = null;
        try {
            SharedPreferences settings = ContextUtil.getContext().getSharedPreferences(IMEI, 0);
            // A cached non-empty value is returned as it is, and the device is not read again.
            imei = settings.getString(IMEI, null);
            //缓存中为null或空字符串时，重新读取一次imei
            if (imei == null || imei.length() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) ContextUtil.getContext()
                        .getSystemService(ContextUtil.getContext().TELEPHONY_SERVICE);
                try {
                    // If this throws SecurityException, imei stays null and the generated value is
                    // used instead.
                    imei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                //如果imei获取失败，生成一个假的imei
                if (imei == null || imei.length() == 0) {
                    imei = generateImei();
                }
                // Spaces are removed and short values are left-padded; for example, "12345"
                // becomes "000000000012345". Longer values are kept whole.
                imei = imei.replaceAll(" ", "").trim();
                while (imei.length() < 15) {
                    imei = "0" + imei;
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(IMEI, imei);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions are printed rather than thrown, so the caller may get null.
        return imei == null ? null : imei.trim();
    }

    public static String getImsi() {
        String imsi = null;
        try {
            SharedPreferences settings = ContextUtil.getContext().getSharedPreferences(IMEI, 0);
            // Stored in the same preference file as the IMEI, under its own key.
            imsi = settings.getString(IMSI, null);
            //缓存中为null或空字符串时，重新读取一次imsi
            if (imsi == null || imsi.length() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) ContextUtil.getContext()
                        .getSystemService(ContextUtil.getContext().TELEPHONY_SERVICE);
                try {
                    imsi = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                //如果imsi获取失败，生成一个假的值
                if (imsi == null || imsi.length() == 0) {
                    // The fallback comes from generateImei, built the same way as a generated
                    // IMEI.
                    imsi = generateImei();
                }
                imsi = imsi.replaceAll(" ", "").trim();
                while (imsi.length() < 15) {
                    imsi = "0" + imsi;
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(IMSI, imsi);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike getImei, the result is returned without a final trim.
        return imsi;
    }

    public static String getLocalMacAddress() {
        String address = null;
        try {
            WifiManager wifi = (WifiManager) ContextUtil.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            address = info.getMacAddress();
            // A non-empty address from Wi-Fi overwrites the cache. Otherwise the last stored
            // address is returned, or "" if none was ever stored.
            if (address != null && !"".equals(address)) {
                //再存进去
                SharedPreferences settings = ContextUtil.getContext().getSharedPreferences(MACADDRESS, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(MACADDRESS, address);
                editor.apply();
            } else {
                SharedPreferences settings =  ContextUtil.getContext().getSharedPreferences(MACADDRESS, 0);
                address = settings.getString(MACADDRESS, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Reads the telephony service directly, with no cache or fallback; any exception gives null.
     */
    public static String getOriginalImei() {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ContextUtil.getContext().getSystemService
                    (ContextUtil.getContext().TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei != null) {
                imei = imei.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Works like getOriginalImei, but for the subscriber ID.
     */
    public static String getOriginalImsi() {
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ContextUtil.getContext().getSystemService
                    (ContextUtil.getContext().TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            if (imsi != null) {
                imsi = imsi.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    public static String getSerialNumber() {
        String serialNum = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties is reached by reflection, and the receiver argument is ignored
            // because get is static. Build.UNKNOWN is returned when ro.serialno is unset.
            serialNum = (String) (get.invoke(c, "ro.serialno", Build.UNKNOWN));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNum;
    }

    /**
     * 生成一个伪imei
     *
     * @return
     */
    private static String generateImei() {
        // Builds 15 characters from three parts: the last 5 digits of the current time in
        // milliseconds, the first 6 characters of the model name with spaces removed, and the
        // first 4 hex digits of a random long seeded with that time.
        StringBuffer sb = new StringBuffer();
        long stamp = System.currentTimeMillis();

        String time = Long.toString(stamp);
        time = time.substring(time.length() - 5);
        sb.append(time);

        StringBuffer sbModel = new StringBuffer();
        sbModel.append(Build.MODEL.replaceAll(" ", ""));
        // Short model names are padded with zeros; for example, "A1" becomes "A10000".
        while (sbModel.length() < 6) {
            sbModel.append('0');
        }
        sb.append(sbModel.substring(0, 6));

        long rand = 0;
        Random rm = new Random(stamp);
        // Drawing again until the value is at least 0x1000 rules out negatives and small numbers,
        // so its hex form has at least 4 digits; for example, 0x1a2b3c gives "1a2b".
        while (rand < 0x1000) {
            rand = rm.nextLong();
        }
        sb.append(Long.toHexString(rand).substring(0, 4));

        return sb.toString();
    }

}
