/*
 * Posts a system notification built from a NotificationModel, showing its title and text in a
 * custom view_notification RemoteViews layout for both the normal and expanded content. A
 * non-empty forwordUrl becomes a content intent through parseIntent, and an optional one-shot
 * listener may change that intent before it is wrapped in a pending intent. A delete-intent
 * broadcast is always attached, and every call notifies under the same id.
 */
package com.milavan.octopussdk.uikit.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.milavan.octopussdk.R;

public class NotificationView {
    /**
     * Channel id given to the builder, and set again through setChannelId on Android O and later.
     */
    public static final String CHANNEL_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    /**
     * Applies to the next showView call only: showView clears it after posting, whether or not a
     * content intent was built.
     */
    private static ShowNotificationListener showNotificationListener;

    public static synchronized void setShowNotificationListener(ShowNotificationListener listener) {
        NotificationView.showNotificationListener = listener;
    }

    public static void showView(Context context, NotificationModel data) {
        // A null context or model posts nothing and leaves the listener in place.
        if (context == null || data == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_PUSH_NOTIFICATION);
        remoteViews.setTextViewText(R.id.tv_title, data.title);
        remoteViews.setTextViewText(R.id.tv_desc, data.content);
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon));
        mBuilder.setTicker(data.title);
        mBuilder.setAutoCancel(true);
        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setCustomBigContentView(remoteViews);
        mBuilder.setCustomContentView(remoteViews);
        if (!TextUtils.isEmpty(data.forwordUrl)) {
            Intent contentIntent = parseIntent(data.forwordUrl, data.title);
            ShowNotificationListener listener = showNotificationListener;
            if(listener != null) {
                listener.onBuildingContentIntent(contentIntent, mBuilder);
            }
            // Fixed request code 38, immutable where supported: a matching earlier pending intent is
            // reused and its extras are not replaced.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 38, contentIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            mBuilder.setContentIntent(resultPendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(CHANNEL_PUSH_NOTIFICATION);
        }
        mBuilder.setDeleteIntent(parseDeleteIntent(context));
        // Fixed notification id 100, so each call replaces the previous notification from this
        // class rather than adding another.
        manager.notify(100, mBuilder.build());
        setShowNotificationListener(null);
    }

    private static PendingIntent parseDeleteIntent(Context context) {
        final String ACTION_DELETE = "com.milavan.sdk.octopus.delete.notification";
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(ACTION_DELETE);
        // Request code 0 with FLAG_ONE_SHOT: this pending intent can be sent only once, when the
        // user dismisses the notification.
        PendingIntent deletePending = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        return deletePending;
    }

    private static Intent parseIntent(String content, String title) {
        Intent intent1 = new Intent();
        if (!TextUtils.isEmpty(content)) {
            // Links starting with bgxclient are used directly as the intent data; any other text
            // goes in the routerKey extra under a fixed-scheme URI.
            if (content.startsWith("bgxclient")) {
                intent1.setData(Uri.parse(content));
            } else {
                // The millisecond timestamp makes the data differ on each call, so this intent
                // does not match an earlier pending intent and its own extras are used.
                intent1.setData(Uri.parse("baoguoxia://com.milavan.baoguoxia/?id=" + System.currentTimeMillis()));
                intent1.putExtra("routerKey", content);
            }
        } else {
            intent1.setData(Uri.parse("baoguoxia://com.milavan.baoguoxia/?id=" + System.currentTimeMillis()));
        }
        intent1.putExtra("yima_source", 1);
        intent1.putExtra("title",title);
        return intent1;
    }

    public interface ShowNotificationListener{
        void onBuildingContentIntent(Intent intent, NotificationCompat.Builder builder);
    }
}
