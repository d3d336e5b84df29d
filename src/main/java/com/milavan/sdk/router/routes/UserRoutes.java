/*
 * Registers account and station-order Weex pages on a FounderRouterBuilder named "courier-sdk",
 * using one version for all three environments. "choose-cp-account" is the only route added
 * through addSingleWeexPageWithSwitcher; the rest use addWeexPageWithSwitcher.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class UserRoutes extends BaseRouterRegister<FounderRouterBuilder> {
    /**
     * Passed in all three version positions by getBuider.
     */
    public static final String VERSION = "5.4.01041716";

    public UserRoutes(Map<String, Target> moduleSchmeMap) {
        super(moduleSchmeMap);
    }

    @Override
    public void registerRoutes() {
        // Uses the single-page variant, unlike every other route in this method.
        builder.addSingleWeexPageWithSwitcher("choose-cp-account", "account/choose-cp-account.js");
        builder.addWeexPageWithSwitcher("register-cp-account", "account/register-cp-account.js");
        //寄驿站订单
        builder.addWeexPageWithSwitcher("taking_store_send", "taking-order/collect-order/store-sender-order.js");


        //收驿站订单 - 确认订单
        builder.addWeexPageWithSwitcher("store_order_check_bill", "taking-order/store-order/check-bill.js");
        //收驿站订单 - 手动录入列表页
        builder.addWeexPageWithSwitcher("store_order_manual_input_order", "taking-order/store-order/manual-input-order.js");
        //收驿站订单 - 扫描页 - 多单
        builder.addWeexPageWithSwitcher("store_order_scan", "taking-order/store-order/order-scan.js");
        //收驿站订单 - 扫描页 - 单单
        builder.addWeexPageWithSwitcher("store_order_scan_single", "taking-order/store-order/order-scan-single.js");
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> moduleSchmeMap) {
        // With the same VERSION in every position, all environments get one version; a
        // per-environment version needs three values here.
        return new FounderRouterBuilder("courier-sdk", moduleSchmeMap, VERSION,
                VERSION, VERSION);
    }
}
