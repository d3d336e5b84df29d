/*
 * Shows and cancels system notifications that are all built the same way: warning icon, title used
 * as both ticker and content title, cyan lights, and auto-cancel on tap. Vibration is added only
 * when the shakeStatus preference is true. One overload opens a screen that Phoenix navigation
 * resolves from a route key, and the other opens a given Intent. Both post under the caller's id,
 * which cancelNotification uses to remove the notification.
 */
package com.milavan.sdk.user.push;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.R;

public class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNotification(Context context, int notificationId, String title, String content, String routerUrlKey){

        CourierSDK.instance().preferences().getBoolean("voiceStatus", true);
        // shakeStatus defaults to false, so vibration stays off until the preference is set.
        boolean shakeStatus = CourierSDK.instance().preferences().getBoolean("shakeStatus", false);

        // The lights blink cyan for 500 ms on and 1000 ms off, and the small icon is shown at
        // level 10.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                    .setTicker(title)
                    .setLargeIcon(((BitmapDrawable)CourierSDK.instance().getApplicationContext().getResources().getDrawable(R.drawable.cn_icon_warning)).getBitmap())
                      .setSmallIcon(R.drawable.cn_icon_warning, 10)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setLights(Color.CYAN, 500,1000);

                if(shakeStatus){
                    //等待100毫秒，振动200毫秒，停止100毫秒，振动500毫秒
                    mBuilder.setVibrate(new long[]{100,200,100,500});
                }

        // With an empty route key the notification is still posted, but tapping it opens nothing.
        if(!TextUtils.isEmpty(routerUrlKey)){
            Intent it = Phoenix.navigation(context, routerUrlKey).getIntent();
            // If the route resolves to no intent, no notification is posted at all.
            if(it == null){
                return;
            }
            // Both overloads use this same request code with no flags.
            PendingIntent pit =PendingIntent.getActivity(context, 0x26, it,0);
            mBuilder.setContentIntent(pit);
        }
        NotificationManager mNotificationManager =   (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same notificationId replaces the earlier notification.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    public void showNotification(Context context, int notificationId, String title, String content, Intent it){

        CourierSDK.instance().preferences().getBoolean("voiceStatus", true);
        boolean shakeStatus = CourierSDK.instance().preferences().getBoolean("shakeStatus", false);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setTicker(title)
                        .setLargeIcon(((BitmapDrawable)CourierSDK.instance().getApplicationContext().getResources().getDrawable(R.drawable.cn_icon_warning)).getBitmap())
                        .setSmallIcon(R.drawable.cn_icon_warning, 10)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setLights(Color.CYAN, 500,1000);

        if(shakeStatus){
            //等待100毫秒，振动200毫秒，停止100毫秒，振动500毫秒
            mBuilder.setVibrate(new long[]{100,200,100,500});
        }

            // The given Intent is wrapped directly, with the same request code as the route-based
            // overload.
            PendingIntent pit =PendingIntent.getActivity(context, 0x26, it,0);
            mBuilder.setContentIntent(pit);

        NotificationManager mNotificationManager =   (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    public void cancelNotification(Context context,int id){
        NotificationManager mNotificationManager =   (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }
}
