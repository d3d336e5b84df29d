package com.milavan.sdk.common.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.user.entity.User;

/**
 * 页面跳转的协议
 */
public class CNUrls {

    /**
     * Each NAV_ constant is this prefix plus a host name, so the system resolves them through
     * intent filters declared for the cp scheme.
     */
    public static final String NAV_URL_SCHEME = "cp://";
    /**
     * 跳转到首页
     */
    public static final String NAV_TAKING_HOME = NAV_URL_SCHEME + "home";

    public static final String NAV_DELIVERY_ORDER = NAV_URL_SCHEME + "deliveryorderlist";
    /**
     * 跳转到订单列表
     */
    public static final String KEY_HOME_TAB = "tab";
    public static final String JUMP_MY_ORDRE_LIST = "orderlist";
    public static final String NAV_MY_ORDER_LIST = NAV_URL_SCHEME + "home?" + KEY_HOME_TAB + "=" + JUMP_MY_ORDRE_LIST;

    /**
     * 跳转到滴滴柜
     */
    public static final String NAV_URL_CABINET = NAV_URL_SCHEME + "deliverycabinet";
    /**
     * 寄件管理
     */
    public static final String NAV_URL_CABINET_SENDER = NAV_URL_SCHEME + "cabinetSend";
    /**
     * 跳转到地图
     */
    public static final String NAV_URL_DELIVERY_MAP = NAV_URL_SCHEME + "deliverymap";
    /**
     * 跳转到设置界面
     */
    public static final String NAV_URL_PERSON_ACCOUNT = NAV_URL_SCHEME + "personaccount";

    public static final String NAV_URL_PERSON_CENTER = NAV_URL_SCHEME + "personcenter";

    public static final String NAV_URL_CHOOSE_TEMPLATE = NAV_URL_SCHEME + "smstemplate";

    public static final String NAV_URL_CHOOSE_TEMPLATE_EDIT_MODE = NAV_URL_SCHEME + "smstemplateeditmode";

    public static final String NAV_URL_EDIT_TEMPLATE = NAV_URL_SCHEME + "editsmstemplate";

    /**
     * 派件详情
     */
    public static final String NAV_URL_DELIVERY_ORDER_DETAIL = NAV_URL_SCHEME + "deliveryorderdetail";
    /**
     * 网点列表
     */
    public static final String NAV_URL_DELIVERY_LOCKER_DETAIL = NAV_URL_SCHEME + "locker.detail";

    /**
     * 状态检查
     */
    public static final String NAV_URL_DEVICE_CHECK = NAV_URL_SCHEME + "device.check";
    /**
     * 身份绑定
     */
    public static final String NAV_URL_MOBILE_BIND = NAV_URL_SCHEME + "mobile.bind";

    /**
     * 打印机连接
     */
    public static final String NAV_URL_BIND_BLUETOOTH_PRINT = NAV_URL_SCHEME + "bindbluetoothprint";
    public static final String NAV_URL_BLUETOOTH_PRINT = NAV_URL_SCHEME + "bluetoothprint";
    /**
     * 扫描界面
     */
    public static final String NAV_URL_SCAN = NAV_URL_SCHEME + "scan";
    /**
     * 扫描模式
     */
    public static final String NAV_URL_SCANMODE = NAV_URL_SCHEME + "scanmode";
    /**
     * mailno生成器
     */
    public static final String NAV_URL_CHOOSE_MAIL_NO_MODE = NAV_URL_SCHEME + "choosemailnomode";
    /**
     * mailno提交
     */
    public static final String NAV_URL_SUBMIT_MAILNO = NAV_URL_SCHEME + "submitmailno";

    /**
     * 我的账单
     */
    public static final String NAV_URL_STATMENT = NAV_URL_SCHEME + "statement";
    /**
     * 提现
     */
    public static final String NAV_URL_TAKE_MONEY = NAV_URL_SCHEME + "takemoney";

    public static final String NAV_URL_WEEK_PICK_DETAIL = NAV_URL_SCHEME + "weekpickdetail";
    public static final String NAV_URL_SEND_RECORD = NAV_URL_SCHEME + "sendrecord";
    public static final String NAV_URL_PERSON_INFO = NAV_URL_SCHEME + "personinfo";
    public static final String NAV_URL_ORDER_DETAIL = NAV_URL_SCHEME + "orderdetail";
    public static final String NAV_URL_PUNISH_DETAIL = NAV_URL_SCHEME + "punishdetail";
    /**
     * nav2Dialog opens this URI and passes the DialogModel alongside it as an intent extra.
     */
    public final static String NAV_URL_DIALOG = NAV_URL_SCHEME + "appdialog";
    public final static String NAV_URL_WEBVIEW = NAV_URL_SCHEME + "webview";
    public static final String URL_PROTOCOL = "http://h5.m.taobao.com/guoguoact/protocol.html"; //注册协议页面


    /**
     * 短信通知详情
     */
    public static final String NAV_URL_SMS_NOTIFICATION_DETAIL = NAV_URL_SCHEME + "smsnotificationdetail";

    /**
     * 待揽件
     */
    public static final String NAV_URL_WAIT_COLLECT = NAV_URL_SCHEME + "waitcollect";

    /**
     * 取消订单
     */
    public static final String NAV_URL_CANCEL_ORDER = NAV_URL_SCHEME + "cancelorder";

    /**
     * 揽件指南
     */
    public static final String NAV_URL_TAKING_GUIDE = NAV_URL_SCHEME + "guide.taking";

    //feedback
    public static String getDeliveryFeedbackUrl(User user) {
        // Query string built by plain concatenation: the user's open id, carrier code, user id and
        // phone go in exactly as the getters return them.
        return "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidDelivery" + "&cfs_100716=" + user.getOpenID()
                + "&cfs_101061=" + user.getCpCode() + "&cfs_101062=" + user.getUserId()
                + "&cfs_101063=" + user.getPhone();
    }

    public static String getTakingFeedbackUrl(User user) {
        // Carries the same user fields as the delivery feedback URL, tagged with the taking source
        // instead.
        return "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidTaking" + "&&cfs_100716=" + user.getOpenID()
                + "&cfs_101061=" + user.getCpCode() + "&cfs_101062=" + user.getUserId()
                + "&cfs_101063=" + user.getPhone();
    }

    public static String getCancelOrderRuleUrl() {
        return "http://h5.m.taobao.com/guoguoact/canelRules.html";
    }

    /**
     * Starts an intent the caller has already built, but only after SDK init has finished; the
     * toast uses the application context, not the caller's.
     */
    public static void nav2Page(Context context, Intent intent) {
        if (CourierSDK.instance().hasInitFinished()) {
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    public static void nav2Page(Context context, String url) {
        if (CourierSDK.instance().hasInitFinished()) {
            // An ACTION_VIEW intent with no explicit component, so any activity whose intent
            // filter matches the scheme and host handles it; if none matches, startActivity throws
            // ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * WARNING: DialogModel 作为 intent extra 传递, 体量不能过大(不能超过binder限制), 否则会造成崩溃
     */
    public static void nav2Dialog(Context context, DialogModel dialogModel) {
        if (CourierSDK.instance().hasInitFinished()) {
            Uri uri = Uri.parse(NAV_URL_DIALOG);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // DialogModel is written as an extra; the receiving activity reads it back under the
            // "dialog_model" key.
            intent.putExtra("dialog_model", dialogModel);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 短信统计h5地址
     */
    public static String getSMSStaticsH5Url() {
        // Online address by default; daily and pre-online swap in their own host, with daily
        // checked first.
        String smsStaticsH5Url = "http://h5.m.taobao.com/guoguo/sms-statics/index.html";

        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            smsStaticsH5Url = "http://h5.waptest.taobao.com/guoguo/sms-statics/index.html";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            smsStaticsH5Url = "http://h5.wapa.taobao.com/guoguo/sms-statics/index.html";
        }

        return smsStaticsH5Url;
    }

    /**
     * 柜机调试
     */
    public static final String H5_HOST_DAILY = "http://h5.waptest.taobao.com/guoguo/cabinet/";
    /**
     * getH5Host picks among the daily, pre-online and online hosts; H5_HOST_LOCAL is not among its
     * choices.
     */
    public static final String H5_HOST_PRE_ONLINE = "http://h5.wapa.taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_ONLINE = "http://h5.m.taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_LOCAL = "http://203.0.113.53:9000/";


    /**
     * Example, online: H5_HOST_ONLINE + "appointment-update.html?order_id=123" for order id "123";
     * the order id is concatenated unencoded.
     */
    public static String getOrderModifyTimeUrl(String orderId) {
        return getH5Host() + "appointment-update.html?order_id=" + orderId;
    }

    /**
     * Same host choice as above; both ids are appended as-is, joined by '&'.
     */
    public static String getOrderReassignUrl(String orderId, String taskId) {
        return getH5Host() + "rearrange.html?order_id=" + orderId + "&task_id=" + taskId;
    }


    /**
     * Called on each URL build, so a change to the SDK environment applies to every URL built
     * after it.
     */
    public static String getH5Host() {
        String host = H5_HOST_ONLINE;
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            host = H5_HOST_DAILY;
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            host = H5_HOST_PRE_ONLINE;
        }

        return host;
    }

    public static void nav2TakingOrderDetail(Activity from, String orderId, String backPage) {
        // Routes through Phoenix by the key "taking_order_detail", the same string as
        // CNNavigateUrls.TAKING_ORDER_DETAIL; appendQueryParameter encodes each value before start
        // launches it.
        Phoenix.navigation(from, "taking_order_detail")
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", backPage)
                .start();
    }

    public static void nav2TakingOrderDetailNewTask(Context from, String orderId, String backPage) {
        // Same route, with FLAG_ACTIVITY_NEW_TASK passed to the router so that a non-Activity
        // context can start it.
        Phoenix.navigation(from, "taking_order_detail", Intent.FLAG_ACTIVITY_NEW_TASK)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", backPage)
                .start();
    }

    public static Intent buildTakingOrderDetailIntent(Context context, String orderId) {
        // Builds the intent without starting it, with backpage fixed to the task-list key so the
        // detail page knows where to return.
        return Phoenix.navigation(context, "taking_order_detail")
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", CNNavigateUrls.TAKING_ORDER_LIST)
                .getIntent();
    }

    public static void nav2ScanMailNoActivity(Activity activity, Order currentOrder) {
        // Sender id, order id and spend time go both into the scan URI query and into intent
        // extras under the same names; unlike nav2Page, this starts without checking SDK init.
        Uri uri = Uri.parse(NAV_URL_SCAN + "?sender_id=" + currentOrder.getSenderId() + "&order_id=" + currentOrder.getOrderId() +
                "&take_package_spend_time=" + currentOrder.takePackageSpendTime);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("order_id", currentOrder.getOrderId());
        sendIntent.putExtra("sender_id", currentOrder.getSenderId());
        sendIntent.putExtra("take_package_spend_time", currentOrder.takePackageSpendTime);
        activity.startActivity(sendIntent);
    }
}
