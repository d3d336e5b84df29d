/*
 * Registers fourteen page routes through the inherited addWeexPage helper, after first running the
 * superclass registerRoutes on the given map. Every call passes the same first three arguments and
 * differs only in its key and script path, so changing any shared value means editing all fourteen
 * lines.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Sendorders extends BaseRouter {

    @Override
    public void registerRoutes(HashMap<String, RouterModel> routes) {
        super.registerRoutes(routes);
        // Each call passes the three shared values, then the route key, then the script path with
        // its query, and finally one last value. That last value is the four-character string
        // literal "null", not a Java null reference, so the helper always receives a non-null
        // String there.
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_entry","delivery/entry/delivery_entry.js?bizSessionType=type_session_person","null");
        // The scan pick, sign and issue keys all load the same delivery_scan script with the same
        // query, so nothing in the path tells them apart; only the key differs.
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_scan_pick","delivery/scan/delivery_scan.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_scan_sign","delivery/scan/delivery_scan.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_scan_issue","delivery/scan/delivery_scan.js?bizSessionType=type_session_person","null");
        // The choose and commit keys likewise share one delivery_issue script and query.
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_issue_choose","delivery/issue/delivery_issue.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_issue_commit","delivery/issue/delivery_issue.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_statistics_overview","delivery/statistics/overview.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_statistics_month_detail","delivery/statistics/monthDetail.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_statistics_day_detail","delivery/statistics/dayDetail.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_edit_input","delivery/input/text_input.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_input_scan","delivery/scan/input_scan.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_list","delivery/list/delivery_list.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_waybill_detail","delivery/waybilldetail/way_bill_detail.js?bizSessionType=type_session_person","null");
        addWeexPage("courier-products","send-orders","1.0.20200225","delivery_signer_main","delivery/signmanager/delivery_sign.js?bizSessionType=type_session_person","null");
    }
}
