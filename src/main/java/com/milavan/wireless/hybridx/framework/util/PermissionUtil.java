/*
 * Checks Android runtime permissions and asks for the missing ones through PermissionActivity,
 * using a random request code to match each answer to its caller. requestPermission stores the
 * caller's callback in a static map under that code. It then starts the activity with only the
 * permissions not yet held. The activity's result comes back through onRequestPermissionsResult,
 * which calls the callback and removes the entry. The class can also open the app's system
 * settings page and show dialogs that send the user there.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PermissionUtil {

    // 请求码的范围。0不能用。
    private static final int                             REQUEST_CODE_START            = 1;
    private static final int                             REQUEST_CODE_END              = 65530;
    /**
     * Holds pending callbacks keyed by request code. An entry lives from the launch of
     * PermissionActivity until its result arrives, and generateRequestCode skips any key still in
     * the map.
     */
    private static       Map<Integer, PermissionCallback> sRequestCodeCallback          = new LinkedHashMap<>();
    private static       SettingPermissionDialog          sSettingPermissionDialog      = null;

    public static void openAppPermissionSetting() {
        String RUN_PACKAGE = "android.settings.APPLICATION_DETAILS_SETTINGS";
        Intent intent = new Intent();
        Context context = ContextUtil.getContext();
        try {
            // The new-task flag lets the settings screen start from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // At Gingerbread and above, the app details screen is opened through a package Uri;
            // the Froyo branch covers every older level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(RUN_PACKAGE);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // 2.2 及以下版本 InstalledAppDetails 为APP详情页面
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName
                        ());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // 打不开详情页时退回到系统设置首页
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static boolean hasPermission(String permission) {
        boolean result = true;
        // A null or blank name counts as granted, and so does any permission on a device below
        // Android 6.0.
        if (!StringUtil.isTrimEmptyOrNull(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // app的目标sdk是23及以后，由系统决定是否给权限。
            if (AppUtil.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(ContextUtil.getContext(), permission) ==
                        PackageManager.PERMISSION_GRANTED;
            } else { //app的目标sdk是23以前的，只能自己判断是否获得了权限。其实是到了23以后这样设计。这样在过去的权限
                // 体系下是兼容的。
                result = PermissionChecker.checkSelfPermission(ContextUtil.getContext(),
                        permission) == PermissionChecker
                        .PERMISSION_GRANTED;
            }

        }
        LogUtil.log("PermissionUtil >> hasPermission (permission,result) = " + permission + ","
                + result);
        return result;
    }

    public static boolean hasPermissions(String[] permissions) {
        // 没有传权限时视为已拥有
        boolean result = true;
        if (permissions != null && permissions.length > 0) {
            // Stops at the first missing permission; a null or empty array gives true.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (!hasPermission(permission)) {
                    result = false;
                    break;
                }
            }
        }
        LogUtil.log("PermissionUtil >> hasPermissions (permissions,result) = " + Arrays.toString
                (permissions) + "," + result);

        return result;
    }

    public static void requestPermission(PermissionCallback callback, String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            List<String> needToRequests = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(permission)) {
                    needToRequests.add(permission);
                }
            }

            // A code is drawn even when nothing needs requesting. In that case it goes to the
            // callback but is not stored in the map.
            int requestCode = generateRequestCode();

            // 没有需要请求的权限，不启动activity了。
            if (needToRequests.isEmpty()) {
                // When every permission is already held, the callback runs at once with all
                // entries marked granted, and the result array is sized to the full input.
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
                if (callback != null) {
                    callback.onPermissionGranted(requestCode, permissions, grantResults);
                }
            } else {
                String[] requestPermissions = new String[needToRequests.size()];
                needToRequests.toArray(requestPermissions);
                // A null callback is still stored, so its code stays reserved until the result
                // comes back.
                sRequestCodeCallback.put(requestCode, callback);
                Intent intent = new Intent(ContextUtil.getContext(), PermissionActivity.class);
                intent.putExtra(PermissionActivity.KEY_REQUEST_CODE, requestCode);
                // Only the missing permissions are sent, so the results the callback gets later
                // cover that subset and not the full input.
                intent.putExtra(PermissionActivity.KEY_PERMISSIONS, requestPermissions);
                AppUtil.startActivity(ContextUtil.getContext(), intent);
            }
        } else {
            if (callback != null) {
                // A null or empty request reports success at once, with code -1 and empty arrays.
                callback.onPermissionGranted(-1, new String[0], new int[0]);
            }
        }
    }

    /**
     * 收到动态权限结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return 如果由本类发起的请求，返回true，如果不是，返回false。
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        boolean handled = false;
        // Codes not in the map belong to another requester; they are left alone and the method
        // returns false.
        if (sRequestCodeCallback.containsKey(requestCode)) {
            handled = true;
            PermissionCallback callback = sRequestCodeCallback.get(requestCode);
            if (callback != null) {
                boolean allGranted = grantResults.length > 0;
                // An empty grantResults counts as not granted, so the denied path is taken.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                // Every entry must be granted; for example, results {GRANTED, DENIED} take the
                // denied path.
                if (allGranted) {
                    callback.onPermissionGranted(requestCode, permissions, grantResults);
                } else {
                    callback.onPermissionDenied(requestCode, permissions, grantResults);
                }
            }
            // Removing the entry after the callback frees the code for reuse, and a second result
            // for the same code is then ignored.
            sRequestCodeCallback.remove(requestCode);
        }

        return handled;
    }

    public static boolean showSettingPermissionDialog(Activity activity, String[] permissions) {
        // Returns false when no dialog has been set; otherwise returns the dialog's own answer.
        if (sSettingPermissionDialog != null) {
            return sSettingPermissionDialog.show(activity, permissions);
        } else {
            return false;
        }
    }

    public static void setSettingPermissionDialog(SettingPermissionDialog dialog) {
        sSettingPermissionDialog = dialog;
    }

    private static int generateRequestCode() {
        int requestCode;
        // Draws again while the code is still pending, so two open requests never share a code.
        do {
            Random random = new Random();
            // nextInt(65530) gives 0 to 65529, the modulo by 65530 leaves that unchanged, and
            // adding 1 gives 1 to 65530. For example, a draw of 0 becomes 1 and a draw of 65529
            // becomes 65530.
            requestCode = random.nextInt(REQUEST_CODE_END) % (REQUEST_CODE_END - REQUEST_CODE_START
                    + 1) + REQUEST_CODE_START;
        } while (sRequestCodeCallback.containsKey(requestCode));
        return requestCode;
    }

    public static void showRefusePermissionDialog(String permissionName, Activity activity) {
        // The refuse button only closes the dialog; the other button opens the app's settings
        // page.
        DialogUtil.alertDialog(activity, "提示", "您拒绝了调用" + permissionName +
                        "权限，请前往设置页面打开！", "拒绝",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, "前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppPermissionSetting();
                    }
                }, false);

    }

    /**
     * The stored callback gets at most one of these calls for each request.
     */
    public interface PermissionCallback {
        public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Supplied by the host app; its return value becomes the return value of
     * showSettingPermissionDialog.
     */
    public static interface SettingPermissionDialog {
        public boolean show(Activity activity, String[] permissions);
    }
}
