/*
 * Receives push messages, forwards each raw payload to the top H5 page, then branches on the
 * numeric message type to show notifications, play sounds, speak text or log the courier out. The
 * two-argument onData wraps a plain string as an ACCS-channel BgxPushData and joins the
 * one-argument path. That path parses the JSON once and hands both the parsed object and the raw
 * text to processData. Most notifications go through showNotification, which also records a
 * received statistic. The mediaPlayer and the lastNewOrderVoice timestamp carry state from one
 * push to the next.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.accsmodule.NotificationHelper;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.media.CourierMediaPlayer;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.QueryUnfinishOrderCountParam;
import com.milavan.sdk.user.api.QueryUnfinishOrderCountResponse;
import com.milavan.sdk.user.login.LogoutHelper;
import com.milavan.sdk.user.push.bean.PushConstants;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.EndAction;

/**
 * Implements both the accsmodule IACCSListener and the same-named interface in this package, so
 * the second one is written with its full name.
 */
public class ACCSListener implements IACCSListener, com.milavan.sdk.user.push.IACCSListener {

    private Context context;

    /**
     * Created once per listener and shared by showNotification and by the cancel and paid branches
     * that build their own Intent.
     */
    private NotificationHelper notificationHelper = new NotificationHelper();

    private TTSManager ttsManager;

    /**
     * Arrival time in milliseconds of the last company-dispatch push that played a sound. Starting
     * at 0 lets the first such push always pass the 5-second check.
     */
    private long lastNewOrderVoice = 0;
    /**
     * Built in the constructor from the same context and reused for every sound this listener
     * plays.
     */
    private CourierMediaPlayer mediaPlayer;

    public ACCSListener(Context context) {
        this.context = context;
        mediaPlayer = new CourierMediaPlayer(context);
    }

    private static final String TAG = "ACCSListener";

    /**
     * The static push manager's form of a push: the text and the user id, handled as an ACCS push.
     */
    @Override
    public void onData(String msg, String userid) throws Exception {
        // The payload is tagged as ACCS_CHANNEL, so showNotification later treats it as ACCS and
        // not as a brand channel.
        BgxPushData data = new BgxPushData();
        data.setData(msg);
        data.setUserId(userid);
        data.setPushChannel(BgxPushData.ACCS_CHANNEL);
        onData(data);
    }

    @Override
    public void onData(BgxPushData data) throws Exception {
        // A null push or empty text is logged and dropped before anything is sent to H5 or
        // processed.
        if (data == null || TextUtils.isEmpty(data.getData())) {
            CNLog.e(TAG, "\u0041\u0043\u0043\u0053 -----------> \u6536\u5230\u7A7A\u6D88\u606Flist");
            return;
        }

        // Malformed JSON throws JSONException here and leaves onData through its throws clause, so
        // neither H5 nor processData sees the message.
        JSONObject json = new JSONObject(data.getData());

        // Both key spellings are accepted. If neither is present the type stays -1 and processData
        // only reaches its default branch.
        int messageType = json.optInt("message_type", -1);

        if (messageType < 0) {
            messageType = json.optInt("messageType", -1);
        }

        //向H5发送数据
        if (H5Util.getH5Service() != null) {
            // The push only reaches H5 when a top page exists. The raw text is parsed again with
            // fastjson and sent as the "onACCSData" event inside a {"success":true,"data":...}
            // envelope.
            H5Page h5Page = H5Util.getH5Service().getTopH5Page();
            if (h5Page != null) {
                com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                obj.put("success", true);
                obj.put("data", JSON.parseObject(data.getData()));
                h5Page.getBridge().sendToWeb("onACCSData", obj, null);
            }
        }


        // The raw string is passed along as well, so the default log and the logout path can use
        // the original text.
        processData(messageType, json, data.getData(), data);
    }

    /**
     * 根据类型处理数据
     *
     * @param messageType
     * @param json
     * @param data        原始推送数据
     * @param pushData
     */
    private void processData(int messageType, JSONObject json, String data, BgxPushData pushData) {


        //通用语音播报
        playVoiceGeneral(messageType, json, data);

        // Statistic payload used only by the company-dispatch and append-order branches.
        // LinkedHashMap keeps the keys in insertion order.
        Map<String, String> map = new LinkedHashMap<>();

        map.put("cp_name", CourierSDK.instance().accountService().userInfo().getCompany());
        map.put("user_id", CourierSDK.instance().accountService().userInfo().getUserId());

        //上报位置信息
        SimpleLocation location = LocationUtils.getLatestLocation(context);

        // With no known location the longitude and latitude keys are left out of the map.
        if (location != null) {
            map.put("longitude", location.getLongitude() + "");

            map.put("latitude", location.getLatitude() + "");
        }


        // Defaults to false. org.json getBoolean also accepts the strings "true"/"false", and any
        // other value throws, which is swallowed so the flag stays false.
        boolean is_order_from_fulfil = false;
        try {
            is_order_from_fulfil = json.has("is_order_from_fulfil") && json.getBoolean("is_order_from_fulfil");
        } catch (Exception e) {

        }
        // Exceptions thrown inside a branch, for example a bean that fails to parse, are not
        // caught here except where a branch has its own try.
        switch (messageType) {
            // 总推送
            case PushConstants.OTHER_NOTIFICATION:

                CNLog.i(TAG, "OTHER_NOTIFICATION: " + json.toString());
                // Each of description, title and url becomes "" when it is missing or empty, so
                // showNotification never receives null from this branch.
                String descriptionTmp = null;
                if (json.has("description")){
                    descriptionTmp = json.optString("description");
                }
                String description = TextUtils.isEmpty(descriptionTmp) ? "" : descriptionTmp;
                String titleTmp = null;
                if (json.has("title")){
                    titleTmp = json.optString("title");
                }
                String title = TextUtils.isEmpty(titleTmp) ? "" : titleTmp;
                String urlTmp = null;
                if (json.has("url")){
                    urlTmp = json.optString("url");
                }
                String url = TextUtils.isEmpty(urlTmp) ? "" : urlTmp;
                showNotification(context, PushConstants.OTHER_NOTIFICATION, title, description, url, pushData);

                break;


            // 收入消息
            case PushConstants.ORDER_ALLOWANCE:

                String allowancePushStr = json.optString("description");

                CNLog.i(TAG, "ORDER_ALLOWANCE: " + allowancePushStr);

                // The fixed title is used, and the route key "my_wallet" is what the notification
                // opens.
                showNotification(context, PushConstants.ORDER_ALLOWANCE, "您有新的收入消息", allowancePushStr, "my_wallet", pushData);
                break;

            case PushConstants.ORDER_TASK_CANCEL://公司取消订单
                // Only cancellations where isMine() is true notify. A failure while building the
                // detail Intent, showing the notification or playing the sound is swallowed, and
                // the steps after it are skipped.
                CanceledTask task = JSON.parseObject(json.toString(), CanceledTask.class);
                CNLog.d(TAG, "任务 取消(group): " + task.toString());
                if (task.isMine()) {
                    String userName = task.getCancelUserName();
                    long orderId = task.getOrderId();
                    String text = String.format("%s取消了寄件订单", userName);
                    Intent intent = null;
                    try {
                        intent = Routers.buildTakingOrderDetailIntent(context, String.valueOf(orderId), is_order_from_fulfil);
                        notificationHelper.showNotification(context, PushConstants.ORDER_TASK_CANCEL, "您的订单被取消", text, intent);
                        mediaPlayer.playOnCancelOrder();
                    } catch (Exception e) {

                    }
                }
                break;

            case PushConstants.ORDER_GROUP_TAKING://订单新增
                // Only the first task of the group feeds the text. A null group or a null first
                // task means no notification and no sound.
                OrderGroup group = JSON.parseObject(json.toString(), OrderGroup.class);
                CNLog.i(TAG, "订单 推送(group): " + group);
                if (group != null) {
                    OrderTask orderTask = group.getFirstTask();
                    if (orderTask != null) {
                        String userName = orderTask.senderUserName;
                        String packageType = orderTask.packageType;
                        packageType = "其他".equalsIgnoreCase(packageType) ? "其他" : packageType;
                        String content = String.format("%s需要寄%s，请快速响应", userName, packageType);
                        // "wb_home" may be replaced by the SDK home url key inside
                        // showNotification.
                        showNotification(context, PushConstants.ORDER_GROUP_TAKING, "您有新订单", content, "wb_home", pushData);

                        mediaPlayer.playOnNewOrder();
                    }
                }


                break;

            case PushConstants.MSG_BE_KICKED://其他设备登录 被踢消息
                Log.d(TAG, "被踢消息 ---------->: " + json.toString());
                // Only a message whose cnUserId matches the current user id, ignoring case, acts.
                // The dialog is requested before logout, and the full JSON is kept in extraMsg.
                KickedMsg msg = JSON.parseObject(json.toString(), KickedMsg.class);
                String userId = CourierSDK.instance().accountService().userInfo().getUserId();

                if (userId != null && userId.equalsIgnoreCase(msg.cnUserId)) {

                    DialogModel model = new DialogModel();
                    model.isBeKicked = true;
                    model.userDefaultButton = false;
                    model.msg = msg.message;

                    model.extraMsg = json.toString();
                    model.PositiveButtonText = context.getString(R.string.sdk_dialog_sure);

                    Routers.showDialogIfInitialised(context, model);

                    LogoutHelper.logout(context, null);
                }
                break;

            case PushConstants.KICKED_PHONE_BE_BIND://退出登录并通知应用
                // The raw string is handed over unchanged for logout and forwarding to the app.
                LogoutHelper.logoutAndSendToApp(context, data);
                break;


            // These four types differ only in their payload. The two reassign types below also
            // play their own sound after the notification.
            case PushConstants.ORDER_NOT_READ:
            case PushConstants.ORDER_NOT_CALLED:
            case PushConstants.TASK_UNFINISHED:
            case PushConstants.TASK_REASSIGNING:
                processTaskMsg(json, pushData);
                break;
            case PushConstants.TASK_REASSIGN_FAILED:
                processTaskMsg(json, pushData);
                //抢单失败播放语音
                mediaPlayer.playTaskReassignFailed();
                break;
            case PushConstants.TASK_REASSIGN_SUCCEEDED:
                processTaskMsg(json, pushData);
                //抢单成功播放语音
                mediaPlayer.playTaskReassignSucceeded();
                break;
            case PushConstants.ORDER_SENT_BY_COMPANY://公司派单
                // Records event "30009" with company, user id and any coordinates. Dispatch pushes
                // play sound only and show no notification.
                CNStatisticHelper.customEvent("30009",
                        map);
                CNLog.d(TAG, "新 公司派单(group): " + json.toString());
                //公司派单延迟5秒播报，未关闭限制时5秒内只播报一次
                try {
                    // The time is captured when the push arrives, not when the sound plays, so the
                    // throttle compares arrival times.
                    final long nowTime = System.currentTimeMillis();
                    // The remote switch "disable_new_order_limit" turns off the 5-second throttle.
                    // If it is missing, "false" keeps the throttle on.
                    final boolean isLimitDisabled = "true".equals(OrangeConfig.getInstance().getConfig("switch", "disable_new_order_limit", "false")) ? true : false;
                    boolean isHasSound = true;
                    if (json != null) {
                        try {
                            // A missing or empty "sound" value schedules nothing at all, so the
                            // push stays silent.
                            if (!json.has("sound") || TextUtils.isEmpty(json.getString("sound"))) {
                                isHasSound = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(isHasSound){
                        // Runs after 5000 ms on the main looper. lastNewOrderVoice is only read
                        // and written inside these main-thread runnables.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Example: pushes arriving at t=10000 and t=13000. The first
                                    // plays and stores 10000. The second gives 3000 < 5000 and
                                    // stays silent unless the limit is disabled.
                                    if (nowTime - lastNewOrderVoice >= 5000 || isLimitDisabled) {
                                        lastNewOrderVoice = nowTime;
                                        // "new_order" or "new_order.mp3" selects the new-order
                                        // sound, and any other non-empty value plays the
                                        // company-order sound.
                                        if (json.has("sound") && ("new_order".equals(json.getString("sound")) || "new_order.mp3".equals(json.getString("sound")))) {
                                            mediaPlayer.playOnNewOrder();
                                        } else {
                                            mediaPlayer.playOnCompanyOrder();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },5000);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }


                break;

            case PushConstants.ORDER_APPEND:

                // Uses the same location map as dispatch, under event "30010".
                CNStatisticHelper.customEvent("30010", map);
                //追单推送
                CNLog.d(TAG, "新 (group): " + json.toString());

                showNotification(context, PushConstants.ORDER_APPEND, "您有新订单", "您有新的[追单],点击查看您的订单",
                        "taking_order_uncompleted_list", pushData);

                mediaPlayer.playOnAppendOrder();
                break;

            case PushConstants.MSG_CABINET_PAY_STATUS:
                CNLog.d(TAG, "自提柜直投欠款 支付: " + json.toString());
                String payMsg = json.optString("appointment_err_msg");
                // The notification is shown under the ORDER_TASK_PAIED type id with an empty url.
                // Its text is the appointment_err_msg field, or "" when that field is absent.
                showNotification(context, PushConstants.ORDER_TASK_PAIED, "自提柜投件", payMsg, "", pushData);
                break;

            case PushConstants.ORDER_TASK_PAIED://订单支付
                CNLog.d(TAG, "订单 支付(group): " + json.toString());
                PaiedTask orderGroup = JSON.parseObject(json.toString(), PaiedTask.class);
                PaiedTask.TaskInfoBean taskInfoBean = orderGroup.getTaskInfo();
                String userName = taskInfoBean.getSenderUserName();
                String price = taskInfoBean.getRealPrice();
                String orderId = "" + taskInfoBean.getOrderId();
                String text = String.format("%s支付了寄件订单，支付金额为%s元", userName, price);
                // Example: status 30 with order 123 routes through the url
                // "taking_sender_detail?order_id=123". Status 40 or higher opens the detail Intent
                // directly and skips the statistic in showNotification.
                if (taskInfoBean.getOrderStatus() < 40) {
                    String orderParam = "taking_sender_detail?order_id=" + orderId;
                    showNotification(context, PushConstants.ORDER_TASK_PAIED, "您有一个新的已支付订单", text, orderParam, pushData);
                } else {
                    Intent intent = Routers.buildTakingOrderDetailIntent(context, String.valueOf(orderId), is_order_from_fulfil);
                    notificationHelper.showNotification(context, PushConstants.ORDER_TASK_PAIED, "您有一个新的已支付订单", text, intent);
                }
                break;

            default:
                // Unknown types, including -1 when no type key exists, are only logged with the
                // raw text.
                CNLog.w(TAG, "Other MSG!!! " + data);
                break;

        }
    }

    private void queryUnfinishedOrderCount() {
        Work.make().sub(new QueryUnfinishOrderCountParam(1, 1).startAction())
                .ui(new EndAction<TopDataWrap<QueryUnfinishOrderCountResponse>>() {
                    @Override
                    public void end(TopDataWrap<QueryUnfinishOrderCountResponse> res) {
                        int count = res.data.count;
                        BgxConfigService sharedPreferencesService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
                        if (sharedPreferencesService != null) {
                            SharedPreferences preferences = sharedPreferencesService.context.getSharedPreferences("redpoint", Context.MODE_PRIVATE);
                            preferences.edit().putString("tab_curisor_task", String.valueOf(count)).apply();
                        }

                    }
                }).flow();
    }

    /**
     * 通用订单信息提醒
     *
     * @param json
     * @param pushData
     */
    private void processTaskMsg(JSONObject json, BgxPushData pushData) {
        // Route example: orderId "88" gives "taking_order_list&orderId=88". With an empty orderId
        // the route is plain "taking_order_list".
        CommonPushModel model = JSON.parseObject(json.toString(), CommonPushModel.class);
        StringBuilder builder = new StringBuilder("taking_order_list");
        if (!TextUtils.isEmpty(model.orderId)) {
            builder.append("&");
            builder.append("orderId=");
            builder.append(model.orderId);
        }
        String title = model.title;
        // An empty title falls back to the default notification title resource.
        title = TextUtils.isEmpty(title) ? context.getString(R.string.cn_default_notification_title) : title;
        // Every task message is shown under the OTHER_NOTIFICATION id, whatever its original type.
        showNotification(context, PushConstants.OTHER_NOTIFICATION, title, model.messageDetail, builder.toString(), pushData);
    }

    /**
     * Runs for every message before the type switch. Speech happens only when
     * task_info.dynamic_read is true and task_info.message is non-empty. A task_info that is not
     * an object throws, and the error is printed and skipped.
     */
    private void playVoiceGeneral(int msgType, JSONObject json, String data) {
        try {
            if (json != null && json.has("task_info")) {
                JSONObject taskInfo = json.getJSONObject("task_info");
                if (taskInfo != null) {
                    boolean readFlag = taskInfo.optBoolean("dynamic_read", false);

                    String readText = taskInfo.optString("message","");

                    if (readFlag && !TextUtils.isEmpty(readText)) {
                        VoiceReadUtil.readText(context, readText);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showNotification(Context context, int msgType, String title, String text, String url, BgxPushData pushData) {
        boolean isBrandChannel = pushData.isBrandChannel();

        String tmpUrl = url;
        // Route keys that the router marks as home keys are swapped for the SDK's home url key
        // before display.
        if (CommonRouter.getInstance().isHomeKeyNeedProcess(tmpUrl)){
            tmpUrl = CourierSDK.instance().getHomeUrlKey();
        }

        if (notificationHelper != null) {
            // The ACCS flag is passed on so the helper can tell ACCS pushes from other channels.
            notificationHelper.showNotification(context, msgType, title, text, tmpUrl, pushData.isACCS());
        }

        // Only non-brand pushes are counted, always with type "foreground". The source is "accs"
        // or "agoo", and the title is added only when non-empty.
        if (!isBrandChannel) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "foreground"); //前台之前只会显示 过滤掉后台推送
            map.put("source",pushData.isACCS() ? "accs" : "agoo");
            //防止数据上报为空
            if (!TextUtils.isEmpty(title)) {
                map.put("title", title);
            }
            CNStatisticHelper.customEvent("notification_received", map);
        }

    }


}
