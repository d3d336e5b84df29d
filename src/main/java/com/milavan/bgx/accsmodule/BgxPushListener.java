package com.milavan.bgx.accsmodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;

import org.json.JSONObject;

/**
 * Turns ACCS push data into user-visible alerts. The payload is parsed as JSON; the message type
 * is read from "message_type", then "messageType", defaulting to -1. Only when "modalType" is
 * "alert" or "notify", case ignored, does processData post a notification that opens "confirmUrl"
 * and play "voiceFile" if one is named.
 */
public class BgxPushListener implements IACCSListener{

  private static final String TAG = "Station20PushListener";

  private static final int STATION_NOT_ID = 0x101;

  private BgxMediaPlayer mediaPlayer;

  private NotificationHelper notificationHelper = new NotificationHelper();

  private Context mContext;
  public BgxPushListener(Context context){
    mContext = context;
    mediaPlayer = new BgxMediaPlayer(context);
  }

  @Override
  public void onData(BgxPushData pushData) throws Exception{
    if (pushData == null || TextUtils.isEmpty(pushData.getData())){
      Log.e(TAG, "ACCS -----------> 收到空消息list");
      return;
    }
    // Non-JSON data throws JSONException, which propagates to the caller through the throws
    // clause.
    JSONObject jsonObject = new JSONObject(pushData.getData());
    int messageType = jsonObject.optInt("message_type",-1);
    if (messageType < 0) {
      messageType = jsonObject.optInt("messageType",-1);
    }
    String modalType = jsonObject.optString("modalType","");

    // Messages without a modalType are dropped.
    if (!TextUtils.isEmpty(modalType)){
      processData(messageType,modalType,jsonObject,pushData.getData());
    }
  }

  private void processData(int messageType,String modalType,JSONObject jsonObject,String data){

    // 推送类型为alert 或 notify 时进行消息展示
    if ((modalType.equalsIgnoreCase("alert")
            || modalType.equalsIgnoreCase("notify")) && jsonObject != null) {
      String title = jsonObject.optString("title","");
      String content = jsonObject.optString("content","");
      String pagePath = jsonObject.optString("confirmUrl","");
      String voiceFile = jsonObject.optString("voiceFile","");
      jsonObject.optString("voiceText","");

      // confirmUrl is passed on as a router key; an empty value still yields an intent.
      Intent intent = notificationHelper.parseIntent(mContext,pagePath);
      if (intent == null) {
        intent = new Intent();
      }
      // Ids range over 0 to 999, so two notifications can get the same id, and the later one then
      // replaces the earlier.
      int uId = (int)(Math.random() * 1000);

      // With no title, content becomes the headline and the empty title the body text.
      if (TextUtils.isEmpty(title)){
        notificationHelper.showNotification(mContext,uId,content,title,intent);
      }else {
        notificationHelper.showNotification(mContext,uId,title,content,intent);
      }
      // 播放语音
      if (!TextUtils.isEmpty(voiceFile) && mediaPlayer != null){
        // voiceFile names a raw resource, for example "ding.mp3" or "ding".
        mediaPlayer.play(voiceFile);
      }
    }
  }
}
