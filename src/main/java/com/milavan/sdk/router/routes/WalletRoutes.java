/*
 * Registers wallet pages on a FounderRouterBuilder named "courier-sdk": Weex bundles under
 * "profile/wallet2/" plus one H5 recharge page. getBuider uses one version for all environments
 * and sets the session type "type_session_person" on the builder before returning it.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

/**
 * 钱包相关业务路由
 */


public class WalletRoutes extends BaseRouterRegister<FounderRouterBuilder> {
    /**
     * Passed in all three version positions by getBuider.
     */
    public static final String VERSION = "5.8.0";

    public WalletRoutes(Map<String, Target> moduleSchmeMap) {
        super(moduleSchmeMap);
    }

    /**
     * The draw_money path carries its own bizSessionType=type_session_default query, distinct from
     * the builder's session type. For the recharge H5 page, the first two URLs are identical, and
     * the third uses a different host over http.
     */
    @Override
    public void registerRoutes() {
        //钱包站点月账单
        builder.addWeexPageWithSwitcher("wallet_station_bill_month", "profile/wallet2/station/station-bill.js");
        //钱包站点日账单
        builder.addWeexPageWithSwitcher("wallet_station_bill_day", "profile/wallet2/station/station-day-bill.js");
        //钱包首页 - 账单
        builder.addWeexPageWithSwitcher("wallet2-bill", "profile/wallet2/bill/bill.js");
        //钱包首页 - 账单详情页
        builder.addWeexPageWithSwitcher("wallet2-bill-detail", "profile/wallet2/bill/bill-detail.js");
        //钱包首页 - 日期选择器
        builder.addWeexPageWithSwitcher("wallet2-date-picker", "profile/wallet2/bill/date-picker.js");
        //钱包首页 - 月份选择器
        builder.addWeexPageWithSwitcher("wallet2-month-picker", "profile/wallet2/bill/month-picker.js");

        //钱包首页
        builder.addWeexPageWithSwitcher("my_wallet",
                "profile/wallet2/my-wallet.js");

        //钱包首页 - 提现
        builder.addWeexPageWithSwitcher("draw_money",
                "profile/wallet2/my-wallet-withdraw.js?bizSessionType=type_session_default");

        //钱包首页 - 充值
        builder.addH5PageWithSwitcher("wallet_recharge"
                , "https://web-staging.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO",
                "https://web-staging.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO",
                "http://web-test.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO");
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> moduleSchmeMap) {
        FounderRouterBuilder builder = new FounderRouterBuilder("courier-sdk",
                moduleSchmeMap, VERSION, VERSION, VERSION);
        // Unlike UserRoutes, which builds the same kind of builder without it, this sets the
        // session type before returning.
        builder.setSessionType("type_session_person");
        return builder;
    }
}
