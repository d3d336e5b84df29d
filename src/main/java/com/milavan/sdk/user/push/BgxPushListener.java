/*
 * Parses each push payload as JSON and acts only when "modalType" is "alert" or "notify", ignoring
 * case. For those types it shows a notification built from title and content. The notification's
 * intent comes from NotificationHelper.parseIntent on confirmUrl, with an empty Intent as
 * fallback. It also plays voiceFile through BgxMediaPlayer when that field is present.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.bgx.accsmodule.BgxMediaPlayer;
import com.milavan.bgx.accsmodule.NotificationHelper;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;

import org.json.JSONObject;

public class BgxPushListener implements IACCSListener {

    private static final String TAG = "Station20PushListener";

    private static final int STATION_NOT_ID = 0x0101;

    private Context mContext;
    private NotificationHelper notificationHelper = new NotificationHelper();
    private BgxMediaPlayer mediaPlayer;

    public BgxPushListener(Context context) {
        this.mContext = context;
        mediaPlayer = new BgxMediaPlayer(context);
    }

    @Override
    public void onData(BgxPushData bgxPushData) throws Exception {
        if (bgxPushData != null && !TextUtils.isEmpty(bgxPushData.getData())) {
            JSONObject jsonObject = new JSONObject(bgxPushData.getData());
            String modalType = jsonObject.optString("modalType", "");
            if (!TextUtils.isEmpty(modalType)) {
                processData(modalType, jsonObject);
            }
        }
    }

    private void processData(String modalType, JSONObject data) {
        // Any other modal type is ignored silently.
        if (modalType.equalsIgnoreCase("alert") || modalType.equalsIgnoreCase("notify")) {
            if (data != null) {
                String title = data.optString("title", "");
                String content = data.optString("content", "");
                String confirmUrl = data.optString("confirmUrl", "");
                String voiceFile = data.optString("voiceFile", "");
                String voiceText = data.optString("voiceText", "");
                Intent intent;
                intent = notificationHelper.parseIntent(mContext, confirmUrl);
                if (intent == null) {
                    intent = new Intent();
                }
                // Math.random() * 1000 truncated to int gives 0..999. Notices usually get distinct
                // ids and stay side by side, but two can collide and replace each other.
                int notifyId = (int) (Math.random() * 1000);
                // With no title, the content is passed in the title's place so the notification
                // still has a heading.
                if (TextUtils.isEmpty(title)) {
                    notificationHelper.showNotification(mContext, notifyId, content, title, intent);
                } else {
                    notificationHelper.showNotification(mContext, notifyId, title, content, intent);
                }
                // Voice is played only for a non-empty file name and after the notification is
                // shown.
                if (!TextUtils.isEmpty(voiceFile)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.play(voiceFile);
                    }
                }
            }
        }
    }
}
