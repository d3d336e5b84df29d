/*
 * Registers the twelve pages of the courier-sending-orders module of courier-products.
 * registerRoutes first passes the router map to BaseRouter.registerRoutes, then makes one add call
 * per page. Each call passes the same first three strings, then a page key, a script path and a
 * per-page string. Nine pages go through addLegoxPage and three through addWeexPage.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * Being final and package-private, the class cannot be subclassed and can only be named from
 * inside com.milavan.sdk.router.auto.gentrate.
 */
final class Couriersendingorders extends BaseRouter {

    @Override
    public void registerRoutes(HashMap<String, RouterModel> router) {
        // The superclass sees the map before any page here is added. The add calls take no map
        // argument, so any tie between them and this map lies in BaseRouter.
        super.registerRoutes(router);
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "sending_common_list", "pages/common-list/common-list.js", "0.2021011401.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "cn_scan_on_demand", "pages/cn-scanner/cn-scan-on-demand.js", "0.20210416.271789");
        // Only order_detail_on_demand and the two shop promote pages use addWeexPage. Swapping the
        // method changes which BaseRouter call receives the page.
        addWeexPage("courier-products", "courier-sending-orders", "0.20211118.83783", "order_detail_on_demand", "pages/cn-detail/order-detail-on-demand.js", "0.20210416.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "cn_entry_on_demand", "pages/cn-entry/cn-entry-on-demand.js", "0.20210205.271789");
        // common_scanner_page and common_scanner_page_new pass the same script path and last
        // string, so two keys are registered for one script.
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "common_scanner_page", "pages/common-scanner/common-scanner-page.js", "0.20210723.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "common_scanner_page_new", "pages/common-scanner/common-scanner-page.js", "0.20210723.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "cn_entry_branch_delivery", "pages/cn-entry/cn-entry-branch-delivery.js", "0.20210416.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "cn_branch_list", "pages/cn-list/cn-branch-list.js", "0.20210416.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "scan_mode_setting", "pages/cn-setting/cn-scan-mode-setting.js", "0.20210128.271789");
        addLegoxPage("courier-products", "courier-sending-orders", "0.20211118.83783", "cn_node_info_search", "pages/cn-search/cn-nodeInfo-search.js", "0.20210224.271789");
        // The query string is part of the path argument. bizSessionType and iphonex are therefore
        // registered per page, and editing the path edits them too.
        addWeexPage("courier-products", "courier-sending-orders", "0.20211118.83783", "shop_promoted_list", "pages/promote/shop/shop-promoted-list.js?bizSessionType=type_session_person&iphonex=true", "0.20210803.271789");
        addWeexPage("courier-products", "courier-sending-orders", "0.20211118.83783", "shop_promote_submit", "pages/promote/shop/shop-submit.js?bizSessionType=type_session_person&iphonex=true", "0.20210723.271789");
    }
}
