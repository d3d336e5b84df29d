/*
 * Receives push payloads and, five seconds later on the main thread, routes each one by its
 * content. Brand-channel payloads are handled as clicked notifications: the target URL is
 * rewritten by checkUrl, then launched or stored in PushDataCache, and a "notification_clicked"
 * event is logged. Other payloads are routed by message_type to PushAdapter, ignored, or shown as
 * a modal popup. Without message_type they go through msgMap extras, then a title/text popup, then
 * a modal popup, and finally PushAdapter. Each shown or forwarded message reports
 * "notification_received" with the source channel.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.BgxMediaPlayer;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.home.HomeActivity;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.push.PushAdapter;
import com.milavan.octopussdk.event.push.PushOrderMessage;
import com.milavan.octopussdk.uikit.notification.NotificationModel;
import com.milavan.octopussdk.uikit.notification.NotificationView;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.user.push.bean.PushConstants;

import java.util.HashMap;
import java.util.Map;

public class OctopusListener implements IACCSListener {
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_MODAL_TYPE = "modalType";

    private Context mContext;

    /**
     * Plays the voice file URL of modal alert or notify pushes in processData.
     */
    private BgxMediaPlayer mediaPlayer;

    public OctopusListener(Context context) {
        mContext = context;
        mediaPlayer = new BgxMediaPlayer(context);
    }

    /**
     * The five-second delay is posted to the main looper, so handleData always runs on the UI
     * thread; any exception it throws is logged and not rethrown.
     */
    @Override
    public void onData(final BgxPushData bgxPushData) {
        //延时五秒钟
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    handleData(bgxPushData);
                } catch (Exception e) {
                    Log.e("octopus", Log.getStackTraceString(e));
                }
            }
        }, 5000);
    }

    /**
     * A null payload or empty data string is dropped without any statistics.
     */
    public void handleData(final BgxPushData bgxPushData) throws Exception {
        if (bgxPushData == null || TextUtils.isEmpty(bgxPushData.getData())) {
            return;
        }

        if (bgxPushData.isBrandChannel()) {
            try {
                String data = bgxPushData.getData();
                if (!TextUtils.isEmpty(data)) {
                    String forword_url = "";
                    String title = "";
                    // The title/text model is tried first; otherwise the payload is read as a
                    // PushOrderMessage, and a missing notifyDataModel throws into the catch at the
                    // end of this branch.
                    NewPushModel parseTemp = this.tryToParseNewPushModel(data);
                    if (parseTemp != null) {
                        forword_url = parseTemp.url;
                        title = parseTemp.title;
                    } else {
                        PushOrderMessage orderMessage = JSON.parseObject(data, PushOrderMessage.class);
                        forword_url = orderMessage.notifyDataModel.forward_url;
                        title = orderMessage.notifyDataModel.alert_title;
                    }

                    // msgMap extras (voice text, config updates) are processed before the URL
                    // check, so they still take effect when the payload has no URL.
                    tryToParseMsgMap(data);

                    // An empty URL stops the branch before any "notification_clicked" statistic is
                    // sent.
                    if (TextUtils.isEmpty(forword_url)) {
                        return;
                    }

                    forword_url = this.checkUrl(forword_url);
                    // When HomeActivity.jumped is false, the URL is not launched but stored in
                    // PushDataCache.
                    if (HomeActivity.jumped) {
                        if (!TextUtils.isEmpty(forword_url)) {
                            CommonRouter.getInstance().launch(forword_url);
                        }
                    } else {
                        PushDataCache.getInstance().setUrl(forword_url);
                    }

                    // Type and source are fixed to "background" and "agoo" here, whatever channel
                    // delivered the payload.
                    Map<String, String> p = new HashMap<>();
                    p.put("type", "background");
                    p.put("source", "agoo");
                    if (!TextUtils.isEmpty(title)) {
                        p.put("title", title);
                    }

                    CNStatisticHelper.customEvent("notification_clicked", p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }


        Log.i("DJDJDJ", "octopus receive： " + bgxPushData.getData());

        try {
            // A static listener is replaced on every non-brand message, so notification content
            // intents are tagged with the source of the most recent payload.
            NotificationView.setShowNotificationListener(new NotificationView.ShowNotificationListener() {
                @Override
                public void onBuildingContentIntent(Intent intent, NotificationCompat.Builder builder) {
                    intent.putExtra("source", bgxPushData.isACCS() ? "accs" : "agoo");
                }
            });
            JSONObject jsonObject = JSON.parseObject(bgxPushData.getData());
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.containsKey(KEY_MESSAGE_TYPE)) {
                int messageType = jsonObject.getIntValue(KEY_MESSAGE_TYPE);

                if (messageType == PushConstants.ORDER_SENT_BY_COMPANY) {
                    PushAdapter octopusPushAdapter = EventManager.getInstance().getObservable(PushAdapter.class);
                    // With no registered PushAdapter observer the message is dropped and no
                    // receive statistic is sent.
                    if (octopusPushAdapter == null) {
                        return;
                    }

                    octopusPushAdapter.setPushMessage(bgxPushData.getData());
                    //上报失败时忽略
                    try {
                        // The message is already delivered at this point, so a payload that does
                        // not parse as PushOrderMessage only skips the statistic.
                        reportReceiveEvent(JSON.parseObject(bgxPushData.getData(), PushOrderMessage.class).notifyDataModel.alert_title, bgxPushData.isACCS());
                    } catch (Exception ignored) {
                    }
                } else if (messageType == PushConstants.TASK_TIME_MODIFY) {
                    PushAdapter octopusPushAdapter = EventManager.getInstance().getObservable(PushAdapter.class);
                    if (octopusPushAdapter == null) {
                        return;
                    }

                    octopusPushAdapter.setPushMessage(bgxPushData.getData());
                    try {
                        reportReceiveEvent(JSON.parseObject(bgxPushData.getData(), PushOrderMessage.class).notifyDataModel.alert_title, bgxPushData.isACCS());
                    } catch (Exception ignored) {
                    }
                } else if (messageType == PushConstants.TASK_NEAR_TIMEOUT_WARN) {
                    //不做处理

                } else if (messageType == PushConstants.TASK_TIMEOUT_WARN) {
                    //不做处理

                } else {
                    // Unknown message types fall through to the modal popup handling; the boolean
                    // result is not needed here.
                    checkModalType(jsonObject, bgxPushData.isACCS());
                }
            } else {
                this.tryToParseMsgMap(bgxPushData.getData());
                //弹窗通知
                NewPushModel parseTemp = this.tryToParseNewPushModel(bgxPushData.getData());
                // A non-null model means both title and text were present; the popup shows and
                // routing stops here.
                if (parseTemp != null) {
                    NotificationModel model = new NotificationModel(parseTemp.title, parseTemp.text, parseTemp.url);
                    NotificationView.showView(mContext, model);
                    reportReceiveEvent(parseTemp.title, bgxPushData.isACCS());
                    return;
                }

                // True means a modalType was present and handled, so PushAdapter is not called.
                if (checkModalType(jsonObject, bgxPushData.isACCS())) {
                    return;
                }

                PushAdapter octopusPushAdapter = EventManager.getInstance().getObservable(PushAdapter.class);
                if (octopusPushAdapter == null) {
                    return;
                }

                octopusPushAdapter.setPushMessage(bgxPushData.getData());
                try {
                    reportReceiveEvent(JSON.parseObject(bgxPushData.getData(), PushOrderMessage.class).notifyDataModel.alert_title, bgxPushData.isACCS());
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true for any non-empty modalType, even when processData ignores it as neither alert
     * nor notify, so callers stop routing in that case.
     */
    private boolean checkModalType(JSONObject jsonObject, boolean isACCS) {
        if (jsonObject.containsKey(KEY_MODAL_TYPE)) {
            String modalType = jsonObject.getString(KEY_MODAL_TYPE);
            if (!TextUtils.isEmpty(modalType)) {
                processData(modalType, jsonObject, isACCS);
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts only "alert" or "notify", compared case-insensitively. The popup uses the title,
     * content and confirmUrl fields, and a non-empty voiceFile URL is played afterwards.
     */
    private void processData(String modalType, JSONObject bodyObj, boolean isACCS) {
        if (!(modalType.equalsIgnoreCase("alert") || modalType.equalsIgnoreCase("notify"))
                || bodyObj == null) {
            return;
        }

        String title = bodyObj.getString("title");
        String text = bodyObj.getString("content");
        String forwardUrl = bodyObj.getString("confirmUrl");
        String voiceFileUrl = bodyObj.getString("voiceFile");
        String voiceText = bodyObj.getString("voiceText");

        NotificationModel model = new NotificationModel(title, text, forwardUrl);
        NotificationView.showView(mContext, model);

        reportReceiveEvent(title, isACCS);

        if (!TextUtils.isEmpty(voiceFileUrl) && mediaPlayer!=null) {
            mediaPlayer.play(voiceFileUrl);
        }
    }

    /**
     * bgxclient协议的地址按pageKey参数转换为页面地址
     */
    private String checkUrl(String forworUrl) {
        String path = "";
        Uri uri = Uri.parse(forworUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        path = uri.getPath();
        String querysString = uri.getQuery();
        // URLs without a scheme, such as plain relative paths, are returned unchanged.
        if (TextUtils.isEmpty(scheme)) {
            return forworUrl;
        }
        if (scheme.equals("bgxclient")) {
            if (!TextUtils.isEmpty(querysString)) {
                String[] paramStrings = querysString.split("&");
                if (paramStrings != null && paramStrings.length > 0) {
                    for (int i = 0; i < paramStrings.length; i++) {
                        //获取pageKey
                        String param = paramStrings[i];
                        // This is a prefix test, so a parameter like "pageKeyX=v" also matches; a
                        // value containing "=" splits into more than two parts, is skipped, and
                        // the loop moves on.
                        if (param.startsWith("pageKey")) {
                            String[] pageKey = param.split("=");
                            if (pageKey != null && pageKey.length == 2) {
                                return pageKey[1] + "?" + querysString;
                            }
                        }
                    }
                }
            }
        }
        return forworUrl;
    }

    /**
     * Logs "notification_received" with a fixed "foreground" type; the title is added only when it
     * is non-empty.
     */
    private void reportReceiveEvent(String title, boolean isACCS){
        Map<String, String> p = new HashMap<>();
        p.put("type", "foreground");
        p.put("source", isACCS ? "accs" : "agoo");
        if (!TextUtils.isEmpty(title)) {
            p.put("title", title);
        }

        CNStatisticHelper.customEvent("notification_received", p);
    }

    /**
     * Expects "exts" to contain "msgMap" as a JSON string. When either is missing, the resulting
     * exception is printed and nothing happens.
     */
    private void tryToParseMsgMap(String data) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String exts = jsonObject.getJSONObject("exts").getString("msgMap");
            JSONObject msgMap = JSONObject.parseObject(exts);
            if (msgMap.containsKey("voiceText")) {
                String voiceText = msgMap.getString("voiceText");
                if (!TextUtils.isEmpty(voiceText)) {
                    VoiceReadUtil.readText(mContext, voiceText);
                }
            }


            String type = msgMap.getString("type");
            // A config_center message pushes the embedded config to ConfigCenter, using the
            // "source" field as its version, but only when handleName is non-empty and config is
            // an object.
            if ("config_center".equals(type)) {
                String handleName = msgMap.getString("handleName");
                JSONObject config = msgMap.getJSONObject("config");
                String version = msgMap.getString("source");
                if (!TextUtils.isEmpty(handleName) && config != null) {
                    ConfigCenter.updatePushConfig(mContext, handleName, version, config);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null unless the data parses and both title and text are non-empty; a parse failure
     * or a null parse result also yields null.
     */
    private NewPushModel tryToParseNewPushModel(String data) {
        NewPushModel parseTemp = null;
        try {
            parseTemp = JSON.parseObject(data, NewPushModel.class);
            if (TextUtils.isEmpty(parseTemp.title) || TextUtils.isEmpty(parseTemp.text)) {
                parseTemp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseTemp;
    }
}
