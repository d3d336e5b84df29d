/*
 * Handles push payloads by parsing them with Gson into PushDataBean and taking a message type from
 * message_type, or else from the msgMap JSON inside exts. Types outside 3..999 are dropped. Kept
 * messages play a voice clip named after the sound field and then post a system notification
 * through showNormalNotice. Three timestamp fields throttle the voice for the new-order,
 * near-timeout and timeout types. The new-order case is posted 5 seconds later on the main-thread
 * handler, while the other cases run at once on the caller's thread.
 */
package com.milavan.sdk.user.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.bean.PushConstants;
import com.milavan.sdk.user.push.bean.PushDataBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AgooListener implements IACCSListener {

    public static final String TAG = "AgooListener";
    /**
     * Small-icon resource and notification channel id applied to every notification built in
     * showNormalNotice.
     */
    private int mAppLogo;
    private String mAppChannel;
    /**
     * Receive time in epoch milliseconds of the last new-order voice. The delayed runnable
     * compares it with each new message's receive time.
     */
    private long mLastNewOrderVoice = 0;
    private long mLastNearTimeOutVoice = 0;//接近超时消息的语音播报时间
    private long mLastTimeOutVoice = 0; //超时消息的语音播报时间
    /**
     * Bound to the main looper, so the delayed new-order runnable runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public AgooListener(int mAppLogo, String mAppChannel) {
        this.mAppLogo = mAppLogo;
        this.mAppChannel = mAppChannel;
    }

    /**
     * 处理消息
     *
     * @param bgxPushData 推送数据
     */
    @Override
    public void onData(BgxPushData bgxPushData) {

        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        // The push is dropped without a log unless all four checks pass. A JSONException from
        // handleMessage is printed and swallowed.
        if (config != null && config.context != null && bgxPushData != null && !TextUtils.isEmpty(bgxPushData.getData())) {
            try {
                handleMessage(config.context, bgxPushData.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleMessage(final Context context, String data) throws JSONException {

        if (TextUtils.isEmpty(data)) {
            return;
        }
        Gson gson = new Gson();
        final PushDataBean pushDataBean = gson.fromJson(data, PushDataBean.class);
        if (pushDataBean == null) {
            return;
        }
        int message_type = -1;

        // 优先取 message_type，否则从 exts 的 msgMap 中读取
        if (!TextUtils.isEmpty(pushDataBean.getMessage_type())) {
            message_type = Integer.parseInt(pushDataBean.getMessage_type());
        } else {
            if (pushDataBean.getExts() != null && !TextUtils.isEmpty(pushDataBean.getExts().getMsgMap())) {
                JSONObject msgObj = new JSONObject(pushDataBean.getExts().getMsgMap());
                message_type = msgObj.optInt("message_type", -1);
            }
        }

        // Only types 3 through 999 go on. The default -1, used when no type was found, also
        // returns here before any voice or notice.
        if (message_type <= 2 || message_type >= 1000) {
            return;
        }

        String sound = pushDataBean.getSound();
        // Removes ".mp3" to get the voice name, so "alarm.mp3" becomes "alarm". An empty or null
        // sound is passed on unchanged.
        final String fileN = TextUtils.isEmpty(sound) ? sound : sound.replace(".mp3", "");
        // Captured once on receipt. The delayed runnable compares this value, not the time it
        // actually runs.
        final long nowTime = System.currentTimeMillis();
        switch (message_type) {
            case PushConstants.ORDER_SENT_BY_COMPANY://新单
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: pushes received at 0 and 3000 ms run at 5000 and 8000 ms. The
                        // second sees 3000 - 0 < 5000, so it stays silent but still posts its
                        // notice.
                        if (nowTime - mLastNewOrderVoice >= (5 * 1000L)) {
                            mLastNewOrderVoice = nowTime;
                            VoiceReadUtil.readText(context, fileN);
                        }

                        showNormalNotice(context, pushDataBean.getTitle(), pushDataBean.getText(), pushDataBean.getUrl());

                        Log.v("AgooListener", "neworder accs show notify");
                    }
                }, 5 * 1000);
                break;
            case PushConstants.TASK_NEAR_TIMEOUT_WARN://接近超时
                // Voice plays at most once per 60 s for this type, while the notice is shown for
                // every message.
                if (nowTime - mLastNearTimeOutVoice >= (60 * 1000L)) {
                    mLastNearTimeOutVoice = nowTime;
                    VoiceReadUtil.readText(context, fileN);
                }
                showNormalNotice(context, pushDataBean.getTitle(), pushDataBean.getText(), pushDataBean.getUrl());
                break;
            case PushConstants.TASK_TIMEOUT_WARN://超时
                if (nowTime - mLastTimeOutVoice >= (60 * 1000L)) {
                    mLastTimeOutVoice = nowTime;
                    VoiceReadUtil.readText(context, fileN);
                }
                showNormalNotice(context, pushDataBean.getTitle(), pushDataBean.getText(), pushDataBean.getUrl());
                break;
            default://兜底
                // Types without a case of their own play voice and notify with no throttling.
                VoiceReadUtil.readText(context, fileN);
                showNormalNotice(context, pushDataBean.getTitle(), pushDataBean.getText(), pushDataBean.getUrl());
                break;
        }
    }

    private void showNormalNotice(Context context, String title, String text, String url) {
        // A push without a title posts nothing, even though its voice may already have been played
        // by the caller.
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, mAppChannel)
                        .setSmallIcon(mAppLogo)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);

        if (!TextUtils.isEmpty(url)) {
            // Fixed request code 38, immutable where supported: successive PendingIntents can
            // therefore match an existing one, whose extras may be kept.
            builder = builder.setContentIntent(PendingIntent.getActivity(context, 38, parseIntent(url, title),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        }
        builder.setUsesChronometer(true);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notice replaces the previous one posted here.
        nm.notify(0, builder.build());
        // Recorded only after a notification was actually posted.
        CNStatisticHelper.customHit(TAG, "pushMsgShow", null);
    }


    private static Intent parseIntent(String url, String title) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            // A URL starting with "entry" becomes the data URI directly. Any other URL goes into
            // "routerKey" behind a router URI whose id is the current time in milliseconds.
            if (url.startsWith("entry")) {
                intent.setData(Uri.parse(url));
            } else {
                intent.setData(Uri.parse("entry://router/?id=" + System.currentTimeMillis()));
                intent.putExtra("routerKey", url);
            }
        } else {
            // Reached only for an empty url, which showNormalNotice never passes.
            intent.setData(Uri.parse("entry://router/?id=" + System.currentTimeMillis()));
        }
        // Set on every path so the opened screen always gets the source marker and the title.
        intent.putExtra("yima_source", 1);
        intent.putExtra("title", title);
        return intent;
    }


}
