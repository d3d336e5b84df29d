/*
 * Handles only message types 120 and 130. It speaks the alert content carried in the payload. When
 * the payload also has a non-empty title and text, it shows an in-app notification view and
 * records a received-notification statistic. Other types, empty payloads and any parse or display
 * failure end quietly, with errors only logged or printed.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.octopussdk.event.push.PushOrderMessage;
import com.milavan.octopussdk.uikit.notification.NotificationModel;
import com.milavan.octopussdk.uikit.notification.NotificationView;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.HashMap;
import java.util.Map;

public class AccsVoiceListener implements IACCSListener {

    private Context context;

    /**
     * Only these two message_type values are acted on, and all other types are ignored.
     */
    private static final int TASK_NEAR_TIMEOUT_WARN = 120;
    private static final int TASK_TIMEOUT_WARN = 130;

    public static final String KEY_MESSAGE_TYPE = "message_type";

    public AccsVoiceListener(Context context) {
        this.context = context;
    }


    @Override
    public void onData(BgxPushData pushData) throws Exception {
        if (pushData == null || TextUtils.isEmpty(pushData.getData())) {
            return;
        }
        try {
            String data = pushData.getData();

            JSONObject jsonObject = JSON.parseObject(data);

            // A payload without message_type is skipped, even if it would parse as an order
            // message.
            if (jsonObject != null && jsonObject.containsKey(KEY_MESSAGE_TYPE)) {
                int msgType = jsonObject.getIntValue(KEY_MESSAGE_TYPE);
                if (msgType == TASK_NEAR_TIMEOUT_WARN || msgType == TASK_TIMEOUT_WARN) {

                    try {
                        // A missing notifyDataModel throws here, and the inner catch then skips
                        // both the voice and the notification view.
                        PushOrderMessage orderMessage = JSON.parseObject(pushData.getData(), PushOrderMessage.class);

                        //报单预警语音
                        VoiceReadUtil.readText(context, orderMessage.notifyDataModel.alert_content);

                        // A null result means only the voice plays, with no view and no statistic.
                        NewPushModel model = tryToParseNewPushModel(pushData.getData());
                        if (model != null) {
                            NotificationModel notificationModel = new NotificationModel(model.title, model.text, model.url);

                            NotificationView.showView(context, notificationModel);

                            Map<String, String> map = new HashMap<>();
                            // Brand-channel pushes are reported as "foreground" and all others as
                            // "background".
                            map.put("type", pushData.isBrandChannel() ? "foreground" : "background"); //前台之前只会显示 过滤掉后台推送
                            map.put("source",pushData.isACCS() ? "accs" : "agoo");
                            //防止数据上报为空
                            if (!TextUtils.isEmpty(model.title)) {
                                map.put("title", model.title);
                            }
                            CNStatisticHelper.customEvent("notification_received", map);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the parsed model only when both title and text are non-empty, and null when either
     * is empty or parsing fails.
     */
    private NewPushModel tryToParseNewPushModel(String data) {
        NewPushModel newPushModel = null;
        try {
            NewPushModel model = JSON.parseObject(data, NewPushModel.class);
            if (!(TextUtils.isEmpty(model.title)) && !TextUtils.isEmpty(model.text)) {
                newPushModel = model;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPushModel;
    }
}
