package com.milavan.bgx.accsmodule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * Builds and posts push notifications on the "PUSH_NOTIFICATION" channel, all with the same icon,
 * ticker, auto-cancel and cyan lights. The three showNotification variants differ in their click
 * action: an intent built from a URL by parseIntent, an intent supplied by the caller, or a URL
 * intent carrying source extras at maximum priority with default sound, vibration and lights.
 * parseIntent wraps a router string in an intent whose data URI carries the current time, and
 * cancelNotification removes a notification by the id it was posted under.
 */
public class NotificationHelper {
    private static final String CHANNEL_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    /**
     * An empty url posts a notification with no click action; if parseIntent returns null, nothing
     * is posted at all.
     */
    public void showNotification(Context context,int notificationID,String title,String content,String url){
        // The cast assumes ic_notify loads as a BitmapDrawable, and the small icon is shown at
        // drawable level 10.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_PUSH_NOTIFICATION)
                .setTicker(title)
                .setLargeIcon(((BitmapDrawable)context.getApplicationContext().getResources().getDrawable(R.mipmap.ic_notify)).getBitmap())
                .setSmallIcon(R.mipmap.ic_notify,10)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLights(Color.CYAN,500,1000);
        if (!TextUtils.isEmpty(url)){
            Intent intent = parseIntent(context,url);
            if (intent == null) {
                return;
            }
            // Every notification uses request code 0x26 with flags 0; the PendingIntents stay
            // distinct because parseIntent gives each intent a different time-stamped data URI, so
            // an earlier intent's extras are not reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x26, intent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_PUSH_NOTIFICATION);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that notification.
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    /**
     * The caller's intent is used as given, so this variant always sets a click action and never
     * returns early.
     */
    public void showNotification(Context context, int notificationID, String title, String content, Intent intent){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_PUSH_NOTIFICATION)
                .setTicker(title)
                .setLargeIcon(((BitmapDrawable)context.getApplicationContext().getResources().getDrawable(R.mipmap.ic_notify)).getBitmap())
                .setSmallIcon(R.mipmap.ic_notify,10)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLights(Color.CYAN,500,1000);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x26,intent,0);
        notificationBuilder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_PUSH_NOTIFICATION);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    /**
     * 高优先级通知，点击时带上来源信息
     */
    public void showNotification(Context context,int notificationID,String title,String content,String url,boolean isADD){
        // PRIORITY_MAX with DEFAULT_ALL gives a heads-up alert with default sound, vibration and
        // lights on releases before Android O; from O onward the channel's settings decide this.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_PUSH_NOTIFICATION)
                .setTicker(title)
                .setLargeIcon(((BitmapDrawable)context.getApplicationContext().getResources().getDrawable(R.mipmap.ic_notify)).getBitmap())
                .setSmallIcon(R.mipmap.ic_notify,10)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLights(Color.CYAN,500,1000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL);
        if (!TextUtils.isEmpty(url)){
            Intent intent = parseIntent(context,url);
            if(intent == null){
                return;
            }else {
                // The opened screen receives yima_source 1, the title, and a source of "accs" when
                // isADD is true or "agoo" when it is false.
                intent.putExtra("yima_source",1);
                intent.putExtra("title",title);
                intent.putExtra("source",isADD?"accs":"agoo");
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x26, intent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_PUSH_NOTIFICATION);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    /**
     * Takes the id the notification was posted with, so the random ids from BgxPushListener must
     * be kept by the caller to cancel.
     */
    public void cancelNotification(Context context,int notificationID){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }

    /**
     * The router string is not parsed; the intent has no action or component, only a data URI and
     * a "routerKey" extra, so the activity it opens is whichever declares a filter for that URI.
     */
    public Intent parseIntent(Context context,String router){
        Intent intent = new Intent();
        // The query ends in the current time in milliseconds, for example id=1234567890123, which
        // keeps each intent's data different.
        intent.setData(Uri.parse("baoguoxia://com.milavan.baoguoxia/?id=" + System.currentTimeMillis()));
        intent.putExtra("routerKey",router);
        return intent;
    }
}
