package com.milavan.wireless.locus.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.config.TrackingConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifyManager {

    public static final String CHANNEL_ID = "LOCUS_PUSH_NOTIFICATION";
    public static final String CHANNEL_NAME = "轨迹服务";

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 开启保活服务
     */
    public static void startForeground(Service service, int id){

        if(service == null){
            return;
        }

        LocusParams params = TrackingConfig.getInitParams(service);
        if(!params.isOpenNotificationKeepAlive()){
            return;
        }

        try {
            if(params.isDisplayReportMessage()){
                service.startForeground(id, getServiceNotification(service));
            }else{
                service.startForeground(id, new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Notification getServiceNotification(Context context){

        if(context == null){
            return new Notification();
        }

        long interval = TrackingConfig.getTrackInterval(context);
        long upload = TrackingConfig.getReportInterval(context);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setPriority(-2);

        if(Build.VERSION.SDK_INT >= 26){
            builder.setChannelId(CHANNEL_ID);
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_locus_notification_remoteviews);

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_locus_notification_remoteviews_root, pendingIntent);

        int icon = context.getApplicationInfo().icon;
        remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_icon, icon);
        builder.setSmallIcon(icon);

        CharSequence name = getApplicationLabel(context);
        remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_name, name);

        NotifyStatusMessage message = NotifyStatusConfig.getStartStatus(context);
        if(message == null){
            return builder.build();
        }

        if(message.isStartTrack()){
            remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_start_img, R.drawable.icon_locus_notify_success);
            remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_start_info, "开启("+interval+","+upload+")");
        }else{
            remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_start_img, R.drawable.icon_locus_notify_stop);
            remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_start_info, "停止采集");
        }

        if(message.isStartTrack()){
            if(!message.isLocationInit()){
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img, R.drawable.icon_locus_notify_stop);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "等待定位");
            }else if(message.isLocationStatus()){
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img, R.drawable.icon_locus_notify_success);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "定位成功 "+timeFormat.format(new Date(message.getLocationTime())));
            }else{
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img, R.drawable.icon_locus_notify_error);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "定位失败 " + message.getLocationError() + timeFormat.format(new Date(message.getLocationTime())));
            }

            if(!message.isReportInit()){
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img, R.drawable.icon_locus_notify_stop);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "等待上报");
            }else if(message.isReportStatus()){
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img, R.drawable.icon_locus_notify_success);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "上报成功 "+timeFormat.format(new Date(message.getReportTime())));
            }else{
                remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img, R.drawable.icon_locus_notify_error);
                remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "上报失败 " + message.getReportError() + timeFormat.format(new Date(message.getReportTime())));
            }
        }else{

            remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img, R.drawable.icon_locus_notify_stop);
            remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "停止定位");

            remoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img, R.drawable.icon_locus_notify_stop);
            remoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "停止上报");
        }

        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = remoteViews;
        }
        notification.contentView = remoteViews;

        return notification;
    }

    private static CharSequence getApplicationLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = context.getApplicationInfo();
        return pm.getApplicationLabel(ai);
    }
}
