/*
 * Registers every navigation target the SDK can route to in a static key-to-Target table while the
 * class initializes, and keeps a reverse table from each target's page URL back to its key. Each
 * public constant holds a lookup key, not a URL. putAndReturnKey stores the Target built by h5,
 * weex, singleTaskWeex or Targets.target and returns the key, so initializers run in textual order
 * and need the maps and version strings declared before them. Versioned bundle URLs come from
 * getWeexUrlByVersion and getWeexUrlByVersionDaily. The getter methods pick a daily, pre-online or
 * online key from the SDK environment at call time. Every method first offers the call to the
 * static patch and returns the patch's result instead when the patch claims it.
 */
package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.kurama.patch.IPatch;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.phoenix.Targets;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All state is static and is filled in while the class initializes; nothing in the shown code
 * creates instances.
 */
public class URLMaps {

    /**
     * Ends in a slash so that prefix + PROJECT_NAME + version + "/" + path forms a well-formed
     * path. For example, version 2.0.6 and path profile/wallet/wallet.js give prefix +
     * app-courier-weex/2.0.6/profile/wallet/wallet.js.
     */
    private static final String PROJECT_NAME = "app-courier-weex/";
    // 生产环境URL
    private static final String WEEX_ONLINE_PREFIX = "https://g.alicdn.com/mcn/";
    // 日常环境URL
    private static final String WEEX_DAILY_PREFIX = "http://g-assets.daily.taobao.net/mcn/";

    public static final String WEEX_TEST = "weex_test";

    /**
     * Unversioned bases: a path appended to one of these lands directly under app-courier-weex/
     * with no version segment, unlike the result of getWeexUrlByVersion.
     */
    public static final String WEEX_URL_ONLINE = WEEX_ONLINE_PREFIX + PROJECT_NAME;
    public static final String WEEX_URL_DAILY = WEEX_DAILY_PREFIX + PROJECT_NAME;
    /**
     * Built from the daily prefix, so its value equals WEEX_URL_DAILY.
     */
    public static final String WEEX_URL_PRE_ONLINE = WEEX_DAILY_PREFIX + PROJECT_NAME;

    // 热修复补丁，非空时由补丁接管各方法
    private static IPatch patch;

    /**
     * Starts at 73 and grows by each patchNumber passed to putAll. Because it is an int, a very
     * large total wraps around to a negative value. The static block's log line reads it.
     */
    static int VERSION = 73;

    /**
     * Not final, so these are ordinary static fields rather than compile-time constants. They must
     * stay declared above every constant that reads them; otherwise those initializers would see
     * null and build URLs containing the text null/.
     */
    private static String version = "2.0.6";
    private static String dailyVersion = "1.0.51446";

    /**
     * Created eagerly when the class initializes.
     */
    static HostSwitcher hostSwitcher = new HostSwitcher();

    /**
     * Declared before the static block and the constants because their initializers write into it.
     * Moving either map below them would make class initialization fail with a
     * NullPointerException. Registering an existing key again replaces the earlier Target.
     */
    private static final Map<String, Target> TARGET_MAP = new HashMap<>();

    /**
     * Reverse index from a Target's page URL to its key. When several keys share one URL, the key
     * registered last wins. savePageMap can replace the whole content.
     */
    private static final Map<String, String> PAGE_MAP = new HashMap<>();

    static {
        // Runs during class initialization, before any constant declared below it. These six
        // entries get no public constant, so callers must look them up by the literal key string.
        // The weex ones use fixed full URLs with version 1.1.0 rather than the version field, so
        // changing that field does not move them.
        putAndReturnKey("taking_myorderlist", Targets.target("cp://home?tab=orderlist"));
        putAndReturnKey("mypunishlist", Targets.target("cp://punishdetail"));
        /**
         * 揽件禁限寄物品
         */
        putAndReturnKey("taking_contraband_description", h5("https://h5" +
                ".m" +
                ".taobao.com/guoguo/prohibited-items.html?__webview_options__=canPullDown%3dNO%26sh" +
                "owTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO"));
        /**
         * 揽件-排行榜-周排行
         */
        putAndReturnKey("taking_weekly_rank", weex("https://g.alicdn.com/mcn/app" +
                "-courier-weex/1.1.0/profile/taking-weekly-rank.js"));
        /**
         * 揽件-排行榜-历程-月
         */
        putAndReturnKey("taking_history_rank", weex("https://g.alicdn.com/mcn/app" +
                "-courier-weex/1.1.0/profile/taking-history-rank.js"));
        // 排行展示规则
        putAndReturnKey("taking_rank_rule", h5("https://h5" +
                ".m.taobao.com/guoguoact/paihangbang.html"));
        // Prints 73 at this point, because VERSION was initialized above and putAll cannot run
        // until initialization has finished.
        System.out.println("URLMaps: ~~ inited: " + VERSION);
    }

    /**
     * From here on, each constant's initializer registers its entry as a side effect, in
     * declaration order, after the static block has run.
     */
    public static final String WEEX = putAndReturnKey("weex", Targets.target("cp://weex"));

    /**
     * 接单首页（原生）
     */
    public static final String TAKING_HOME_NATIVE = putAndReturnKey("taking_home_native", Targets
            .target("cp://home"));
    /**
     * 接单首页（wx）
     */
    public static final String TAKING_HOME = putAndReturnKey("taking_home", singleTaskWeex(getWeexUrlByVersion(version, "taking-order/taking-home.js")),
            "Page_CNDTakingSDK_HOME");

    /**
     * The daily and prerelease entries are built from the same daily URL, so PAGE_MAP maps that
     * URL to taking_home_prerelease, the later of the two keys. A reverse lookup of the daily home
     * page therefore yields taking_home_prerelease, not taking_home_daily.
     */
    public static final String TAKING_HOME_DAILY = putAndReturnKey("taking_home_daily", singleTaskWeex(getWeexUrlByVersionDaily
            (dailyVersion, "taking-order/taking-home.js")), "Page_CNDTakingSDK_HOME");
    public static final String TAKING_HOME_PRERELEASE = putAndReturnKey("taking_home_prerelease", singleTaskWeex(getWeexUrlByVersionDaily
            (dailyVersion, "taking-order/taking-home.js")), "Page_CNDTakingSDK_HOME");
    /**
     * 揽件-已抢到单-甩单界面
     */
    public static final String CANCEL_ORDER = putAndReturnKey("cancel_order",
            weex(getWeexUrlByVersion(version, "taking-order/cancel-order/cancel-order.js")));

    /**
     * 配送首页（原生）
     */
    public static final String DELIVERY_HOME = putAndReturnKey("delivery_home", Targets
            .target("cp://deliveryorderlist"));
    /**
     * 配送导航
     */
    public static final String DELIVERY_MAP = putAndReturnKey("delivery_map", Targets
            .target("cp://deliverymap"));

    /**
     * 钱包提现
     */
    public static final String DRAW_MONEY = putAndReturnKey("draw_money", weex(getWeexUrlByVersion(version, "profile/wallet/draw-money.js")),
            "Page_CNDTakingSDK_WithDraw");

    /**
     * The daily and prerelease variants are separate keys in TARGET_MAP. Because both carry the
     * same URL, pageMap resolves that URL only to draw_money_prerelease.
     */
    public static final String DRAW_MONEY_DAILY = putAndReturnKey("draw_money_daily", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/wallet/draw-money.js")), "Page_CNDTakingSDK_WithDraw");

    public static final String DRAW_MONEY_PRERELEASE = putAndReturnKey("draw_money_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/wallet/draw-money.js")), "Page_CNDTakingSDK_WithDraw");
    /**
     * 钱包规则
     */
    public static final String WALLET_RULE = putAndReturnKey("wallet_rule", h5("https://h5" +
            ".m" +
            ".taobao.com/guoguoact/courier-rule-01.html?__webview_options__=canPullDown%3dNO%2" +
            "6showOptionMenu%3dNO"));
    /**
     * 账单明细
     */
    public static final String WALLET_BILL = putAndReturnKey("wallet_bill", weex(getWeexUrlByVersion(version, "profile/wallet/wallet-bill.js")));

    public static final String WALLET_BILL_DAILY = putAndReturnKey("wallet_bill_daily", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/wallet/wallet-bill.js")));

    public static final String WALLET_BILL_PRERELEASE = putAndReturnKey("wallet_bill_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/wallet/wallet-bill.js")));
    /**
     * 月收入统计
     */
    public static final String WALLET_MONTH_STATISTIC_PRERELEASE = putAndReturnKey
            ("wallet_statistics_prerelease", h5("http://h5.wapa.taobao.com/guoguo/app-courier-delivery/statistics.html" +
                    "?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar" +
                    "%3dNO"));

    /**
     * These plain H5 variants use a different host per environment. Unlike the weex variants,
     * their daily and prerelease URLs therefore stay separate entries in PAGE_MAP.
     */
    public static final String WALLET_MONTH_STATISTIC_DAILY = putAndReturnKey("wallet_statistics_daily", h5(
            "http://h5.waptest" +
                    ".taobao.com/guoguo/app-courier-delivery/statistics.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO"));

    public static final String WALLET_MONTH_STATISTIC = putAndReturnKey("wallet_statistics", h5("https://h5.m" +
            ".taobao.com/guoguo/app-courier-delivery/statistics.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO"));

    /**
     * Resolves the environment on every call and checks isDaily before isPreOnline, so an
     * environment that reports both gets the daily key. Anything else falls back to the online
     * key. The returned value is a key into targetMap, not a URL.
     */
    public static String getMoneyStatisticPage(){
        if (patch != null && patch.isNeedFix("getMoneyStatisticPage")) {
            return (String) patch.execFixedMethod("getMoneyStatisticPage", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return WALLET_MONTH_STATISTIC_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return WALLET_MONTH_STATISTIC_PRERELEASE;
        }else {
            return WALLET_MONTH_STATISTIC;
        }
    }

    /**
     * H5 测试demo
     */
    public static final String H5_TEST = putAndReturnKey("h5_test", h5(
            "http://h5" +
                    ".waptest" +
                    ".taobao" +
                    ".com/guoguo/postman-hybrid/index.html#%E5%AE%B9%E5%99%A8"));
    /**
     * weex 调试
     */
    public static final String WEEX_DEBUG = putAndReturnKey("weex_debug", Targets
            .target("cp://weexdebug"));

    /**
     * 取件/派件订单详情(微信架构)
     */
    public static final String TAKING_ORDER_DETAIL
            = putAndReturnKey("taking_order_detail", weex("https://g.alicdn.com/mcn/app-cabinet-weex/1" +
            ".1.6/weex/order-details.js"), "Page_CNDTakingSDK_OrderDetail");

    /**
     * A fixed full URL with bundle version 1.1.6 under a different project path, so changing the
     * version or dailyVersion fields does not move this page.
     */
    public static final String TAKING_ORDER_DETAIL_DAILY
            = putAndReturnKey("taking_order_detail_daily", weex("http://g-assets.daily.taobao.net/mcn/app" +
            "-cabinet-weex/1.1.6/weex/order-details.js"), "Page_CNDTakingSDK_OrderDetail");

    /**
     * Same URL as the daily entry above, so PAGE_MAP keeps only taking_order_detail_prerelease for
     * it.
     */
    public static final String TAKING_ORDER_DETAIL_PRERELEASE
            = putAndReturnKey("taking_order_detail_prerelease", weex("http://g-assets.daily.taobao.net/mcn/app" +
            "-cabinet-weex/1.1.6/weex/order-details.js"), "Page_CNDTakingSDK_OrderDetail");

    /**
     * 取件/派件订单详情(原生架构)
     */
    public static final String DELIVERY_ORDER_DETAIL
            = putAndReturnKey("delivery_order_detail", Targets
            .target("cp://deliveryorderdetail"));

    /**
     * 消息盒子
     */
    public static final String MESSAGE_BOX =
            putAndReturnKey("message_box", weex("https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-box.js"));

    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = putAndReturnKey("message_list", weex("https://g.alicdn.com/mcn/app-cabinet-weex/1.0" +
            ".0/weex/message-list.js"));

    /**
     * 配送-快递柜订单
     */
    public static final String DELIVERY_LOCKER_DETAIL = putAndReturnKey("delivery_locker_detail", Targets.target("cp://locker.detail"));
    /**
     * 揽件-已抢到单-无货拒签界面
     */
    public static final String TAKING_CABINET_REJECT =
            putAndReturnKey("taking_cabinet_reject", weex("https://g.alicdn.com/mcn/app-cabinet-weex/1.1.5" +
                    "/weex/taking-reason.js"));
    /**
     * 揽件-已抢到单-寄件单界面
     */
    private static final String TAKING_CABINET_SEND =
            putAndReturnKey("taking_cabinet_send", h5("https://h5" +
                    ".m.taobao.com/guoguo/cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO"));
    /**
     * Private like TAKING_CABINET_SEND, so code outside this class can reach these keys only
     * through getTakingCabinetSendPage.
     */
    private static final String TAKING_CABINET_SEND_PRERELEASE =
            putAndReturnKey("taking_cabinet_send_prerelease", h5("http://h5.wapa.taobao.com/guoguo/cabinet/cabinet-entry" +
                    ".html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO"));
    private static final String TAKING_CABINET_SEND_DAILY =
            putAndReturnKey("taking_cabinet_send_daily", h5("http://h5" +
                    ".waptest.taobao.com/guoguo/cabinet/cabinet-entry.html?__webview_options__" +
                    "=canPullDown%3dNO%26showTitleBar%3dNO"));

    /**
     * Same selection order as getMoneyStatisticPage: daily first, then pre-online, otherwise
     * online.
     */
    public static String getTakingCabinetSendPage(){
        if (patch != null && patch.isNeedFix("getTakingCabinetSendPage")) {
            return (String) patch.execFixedMethod("getTakingCabinetSendPage", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return TAKING_CABINET_SEND_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return TAKING_CABINET_SEND_PRERELEASE;
        }else {
            return TAKING_CABINET_SEND;
        }
    }

    /**
     * 配送-快递柜取件码列表
     */
    public static final String DELIVERY_LOCKER_LIST = putAndReturnKey("delivery_locker_list", Targets.target("cp://deliverycabinet"));
    /**
     * 揽件-已抢到单-寄件单界面
     */
    public static final String TAKING_SENDER_DETAIL =
            putAndReturnKey("taking_sender_detail", weex(getWeexUrlByVersion(version, "taking-order/collect-order/sender-order.js")), "Page_CNDTakingSDK_ToTake");

    public static final String TAKING_SENDER_DETAIL_DAILY =
            putAndReturnKey("taking_sender_detail_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/collect-order/sender-order.js")), "Page_CNDTakingSDK_ToTake");

    public static final String TAKING_SENDER_DETAIL_PRERELEASE =
            putAndReturnKey("taking_sender_detail_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/collect-order/sender-order.js")), "Page_CNDTakingSDK_ToTake");


    /**
     * 揽件/派件-改约
     */
    public static final String TAKING_ORDER_REARRANGE =
            putAndReturnKey("taking_order_rearrange", h5("https://h5.m" +
                    ".taobao.com/guoguo/cabinet/rearrange.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    public static final String TAKING_ORDER_REARRANGE_PRERELEASE =
            putAndReturnKey("taking_order_rearrange_prerelease", h5("http://h5.wapa.taobao.com/guoguo/cabinet/rearrange" +
                    ".html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    public static final String TAKING_ORDER_REARRANGE_DAILY =
            putAndReturnKey("taking_order_rearrange_daily", h5("http://h5" +
                    ".waptest.taobao.com/guoguo/cabinet/rearrange.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    /**
     * Chooses among the three rearrange keys at call time. If the SDK environment changes after
     * class loading, the result changes without anything being registered again.
     */
    public static String getTakingRearrangePage(){
        if (patch != null && patch.isNeedFix("getTakingRearrangePage")) {
            return (String) patch.execFixedMethod("getTakingRearrangePage", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return TAKING_ORDER_REARRANGE_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return TAKING_ORDER_REARRANGE_PRERELEASE;
        }else {
            return TAKING_ORDER_REARRANGE;
        }
    }


    public static final String TAKING_ORDER_MODIFY =
            putAndReturnKey("taking_order_modify", h5("https://h5.m" +
                    ".taobao.com/guoguo/cabinet/appointment-update.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    public static final String TAKING_ORDER_MODIFY_PRERELEASE =
            putAndReturnKey("taking_order_modify_prerelease", h5("http://h5.wapa.taobao.com/guoguo/cabinet/appointment" +
                    "-update.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    public static final String TAKING_ORDER_MODIFY_DAILY =
            putAndReturnKey("taking_order_modify_daily", h5("http://h5" +
                    ".waptest.taobao.com/guoguo/cabinet/appointment-update.html?__webview_options__" +
                    "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    /**
     * When the patch claims the call, its result is cast to String, so a patch returning another
     * type would throw ClassCastException here.
     */
    public static String getTakingModifyTimePage(){
        if (patch != null && patch.isNeedFix("getTakingModifyTimePage")) {
            return (String) patch.execFixedMethod("getTakingModifyTimePage", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return TAKING_ORDER_MODIFY_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return TAKING_ORDER_MODIFY_PRERELEASE;
        }else {
            return TAKING_ORDER_MODIFY;
        }
    }

    /**
     * 揽件-接单header-抢件列表
     */
    public static final String TAKING_ORDER_LIST = putAndReturnKey("taking_order_grab_list", weex(getWeexUrlByVersion
            (version, "taking-order/taking-home.js?tab=takingorderlist")));

    /**
     * The query string travels inside filePath and is concatenated unchanged, giving
     * taking-order/taking-home.js?tab=takingorderlist after the version segment.
     */
    public static final String TAKING_ORDER_LIST_DAILY = putAndReturnKey("taking_order_grab_list_daily", weex
            (getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=takingorderlist")));

    public static final String TAKING_ORDER_LIST_PRERELEASE = putAndReturnKey("taking_order_grab_list_prerelease", weex
            (getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=takingorderlist")));

    /**
     * 揽件-接单header-我的单
     */
    public static final String MY_ORDER_LIST = putAndReturnKey("taking_order_list", weex(getWeexUrlByVersion(version, "taking-order/my-order/my-order-list.js")));
/**
 * 揽件-接单header-我的单-待完成
 */
    public static final String TAKING_ORDER_UNCOMPLETED_LIST = putAndReturnKey("taking_order_uncompleted_list",  singleTaskWeex(getWeexUrlByVersion(version, "taking-order/taking-home.js?tab=myorderlist&page=uncompleted")));
    public static final String TAKING_ORDER_UNCOMPLETED_LIST_PRERELEASE = putAndReturnKey("taking_order_uncompleted_list_prerelease",  singleTaskWeex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=myorderlist&page=uncompleted")));
    public static final String TAKING_ORDER_UNCOMPLETED_LIST_DAILY = putAndReturnKey("taking_order_uncompleted_list_daily",  singleTaskWeex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=myorderlist&page=uncompleted")));
    /**
     * 揽件-接单header-我的单-完成
     */
    public static final String TAKING_ORDER_COMPLETED_LIST = putAndReturnKey("taking_order_completed_list",  singleTaskWeex(getWeexUrlByVersion(version, "taking-order/taking-home.js?tab=myorderlist&page=completed")));
    public static final String TAKING_ORDER_COMPLETED_LIST_DAILY = putAndReturnKey("taking_order_completed_list_daily",  singleTaskWeex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=myorderlist&page=completed")));
    public static final String TAKING_ORDER_COMPLETED_LIST_PRERELEASE = putAndReturnKey("taking_order_completed_list_prerelease",  singleTaskWeex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/taking-home.js?tab=myorderlist&page=completed")));

    /**
     * 修改重量
     */
    public static final String TAKING_BILL_EDIT_WEIGHT = putAndReturnKey("taking_bill_edit_weight", weex(getWeexUrlByVersion(version, "taking-order/order-fee/order-fee-edit-weight.js")));
    public static final String TAKING_BILL_EDIT_WEIGHT_DAILY = putAndReturnKey("taking_bill_edit_weight_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-weight.js")));
    public static final String TAKING_BILL_EDIT_WEIGHT_PRERELEASE = putAndReturnKey("taking_bill_edit_weight_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-weight.js")));

    /**
     * 修改保价
     */
    public static final String TAKING_BILL_EDIT_INSURE = putAndReturnKey("taking_bill_edit_insure", weex(getWeexUrlByVersion(version, "taking-order/order-fee/order-fee-edit-insured.js")));

    public static final String TAKING_BILL_EDIT_INSURE_DAILY = putAndReturnKey("taking_bill_edit_insure_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js")));

    public static final String TAKING_BILL_EDIT_INSURE_PRERELEASE = putAndReturnKey("taking_bill_edit_insure_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js")));

    /**
     * 费用明细
     */
    public static final String TAKING_BILL_DETAIL = putAndReturnKey("taking_bill_detail", weex(getWeexUrlByVersion(version, "taking-order/order-fee/order-fee-detail.js")));

    public static final String TAKING_BILL_DETAIL_DAILY = putAndReturnKey("taking_bill_detail_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-detail.js")));

    public static final String TAKING_BILL_DETAIL_PREREPEASE = putAndReturnKey("taking_bill_detail_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-detail.js")));

    /**
     * 揽件我的钱包
     */
    public static final String MY_WALLET = putAndReturnKey("my_wallet", weex(getWeexUrlByVersion(version, "profile/wallet/wallet.js")), "Page_CNDTakingSDK_Wallet");

    public static final String MY_WALLET_DAILY = putAndReturnKey("my_wallet_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/wallet/wallet.js")), "Page_CNDTakingSDK_Wallet");

    public static final String MY_WALLET_PRELEASE = putAndReturnKey("my_wallet_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/wallet/wallet.js")), "Page_CNDTakingSDK_Wallet");

    /**
     * 揽件我的设置
     */
    public static final String TAKING_PROFILE_SETTINGS_NATIVE = putAndReturnKey("taking_profile_settings_native", Targets.target("cp://settings"));

    /**
     * Returns constants declared further down the class. This works because the method can only
     * run after class initialization has assigned them; a field initializer placed here that read
     * them would see null.
     */
    public static String getH5Setting(){
        if (patch != null && patch.isNeedFix("getH5Setting")) {
            return (String) patch.execFixedMethod("getH5Setting", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return TAKING_PROFILE_SETTINGS_H5_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return TAKING_PROFILE_SETTINGS_H5_PRERELEASE;
        }else {
            return TAKING_PROFILE_SETTINGS_H5;
        }
    }
    /**
     * 揽件服务点页面与管理
     */
    public static final String TAKING_PROFILE_GUIDE = putAndReturnKey("taking_profile_guide", weex(getWeexUrlByVersion(version, "profile/service-point/service-point.js")), "Page_CNDTakingSDK_ServiceGuide");

    public static final String TAKING_PROFILE_GUIDE_DAILY = putAndReturnKey("taking_profile_guide_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/service-point/service-point.js")), "Page_CNDTakingSDK_ServiceGuide");

    public static final String TAKING_PROFILE_GUIDE_PRERELEASE = putAndReturnKey("taking_profile_guide_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/service-point/service-point.js")), "Page_CNDTakingSDK_ServiceGuide");

    /**
     * 个人中心
     */
    public static final String PERSONAL_CENTER = putAndReturnKey("personal_center", weex(getWeexUrlByVersion(version, "profile/person-center/person-center.js")), "Page_CNDTakingSDK_Me");

    public static final String PERSONAL_CENTER_DAILY = putAndReturnKey("personal_center_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/person-center/person-center.js")), "Page_CNDTakingSDK_Me");

    public static final String PERSONAL_CENTER_PRERELEASE = putAndReturnKey("personal_center_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/person-center/person-center.js")), "Page_CNDTakingSDK_Me");


    /**
     * 个人信息
     */
    public static final String PERSONAL_INFO = putAndReturnKey("personal_info", weex(getWeexUrlByVersion(version, "profile/personal/taking-personal-page.js")));

    /**
     * The split string literals are joined at compile time, so the daily and prerelease path is
     * the same as the online one, just under the daily base and dailyVersion.
     */
    public static final String PERSONAL_INFO_DAILY = putAndReturnKey("personal_info_daily", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/personal/taking-personal-page.js")));

    public static final String PERSONAL_INFO_PRERELEASE = putAndReturnKey("personal_info_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion,
            "profile/personal/taking-personal-page.js")));


    /**
     * 运单扫码打印
     */
    public static final String TAKING_SCAN_VIEW = putAndReturnKey("taking_scan_view", weex(getWeexUrlByVersion(version, "taking-order/order-fee/order-scan-tracking-no.js")), "Page_CNDTakingSDK_scan");

    /**
     * The split path taking-order + /order-fee/... joins to
     * taking-order/order-fee/order-scan-tracking-no.js, the same path used by the online entry.
     */
    public static final String TAKING_SCAN_VIEW_DAILY = putAndReturnKey("taking_scan_view_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order" +
            "/order-fee/order-scan-tracking-no.js")), "Page_CNDTakingSDK_scan");

    public static final String TAKING_SCAN_VIEW_PRERELEASE = putAndReturnKey("taking_scan_view_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order" +
            "/order-fee/order-scan-tracking-no.js")), "Page_CNDTakingSDK_scan");

    /**
     * 填写运单号
     */
    public static final String TAKING_SEND_MAILNO = putAndReturnKey("taking_send_mailno", weex(getWeexUrlByVersion(version, "taking-order/submit-mail-number/submit-mail-number.js")), "Page_CNDTakingSDK_mailNo");

    public static final String TAKING_SEND_MAILNO_DAILY = putAndReturnKey("taking_send_mailno_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order" +
            "/submit-mail-number/submit-mail-number.js")), "Page_CNDTakingSDK_mailNo");

    public static final String TAKING_SEND_MAILNO_PRERELEASE = putAndReturnKey("taking_send_mailno_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "taking-order" +
            "/submit-mail-number/submit-mail-number.js")), "Page_CNDTakingSDK_mailNo");
    /**
     * 服务分详情
     */
    public static final String SERVICE_SCORE_DETAIL = putAndReturnKey("service_score_detail", h5("https://h5.m" +
            ".taobao.com/guoguo/courier-services-judgement/accounts.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dNO"));

    /**
     * The prerelease and daily service-score pages sit on separate hosts; serviceScoreDetail below
     * chooses among the three keys.
     */
    public static final String SERVICE_SCORE_DETAIL_PRERELEASE = putAndReturnKey("service_score_detail_prerelease", h5("http://h5.wapa.taobao.com/guoguo/courier-services" +
            "-judgement/accounts.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dNO"));

    public static final String SERVICE_SCORE_DETAIL_DAILY = putAndReturnKey("service_score_detail_daily", h5("http://h5" +
            ".waptest.taobao.com/guoguo/courier-services-judgement" +
            "/accounts.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dNO"));

    /**
     * Returns SERVICE_SCORE_DETAIL whenever neither isDaily nor isPreOnline is true, including any
     * environment that reports neither.
     */
    public static String serviceScoreDetail(){
        if (patch != null && patch.isNeedFix("serviceScoreDetail")) {
            return (String) patch.execFixedMethod("serviceScoreDetail", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return SERVICE_SCORE_DETAIL_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return SERVICE_SCORE_DETAIL_PRERELEASE;
        }else {
            return SERVICE_SCORE_DETAIL;
        }
    }
    /**
     * 处罚规则
     */
    public static final String TAKING_PUNISH_ROLE = putAndReturnKey("taking_punishment_rule", h5("https://h5" +
            ".m.taobao.com/guoguo/courier-help-center/courier-pub.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dYES"));

    public static final String TAKING_PUNISH_ROLE_PRERELEASE = putAndReturnKey("taking_punishment_rule_prelease", h5("https:/wapa.taobao" +
            ".com/guoguo/courier-help-center/courier-pub.html?__webview_options__" +
            "=canPullDown%3dNO%26showOptionMenu%3dYES"));
    /**
     * 参加活动
     */
    public static final String RECENT_ACTIVITIES = putAndReturnKey("recent_activities", h5("https://h5" +
            ".m.taobao.com/guoguoact/courier-services/activities.html?__webview_options__=canPullDown%3dNO%26showOptionMenu" +
            "%3dNO"));
    /**
     * 排行榜
     */
    public static final String TAKING_RANK = putAndReturnKey("taking_rank", weex("https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-rank" +
            ".js"));

    /**
     * 设备检测
     */
    public static final String DEVICE_CHECK = putAndReturnKey("device_check", Targets.target("cp://device.check"));

    /**
     * 换绑手机
     */
    public static final String MOBILE_CHANGE = putAndReturnKey("change_mobile_verify_new_phone", weex(getWeexUrlByVersion(version, "profile/change-mobile/change-mobile.js")));

    /**
     * These keys extend change_mobile_verify_new_phone with the suffixes, so a caller choosing by
     * environment must append _daily or _prerelease to that base.
     */
    public static final String MOBILE_CHANGE_DAILY = putAndReturnKey("change_mobile_verify_new_phone_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js")));

    public static final String MOBILE_CHANGE_PRERELEASE = putAndReturnKey("change_mobile_verify_new_phone_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js")));
    /**
     * 绑定手机
     */
    public static final String MOBILE_BIND = putAndReturnKey("mobile_bind", Targets.target("cp://mobile.bind"));

    /**
     * 绑定支付宝
     */
    public static final String ALIPAY_BIND = putAndReturnKey("alipay_bind", Targets.target("cp://alipay.bind"));

    /**
     * 配送-短信模板-短信模版列表
     */
    public static final String DELIVERY_SMS_TEMPLATE = putAndReturnKey("delivery_sms_template", Targets.target("cp://smstemplate"));

    /**
     * 配送-短信模板-短信模版管理
     */
    public static final String DELIVERY_SMS_TEMPLATE_MANAGER = putAndReturnKey("delivery_sms_template_manager", Targets.target("cp://smstemplateeditmode"));

    /**
     * 配送-短信模板-编辑短信
     */
    public static final String DELIVERY_EDIT_SMS_TEMPLATE = putAndReturnKey("delivery_edit_sms_template", Targets.target("cp://editsmstemplate"));

    /**
     * 配送-短信模板-发送短信记录
     */
    public static final String DELIVERY_SMS_SEND_RECORD = putAndReturnKey("delivery_sms_send_record", Targets.target("cp://sendrecord"));

    /**
     * 更多-处罚明细
     */
    public static final String PUNISH_DETAIL = putAndReturnKey("punish_detail", weex(getWeexUrlByVersion(version, "profile/punish/punish-list.js")));

    public static final String PUNISH_DETAIL_DAILY = putAndReturnKey("punish_detail_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js")));

    public static final String PUNISH_DETAIL_PRERELEASE = putAndReturnKey("punish_detail_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js")));
    /**
     * 揽件新手教程
     */
    public static final String TAKING_BEGINNER_GUIDE = putAndReturnKey("taking_beginner_guide", weex(getWeexUrlByVersion(version, "profile/guide/taking-guide.js")));

    public static final String TAKING_BEGINNER_GUIDE_DAILY = putAndReturnKey("taking_beginner_guide_daily", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js")));

    public static final String TAKING_BEGINNER_GUIDE_PRERELEASE = putAndReturnKey("taking_beginner_guide_prerelease", weex(getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js")));

    /**
     * 关于我们
     */
    public static final String USER_PROTOCOL = putAndReturnKey("user_protocol", h5("https://h5.m" +
            ".taobao.com/guoguoact/protocol.html"));

    /**
     * 意见反馈
     */
    public static final String DELIVERY_FEED_BACK = putAndReturnKey("delivery_feed_back", h5("https://feedback.taobao" +
            ".com/h5/m/feedbacks?productId=1082&source=AndroidDelivery"));

    /**
     * 揽件取消订单页面
     */
    public static final String TAKING_CANCEL_ORDER = putAndReturnKey("taking_cancel_order", weex(getWeexUrlByVersion(version, "taking-order" +
            "/cancel-order/cancel-order.js")), "Page_CNDTakingSDK_Cancle");

    /**
     * CANCEL_ORDER and TAKING_CANCEL_ORDER share one online URL, so PAGE_MAP maps it to
     * taking_cancel_order, the later key. Likewise, this daily URL ends up mapped to
     * taking_cancel_order_prerelease.
     */
    public static final String TAKING_CANCEL_ORDER_DAILY = putAndReturnKey("taking_cancel_order_daily", weex(getWeexUrlByVersionDaily
            (dailyVersion, "taking-order" +
                    "/cancel-order/cancel-order.js")), "Page_CNDTakingSDK_Cancle");

    public static final String TAKING_CANCEL_ORDER_PRERELEASE = putAndReturnKey("taking_cancel_order_prerelease", weex(getWeexUrlByVersionDaily
            (dailyVersion, "taking-order" +
                    "/cancel-order/cancel-order.js")), "Page_CNDTakingSDK_Cancle");

    /**
     * Only an online variant is registered for this demo bundle and for UT_TEST; no _daily or
     * _prerelease key exists for them.
     */
    public static final String PSEUDO = putAndReturnKey("pseudo", weex(getWeexUrlByVersion(version, "demo/pseudoDemo.js")));

    public static final String UT_TEST = putAndReturnKey("UT_TEST", weex(getWeexUrlByVersion(version, "demo/ut-test.js")));

    /**
     * 商户维护揽件服务点
     */
    public static final String TAKING_DISPATCH_AREA_SETTING = putAndReturnKey("taking_dispatch_area_setting", h5("https://h5.m.taobao.com/guoguo" +
            "/courier/range/index.html?__webview_options__=canPullDown"+
            "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index"));

    public static final String TAKING_DISPATCH_AREA_SETTING_PRERELEASE = putAndReturnKey("taking_dispatch_area_setting_prerelease", h5
            ("http://wapp.wapa.taobao.com/guoguo/" +
                    "courier/range/index.html?__webview_options__=canPullDown"+
                    "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index"));

    public static final String TAKING_DISPATCH_AREA_SETTING_DAILY = putAndReturnKey("taking_dispatch_area_setting_daily", h5("http://h5" +
            ".waptest.taobao.com/guoguo/courier/range/index.html" +
            "?__webview_options__=canPullDown"+
            "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index"));

    /**
     * These settings URLs differ from the dispatch-area URLs above only by the trailing #/index
     * fragment, so the two groups remain separate keys in PAGE_MAP.
     */
    public static final String TAKING_PROFILE_SETTINGS_H5 = putAndReturnKey("taking_profile_settings", h5("https://h5.m.taobao.com/guoguo/courier/range" +
            "/index.html?__webview_options__=canPullDown"+
            "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES"));

    public static final String TAKING_PROFILE_SETTINGS_H5_PRERELEASE = putAndReturnKey("taking_profile_settings_prerelease", h5("http://wapp.wapa" +
            ".taobao.com/guoguo/courier/range/index" +
            ".html?__webview_options__=canPullDown"+
            "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES"));

    public static final String TAKING_PROFILE_SETTINGS_H5_DAILY = putAndReturnKey("taking_profile_settings_daily", h5("http://h5.waptest.taobao" +
            ".com/guoguo/courier/range/index.html" +
            "?__webview_options__=canPullDown"+
            "%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES"));


    /**
     * Selects the dispatch-area key with the same daily-then-pre-online order, so the patch check
     * is the only other way to change its result.
     */
    public static String getTakingDispatchAreaSettingPage(){
        if (patch != null && patch.isNeedFix("getTakingDispatchAreaSettingPage")) {
            return (String) patch.execFixedMethod("getTakingDispatchAreaSettingPage", null);
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()){
            return TAKING_DISPATCH_AREA_SETTING_DAILY;
        }else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            return TAKING_DISPATCH_AREA_SETTING_PRERELEASE;
        }else {
            return TAKING_DISPATCH_AREA_SETTING;
        }
    }

    /**
     * Joins online prefix + app-courier-weex/ + versionNo + "/" + filePath without validation. For
     * example, ("2.0.6", "profile/punish/punish-list.js") gives prefix +
     * app-courier-weex/2.0.6/profile/punish/punish-list.js. A null argument becomes the text null
     * in the URL.
     */
    public static String getWeexUrlByVersion(String versionNo, String filePath) {
        if (patch != null && patch.isNeedFix("getWeexUrlByVersion", versionNo, filePath)) {
            return (String) patch.execFixedMethod("getWeexUrlByVersion", null, versionNo, filePath);
        }
        return WEEX_ONLINE_PREFIX + PROJECT_NAME + versionNo + "/" + filePath;
    }

    /**
     * Daily counterpart, used for both the daily and prerelease constants. For example,
     * dailyVersion 1.0.51446 with profile/wallet/wallet.js gives daily prefix +
     * app-courier-weex/1.0.51446/profile/wallet/wallet.js.
     */
    public static String getWeexUrlByVersionDaily(String versionNo, String filePath) {
        if (patch != null && patch.isNeedFix("getWeexUrlByVersionDaily", versionNo, filePath)) {
            return (String) patch.execFixedMethod("getWeexUrlByVersionDaily", null, versionNo, filePath);
        }
        return WEEX_DAILY_PREFIX + PROJECT_NAME + versionNo + "/" + filePath;
    }

    @NonNull
    private static Target h5(@NonNull String url) {
        if (patch != null && patch.isNeedFix("h5", url)) {
            return (Target) patch.execFixedMethod("h5", null, url);
        }
        return new TargetBuilder()
                .setHandleName("cp://h5")
                .setPageUrl(url)
                .create();
    }

    /**
     * Returns a read-only view, not a copy. Later putAndReturnKey or savePageMap changes show
     * through a map obtained earlier, and any attempt to modify the view throws
     * UnsupportedOperationException.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Map<String, String> pageMap() {
        if (patch != null && patch.isNeedFix("pageMap")) {
            return (Map<String, String>) patch.execFixedMethod("pageMap", null);
        }
        return Collections.unmodifiableMap(PAGE_MAP);
    }

    /**
     * Merges external targets into TARGET_MAP, replacing any entry with the same key, and adds
     * patchNumber to VERSION; for example, 73 with patchNumber 2 becomes 75. PAGE_MAP is not
     * touched, so reverse lookups for the new targets need a separate savePageMap call.
     */
    public static void putAll(@NonNull Map<? extends String, ? extends Target> map, int patchNumber) {
        if (patch != null && patch.isNeedFix("putAll", map, patchNumber)) {
            patch.execFixedMethod("putAll", null, map, patchNumber);
            return;
        }
        TARGET_MAP.putAll(map);
        VERSION += patchNumber;
    }

    /**
     * Returning the key lets each constant hold it as its value while registration happens as a
     * side effect. A duplicate URL replaces the earlier key in PAGE_MAP. A duplicate key replaces
     * the earlier Target but leaves the old URL still mapped to that key.
     */
    @NonNull
    private static String putAndReturnKey(@NonNull String key, @NonNull Target target) {
        if (patch != null && patch.isNeedFix("putAndReturnKey", key, target)) {
            return (String) patch.execFixedMethod("putAndReturnKey", null, key, target);
        }
        TARGET_MAP.put(key, target);
        PAGE_MAP.put(target.getPageUrl(), key);
        return key;
    }


    /**
     * Its default path performs the same registration as the two-argument overload; the patch
     * receives the extra argument when deciding whether to take over.
     */
    @NonNull
    private static String putAndReturnKey(@NonNull String key, @NonNull Target target, String pageName) {
        if (patch != null && patch.isNeedFix("putAndReturnKey", key, target, pageName)) {
            return (String) patch.execFixedMethod("putAndReturnKey", null, key, target, pageName);
        }
        TARGET_MAP.put(key, target);
        PAGE_MAP.put(target.getPageUrl(), key);
        return key;
    }


    private static String putWeexTargetAndSwitcher(@NonNull String key, @NonNull String filePath) {
        if (patch != null && patch.isNeedFix("putWeexTargetAndSwitcher", key, filePath)) {
            return (String) patch.execFixedMethod("putWeexTargetAndSwitcher", null, key, filePath);
        }
        TARGET_MAP.put(key, weexOnline(filePath));
        TARGET_MAP.put(key + SUFFIX_DAILY, weexDaily(filePath));
        TARGET_MAP.put(key + SUFFIX_PRE_ONLINE, weexDaily(filePath));
        return key;
    }

    /**
     * These are compile-time constants, so code earlier in the file can use them despite their
     * later declaration. The constants registered above name their variants with _daily and
     * _prerelease, not _pre_online.
     */
    public static final String SUFFIX_DAILY = "_daily";
    public static final String SUFFIX_PRE_ONLINE = "_pre_online";

    /**
     * Rebuilds PAGE_MAP wholesale by inverting each key-to-Target entry into page URL to key. If
     * CommonUtils.isEmpty reports the argument empty, the current index is kept rather than
     * cleared. TARGET_MAP is left alone. When two entries share a URL, the one iterated last wins,
     * and a HashMap argument follows no fixed order.
     */
    public static void savePageMap(Map<String, Target> targets) {
        if (patch != null && patch.isNeedFix("savePageMap", targets)) {
            patch.execFixedMethod("savePageMap", null, targets);
            return;
        }
        if (CommonUtils.isEmpty(targets)) {
            return;
        }
        PAGE_MAP.clear();
        for (Map.Entry<String, Target> targetEntry : targets.entrySet()) {
            PAGE_MAP.put(targetEntry.getValue().getPageUrl(), targetEntry.getKey());
        }
    }

    @NonNull
    private static Target singleTaskWeex(@NonNull String url) {
        if (patch != null && patch.isNeedFix("singleTaskWeex", url)) {
            return (Target) patch.execFixedMethod("singleTaskWeex", null, url);
        }
        return new TargetBuilder()
                .setHandleName("cp://single-task-weex")
                .setPageUrl(url)
                .create();
    }

    /**
     * A read-only live view of the registry. Entries added later by putAll appear in it, and
     * writes through it throw UnsupportedOperationException.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Map<String, Target> targetMap() {
        if (patch != null && patch.isNeedFix("targetMap")) {
            return (Map<String, Target>) patch.execFixedMethod("targetMap", null);
        }
        return Collections.unmodifiableMap(TARGET_MAP);
    }

    @NonNull
    private static Target weex(@NonNull String url) {
        if (patch != null && patch.isNeedFix("weex", url)) {
            return (Target) patch.execFixedMethod("weex", null, url);
        }
        return new TargetBuilder()
                .setHandleName("cp://weex")
                .setPageUrl(url)
                .create();
    }

    @NonNull
    private static Target windvane(@NonNull String url) {
        if (patch != null && patch.isNeedFix("windvane", url)) {
            return (Target) patch.execFixedMethod("windvane", null, url);
        }
        return new TargetBuilder()
                .setHandleName("cp://windvane")
                .setPageUrl(url)
                .create();
    }

    @NonNull
    private static Target weexOnline(@NonNull String filePath) {
        if (patch != null && patch.isNeedFix("weexOnline", filePath)) {
            return (Target) patch.execFixedMethod("weexOnline", null, filePath);
        }
        return new TargetBuilder()
                .setHandleName("cnapp://router/weex")
                .setPageUrl(WEEX_URL_ONLINE + filePath)
                .create();
    }

    /**
     * Daily twin of weexOnline with the same handler; only the base changes, to WEEX_URL_DAILY.
     */
    @NonNull
    private static Target weexDaily(@NonNull String filePath) {
        if (patch != null && patch.isNeedFix("weexDaily", filePath)) {
            return (Target) patch.execFixedMethod("weexDaily", null, filePath);
        }
        return new TargetBuilder()
                .setHandleName("cnapp://router/weex")
                .setPageUrl(WEEX_URL_DAILY + filePath)
                .create();
    }
}
