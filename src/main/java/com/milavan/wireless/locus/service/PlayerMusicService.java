/*
 * Runs a foreground service that keeps an ongoing high-priority notification up and loops the raw
 * audio resource R.raw.slient_music for as long as the service lives. onCreate registers the
 * notification channel on Android O and later, enters the foreground and prepares a looping
 * MediaPlayer. Each onStartCommand then starts playback on a new thread, and onDestroy stops it.
 * The service cannot be bound, and START_STICKY asks the system to recreate it after its process
 * is killed.
 */
package com.milavan.wireless.locus.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.notify.NotifyStatusConfig;

/**
 * @purpose 后台播放音乐
 */

public class PlayerMusicService extends Service {
    private static final String TAG = "PlayerMusicService";

    /**
     * Created in onCreate and shared by the start and stop helpers; both skip their work while it
     * is null.
     */
    private MediaPlayer mMediaPlayer;
    public static final String MUSIC_CHANNEL_ID = "LOCUS_MUSIC_NOTIFICATION";

    /**
     * Notification id passed to startForeground for the ongoing notification.
     */
    private static final int MUSIC_SERVICE_ID = 1229;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {


        super.onCreate();
        Log.d(TAG, "PlayerMusicService---->onCreate,启动服务");

        // On Android O and later, the channel has to exist before startForeground posts a
        // notification on it, so this block must stay ahead of that call. Lights, badge and
        // vibration are all turned off for the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(MUSIC_CHANNEL_ID, "轨迹运行", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(channel);
        }
        startForeground(MUSIC_SERVICE_ID, getServiceNotification(this));
        // MediaPlayer.create returns an already prepared player, so start can be called later
        // without a separate prepare. setLooping keeps the audio repeating until stop.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.slient_music);
        mMediaPlayer.setLooping(true);
    }

    /**
     * Builds the foreground notification; when there is no context it returns a bare Notification,
     * and when there is no start status one without the custom view.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification getServiceNotification(Context context) {
        if (context == null) {
            return new Notification();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, MUSIC_CHANNEL_ID);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(MUSIC_CHANNEL_ID);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_locus_notification_remoteviews);
        // 通知栏跳转
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The request code is the current time in milliseconds cut down to an int, so it differs
        // from one build to the next and each call gets its own PendingIntent. Tapping the custom
        // view's root opens this app's detail page in system settings.
        PendingIntent intentPending = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_locus_notification_remoteviews_root, intentPending);
        // 数据填充
        int appIcon = context.getApplicationInfo().icon;
        remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_icon, appIcon);
        builder.setSmallIcon(appIcon);

        remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_name, context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        // 运行状态
        if (NotifyStatusConfig.getStartStatus(context) == null) {
            return builder.build();
        } else {
            remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_start_img, R.drawable.icon_locus_notify_success);
            remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_start_info, "运行ing");
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = remoteViews;
            }
            notification.contentView = remoteViews;
            return notification;
        }
    }


    public int onStartCommand(Intent intent, int flags, int startId) {
        // Playback is started on a fresh thread rather than the main thread, and a new thread is
        // made for every start command.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayMusic();
            }
        }).start();
        return START_STICKY;
    }

    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            Log.d(TAG, "启动后台播放音乐");
            mMediaPlayer.start();
        }
    }

    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            Log.d(TAG, "关闭后台播放音乐");
            // After stop, the player has to be prepared again before it can be started.
            mMediaPlayer.stop();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        stopPlayMusic();
        Log.d(TAG, "PlayerMusicService---->onCreate,停止服务");
    }
}
