/*
 * Shows feedback dialogs and posts local notifications. Each show method puts a FeedbackView
 * holding the given choices into a CNDialog. Its submit button reports the view's result to
 * HunterTrack under the scence key and closes the dialog only when that result is non-empty.
 * showNormalNotice builds a notification and, when a router key is given, attaches a PendingIntent
 * whose extras carry the key, the title and a source id.
 */
package com.milavan.component.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.FeedbackView;
import com.milavan.foundation.bean.CNTag;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.List;
import java.util.Map;

public final class FeedbackUtil {

    @Deprecated
    public static void show(Context context, final String scence, List<CNTag>  selections) {
        CNDialog.Builder builder = new CNDialog.Builder(context);
        final FeedbackView feedbackView = new FeedbackView(context);
        feedbackView.setSelections(selections);
        // Auto-dismiss is off so that a submit with nothing chosen leaves the dialog open; the
        // click handler dismisses it itself, and only after a successful report.
        builder.setTitle("感谢您的建议反馈")
                .setAutoDismiss(false)
                .setContentView(feedbackView)
                .setCancelable(true).setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = feedbackView.getResult();
                // A null or empty result counts as nothing chosen: a prompt toast is shown and
                // nothing is reported.
                if (params != null && params.size() > 0) {
                    HunterTrack.getInstance().hit("feedback", scence, params);
                    Toolkit.toast("非常感谢您的反馈");
                    dialog.dismiss();
                } else {
                    Toolkit.toast("请检查提交反馈选项");
                }
            }
        });
        builder.create().show();
    }

    public static void show(Activity activity, String title, final String scence, List<CNTag>  selections, boolean isMuti) {
        final Activity context = activity;
        CNDialog.Builder builder = new CNDialog.Builder(context);
        final FeedbackView feedbackView = new FeedbackView(context);
        feedbackView.setSelections(selections);
        // Unlike the older overload, the caller picks the title and single or multiple selection,
        // and the report goes under the "cn-feedback" event instead of "feedback".
        feedbackView.setMuti(isMuti);
        builder.setTitle(title)
                .setAutoDismiss(false)
                .setContentView(feedbackView)
                .setCancelable(true).setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = feedbackView.getResult();
                if (params != null && params.size() > 0) {
                    HunterTrack.getInstance().hit("cn-feedback", scence, params);
                    // This needs the Activity captured above, which is why this overload takes an
                    // Activity rather than a Context.
                    Toolkit.hideKeyboard(context);
                    Toolkit.toast("非常感谢您的反馈");
                    dialog.dismiss();
                } else {
                    Toolkit.toast("请检查提交反馈选项");
                }
            }
        });
        builder.create().show();
    }
    /**
     * 显示普通通知
     * @param key          router key
     */
    public static void showNormalNotice(Context context, final String title, String content,int icon, String key) {
        // Without a context there is no NotificationManager to use, and an empty title posts
        // nothing; both cases return silently.
        if (null == context || TextUtils.isEmpty(title)) {
            return;
        }
        String kId = "com.dwd.rider";
        int notifyId = 38;
        // kId is both the notification channel id and the "source" extra set below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, kId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setUsesChronometer(true)
                .setAutoCancel(true);

        if(!TextUtils.isEmpty(key)){
            Intent intent = new Intent();
            // router 的 scheme，id 用当前时间区分
            String url = "entry://router/?id=";
            // The millisecond timestamp makes each Intent's data differ, so Android does not hand
            // back an earlier matching PendingIntent that still holds old extras.
            String id = String.valueOf(System.currentTimeMillis());
            String uri = url + id;
            intent.setData(Uri.parse(uri));
            intent.putExtra("routerKey", key);
            intent.putExtra("title", title);
            intent.putExtra("source", kId);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, 0);
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notice is posted under id 0, so each new one replaces the previous notice from
        // this method rather than stacking.
        notificationManager.notify(0, builder.build());
    }
}
