package cn.valritor.lib.badge;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 工具类
 */
public class BadgeUtils {

    // 日志
    public static final String LOG_TAG = "BADGE_LOG";
    // 状态-1 : 正常
    public static final int RET_OK = 0;
    // 状态-2 : 定位权限不允许
    public static final int RET_LOCATION_PERMISSION_NOT_ALLOW = 1;
    // 状态-3 : 定位服务不可用
    public static final int RET_LOCATION_SERVICE_NOT_ENABLE = 2;
    // 状态-4 : 蓝牙不可用
    public static final int RET_BT_NOT_ENABLE = 3;
    // 状态-5 : 设备未找到
    public static final int RET_DEV_NOT_FOUND = 4;
    // 是否输出日志
    public static boolean debug = true;

    /**
     * 定位权限是否允许
     *
     * @param ctx 上下文
     * @return true : 已允许, false : 未允许
     */
    public static boolean isLocationAllow(Context ctx) {
        // Fine location is what Android requires before BLE scans return results.
        int granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求定位权限
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    public static void requestLocationPermission(Activity activity, int requestCode) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 检测定位服务
     *
     * @param ctx 上下文
     * @return true : 已经开启, false : 未开启
     */
    public static boolean isLocationServiceEnable(Context ctx) {
        LocationManager locMgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being on counts as enabled.
        return gps || network;
    }

    /**
     * 请求定位服务
     *
     * @param ctx 上下文
     */
    public static void requestEnableLocationService(Context ctx) {
        // 跳转定位设置页面
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because ctx may be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 是否开启蓝牙
     *
     * @param ctx 上下文
     * @return true : 已开启, false : 未开启
     */
    public static boolean isBTEnable(Context ctx) {
        BluetoothManager btManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        // getAdapter returns null on hardware without Bluetooth, which counts as disabled.
        return btAdapter != null && btAdapter.isEnabled();
    }

    /**
     * 请求开启蓝牙
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    public static void requestEnableBT(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取存储权限是否允许
     *
     * @param ctx 上下文
     * @return true : 已允许, false : 未允许
     */
    public static boolean isExternalStorageAllow(Context ctx) {
        int granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求读取存储权限
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    public static void requestExternalStoragePermission(Activity activity, int requestCode) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 将hex字符串转化为Unicode字符
     *
     * @param hex 16进制字符串
     * @return Unicode字符串
     */
    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        // Reads two hex digits per char, so an odd trailing digit is ignored. Example: "4142"
        // gives "AB". Each char is in the range 0 to 255.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            // grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);

            temp.append(decimal);
        }
        return sb.toString();
    }

    /**
     * 将byte数字的数组转换为一个字符串
     *
     * @param b byte数组
     * @return byte数组对应的hex string
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // & 0xFF stops sign extension, and single digits are zero-padded. Example: -1 gives
            // "ff", 5 gives "05".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 将byte数字的数组转换为一个字符串，选取某段数组
     *
     * @param data 数据
     * @param start 起始位置
     * @return 字符串
     */
    public static String bytesToHex(byte[] data, int start) {
        StringBuffer sb = new StringBuffer();
        for (int i = start; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 将byte数字的数组转换为一个字符串，选取某段数组
     *
     * @param data 数据
     * @param start 起始位置
     * @param end   结束位置
     * @return 字符串
     */
    public static String bytesToHex(byte[] data, int start, int end) {
        StringBuffer sb = new StringBuffer();
        // end is exclusive; the output covers data[start] to data[end - 1].
        for (int i = start; i < end; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 将十六进制的字符串转换为一个byte数字
     *
     * @param hexString 十六进制的字符串
     * @return 转换成byte数字
     */
    public static byte hexToByte(String hexString) {
        // Narrowing keeps the low 8 bits. Example: "ff" gives 255, which becomes -1.
        return (byte) Integer.parseInt(hexString, 16);
    }

    /**
     * 将十六进制的字符串转换为一个byte数组
     *
     * @param hexString 十六进制的字符串
     * @return 转换成byte数组
     */
    public static byte[] hexToByteArray(String hexString) {
        byte[] b = null;
        int len = hexString.length();
        // An odd-length string gets a leading zero. Example: "abc" is read as "0abc", giving
        // {0x0a, 0xbc}.
        if (hexString.length() % 2 == 1) {
            b = new byte[(len + 1) / 2];
            hexString = "0" + hexString;
        } else {
            b = new byte[len / 2];
        }
        int j = 0;
        for (int i = 0; i < len; i += 2) {
            b[j++] = hexToByte(hexString.substring(i, i + 2));
        }
        return b;
    }

    /**
     * byte -> long
     *
     * @param bts byte 数组
     * @param off 偏移
     * @param len 长度
     */
    public static long bytesToLong(byte[] bts, int off, int len) {
        // Little-endian; len must be 0 to 8. The unused high bytes stay 0, so a short value is
        // never sign-extended. Example: {0x01, 0x02} with len 2 gives 0x0201 = 513.
        byte[] buffer = new byte[8];
        System.arraycopy(bts, off, buffer, 0, len);
        ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        return bb.getLong();
    }

    public static void log(String tag, String msg) {
        // The static debug flag switches off all library logging. Output goes to System.out.
        if (!debug) {
            return;
        }
        System.out.println(tag + " | " + msg);
    }

    public static void log(String msg) {
        if (!debug) {
            return;
        }
        System.out.println(LOG_TAG + " | " + msg);
    }

}
