package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.CabinetRouterBuilder;

import java.util.Map;

public class CabinetRoutes extends BaseRouterRegister<CabinetRouterBuilder>{

    /**
     * Passed as the only version to CabinetRouterBuilder in getBuider. The cabinet builder
     * forwards it to its base class together with the scheme map.
     */
    public static final String VERSION = "1.1.6";

    /**
     * The only route added with addPage, to a native scheme rather than to a Weex or H5 target.
     */
    public static final String DELIVERY_LOCKER_LIST = "delivery_locker_list";

    /**
     * Bound to "cabinet/cabinet-home/cabinet-home.js" through addWeexPageWithSwitcher.
     */
    public static final String CABINET_HOME = "cabinet_home";
    /**
     * post record
     */
    public static final String POST_RECORD="cabinet/post-records/post-records";


    /**
     * 每日预约
     */
    public static final String CABINET_SEARCH="cabinet_search";
    /**
     * Bound to "cabinet/cabinet-search/search-result.js", next to the search page in the same
     * folder.
     */
    public static final String CABINET_SEARCH_RESULT="cabinet_search_result";

    /**
     * Bound to "cabinet/cabinet-login/scan-login.js"; the QR-code login page in the same folder is
     * registered by a literal name.
     */
    public static final String CABINET_SCAN_LOGIN="cabinet_scan_login";


    /**
     * 预约主页
     */
    public static final String CABINET_RESERVE="cabinet_reserve";
    /**
     * 查询预约页
     */
    public static final String CABINET_RESERVE_LOADING="cabinet_reserve_loading";
    /**
     * 预约成功页
     */
    public static final String CABINET_RESERVE_SUCCESS="cabinet_reserve_success";
    /**
     * 预约失败页
     */
    public static final String CABINET_RESERVE_FAIL="cabinet_reserve_fail";

    /**
     * Bound to "cabinet/cabinet-reserve/pay-success.js". The reserve success and fail pages live
     * one level deeper, under "pages/".
     */
    public static final String CABINET_PAY_SUCCESS_RESULT="cabinet_pay_success";


    /**
     * 登录
     */
    public static final String CABINET_LOGIN="cabinet_login";

    /**
     * 代扣款支付成功
     */
    public static final String CABINET_DEBT_PAY_SUCCESS="cabinet_debt_pay_success";

    /**
     * 支付代扣列表
     */
    public static final String CABINET_PENDING_PAYMENT="pending_payment";


    /**
     * 支付宝页面
     */
    public static final String ALIPAY_WITHHOLD="alipay_withhold";


    /**
     * 我的预约
     */
    public static final String CABINET_MY_RESERVE_LIST="my_reserve_list";
    /**
     * 预约历史
     */
    public static final String CABINET_RESERVE_HISTORY_LIST="reserve_history_list";

    /**
     * 寄件
     */
    public static final String TAKING_CABINET_SEND="taking_cabinet_send";

    /**
     * 订单修订
     */
    public static final String TAKING_ORDER_MODIFY="taking_order_modify";


    /**
     * 服务电话
     */
    public static final String SERVICE_PHONE="cabinet/help-service/service-phone.js";

    /**
     * 搜索包裹号
     */
    public static final String POST_SEARCH="cabinet/post-records/post-search";

    /**
     * 搜索包裹号结果页
     */
    public static final String POST_SEARCH_RESULT="cabinet/post-records/post-search-result";

    /**
     * Only hands the scheme map to the base class.
     */
    public CabinetRoutes(Map<String, Target> moduleSchmeMap) {
        super(moduleSchmeMap);
    }
    /**
     * Some names, such as POST_RECORD and SERVICE_PHONE, are path-like strings; SERVICE_PHONE
     * already ends in ".js", so its route name equals its bundle path. The last five Weex routes
     * use string literals, so callers must repeat them exactly. Each H5 route takes three URLs
     * that differ only in host. Their __webview_options__ values are encoded with %3d and %26, so
     * the options stay inside one query parameter.
     */
    @Override
    public void registerRoutes() {
        //柜子列表页
        builder.addPage(DELIVERY_LOCKER_LIST, "cp://deliverycabinet");
        //柜子首页
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_HOME, "cabinet/cabinet-home/cabinet-home.js");
        //快递单列表页
        builder.addWeexPageWithSwitcher(CabinetRoutes.POST_RECORD, "cabinet/post-records/post-records.js");

        //查询页
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_SEARCH, "cabinet/cabinet-search/cabinet-search.js");

        //查询结果页
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_SEARCH_RESULT, "cabinet/cabinet-search/search-result.js");

        //扫码登录
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_SCAN_LOGIN, "cabinet/cabinet-login/scan-login.js");
        //新预约
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_RESERVE, "cabinet/cabinet-reserve/cabinet-reserve.js");
        //新预约-取单中
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_RESERVE_LOADING, "cabinet/cabinet-reserve/reserve-loading.js");
        //新预约-取单中-预约成功
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_RESERVE_SUCCESS, "cabinet/cabinet-reserve/pages/reserve-success.js");
        //新预约-取单中-预约失败
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_RESERVE_FAIL, "cabinet/cabinet-reserve/pages/reserve-fail.js");
        //新预约-取单中-预约成功-支付成功
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_PAY_SUCCESS_RESULT, "cabinet/cabinet-reserve/pay-success.js");


        //登陆
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_LOGIN, "cabinet/cabinet-login/cabinet-login.js");

        //代扣支付成功
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_DEBT_PAY_SUCCESS, "cabinet/alipay/debt-pay-success.js");

        // Registered under "pending_payment", whose value has no "cabinet_" prefix unlike most
        // names here.
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_PENDING_PAYMENT, "cabinet/alipay/pending-payment.js");

        // Bound to "cabinet/alipay/alipay-withhold.js", in the same folder as the two payment
        // pages above.
        builder.addWeexPageWithSwitcher(CabinetRoutes.ALIPAY_WITHHOLD, "cabinet/alipay/alipay-withhold.js");

        //我的预约
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_MY_RESERVE_LIST, "cabinet/my-reserve/reserve-list.js");


        //预约历史列表
        builder.addWeexPageWithSwitcher(CabinetRoutes.CABINET_RESERVE_HISTORY_LIST, "cabinet/my-reserve/history-list.js");


        //新寄件
        builder.addH5PageWithSwitcher(CabinetRoutes.TAKING_CABINET_SEND,
                "https://h5.m.taobao.com/guoguo/cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO",
                "http://h5.wapa.taobao.com/guoguo/cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO",
                "http://h5.waptest.taobao.com/guoguo/cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO"
        );
        //修改订单
        builder.addH5PageWithSwitcher(CabinetRoutes.TAKING_ORDER_MODIFY,
                "https://h5.m.taobao.com/guoguo/cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES"
                , "http://h5.wapa.taobao.com/guoguo/cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES",
                "http://h5.waptest.taobao.com/guoguo/cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES");

        //服务电话
        builder.addWeexPageWithSwitcher(SERVICE_PHONE, "cabinet/help-service/service-phone.js");

        //查询单号
        builder.addWeexPageWithSwitcher(POST_SEARCH, "cabinet/post-records/post-search.js");
        //  多包裹结果页
        builder.addWeexPageWithSwitcher(POST_SEARCH_RESULT, "cabinet/post-records/post-search-result.js");
        //包裹查询页
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search", "cabinet/cabinet-package-search/search.js");
        //  单包裹结果页
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-package", "cabinet/cabinet-package-search/search-result-package.js");
        // 多包裹录入页
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-gui", "cabinet/cabinet-package-search/search-result-gui.js");

        //登录二维码
        builder.addWeexPageWithSwitcher("cabinet/cabinet-login/qrcode-login", "cabinet/cabinet-login/qrcode-login.js");
        //预留手机号
        builder.addWeexPageWithSwitcher("cabinet/post-records/edit-phone", "cabinet/post-records/edit-phone.js");

    }
    /**
     * Overridden as public, widening the protected access used by the other route classes. Each
     * call returns a new builder.
     */
    @Override
    public CabinetRouterBuilder getBuider(Map<String, Target> moduleSchmeMap) {
        // The argument order is version first, then map, matching CabinetRouterBuilder's
        // constructor.
        return new CabinetRouterBuilder(VERSION, moduleSchmeMap);
    }
}
