/*
 * Registers the delivery platform's pages as routes. registerRoutes first lets the base router
 * handle the routes map, then makes fifteen add calls, one per page. Every call passes the same
 * first three arguments and differs only in the page name, the script path and the final string.
 * The pages are split between the Legox and Weex adders.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Delivery_platform extends BaseRouter {
    public void registerRoutes(HashMap<String, RouterModel> routes) {
        // The superclass call comes first and is the only place the routes map is handed on; none
        // of the add calls below take the map as an argument.
        super.registerRoutes(routes);
        // Every script path in this file ends in the same query,
        // bizSessionType=type_session_person, so the query is part of the path string each call
        // passes.
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "handover_list_scan", "biz/handover_list/scan/handover-scan.js?bizSessionType=type_session_person", "1.0.8");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "handover_list_scan_edit", "biz/handover_list/scan/item-edit-page.js?bizSessionType=type_session_person", "1.0.8");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "handover_print_preview", "biz/handover_list/print/preview_handover_print.js?bizSessionType=type_session_person", "1.0.0");
        // From this call on, the final argument is the four-letter string "null", not a Java null
        // reference, unlike the version strings such as 1.0.8 passed above.
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "common_scan", "biz/scan/scanall/scan_all.js?bizSessionType=type_session_person", "null");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "scan_result", "biz/scan/scanall/scan_result.js?bizSessionType=type_session_person", "null");
        // Weex and Legox calls are interleaved here, and the chosen adder is the only difference
        // in how the calls are shaped.
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_delivery_list", "biz/list/delivery-list.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_delivery_detail", "biz/detail/detail.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_track_detail", "biz/track/track.js?bizSessionType=type_session_person", "null");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "dp_signature_list", "biz/signature_list/signature-list.js?bizSessionType=type_session_person", "null");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "dp_signature_list_manager", "biz/signature_list_manager/signature-list-manager.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_issue_list", "biz/issue/issue-list.js?bizSessionType=type_session_person", "null");
        this.addLegoxPage("courier-products", "delivery_platform", "2.0.4", "dp_operation_scan", "biz/scan/scan.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_search_entrance", "biz/search/search-entrance.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_search_list", "biz/search/search-list.js?bizSessionType=type_session_person", "null");
        this.addWeexPage("courier-products", "delivery_platform", "2.0.4", "dp_deliveryer_list", "biz/employee_list/employee-list.js?bizSessionType=type_session_person", "null");
    }
}
