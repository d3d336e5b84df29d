/*
 * Registers thirty-six pages for the courier-sdk module, grouped into wallet and bill screens,
 * order-taking and printing screens, store-order screens, account screens and new-system copies of
 * taking pages. Thirty-five go through addWeexPage and one, choose-cp-account, through
 * addWeexSinglePage. Each entry repeats the group and module version. The last argument differs
 * from page to page, and none of them is the text "null".
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Couriersdk extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // This is the only page here whose script lives under profile/wallet rather than
    // profile/wallet2.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "appoint_deliver_detail", "profile/wallet/value-added-service-detail.js", "2.2.0");
    // my_wallet and my_wallet_old register the same script, query and last argument, and that last
    // argument equals the module version.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "my_wallet", "profile/wallet2/my-wallet.js?bizSessionType=type_session_person", "6.20221013.136434");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "my_wallet_old", "profile/wallet2/my-wallet.js?bizSessionType=type_session_person", "6.20221013.136434");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "draw_money", "profile/wallet2/my-wallet-withdraw.js", "0.20211207.271789");
    // The bill, date-picker, month-picker and station bill pages all pass
    // bizSessionType=type_session_person in the path; draw_money above does not.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet2-bill", "profile/wallet2/bill/bill.js?bizSessionType=type_session_person", "6.34.1595301219999");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet2-bill-detail", "profile/wallet2/bill/bill-detail.js?bizSessionType=type_session_person", "0.20210826.334875");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet2-date-picker", "profile/wallet2/bill/date-picker.js?bizSessionType=type_session_person", "5.8.0");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet_station_bill_month", "profile/wallet2/station/station-bill.js?bizSessionType=type_session_person", "6.34.1601534777548");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet_station_bill_day", "profile/wallet2/station/station-day-bill.js?bizSessionType=type_session_person", "6.9.01231800");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "wallet2-month-picker", "profile/wallet2/bill/month-picker.js?bizSessionType=type_session_person", "5.8.0");
    // The order-taking pages use scripts under taking-order with no query string. The exception is
    // voice_input, which passes softInput=resize.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_scan_view", "taking-order/order-fee/order-scan-tracking-no.js", "6.2.06181615");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_send_mailno", "taking-order/submit-mail-number/submit-mail-number.js", "6.6.10250000");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_preview_waybill", "taking-order/submit-mail-number/ble-print-waybill.js", "6.23.11251500");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "personal_info_weex", "profile/personal/taking-personal-page.js", "6.6.11250002");
    // taking_select_printer uses taking-order/bluetooth/bluetooth-devices-list.js, which is
    // separate from the joint-cp and scan-code lists that Bluetoothbiz registers.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_select_printer", "taking-order/bluetooth/bluetooth-devices-list.js", "6.23.202002131500");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "voice_input", "taking-order/bluetooth/voice-edit-info.js?softInput=resize", "6.0.04231900");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_print_mailno", "taking-order/bluetooth/print-mailno.js", "6.23.10151800");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "order-sop-detail", "sop/order-sop-detail.js", "6.0.0");
    // bind_deliver_manager and bind_station share the profile/deliver-manager folder, but they are
    // registered apart and pass different last arguments.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "bind_deliver_manager", "profile/deliver-manager/bind-deliver-manager.js", "2.5.2");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_yintai_reject", "taking-order/yintai-order/yintai-reject-order.js", "5.8.0");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_yintai_sign", "taking-order/yintai-order/yintai-sign-order.js", "5.8.0");
    // taking_yintai_send points into collect-order, next to taking_store_send, rather than into
    // yintai-order like the reject and sign pages.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_yintai_send", "taking-order/collect-order/yintai-sender-order.js", "6.0.05221700");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "bind_station", "profile/deliver-manager/bind-station.js", "2.8.7");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "taking_store_send", "taking-order/collect-order/store-sender-order.js", "6.0.05221700");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_check_bill", "taking-order/store-order/check-bill.js", "6.0.05221700");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_manual_input_order", "taking-order/store-order/manual-input-order.js", "6.14.07181111");
    // Each _old store-order name maps to its own -old script. Where a matching current name
    // exists, the two pass different last arguments, so both stay registered under separate names.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_manual_input_order_old", "taking-order/store-order/manual-input-order-old.js", "6.0.05221700");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_scan_old", "taking-order/store-order/order-scan-old.js", "6.2.06181615");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_scan_single", "taking-order/store-order/order-scan-single.js", "6.14.07181111");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_scan_single_old", "taking-order/store-order/order-scan-single-old.js", "6.2.06181615");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "store_order_abnormal_report", "taking-order/store-order/abnormal-report.js", "5.5.20180411");
    // This is the only registration in this file made through addWeexSinglePage, and it also
    // carries bizSessionType in its path.
    addWeexSinglePage("courier-products", "courier-sdk", "6.20221013.136434", "choose-cp-account", "account/choose-cp-account.js?bizSessionType=type_session_person", "6.3.09121900");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "account-quit", "account/account-quit.js", "6.1.201805171900");
    // The ns_ pages mirror taking_print_mailno, taking_send_mailno and taking_scan_view, with
    // scripts under new-system. The first two reuse their counterparts' last arguments, while
    // ns_taking_scan_view passes 6.23.20200320 instead of 6.2.06181615.
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "ns_taking_print_mailno", "new-system/bluetooth/print-mailno.js", "6.23.10151800");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "ns_taking_send_mailno", "new-system/submit-mail-number/submit-mail-number.js", "6.6.10250000");
    addWeexPage("courier-products", "courier-sdk", "6.20221013.136434", "ns_taking_scan_view", "new-system/order-fee/order-scan-tracking-no.js", "6.23.20200320");

  }
}
