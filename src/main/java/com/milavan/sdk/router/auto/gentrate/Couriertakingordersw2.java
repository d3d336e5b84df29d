/*
 * Registers the fourteen pages of the courier-taking-orders-w2 module of courier-products, all
 * through addWeex2Page. After the super call, each line passes the same first three strings, a
 * page key, a .v20.wlm path under weex/ that may carry a query string, and a per-page string.
 * Three keys repeat names also used by Couriertakingorders for its .js pages.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Couriertakingordersw2 extends BaseRouter {

    @Override
    public void registerRoutes(HashMap<String, RouterModel> router) {
        // BaseRouter handles the map before any w2 page is added, matching the order used by the
        // other modules.
        super.registerRoutes(router);
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "dynamic_page", "weex/cnc-dynamic-detail.v20.wlm", "0.20250922.305964");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "tab_my_w2", "weex/person-center.v20.wlm", "0.40415093464.1880400");
        // ns_voice_input keeps softInput=resize in its path, as the courier-taking-orders
        // registration of the same key does, so both entries carry the parameter.
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_voice_input", "weex/voice-edit-info.v20.wlm?softInput=resize", "0.2022122801.361867");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "sds_address_picker", "weex/sds-address-picker.v20.wlm?bizSessionType=type_session_person", "0.20220921.136434");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_taking_select_printer", "weex/bluetooth-devices-list.v20.wlm", "0.20220921.136434");
        // Only the _v2 key exists here. The plain ns_order_modify_time page is registered by
        // Couriertakingorders.
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_order_modify_time_v2", "weex/time-modify.v20.wlm", "0.20250314.305964");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_taking_scan_view", "weex/order-scan-tracking-no.v20.wlm", "0.20220921.136434");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_taking_send_mailno", "weex/submit-mail-no.v20.wlm", "0.20220921.136434");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_check_work_page", "weex/check-work.v20.wlm", "0.20240625.305964");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_check_work_list_page", "weex/check-work-list.v20.wlm", "0.2023031501.361868");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_post_helper_page", "weex/post-helper.v20.wlm", "0.20240909.1880399");
        // The key mixes a hyphen and underscores and is passed unchanged, so it must be matched
        // exactly.
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_my-prefer_page", "weex/my-prefer.v20.wlm", "0.20240902.136434");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "ns_batch_operate", "weex/batch-operate.v20.wlm", "0.20250701.305964");
        addWeex2Page("courier-products", "courier-taking-orders-w2", "0.20250922.305964", "taking_scan_entry", "weex/scan-entry.v20.wlm", "0.40415093464.1880399");
    }
}
