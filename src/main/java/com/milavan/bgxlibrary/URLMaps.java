/*
 * String keys that name routable app pages, several with _daily and _prerelease variants for other
 * environments, plus page version strings. A single instance is created when the class loads, and
 * init runs registerRoutes on it.
 */
package com.milavan.bgxlibrary;

import java.util.HashMap;

public class URLMaps {

    public static final String TAG = "URLMaps";

    /**
     * Variant keys add a _daily or _prerelease suffix to the base key, as in punish_detail,
     * punish_detail_daily and punish_detail_prerelease.
     */
    public static final String PUNISH_DETAIL= "punish_detail";
    public static final String PUNISH_DETAIL_DAILY ="punish_detail_daily";
    public static final String PUNISH_DETAIL_PRERELEASE= "punish_detail_prerelease";


    //****** 工作台
    public static final String DELIVERY_HOME = "delivery_home";

    //****** 快递
    public static final String KUAIDI_HOME_FUSHI = "kuaidi_home_biz_1";
    /**
     * The two express home keys differ only in their numeric suffix: biz_1 and biz_2.
     */
    public static final String KUAIDI_HOME_XINGJIHUA= "kuaidi_home_biz_2";
    //个人中心
    public static final String PERSONAL_CENTER = "personal_center";
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_BOX = "message_box";

    public static final String VOICE_INPUT = "voice_input";
    public static final String RECENT_ACTIVITIES="recent_activities";

    //H5调试
    public static final String H5_TEST = "h5_test";

    //weex调试
    public static final String WEEX_DEBUG = "weex_debug";
    /**
     * Kept apart from WEEX_DEBUG; the two keys have different values and are not interchangeable.
     */
    public static final String WEEX_TEST = "weex_test";

    public static final String NORMAL_WEBVIEW = "normal_webview";

    public static final String PSEUDO = "pseudo";

    /**
     * Unlike the other keys, this value is upper case, and it matches its constant name exactly.
     */
    public static final String UT_TEST ="UT_TEST";

    public static final String MY_WALLET = "my_wallet";

    //更换手机号页
    public static final String MOBILE_CHANGE = "change_mobile_verify_new_phone";
    /**
     * Follows the same base, _prerelease and _daily pattern as the punish detail keys.
     */
    public static final String MOBILE_CHANGE_PRERELEASE="change_mobile_verify_new_phone_prerelease";
    public static final String MOBILE_CHANGE_DAILY = "change_mobile_verify_new_phone_daily";

    //绑定手机号页
    public static final String MOBILE_BIND = "mobile_bind";


    //******样本/短信列表
    public static final String DELIVERY_SMS_TEMPLATE = "delivery_sms_template";
    public static final String DELIVERY_SMS_TEMPLATE_MANAGER = "delivery_sms_template_manager";
    public static final String DELIVERY_EDIT_SMS_TEMPLATE = "delivery_edit_sms_template";
    //发送短信记录
    public static final String DELIVERY_SMS_SEND_RECORD = "delivery_sms_send_record";

    //驿站地图
    public static final String DELIVERY_MAP = "delivery_map";
    //智能柜列表
    public static final String DELIVERY_LOCKER_LIST = "delivery_locker_list";
    //智能柜详情
    public static final String DELIVERY_LOCKER_DETAIL = "delivery_locker_detail";

    public static final String ALIPAY_BIND = "alipay_bind";


    //=============================yima scheme=============================
    //驿站端扫码：
    public static final String TAKING_SCAN_VIEW = "taking_scan_view";
    public static final String TAKING_SCAN_VIEW_PRERELEASE="taking_scan_view_prerelease";
    public static final String TAKING_SCAN_VIEW_DAILY="taking_scan_view_daily";
    //yima 取件「新手引导」
    public static final String TAKING_BEGINNER_GUIDE="taking_beginner_guide";
    public static final String TAKING_BEGINNER_GUIDE_DAILY="taking_beginner_guide_daily";
    public static final String TAKING_BEGINNER_GUIDE_PRERELEASE="taking_beginner_guide_prerelease";

    //yima 取件打单：选择打印机
    public static final String TAKING_SELECT_PRINTER = "taking_select_printer";

    //yima 取件checkpage
    public static final String TAKING_BILL_EDIT_INSURE = "taking_bill_edit_insure";
    public static final String TAKING_BILL_EDIT_INSURE_DAILY = "taking_bill_edit_insure_daily";
    public static final String TAKING_BILL_EDIT_INSURE_PRERELEASE = "taking_bill_edit_insure_prerelease";
    //yima 「取消订单」页面
    public static final String TAKING_CANCEL_ORDER = "taking_cancel_order";
    //yima 「CP选择」页面
    public static final String TAKING_SELECT_CP = "taking_select_cp";
    public static final String TAKING_SELECT_CP_DAILY = "taking_select_cp_daily";
    public static final String TAKING_SELECT_CP_PRERELEASE = "taking_select_cp_prerelease";

    //yima 排行榜 taking_rank
    public static final String TAKING_RANK = "taking_rank";

    //yima 订单详情页
    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";

    //yima 发件人详情
    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";

    //=============================yima client scheme=============================
    /**
     * 驿站客户端各个功能模块scheme定义
     */
    //主页-本地
    public static final String TAKING_HOME_NATIVE = "taking_home_native";
    //主页网页的导航： URLMaps.TAKING_HOME="wb_home"
    public static final String TAKING_HOME = "wb_home";
    //个人设置-本地
    public static final String TAKING_PROFILE_SETTINGS_NATIVE = "taking_profile_settings_native";
    /**
     * These values use hyphens in the base key but an underscore before the environment suffix, so
     * a key built by appending _daily to the base matches SOP_ORDER_LIST_DAILY.
     */
    public static final String SOP_ORDER_LIST = "order-sop-list";
    public static final String SOP_ORDER_LIST_DAILY = "order-sop-list_daily";
    public static final String SOP_ORDER_LIST_PRERELEASE = "order-sop-list_prerelease";

    /**
     * Public and not final, so any code can reassign it at runtime; readers see whatever value was
     * last written.
     */
    public static String dailyVersion = "2.2.1060901";

    /**
     * Private and not final, and nothing in this class reads or changes it.
     */
    private static String version = "2.2.10";
    private static final String VERSION_QR_PAYMETN = "2.1.9";//二维码支付版本
    /**
     * Same value as version, kept as a separate public constant.
     */
    public static final String VERSION_BLUE_TOOTH = "2.2.10";//蓝牙版本

    /**
     * Created eagerly when the class initializes, before init is called.
     */
    private static URLMaps instance = new URLMaps();

    /**
     * Raw HashMap with no type parameters, so keys and values are plain Objects.
     */
    private HashMap map = new HashMap();


    /**
     * Static entry point that runs registerRoutes on the shared instance.
     */
    public static void init(){
        instance.registerRoutes();
    }

    public void registerRoutes(){
    }
}
