/*
 * Checks whether the app may post notifications and opens a system settings screen where the user
 * can turn them on. The settings jump picks its first intent by device brand and falls back to the
 * app details page. When no screen can be started, it shows a long toast asking the user to enable
 * notifications by hand.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

public class NotificationHelper {
    /**
     * 检测通知是否已经开启
     * @param context
     * @return
     */
    public static boolean isNotificationOpen(Context context){
        // Reports the per-app notification switch as the system exposes it, through the support
        // library wrapper.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转到应用通知设置
     * @param context
     */
    public static void jumpToOpenNotification(Context context){
        Intent localIntent = new Intent();
        String BRAND = Build.BRAND;
        // The brand match ignores case, so both "OPPO" and "oppo" try the notification settings
        // screen first; every other brand goes straight to the app details page.
        if ("oppo".equalsIgnoreCase(BRAND)) {
            try {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("package", context.getPackageName());
                localIntent.putExtra("uid", android.os.Process.myUid());
                context.startActivity(localIntent);
            } catch (Throwable e) {
                try {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package",
                            context.getPackageName(), null));
                    context.startActivity(localIntent);
                } catch (Throwable ex) {
                    // This is the last fallback, reached only when both screens fail to start.
                    Toast.makeText(context, "跳转失败，请到设置中打开包裹侠的通知开关", Toast.LENGTH_LONG).show();
                }
            }
        }else{
            try{
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package",
                        context.getPackageName(), null));
                context.startActivity(localIntent);
            }catch (Throwable e){
                Toast.makeText(context, "跳转失败，请到设置中打开包裹侠的通知开关", Toast.LENGTH_LONG).show();
            }
        }
    }
}
