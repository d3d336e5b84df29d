/*
 * Checks and requests Android runtime permissions, and reports whether GPS and Wi-Fi are on.
 * Permission checks apply only when both the device's API level and the app's targetSdkVersion are
 * 23 or higher; below that, findDeniedPermissions returns an empty list. The methods chain as
 * follows: getNeedPermissions supplies the list, findDeniedPermissions filters it,
 * requestPermissions asks for what is left, and verifyPermissions reads the grant array that comes
 * back in the permission callback. All methods are static, and the only state is the fixed
 * permission array.
 */
package com.milavan.wireless.locus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.locus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocusPermissionManager {

    /**
     * API 23 以上开始运行时权限适配
     */
    private static final int NEED_PERMISSION_MIN_VERSION = 23;

    /**
     * Returned by reference from getNeedPermissions, so a caller that writes into the array
     * changes what later callers receive.
     */
    private static String[] needPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static String[] getNeedPermissions() {
        return needPermissions;
    }

    public static boolean isNeedCheckPermissions() {
        return Build.VERSION.SDK_INT >= NEED_PERMISSION_MIN_VERSION;
    }

    /**
     * Builds a new list of the entries that fail isPermissionAllowed. A permission therefore
     * counts as denied either when it is not granted or when the system says a rationale should be
     * shown. Input order is kept, and duplicates stay duplicated.
     */
    public static List<String> findDeniedPermissions(Activity ac, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        if (isNeedCheckPermissions() && isNeedCheckPermissionsByBuildSdk(ac)) {
            for (String permission : permissions) {
                if (!isPermissionAllowed(ac, permission)) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList;
    }

    /**
     * Returns false for a null context. Otherwise it compares the app's declared targetSdkVersion,
     * not the device's level, against 23.
     */
    public static boolean isNeedCheckPermissionsByBuildSdk(Context context) {
        boolean result = false;
        if (null == context) {
            return result;
        }
        ApplicationInfo ai = context.getApplicationInfo();
        int targetSdkVersion = ai.targetSdkVersion;
        return targetSdkVersion >= NEED_PERMISSION_MIN_VERSION;
    }

    public static boolean isPermissionAllowed(Activity ac, String permission) {
        boolean allowed = false;
        if (null == ac || StringUtils.isBlank(permission)) {
            return allowed;
        }
        //是否已授权
        int hasPermission = ContextCompat.checkSelfPermission(ac, permission);
        //是否可以弹框
        boolean needReq = ActivityCompat.shouldShowRequestPermissionRationale(ac, permission);
        // Example: granted with the rationale flag false gives true, granted with the rationale
        // flag true gives false, and not granted gives false.
        return (hasPermission == PackageManager.PERMISSION_GRANTED) && !needReq;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (null == context || StringUtils.isBlank(permission)) {
            return false;
        }
        int hasPermission = ContextCompat.checkSelfPermission(context, permission);
        return (hasPermission == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean requestPermission(Activity ac, String permission, int requestCode) {
        boolean req = false;
        if (null == ac || StringUtils.isBlank(permission)) {
            return req;
        }
        // The result arrives later, in the activity's permission callback with this requestCode;
        // true here only means the request was sent.
        ActivityCompat.requestPermissions(ac, new String[]{permission}, requestCode);
        return true;
    }

    public static boolean requestPermissions(Activity ac, List<String> permissions, int requestCode) {
        boolean req = false;
        if (null == ac || null == permissions || permissions.size() == 0) {
            return req;
        }

        String[] noPermisssions = permissions.toArray(new String[0]);
        ActivityCompat.requestPermissions(ac, noPermisssions, requestCode);
        return true;
    }

    /**
     * True when every entry is PERMISSION_GRANTED. An empty array also yields true, because the
     * loop never runs.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int state = wifiManager.getWifiState();
            // ENABLING counts as on, so a radio that is still starting up reports true.
            return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
        }
        return false;
    }

    public static void openGPS(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The outcome returns to the fragment's onActivityResult with requestCode; calling
        // isOpenGPS there shows the new state.
        fragment.startActivityForResult(intent, requestCode);
    }

}
