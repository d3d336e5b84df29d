/*
 * Holds the app's route table: one static map shared by a singleton and filled through the builder
 * with native, Weex and H5 pages. init calls registerRoutes, which clears the map and adds the
 * built-in routes. It then runs each extra register in list order and the auto register after
 * them, and finally passes the map to an optional callback. Every register created here receives
 * the same static map, and callers read it either as a read-only view through targetMap or
 * directly through getRawTargetMap.
 */
package com.milavan.sdk.router.routes;

import android.support.annotation.NonNull;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.AutoRoutes;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.CommonRouterBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class URLMaps extends BaseRouterRegister<CommonRouterBuilder> {


    public static final String TAG = "URLMaps";
    /**
     * Public and mutable; registerOldVersionRoutes reads it on every run, so a new value appears
     * in the daily and prerelease URLs after the next init.
     */
    public static String dailyVersion = "2.2.1060901";
    //APP的版本
    private static String version = "2.2.10";

    /**
     * Ends in a slash, so the URL helpers below put only one slash after the version.
     */
    private static final String PROJECT_NAME = "app-courier-weex/";
    /**
     * Used only for the online TAKING_SELECT_CP page, independent of version.
     */
    public static final String VERSION_BLUE_TOOTH = "2.2.10";  //蓝牙打印
    // for qr payment 2.1.9
    private static final String VERSION_QR_PAYMETN = "2.1.9";

    public static final String WEEX_TEST = "weex_test";
    public static final String DELIVERY_HOME = "delivery_home";
    public static final String DELIVERY_MAP = "delivery_map";

    public static final String PERSONAL_CENTER = "personal_center";
    public static final String VOICE_INPUT = "voice_input";
    public static final String RECENT_ACTIVITIES = "recent_activities";

    public static final String TAKING_HOME = "wb_home";
    public static final String TAKING_RANK = "taking_rank";
    public static final String TAKING_BEGINNER_GUIDE = "taking_beginner_guide";
    /**
     * Daily and prerelease variants are separate route keys, and registerOldVersionRoutes points
     * both at the daily host with dailyVersion.
     */
    public static final String TAKING_BEGINNER_GUIDE_DAILY = "taking_beginner_guide_daily";
    public static final String TAKING_BEGINNER_GUIDE_PRERELEASE = "taking_beginner_guide_prerelease";
    public static final String PUNISH_DETAIL = "punish_detail";
    public static final String PUNISH_DETAIL_DAILY = "punish_detail_daily";
    public static final String PUNISH_DETAIL_PRERELEASE = "punish_detail_prerelease";
    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_BOX = "message_box";
    //修改绑定手机相关
    public static final String MOBILE_BIND = "mobile_bind";
    public static final String MOBILE_CHANGE = "change_mobile_verify_new_phone";
    public static final String MOBILE_CHANGE_DAILY = "change_mobile_verify_new_phone_daily";
    public static final String MOBILE_CHANGE_PRERELEASE = "change_mobile_verify_new_phone_prerelease";
    //绑定支付宝账户
    public static final String ALIPAY_BIND = "alipay_bind";
    public static final String TAKING_SELECT_CP_DAILY = "taking_select_cp_daily";
    public static final String TAKING_SELECT_CP_PRERELEASE = "taking_select_cp_prerelease";

    public static final String SOP_ORDER_LIST = "order-sop-list";
    public static final String SOP_ORDER_LIST_DAILY = "order-sop-list_daily";
    public static final String SOP_ORDER_LIST_PRERELEASE = "order-sop-list_prerelease";
    public static final String PSEUDO = "pseudo";
    public static final String UT_TEST = "UT_TEST";
    public static final String MY_WALLET = "my_wallet";
    public static final String DELIVERY_ORDER_DETAIL = "delivery_order_detail";
    public static final String DELIVERY_LOCKER_DETAIL = "delivery_locker_detail";
    public static final String DELIVERY_LOCKER_LIST = "delivery_locker_list";

    public static final String TAKING_BILL_EDIT_INSURE = "taking_bill_edit_insure";
    public static final String TAKING_BILL_EDIT_INSURE_DAILY = "taking_bill_edit_insure_daily";
    public static final String TAKING_BILL_EDIT_INSURE_PRERELEASE = "taking_bill_edit_insure_prerelease";

    public static final String TAKING_SCAN_VIEW = "taking_scan_view";
    public static final String TAKING_SCAN_VIEW_DAILY = "taking_scan_view_daily";
    public static final String TAKING_SCAN_VIEW_PRERELEASE = "taking_scan_view_prerelease";

    public static final String DELIVERY_SMS_TEMPLATE = "delivery_sms_template";
    public static final String DELIVERY_SMS_TEMPLATE_MANAGER = "delivery_sms_template_manager";
    public static final String DELIVERY_EDIT_SMS_TEMPLATE = "delivery_edit_sms_template";
    public static final String DELIVERY_SMS_SEND_RECORD = "delivery_sms_send_record";

    public static final String TAKING_SELECT_CP = "taking_select_cp";
    public static final String TAKING_SELECT_PRINTER = "taking_select_printer";
    public static final String H5_TEST = "h5_test";

    public static final String NORMAL_WEBVIEW = "normal_webview";

    public static final String WEEX_DEBUG = "weex_debug";
    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";
    //取消订单
    public static final String TAKING_CANCEL_ORDER = "taking_cancel_order";

    public static final String KUAIDI_HOME_FUSHI = "kuaidi_home_biz_1";
    public static final String KUAIDI_HOME_XINGJIHUA = "kuaidi_home_biz_2";

    public static final String TAKING_PROFILE_SETTINGS_NATIVE = "taking_profile_settings_native";
    public static final String TAKING_HOME_NATIVE = "taking_home_native";

    /**
     * Declared before instance so that it already exists when the constructor below runs. Static
     * initializers run in textual order, so with the two lines swapped, super and IMRoutes would
     * receive null.
     */
    private static final Map<String, Target> targetsMap = new HashMap<String, Target>();
    /**
     * Created eagerly when the class loads; every static method works on this one object.
     */
    private static URLMaps instance = new URLMaps();

    //对外部开放的registers
    private List<BaseRouterRegister> registers=new ArrayList<>();

    //自动化路由管理类
    private BaseRouterRegister autoRegister=null;


    /**
     * Private, so the static instance is the only one. IMRoutes goes into the list before any
     * caller can reach addRegister, so it runs first in registerBizRoutes.
     */
    private URLMaps() {
        super(targetsMap);
        registers.add(new IMRoutes(targetsMap));
        // AutoRoutes is given the same static map, so its entries land in the same table.
        autoRegister=initAutoRegister();
    }

    /**
     * Each call rebuilds the whole table, because registerRoutes clears the map first.
     */
    public static void init(){
        instance.registerRoutes();
    }

    private BaseRouterRegister initAutoRegister(){
        return new AutoRoutes(targetsMap);
    }

    /**
     * A register added after init puts no routes in the map until init runs again. Adding the same
     * register twice makes it run twice.
     */
    public static void addRegister(BaseRouterRegister register) {
        instance.registers.add(register);
    }

    /**
     * Removes only the first entry equal to the argument; routes it already added stay in the map
     * until the next init.
     */
    public static void removeRegister(BaseRouterRegister register) {
        instance.registers.remove(register);
    }

    @Override
    public void registerRoutes() {
        // Without this, routes from a removed register, and old values of dailyVersion, would
        // survive a re-init.
        targetsMap.clear();
        // Built-in routes go in first, so every later register can add entries on top of them.
        registerOldVersionRoutes();
        registerBizRoutes();
        //这个放最后，可以覆盖之前的路由
        if (autoRegister!=null){
            autoRegister.registerRoutes();
        }

        // The callback runs after all registers and receives the live mutable map itself, not a
        // copy, so it can add or replace entries.
        if (onPreRoutesPrepared != null) {
            // for add pre rules
            onPreRoutesPrepared.onAction(targetsMap);
        }
        // The count includes any entries the callback added.
        CNLog.v(TAG,"native routes load："+targetsMap.size()+"");
    }

    private void registerBizRoutes(){
        // A failing register is logged and the loop goes on with the next one; routes it added
        // before throwing stay in the map.
        for (BaseRouterRegister baseRouterRegister : registers) {
            try {
                baseRouterRegister.registerRoutes();
            }catch (Exception e){
                CNLog.e(TAG,e);
            }
        }
    }


    @Override
    protected CommonRouterBuilder getBuider(Map<String, Target> targets) {
        // dailyVersion is passed for both pre and daily, and CommonRouterBuilder sends pre URLs to
        // the daily host anyway.
        return new CommonRouterBuilder(targets, version, dailyVersion, dailyVersion);
    }

    @NonNull
    public static Map<String, Target> targetMap() {
        // A read-only view backed by the live map, so later init calls show through it; writes
        // through it throw UnsupportedOperationException.
        return Collections.unmodifiableMap(targetsMap);
    }


    /**
     * Some keys are literals rather than constants, for example weex and taking_myorderlist. The
     * literal taking_home_native equals TAKING_HOME_NATIVE.
     */
    private void registerOldVersionRoutes() {
        //weex 跳转页面
        builder.addPage("weex","cp://weex");
        //设置
        builder.addPage(TAKING_PROFILE_SETTINGS_NATIVE,"cp://settings");

        builder.addPage(WEEX_DEBUG,"cp://weexdebug");

        //native 首页
        builder.addPage("taking_home_native","cp://home");
        //寄件首页
        builder.addPage(DELIVERY_HOME,"cp://deliveryorderlist");
        //寄件地图
        builder.addPage(DELIVERY_MAP,"cp://deliverymap");

        builder.addPage("taking_myorderlist","cp://home?tab=orderlist");

        builder.addPage("mypunishlist","cp://punishdetail");


        builder.addWeexPage("just_test_weex_error_do_not_for_user", "http://g-assets.daily.taobao.net/mcn/app-one-hybrid/0.0.3/demo/test-error.js");

        //负责人榜单规则
        builder.addWeexPage(TAKING_RANK, "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-rank.js");
        // The rank pages pin 1.1.0 inside full URLs, so changing version does not move them.
        builder.addWeexPage("taking_history_rank", "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-history-rank.js");
        builder.addWeexPage("taking_weekly_rank", "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-weekly-rank.js");
        /**
         * ##################
         * 以下添加的新页面
         * ##################
         */

        // 揽件员新手引导
        builder.addWeexPage(TAKING_BEGINNER_GUIDE, getWeexUrlByVersion(version, "profile/guide/taking-guide.js"));
        // With dailyVersion 2.2.1060901, this becomes the daily host, then
        // mcn/app-courier-weex/2.2.1060901/profile/guide/taking-guide.js.
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));

        // 奖罚记录页面
        builder.addWeexPage(PUNISH_DETAIL, getWeexUrlByVersion(version, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));

        //修改绑定手机号
        builder.addWeexPage(MOBILE_CHANGE, getWeexUrlByVersion(version, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));
        // Built from VERSION_BLUE_TOOTH, so this page keeps its own online version.
        builder.addWeexPage(TAKING_SELECT_CP, getWeexUrlByVersion(VERSION_BLUE_TOOTH, "/taking-order/bluetooth/cp-select-list.js"));
        // Written out in full, but it yields the same string that getWeexUrlByVersionDaily would
        // for this path.
        builder.addWeexPage(TAKING_SELECT_CP_DAILY, "http://g-assets.daily.taobao.net/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");
        builder.addWeexPage(TAKING_SELECT_CP_PRERELEASE, "http://g-assets.daily.taobao.net/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");

        //sop
        builder.addWeexPage(SOP_ORDER_LIST, "https://g.alicdn.com/mcn/app-courier-weex/" + "2.2.13" + "/sop/order-sop-list.js");
        // The online SOP page above pins 2.2.13 in a literal URL, while its daily and prerelease
        // variants follow dailyVersion.
        builder.addWeexPage(SOP_ORDER_LIST_DAILY, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));
        builder.addWeexPage(SOP_ORDER_LIST_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));
        // 演示与埋点测试页面
        builder.addWeexPage(PSEUDO, getWeexUrlByVersion(version, "demo/pseudoDemo.js"));
        // The demo pages have online entries only, built from version.
        builder.addWeexPage(UT_TEST, getWeexUrlByVersion(version, "demo/ut-test.js"));

        //普通的webview
        builder.addWeexPage(NORMAL_WEBVIEW, "https://cn.alicdn.com/courier-products/courier-taking-order/1.0.0/common/webview_sandbox.js");


        // 寄件详情
        builder.addPage(DELIVERY_ORDER_DETAIL, "cp://deliveryorderdetail");


        // Both message pages come from a different project folder at a pinned version, so neither
        // PROJECT_NAME nor version affects them.
        builder.addWeexPage(MESSAGE_BOX, "https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-box.js");
        builder.addWeexPage(MESSAGE_LIST, "https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-list.js");

        // 快递柜详情
        builder.addPage(DELIVERY_LOCKER_DETAIL, "cp://locker.detail");

        builder.addPage(DELIVERY_LOCKER_LIST, "cp://deliverycabinet");

        //修改保价信息
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE, "https://g.alicdn.com/mcn/" + PROJECT_NAME + "2.2.13" + "/taking-order/order-fee/order-fee-edit-insured.js");
        // The online insure page above pins 2.2.13, while these two variants follow dailyVersion.
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));

        // Unlike the insure page, the online scan page follows version, so it moves whenever
        // version changes.
        builder.addWeexPage(TAKING_SCAN_VIEW, getWeexUrlByVersion(version, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));
        //绑定手机号码页面
        builder.addPage(MOBILE_BIND, "cp://mobile.bind");

        //绑定支付宝账号
        builder.addPage(ALIPAY_BIND, "cp://alipay.bind");

        //寄件短信模板
        builder.addPage(DELIVERY_SMS_TEMPLATE, "cp://smstemplate");
        builder.addPage(DELIVERY_SMS_TEMPLATE_MANAGER, "cp://smstemplateeditmode");
        builder.addPage(DELIVERY_EDIT_SMS_TEMPLATE, "cp://editsmstemplate");
        builder.addPage(DELIVERY_SMS_SEND_RECORD, "cp://sendrecord");

        /* 快捷入口 */
        builder.addH5PageWithSwitcher(KUAIDI_HOME_FUSHI,
                "https://page.milavan.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview",
                "http://page-pre.milavan-inc.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview",
                "http://page-daily.milavan-inc.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview");

        // The three URLs differ only in their host, given in the order online, pre and daily, and
        // each carries a query option that hides the web view title bar.
        builder.addH5PageWithSwitcher(KUAIDI_HOME_XINGJIHUA,
                "https://page.milavan.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar",
                "http://page-pre.milavan-inc.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar",
                "http://page-daily.milavan-inc.com/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar");
    }


    /**
     * With version 2.2.10 and path profile/punish/punish-list.js, this gives the online host
     * followed by mcn/app-courier-weex/2.2.10/profile/punish/punish-list.js, the same form as
     * CommonRouterBuilder.getWeexUrlOnline.
     */
    public static String getWeexUrlByVersion(String version, String path) {
        return "https://g.alicdn.com/mcn/"+ PROJECT_NAME + version + "/" + path;
    }

    /**
     * Same form as CommonRouterBuilder.getWeexUrlDaily: daily host, project folder, version, then
     * path.
     */
    public static String getWeexUrlByVersionDaily(String version, String path) {
        return "http://g-assets.daily.taobao.net/mcn/" + PROJECT_NAME + version + "/" + path;
    }

    /**
     * The hook registerRoutes calls last, passing the whole route map.
     */
    public interface Callback {
        void onAction(Map<String, Target> map);
    }

    /**
     * Instance state on the singleton; null means registerRoutes skips the hook.
     */
    private Callback onPreRoutesPrepared = null;

    /**
     * Replaces any earlier callback, and null turns the hook off; the change takes effect on the
     * next registerRoutes.
     */
    public static void setPreRoutesPreparedCallback(Callback callback) {
        instance.onPreRoutesPrepared = callback;
    }



    /**
     * Returns the live mutable map, unlike targetMap; edits made through it are wiped by the next
     * init, because registerRoutes clears the map.
     */
    public static Map<String, Target> getRawTargetMap() {
        return targetsMap;
    }

}
