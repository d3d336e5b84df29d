/*
 * Turns push payloads into local notifications for one station type. onData parses the JSON text,
 * reads the message type and modalType, and hands the parsed object to processData. Only "alert"
 * and "notify" payloads go further: their title and content are shown through NotificationHelper
 * under one fixed id, with a tap Intent resolved by Phoenix from confirmUrl, and an optional voice
 * file is played through the player built in the constructor.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.media.CourierMediaPlayer;

import org.json.JSONObject;

//20站点的消息推送，使用NotificationHelper实现
public class Station20PushListener implements IACCSListener {
    private static final String TAG = "Station20PushListener";
    private Context mContext;
    private CourierMediaPlayer mediaPlayer;
    private NotificationHelper notificationHelper = new NotificationHelper();
    private static final int STATION_NOT_ID = 257;

    public Station20PushListener(Context context) {
        this.mContext = context;
        // The player is built once per listener with the given Context, so every payload with a
        // voice file reuses it.
        mediaPlayer = new CourierMediaPlayer(mContext);
    }

    @Override
    public void onData(String data, String userId) throws Exception {
        if (data == null) {
            CNLog.e(TAG, "ACCS -----------> 收到空消息list");
            return;
        }
        // Malformed text makes the JSONObject constructor throw JSONException, which leaves onData
        // through its throws clause.
        org.json.JSONObject jsonObject = new org.json.JSONObject(data);

        // Both key spellings are accepted. For {"messageType":3} the snake_case read gives -1, so
        // the camelCase read supplies 3.
        int msgTypeVal = jsonObject.optInt("message_type", -1);
        if (msgTypeVal < 0) {
            msgTypeVal = jsonObject.optInt("messageType", -1);
        }
        String modalType = jsonObject.optString("modalType", "");

        // A payload without modalType is dropped before any notification or sound.
        if (TextUtils.isEmpty(modalType)) {
            return;
        }
        processData(msgTypeVal, modalType, jsonObject, data);
    }

    private void processData(int msgType, String modalType, org.json.JSONObject jsonObject, String data) {
        // Matching ignores case, so "Alert" and "NOTIFY" both qualify; any other modalType does
        // nothing.
        if (modalType.equalsIgnoreCase("alert") || modalType.equalsIgnoreCase("notify")) {
            if (jsonObject == null) {
                return;
            }
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String confirmUrl = jsonObject.optString("confirmUrl", "");
            String voiceFile = jsonObject.optString("voiceFile", "");
            String voiceText = jsonObject.optString("voiceText", "");

            // Navigation may give no Intent for an empty or unknown confirmUrl, so an empty Intent
            // is used to keep the notification call fed.
            Intent intent = Phoenix.navigation(mContext, confirmUrl).getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            // With an empty title the content is passed in the title slot, so a content-only
            // payload still gets a heading.
            if (!TextUtils.isEmpty(title)) {
                notificationHelper.showNotification(mContext, STATION_NOT_ID, title, content, intent);
            } else {
                notificationHelper.showNotification(mContext, STATION_NOT_ID, content, title, intent);
            }

            if (!TextUtils.isEmpty(voiceFile) && mediaPlayer != null) {
                mediaPlayer.play(voiceFile);
            }
        }
    }
}
