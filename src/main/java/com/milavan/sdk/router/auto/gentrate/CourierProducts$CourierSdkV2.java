/*
 * Registers the courier-sdk-v2 module's pages for courier-products. They cover station order lists
 * and scanning (yz_), station delivery service (sds_), order fee, detail, cancel and real-name
 * flows, authority, client management, help center, identity, waybill, UI demos, and ns_
 * new-system order operations. The constructor hands the target map and a fixed group, module and
 * version to CommonRoutes, and registerRoutes adds every page through the inherited builder. Each
 * call carries its own version, and every path ends in a bizSessionType query of
 * type_session_group, type_session_person or type_session_default.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierSdkV2 extends CommonRoutes {

    /**
     * The version 6.9.01161700 passed here matches only the taking_sender_detail and
     * ns_taking_bill_edit_weight routes; the other routes carry different strings.
     */
    public CourierProducts$CourierSdkV2(Map<String, Target> params) {
        super(params, "courier-products", "courier-sdk-v2", "6.9.01161700");
    }

    /**
     * The method has no branching or condition, so every listed key is passed to the builder each
     * time it runs.
     */
    @Override
    public void registerRoutes() {
        // yz_ routes switch between two session values. type_session_group covers the order lists,
        // order detail actions and the first scan pages. type_session_person covers group-manage,
        // add-member and the scan entry, package operation, manual input and change-fulfill pages.
        builder.addWeexPageWithSwitcher("yz_home", "order/order-list/order-tab-list.js?bizSessionType=type_session_group", "6.7.12161514");
        builder.addWeexPageWithSwitcher("yz_comfirming", "order/order-list/order-comfirming-list.js?bizSessionType=type_session_group", "6.7.12161514");
        builder.addWeexPageWithSwitcher("yz_abnormal_report", "order/order-detail/abnormal-report.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("yz_scan_delivery", "scan/scan-delivery.js?bizSessionType=type_session_group", "5.7.12262020");
        builder.addWeexPageWithSwitcher("yz_scan_receive", "scan/scan-receive.js?bizSessionType=type_session_group", "5.7.12262020");
        builder.addWeexPageWithSwitcher("yz_scan_enter", "scan/yz-scan-enter.js?bizSessionType=type_session_group", "5.7.12262020");
        builder.addWeexPageWithSwitcher("yz_scan_delivery_enter", "scan/scan-delivery-enter.js?bizSessionType=type_session_group", "5.7.12262020");
        builder.addWeexPageWithSwitcher("yz_fwd_group_manage", "group/group-manage.js?bizSessionType=type_session_person", "6.7.12121212");
        builder.addWeexPageWithSwitcher("yz_fwd_add_member", "group/add-member.js?bizSessionType=type_session_person", "5.7.12262020");
        builder.addWeexPageWithSwitcher("yz_order_refused", "order/order-detail/delivery-order-refuse.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("yz_order_signed", "order/order-detail/delivery-order-signed.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("yz_order_modify_time", "order/order-detail/delivery-order-modify-time.js?bizSessionType=type_session_group", "6.5.10161550");
        builder.addWeexPageWithSwitcher("yz_order_exception_operate", "order/order-detail/delivery-order-exception-operate.js?bizSessionType=type_session_group", "6.5.10161550");
        // yz_neworderdetail and the modify-time and exception-operate pages around it all load
        // from order/order-detail with type_session_group.
        builder.addWeexPageWithSwitcher("yz_neworderdetail", "order/order-detail/delivery-order-detail.js?bizSessionType=type_session_group", "6.7.12161514");
        builder.addWeexPageWithSwitcher("yz_scan_entry", "scan/scan-entry.js?bizSessionType=type_session_person", "6.7.12161514");
        builder.addWeexPageWithSwitcher("yz_package_operation", "scan/scan-package-operation.js?bizSessionType=type_session_person", "6.7.12161514");
        builder.addWeexPageWithSwitcher("yz_manual_input", "scan/scan-delivery-manual-input.js?bizSessionType=type_session_person", "6.5.10161550");
        builder.addWeexPageWithSwitcher("yz_package_change_fuifill", "scan/package-edit-change-fulfill.js?bizSessionType=type_session_person", "6.7.12161514");
        // Every sds_ route loads from station_deliver_service with type_session_person. Key and
        // file names do not always match: sds_station_apply opens sds_station_detail.js and
        // sds_express_info opens sds_station_settlement.js.
        builder.addWeexPageWithSwitcher("sds_home", "station_deliver_service/sds_entry.js?bizSessionType=type_session_person", "6.0.05231906");
        builder.addWeexPageWithSwitcher("sds_service_apply", "station_deliver_service/sds_service_apply.js?bizSessionType=type_session_person", "6.7.12261954");
        builder.addWeexPageWithSwitcher("sds_service_detail", "station_deliver_service/sds_service_detail.js?bizSessionType=type_session_person", "6.0.05231906");
        builder.addWeexPageWithSwitcher("sds_search_stations_entry", "station_deliver_service/sds_search_stations.js?bizSessionType=type_session_person", "6.0.05231906");
        builder.addWeexPageWithSwitcher("sds_station_apply", "station_deliver_service/sds_station_detail.js?bizSessionType=type_session_person", "6.0.05251999");
        builder.addWeexPageWithSwitcher("sds_station_edit", "station_deliver_service/sds_station_edit.js?bizSessionType=type_session_person", "6.0.05231906");
        builder.addWeexPageWithSwitcher("sds_address_picker", "station_deliver_service/sds-address-picker.js?bizSessionType=type_session_person", "6.3.09121900");
        // From here the order-fee, order detail, cancel and procedure pages use
        // type_session_default rather than the person or group values above.
        builder.addWeexPageWithSwitcher("taking_bill_edit_weight", "order-fee/order-fee-edit.js?bizSessionType=type_session_default", "6.8.012510000");
        builder.addWeexPageWithSwitcher("taking_bill_edit_insure", "order-fee/order-fee-edit-insure.js?bizSessionType=type_session_default", "6.0.0");
        builder.addWeexPageWithSwitcher("taking_bill_detail", "order-fee/order-fee-detail.js?bizSessionType=type_session_default", "6.3.07111033");
        builder.addWeexPageWithSwitcher("order_detail_new", "order/order-detail-new/order-detail.js?bizSessionType=type_session_default", "6.7.12261954");
        // cancel_order and taking_cancel_order pass identical script, query and version arguments,
        // differing only in the key.
        builder.addWeexPageWithSwitcher("cancel_order", "order/cancel-order/cancel-order.js?bizSessionType=type_session_default", "6.0.05301150");
        builder.addWeexPageWithSwitcher("taking_cancel_order", "order/cancel-order/cancel-order.js?bizSessionType=type_session_default", "6.0.05301150");
        builder.addWeexPageWithSwitcher("taking_arrived_report", "order/order-procedure/arrived-report.js?bizSessionType=type_session_default", "6.7.01041530");
        // taking_sender_detail points at order-procedure.js, not a sender-detail file, and carries
        // the same version as the module.
        builder.addWeexPageWithSwitcher("taking_sender_detail", "order/order-procedure/order-procedure.js?bizSessionType=type_session_default", "6.9.01161700");
        builder.addWeexPageWithSwitcher("qrcode_preview_entry", "qr_preivew/qr_code_preview.js?bizSessionType=type_session_person", "6.0.07301038");
        // In the real-name verification pages, taking_order_verify_scan_result and
        // taking_order_verify_ocr both load verify-scan-result.js with the same query and version.
        // taking_order_card_verify_entry has its own version, 6.0.06142002.
        builder.addWeexPageWithSwitcher("taking_order_verify_entry", "order/real-name/verify-entry.js?bizSessionType=type_session_default", "6.0.04241616");
        builder.addWeexPageWithSwitcher("taking_order_verify_scan", "order/real-name/collect-verify-scan.js?bizSessionType=type_session_default", "6.0.04241616");
        builder.addWeexPageWithSwitcher("taking_order_verify_scan_result", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        builder.addWeexPageWithSwitcher("taking_order_card_verify_entry", "order/real-name/card-verify-entry.js?bizSessionType=type_session_default", "6.0.06142002");
        builder.addWeexPageWithSwitcher("taking_order_verify_ocr", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        builder.addWeexPageWithSwitcher("taking_order_verify_ocr", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        builder.addWeexPageWithSwitcher("taking_order_verify_input", "order/real-name/card-info-input.js?bizSessionType=type_session_default", "6.0.04241616");
        // The second sds_ block continues the station_deliver_service pages, and its last three
        // routes share version 6.6.10250000.
        builder.addWeexPageWithSwitcher("sds_express_info", "station_deliver_service/sds_station_settlement.js?bizSessionType=type_session_person", "6.0.05251909");
        builder.addWeexPageWithSwitcher("sds_dispatch_history", "station_deliver_service/sds_dispatch_history.js?bizSessionType=type_session_person", "6.0.04271906");
        builder.addWeexPageWithSwitcher("sds_price_setting", "station_deliver_service/sds_price_setting.js?bizSessionType=type_session_person", "6.6.10250000");
        builder.addWeexPageWithSwitcher("sds_station_scan", "station_deliver_service/sds_station_scan.js?bizSessionType=type_session_person", "6.6.10250000");
        builder.addWeexPageWithSwitcher("sds_collect_history", "station_deliver_service/sds_collect_history.js?bizSessionType=type_session_person", "6.6.10250000");
        // The inspect pages sit under order/real-name alongside the verification pages, not in a
        // folder of their own.
        builder.addWeexPageWithSwitcher("taking_order_mail_inspect", "order/real-name/mail-inspect.js?bizSessionType=type_session_default", "6.3.07201438");
        builder.addWeexPageWithSwitcher("taking_order_inspect_imgs", "order/real-name/inspect-img-view.js?bizSessionType=type_session_default", "6.0.04241616");
        // The authority pages use type_session_person, except auth_upload, which uses
        // type_session_default.
        builder.addWeexPageWithSwitcher("authority_step", "authority/authority-step-realname.js?bizSessionType=type_session_person", "6.0.05301150");
        builder.addWeexPageWithSwitcher("biz_open_home", "authority/biz-open-home.js?bizSessionType=type_session_person", "6.0.05301150");
        builder.addWeexPageWithSwitcher("biz_open_yizhan", "authority/biz-open-yizhan.js?bizSessionType=type_session_person", "6.0.05301150");
        builder.addWeexPageWithSwitcher("biz_open_guoguo", "authority/biz-open-guoguo.js?bizSessionType=type_session_person", "6.0.05301150");
        builder.addWeexPageWithSwitcher("auth_checkout", "authority/auth-checkout.js?bizSessionType=type_session_person", "6.3.07251144");
        builder.addWeexPageWithSwitcher("auth_upload", "authority/auth-upload.js?bizSessionType=type_session_default", "6.3.07251144");
        builder.addWeexPageWithSwitcher("auth_result", "authority/auth-result.js?bizSessionType=type_session_person", "6.3.07251144");
        // weex-bridge-scan loads bridge/bridge-h5-scan.js under type_session_default. Its key is
        // hyphenated, as is waybill-service-confirm further down, while the neighbouring keys use
        // underscores.
        builder.addWeexPageWithSwitcher("weex-bridge-scan", "bridge/bridge-h5-scan.js?bizSessionType=type_session_default", "6.3.07131800");
        // service_open, add_express and add_post load from an examination folder and share version
        // 6.3.09121900.
        builder.addWeexPageWithSwitcher("service_open", "examination/service-open.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("add_express", "examination/add-express.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("add_post", "examination/add-post.js?bizSessionType=type_session_default", "6.3.09121900");
        // The test and demo pages use type_session_group and are registered unconditionally like
        // the other routes; nothing in this method filters them out.
        builder.addWeexPageWithSwitcher("handler_test", "store/store-test.js?bizSessionType=type_session_group", "5.5.20180410");
        builder.addWeexPageWithSwitcher("component_test", "demo/component-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("auth_test", "authority/auth-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        // The three my-order-list pages each carry a different version, and tab_curisor_task loads
        // tab-order-list.js.
        builder.addWeexPageWithSwitcher("tab_curisor_task", "order/my-order-list/tab-order-list.js?bizSessionType=type_session_default", "6.8.01231800");
        builder.addWeexPageWithSwitcher("single_order_list", "order/my-order-list/single-order-list.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("history_order_list", "order/my-order-list/history-order-list.js?bizSessionType=type_session_default", "6.7.12161514");
        // The client-manage pages all carry version 6.0.07301038, the same as qrcode_preview_entry
        // above. save_send_code opens my-send-code.js and my_client_list opens
        // my-client-list-home.js.
        builder.addWeexPageWithSwitcher("save_send_code", "client-manage/qrcode-manage/my-send-code.js?bizSessionType=type_session_default", "6.0.07301038");
        builder.addWeexPageWithSwitcher("my_client_list", "client-manage/my-clients/my-client-list-home.js?bizSessionType=type_session_default", "6.0.07301038");
        builder.addWeexPageWithSwitcher("add_shop", "client-manage/my-clients/add-shop.js?bizSessionType=type_session_default", "6.0.07301038");
        builder.addWeexPageWithSwitcher("edit_shop", "client-manage/my-clients/edit-shop.js?bizSessionType=type_session_default", "6.0.07301038");
        builder.addWeexPageWithSwitcher("shop_detail", "client-manage/my-clients/shop-detail.js?bizSessionType=type_session_default", "6.0.07301038");
        // The ui_component_ demo pages all use type_session_group. The entry page, the base demos
        // and the cell-style demos carry 6.3.08211405, while the component demos in between carry
        // 6.0.05301150.
        builder.addWeexPageWithSwitcher("ui_component_demo", "demo/ui-component-demo/ui-component-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_radio", "demo/ui-component-demo/components/cnc-radio-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_button_group", "demo/ui-component-demo/components/cnc-button-group-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        // ui_component_cnc_tab_bar loads the top tab bar demo; the bottom one is
        // ui_component_cnc_bottom_tab.
        builder.addWeexPageWithSwitcher("ui_component_cnc_tab_bar", "demo/ui-component-demo/components/cnc-top-tab-bar-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_tag", "demo/ui-component-demo/components/cnc-tag-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_contact_customer", "demo/ui-component-demo/components/cnc-contact-customer-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_bottom_tab", "demo/ui-component-demo/components/cnc-bottom-tab-bar-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_contact_view", "demo/ui-component-demo/components/cnc-contact-view-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_hint_view", "demo/ui-component-demo/components/cnc-hint-view-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_richtext_button", "demo/ui-component-demo/components/cnc-richtext-button-demo.js?bizSessionType=type_session_group", "6.0.05301150");
        builder.addWeexPageWithSwitcher("ui_component_cnc_color", "demo/ui-component-demo/base/cnc-color-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_font-size", "demo/ui-component-demo/base/cnc-font-size-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_common_cell", "demo/ui-component-demo/components/cnc-cell-list-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_input_cell", "demo/ui-component-demo/components/cnc-input-cell-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_address_choose_cell", "demo/ui-component-demo/components/cnc-address-choose-cell-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_stepper", "demo/ui-component-demo/components/cnc-stepper-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        builder.addWeexPageWithSwitcher("ui_component_cnc_checkbox", "demo/ui-component-demo/components/cnc-checkbox-demo.js?bizSessionType=type_session_group", "6.3.08211405");
        // The ns_ routes repeat the taking, fee, verification, inspection and cancel flows above
        // under new-system paths with type_session_default. Most use 6.3.09121900; only
        // ns_taking_sender_detail and ns_taking_bill_edit_weight carry their own versions.
        // ns_taking_sender_detail loads taking-order-detail.js rather than an order-procedure
        // script.
        builder.addWeexPageWithSwitcher("ns_taking_sender_detail", "new-system/order-detail/taking-order-detail.js?bizSessionType=type_session_default", "6.8.01172000");
        builder.addWeexPageWithSwitcher("ns_taking_arrived_report", "new-system/operation/arrived-report.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_bill_detail", "new-system/operation/order-fee/order-fee-detail.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_bill_edit_weight", "new-system/operation/order-fee/order-fee-edit.js?bizSessionType=type_session_default", "6.9.01161700");
        builder.addWeexPageWithSwitcher("ns_taking_bill_edit_insure", "new-system/operation/order-fee/order-fee-edit-insure.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_entry", "new-system/operation/real-name/verify-entry.js?bizSessionType=type_session_default", "6.3.09121900");
        // The ns_ real-name pages split into scan and card-verify subfolders, unlike the flat
        // order/real-name folder above. ns_taking_order_verify_scan_result and
        // ns_taking_order_verify_ocr again share one script.
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_scan", "new-system/operation/real-name/scan/collect-verify-scan.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_scan_result", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_card_verify_entry", "new-system/operation/real-name/card-verify/card-verify-entry.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_ocr", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_ocr", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_verify_input", "new-system/operation/real-name/card-verify/card-info-input.js?bizSessionType=type_session_default", "6.3.09121900");
        // The ns_ inspect pages load from an inspect folder under new-system/operation, whereas
        // the non-ns inspect pages sit in order/real-name.
        builder.addWeexPageWithSwitcher("ns_taking_order_inspect_imgs", "new-system/operation/inspect/inspect-img-view.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_order_mail_inspect", "new-system/operation/inspect/mail-inspect.js?bizSessionType=type_session_default", "6.3.09121900");
        // ns_cancel_order and ns_taking_cancel_order pass the same script, query and version, as
        // the non-ns cancel pair does.
        builder.addWeexPageWithSwitcher("ns_cancel_order", "new-system/operation/cancel-order.js?bizSessionType=type_session_default", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_cancel_order", "new-system/operation/cancel-order.js?bizSessionType=type_session_default", "6.3.09121900");
        // The identity management pages use type_session_group and share version 6.3.09121900 with
        // the waybill pages that follow.
        builder.addWeexPageWithSwitcher("my_company_list", "identity_management/my-company-list.js?bizSessionType=type_session_group", "6.3.09121900");
        builder.addWeexPageWithSwitcher("identity_detection_join", "identity_management/identity-detection-join.js?bizSessionType=type_session_group", "6.3.09121900");
        builder.addWeexPageWithSwitcher("identity_detection_exit", "identity_management/identity-detection-exit.js?bizSessionType=type_session_group", "6.3.09121900");
        // waybill_service_open and waybill_service_query are also keys in
        // CourierProducts$BluetoothBiz, which points them at the same waybill scripts without a
        // query string and with version 1.2.1.
        builder.addWeexPageWithSwitcher("waybill_service_open", "waybill/waybill-service-open.js?bizSessionType=type_session_group", "6.3.09121900");
        builder.addWeexPageWithSwitcher("waybill_service_query", "waybill/waybill-service-query.js?bizSessionType=type_session_group", "6.3.09121900");
        builder.addWeexPageWithSwitcher("waybill-service-confirm", "waybill/waybill-service-confirm.js?bizSessionType=type_session_group", "6.3.09121900");
        // The help center entry carries 6.6.10251201, while the two question pages carry
        // 6.6.10250000.
        builder.addWeexPageWithSwitcher("helpcenter_entry", "helpcenter/helpcenter.js?bizSessionType=type_session_group", "6.6.10251201");
        builder.addWeexPageWithSwitcher("helpcenter_question_list", "helpcenter/question-list.js?bizSessionType=type_session_group", "6.6.10250000");
        builder.addWeexPageWithSwitcher("helpcenter_question_detail", "helpcenter/question-detail.js?bizSessionType=type_session_group", "6.6.10250000");
        // The last two routes use different session values: delivery_detail_new_fulfill uses
        // type_session_person and order_map_empty uses type_session_group.
        builder.addWeexPageWithSwitcher("delivery_detail_new_fulfill", "order/delivery-order/delivery-detail-new-fulfill.js?bizSessionType=type_session_person", "6.7.12161514");
        builder.addWeexPageWithSwitcher("order_map_empty", "order/my-order-list/order-map.js?bizSessionType=type_session_group", "6.7.01041530");
    }
}
