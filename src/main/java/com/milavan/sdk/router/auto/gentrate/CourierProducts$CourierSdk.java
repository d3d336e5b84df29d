/*
 * Registers the courier-sdk module's pages for courier-products: wallet and bill screens, the
 * order-taking entry and its tabs, bluetooth and waybill printing, store-order scanning, account
 * pages and a new-system set of the printing flow. The constructor passes the target map and a
 * fixed group, module and version to CommonRoutes, and registerRoutes calls the inherited builder
 * once per page. Unlike most sibling route classes, each call here carries its own version string,
 * and a few calls use addSingleWeexPageWithSwitcher instead of addWeexPageWithSwitcher.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierSdk extends CommonRoutes {

    /**
     * The module version 6.7.01231800 given here is the same string used by the personal_center
     * and tab_my routes, not a value shared by every route.
     */
    public CourierProducts$CourierSdk(Map<String, Target> params) {
        super(params, "courier-products", "courier-sdk", "6.7.01231800");
    }

    @Override
    public void registerRoutes() {
        // Version strings differ per route and have no fixed shape: the third segment runs from
        // one digit (6.0.0) to twelve (6.1.201805171900 on account-quit).
        builder.addWeexPageWithSwitcher("wallet_bill", "profile/wallet/wallet-bill.js", "6.0.0");
        builder.addWeexPageWithSwitcher("appoint_deliver_detail", "profile/wallet/value-added-service-detail.js", "2.2.0");
        // Keys mix underscore and hyphen styles, as with my_wallet beside wallet2-bill. Only some
        // wallet2 paths carry bizSessionType=type_session_person; draw_money passes a bare path.
        builder.addWeexPageWithSwitcher("my_wallet", "profile/wallet2/my-wallet.js?bizSessionType=type_session_person", "6.0.05221552");
        builder.addWeexPageWithSwitcher("draw_money", "profile/wallet2/my-wallet-withdraw.js", "6.0.05221552");
        builder.addWeexPageWithSwitcher("wallet2-bill", "profile/wallet2/bill/bill.js?bizSessionType=type_session_person", "5.8.0");
        builder.addWeexPageWithSwitcher("wallet2-bill-detail", "profile/wallet2/bill/bill-detail.js?bizSessionType=type_session_person", "5.8.0");
        builder.addWeexPageWithSwitcher("wallet2-date-picker", "profile/wallet2/bill/date-picker.js?bizSessionType=type_session_person", "5.8.0");
        builder.addWeexPageWithSwitcher("wallet_station_bill_month", "profile/wallet2/station/station-bill.js?bizSessionType=type_session_person", "5.8.0");
        builder.addWeexPageWithSwitcher("wallet_station_bill_day", "profile/wallet2/station/station-day-bill.js?bizSessionType=type_session_person", "5.8.0");
        builder.addWeexPageWithSwitcher("wallet2-month-picker", "profile/wallet2/bill/month-picker.js?bizSessionType=type_session_person", "5.8.0");
        // These five taking routes use the Single builder call and all load taking-entry.js with
        // the same version. They differ only in the query string: none for taking_home, then
        // tab=takingorderlist or tab=myorderlist, and for the last two a second pair,
        // page=uncompleted or page=completed, joined with &.
        builder.addSingleWeexPageWithSwitcher("taking_home", "taking-order/taking-entry.js", "6.3.08081130");
        builder.addSingleWeexPageWithSwitcher("taking_order_grab_list", "taking-order/taking-entry.js?tab=takingorderlist", "6.3.08081130");
        builder.addSingleWeexPageWithSwitcher("taking_order_list", "taking-order/taking-entry.js?tab=myorderlist", "6.3.08081130");
        builder.addSingleWeexPageWithSwitcher("taking_order_uncompleted_list", "taking-order/taking-entry.js?tab=myorderlist&page=uncompleted", "6.3.08081130");
        builder.addSingleWeexPageWithSwitcher("taking_order_completed_list", "taking-order/taking-entry.js?tab=myorderlist&page=completed", "6.3.08081130");
        builder.addWeexPageWithSwitcher("taking_scan_view", "taking-order/order-fee/order-scan-tracking-no.js", "6.2.06181615");
        builder.addWeexPageWithSwitcher("taking_send_mailno", "taking-order/submit-mail-number/submit-mail-number.js", "6.6.10250000");
        builder.addWeexPageWithSwitcher("taking_preview_waybill", "taking-order/submit-mail-number/ble-print-waybill.js", "6.7.12121212");
        builder.addWeexPageWithSwitcher("personal_info_weex", "profile/personal/taking-personal-page.js", "6.6.11250002");
        // personal_center and tab_my are two keys with identical script and version arguments.
        builder.addWeexPageWithSwitcher("personal_center", "profile/person-center/person-center.js", "6.7.01231800");
        builder.addWeexPageWithSwitcher("tab_my", "profile/person-center/person-center.js", "6.7.01231800");
        // The first two keys here are also registered by CourierProducts$BluetoothBiz, which
        // points them at device-mange scripts with version 1.2.1.
        builder.addWeexPageWithSwitcher("taking_select_printer", "taking-order/bluetooth/bluetooth-devices-list.js", "5.5.20180411");
        builder.addWeexPageWithSwitcher("voice_input", "taking-order/bluetooth/voice-edit-info.js?softInput=resize", "6.0.04231900");
        builder.addWeexPageWithSwitcher("taking_print_mailno", "taking-order/bluetooth/print-mailno.js", "6.3.080171530");
        builder.addWeexPageWithSwitcher("order-sop-detail", "sop/order-sop-detail.js", "6.0.0");
        builder.addWeexPageWithSwitcher("bind_deliver_manager", "profile/deliver-manager/bind-deliver-manager.js", "2.5.2");
        builder.addWeexPageWithSwitcher("taking_yintai_reject", "taking-order/yintai-order/yintai-reject-order.js", "5.8.0");
        builder.addWeexPageWithSwitcher("taking_yintai_sign", "taking-order/yintai-order/yintai-sign-order.js", "5.8.0");
        builder.addWeexPageWithSwitcher("taking_yintai_send", "taking-order/collect-order/yintai-sender-order.js", "6.0.05221700");
        builder.addWeexPageWithSwitcher("bind_station", "profile/deliver-manager/bind-station.js", "2.8.7");
        builder.addWeexPageWithSwitcher("taking_store_send", "taking-order/collect-order/store-sender-order.js", "6.0.05221700");
        builder.addWeexPageWithSwitcher("store_order_check_bill", "taking-order/store-order/check-bill.js", "6.0.05221700");
        builder.addWeexPageWithSwitcher("store_order_manual_input_order", "taking-order/store-order/manual-input-order.js", "6.0.05221700");
        // Each _old key names a separate -old.js script beside the same-named script without the
        // suffix. The version can differ within a pair, as store_order_scan (6.6.11250001) does
        // against store_order_scan_old (6.2.06181615).
        builder.addWeexPageWithSwitcher("store_order_manual_input_order_old", "taking-order/store-order/manual-input-order-old.js", "6.0.05221700");
        builder.addWeexPageWithSwitcher("store_order_scan", "taking-order/store-order/order-scan.js", "6.6.11250001");
        builder.addWeexPageWithSwitcher("store_order_scan_old", "taking-order/store-order/order-scan-old.js", "6.2.06181615");
        builder.addWeexPageWithSwitcher("store_order_scan_single", "taking-order/store-order/order-scan-single.js", "6.2.06181615");
        builder.addWeexPageWithSwitcher("store_order_scan_single_old", "taking-order/store-order/order-scan-single-old.js", "6.2.06181615");
        builder.addWeexPageWithSwitcher("store_order_abnormal_report", "taking-order/store-order/abnormal-report.js", "5.5.20180411");
        // choose-cp-account is the only route outside the taking-entry group that uses the Single
        // builder call.
        builder.addSingleWeexPageWithSwitcher("choose-cp-account", "account/choose-cp-account.js?bizSessionType=type_session_person", "6.3.09121900");
        builder.addWeexPageWithSwitcher("register-cp-account", "account/register-cp-account.js?bizSessionType=type_session_person", "6.2.06181615");
        builder.addWeexPageWithSwitcher("account-quit", "account/account-quit.js", "6.1.201805171900");
        // The ns_ routes repeat the bluetooth, printing and scan pages above under new-system
        // paths, each with its own key and version.
        builder.addWeexPageWithSwitcher("ns_voice_input", "new-system/bluetooth/voice-edit-info.js?softInput=resize", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_print_mailno", "new-system/bluetooth/print-mailno.js", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_select_printer", "new-system/bluetooth/bluetooth-devices-list.js", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_select_cp", "new-system/bluetooth/cp-select-list.js", "6.3.09121900");
        builder.addWeexPageWithSwitcher("ns_taking_preview_waybill", "new-system/submit-mail-number/ble-print-waybill.js", "6.7.1220014");
        builder.addWeexPageWithSwitcher("ns_taking_send_mailno", "new-system/submit-mail-number/submit-mail-number.js", "6.6.10250000");
        builder.addWeexPageWithSwitcher("ns_taking_scan_view", "new-system/order-fee/order-scan-tracking-no.js", "6.3.09121900");
    }
}
