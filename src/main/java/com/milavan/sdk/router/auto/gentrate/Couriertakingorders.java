/*
 * Registers the pages of the courier-taking-orders module of courier-products. registerRoutes
 * passes the router map to BaseRouter.registerRoutes, then makes 73 add calls: 16 through
 * addLegoxPage and 57 through addWeexPage. Every call repeats the same first three strings and
 * adds a page key, a script path that may carry query parameters, and a per-page string. Several
 * keys point at one script. Some keys also appear in Couriertakingordersw2 under another module
 * name.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Couriertakingorders extends BaseRouter {

    /**
     * Pages reach BaseRouter top to bottom after the super call. Where two calls use the same key,
     * the later one is the last to reach it.
     */
    @Override
    public void registerRoutes(HashMap<String, RouterModel> router) {
        super.registerRoutes(router);
        // The first three arguments are literals repeated on every line, with no shared constant.
        // Moving the module to another value means changing all 73 calls together.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "tab_curisor_task", "order/my-order-list/taking-order-list.js", "0.20250408.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "order_home", "order/my-order-list/order-home/order-home.js", "0.20220426.83783");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "send_order_list", "order/my-order-list/send-order-list.js", "0.20210207.271789");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "yz_home", "order/my-order-list/tab-order-list.js", "0.0.2");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "search_page", "order/my-order-list/search-order-list.js", "0.20230201.136434");
        // bizSessionType=type_session_default follows many ns_ paths, while taking_scan_entry and
        // yz_manual_input carry type_session_person. Because the value is inside the path string,
        // it is set per page, not per module.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_mail_inspect", "new-system/operation/inspect/mail-inspect.js?bizSessionType=type_session_default", "0.20210407.271789");
        // ns_batch_detail and ns_batch_detail_new load different scripts, batch-detail.js and
        // batch-detail-new.js. Unlike the paired scanner keys of the sending-orders module, they
        // are not aliases.
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_batch_detail", "new-system/batch/detail/batch-detail.js", "0.20250320.305964");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_batch_detail_new", "new-system/batch/detail/batch-detail-new.js", "0.20230905.305964");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_batch_operation", "new-system/batch/operation/batch-operation.js", "0.20220804.305965");
        // iphonex_bottom=true is a different parameter name from the iphonex=true carried by
        // ns_taking_by_input_mailno. Each path keeps its own spelling.
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_scan_accept", "new-system/operation/scan/scan-accept.js?iphonex_bottom=true", "0.202104014.271789");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_pre_upmail", "new-system/operation/pre-upmail/pre-upmail.js", "0.2023052602.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_refuse_receive", "new-system/operation/refuse/refuse-receiving.js", "0.13.1583132899804");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_comment_page", "new-system/operation/comment-page/comment-page.js", "0.20210507.136434");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_order_fee_no_edit", "new-system/operation/order-fee/order-fee-no-edit.js", "0.13.1591263144938");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_sender_detail", "new-system/order-detail/taking-order-detail.js?bizSessionType=type_session_default", "0.13.1591263144938");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_arrived_report", "new-system/operation/arrived-report.js?bizSessionType=type_session_default", "0.20230228.136434");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_receipt_report", "new-system/operation/receipt-report.js?bizSessionType=type_session_default", "0.20221221.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_urge_report", "new-system/operation/urge-report.js?bizSessionType=type_session_default", "0.20230607.361867");
        // taking_scan_entry, ns_voice_input and ns_taking_select_printer are also added by
        // Couriertakingordersw2. There they sit under courier-taking-orders-w2, with addWeex2Page
        // and .wlm paths, so renaming one of these keys here leaves the other module's entry as it
        // is.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "taking_scan_entry", "scan/scan-entry.js?bizSessionType=type_session_person", "0.20231012.305964");
        // waybill_service_open, waybill_service_confirm and waybill_service_query all load
        // waybill-service-open.js with the same last string. Nothing in these arguments tells the
        // three apart except the key.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "waybill_service_open", "waybill/waybill-service-open.js", "0.20230111.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "waybill_service_confirm", "waybill/waybill-service-open.js", "0.20230111.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "waybill_service_query", "waybill/waybill-service-open.js", "0.20230111.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "waybill_subscribe", "waybill/waybill-subscribe.js", "0.20210209.83783");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_abnormal_report", "new-system/operation/abnormal-report.js?bizSessionType=type_session_default", "0.13.1598925491477");
        // Three query parameters are joined by '&' inside this one path argument. The whole
        // string, parameters included, is passed as written.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_by_input_mailno", "new-system/operation/scan-taking/taking-by-input-mailno.js?bizSessionType=type_session_default&autoAdapter=1&iphonex=true", "0.20221028.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_by_scan_mailno", "new-system/operation/scan-taking/taking-by-scan-mailno.js?bizSessionType=type_session_default", "0.20221028.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_bill_detail", "new-system/operation/order-fee/order-fee-detail.js?bizSessionType=type_session_default", "0.20201203007.191120");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "courier_bill_detail", "new-system/order-detail/courier-bill-detail.js", "0.20250320.305964");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_sending_order_detail", "new-system/order-detail/sending-order-detail.js", "0.13.1605680167223");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_voice_phone_history", "new-system/operation/voice-phone-history.js", "0.13.1600398605586");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_related_orders_list", "new-system/order-detail/related-orders-list.js", "0.13.1588755922891");
        // The fee keys map one-to-one to scripts under order-fee. ns_order_fee_no_edit uses
        // order-fee-no-edit.js, ns_taking_bill_detail uses order-fee-detail.js, this key uses
        // order-fee-edit.js and edit_insure uses order-fee-edit-insure.js.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_bill_edit_weight", "new-system/operation/order-fee/order-fee-edit.js?bizSessionType=type_session_default", "0.13.1591263144938");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_bill_edit_insure", "new-system/operation/order-fee/order-fee-edit-insure.js?bizSessionType=type_session_default", "0.8.20191220");
        // Among the real-name keys, ns_taking_order_verify_scan_result and
        // ns_taking_order_verify_ocr share verify-scan-result.js. Changing the path for one key
        // leaves the other on the old script.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_entry", "new-system/operation/real-name/real-name.js?bizSessionType=type_session_default", "0.20210816.136434");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_scan", "new-system/operation/real-name/scan/collect-verify-scan.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_scan_result", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_card_verify_entry", "new-system/operation/real-name/card-verify/card-verify-entry.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_ocr", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_ocr", "new-system/operation/real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_verify_input", "new-system/operation/real-name/card-verify/card-info-input.js?bizSessionType=type_session_default", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_inspect_imgs", "new-system/operation/inspect/inspect-img-view.js?bizSessionType=type_session_default", "0.20220823.305964");
        // ns_cancel_order and ns_taking_cancel_order pass an identical path and last string,
        // giving two keys for one cancel-order.js page.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_cancel_order", "new-system/operation/cancel-order.js?bizSessionType=type_session_default", "0.20220927.136434");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_cancel_order", "new-system/operation/cancel-order.js?bizSessionType=type_session_default", "0.20220927.136434");
        // ns_order_dispatch and taking_order_rearrange likewise share order-dispatch.js. The
        // time-modify page here is ns_order_modify_time, while the w2 module adds a separate
        // ns_order_modify_time_v2 key.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_order_dispatch", "new-system/operation/order-dispatch.js", "0.20220815.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "taking_order_rearrange", "new-system/operation/order-dispatch.js", "0.20220815.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_order_modify_time", "new-system/operation/order-modify-time.js", "0.8.20191220");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "yz_manual_input", "scan/scan-delivery-manual-input.js?bizSessionType=type_session_person", "0.10.201912252");
        // The three batch-print keys use hyphens, not underscores. Keys are passed exactly as
        // written, so lookups must use the hyphenated form these lines give.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "batch-print", "order/my-order-list/batch-print-page.js", "0.20211227.136434");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "merchant-batch-print", "order/my-order-list/merchant-batch-print-page.js", "0.20231020.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "search-batch-print", "order/my-order-list/search-batch-print-page.js", "0.20231023.305964");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "scan-bind-stamp", "new-system/operation/scan/scan-bind-stamp.js?bizSessionType=type_session_default", "0.12.20200213");
        // Printer selection, waybill preview and cp selection each have their own script under the
        // print folder; none of the three share a path.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_select_printer", "new-system/operation/print/bluetooth-list/bluetooth-devices-list.js", "0.20220927.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_preview_waybill", "new-system/operation/print/print-mail/ble-print-waybill.js", "0.13.20200728");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_select_cp", "new-system/operation/print/print-mail/cp-select-list.js", "0.13.1590718453328");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "scan-universal", "new-system/operation/scan/scan-universal/scan-universal.js?bizSessionType=type_session_default", "0.20210207.271789");
        // softInput=resize is attached to the ns_voice_input path both here and in the w2 module's
        // registration of the same key.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_voice_input", "order/voice_input/voice-edit-info.js?softInput=resize", "0.2022122801.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_present_image", "new-system/operation/inspect/present-image.js", "0.13.1599274675945");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "store_order_scan", "new-system/operation/scan-taking/taking-by-scan-batch.js", "0.20230905.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "certification_result", "new-system/operation/certification-result.js", "0.20230510.361867");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "stamp_taking_by_scan", "scan/stamp/stamp-taking-by-scan.js", "0.2021020302.83783");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "batch_cash_pay", "scan/stamp/batch-cash-pay.js", "0.20210120.83783");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "select_banlance", "new-system/operation/print/bluetooth-list/ble-banlance.js", "0.20220831.361867");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "exception_appeal", "new-system/operation/error-report/appeal/exception-appeal.js", "0.20211223.136434");
        // order-list-payConfirm and deal_with_list both load deal-with-order-list.js. Their last
        // string is the same value as the module string in the third argument.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "order-list-payConfirm", "order/my-order-list/deal-with-order-list.js", "0.20250923.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "deal_with_list", "order/my-order-list/deal-with-order-list.js", "0.20250923.305964");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "insure-confirm", "popLayers/insure-confirm.js", "0.20211014.305964");
        addLegoxPage("courier-products", "courier-taking-orders", "0.20250923.305964", "pre_working_verify", "authority/pre-working-verify.js", "0.20211005.271789");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "batch-check-price", "new-system/operation/check-price/batch-check-price.js", "0.20231012.305964");
        // The total, single-day and delivery-exception lists each load a separate script from
        // order/my-order-list.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "taking_total_list", "order/my-order-list/taking-total-list.js", "0.20220829.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "taking_single_day_report_list", "order/my-order-list/taking-single-day-report-list.js", "0.20230111.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "deliver_exception_list", "order/my-order-list/delivery-exception-list.js", "0.20221123.361867");
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_handover_report", "new-system/operation/handover-report.js?bizSessionType=type_session_default", "0.20221221.361867");
        // The final registration; no further work follows in this method after the last page is
        // added.
        addWeexPage("courier-products", "courier-taking-orders", "0.20250923.305964", "ns_taking_order_feedback", "order/my-order-list/taking-order-feedback.js", "0.2022122801.361867");
    }
}
