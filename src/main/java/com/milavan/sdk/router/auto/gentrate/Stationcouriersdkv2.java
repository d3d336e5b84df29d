/*
 * Registers the station courier pages by handing each page key and its script path to the
 * inherited addWeexPage helper. Every call passes the same first three arguments and the same
 * trailing "7.0.3". Each script path carries the query bizSessionType=type_session_person. Only
 * the page key (fourth argument) and the script file change from call to call.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Stationcouriersdkv2 extends BaseRouter {
    @Override
    public void registerRoutes(HashMap<String, RouterModel> mRouterMap) {
        // The parent's registration runs first, before any of the pages below are added.
        super.registerRoutes(mRouterMap);
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_home",
                "station_deliver_service/sds_entry.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_service_apply",
                "station_deliver_service/sds_service_apply.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_service_detail",
                "station_deliver_service/sds_service_detail.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_search_stations_entry",
                "station_deliver_service/sds_search_stations.js?bizSessionType=type_session_person", "7.0.3");
        // The key and the script name differ here: sds_station_apply points at
        // sds_station_detail.js, so searching by key does not find a script of the same name.
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_station_apply",
                "station_deliver_service/sds_station_detail.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_station_edit",
                "station_deliver_service/sds_station_edit.js?bizSessionType=type_session_person", "7.0.3");
        // Likewise, sds_address_select uses the hyphenated sds-address-picker.js, and
        // sds_express_info below uses sds_station_settlement.js.
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_address_select",
                "station_deliver_service/sds-address-picker.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_express_info",
                "station_deliver_service/sds_station_settlement.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_dispatch_history",
                "station_deliver_service/sds_dispatch_history.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_price_setting",
                "station_deliver_service/sds_price_setting.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_station_scan",
                "station_deliver_service/sds_station_scan.js?bizSessionType=type_session_person", "7.0.3");
        addWeexPage("wireless_station", "station-courier-sdk-v2", "7.0.3", "sds_collect_history",
                "station_deliver_service/sds_collect_history.js?bizSessionType=type_session_person", "7.0.3");
    }
}
