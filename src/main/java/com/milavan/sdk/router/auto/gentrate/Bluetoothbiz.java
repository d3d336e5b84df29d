/*
 * Registers eleven pages of the bluetooth-biz module, all at version 1.2.7, by calling addWeexPage
 * once for each page name and script path.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Bluetoothbiz extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // The joint_ names map to scripts under waybill-print/joint-cp. The prefix keeps them apart
    // from courier-sdk names such as taking_select_printer, which point at similarly named files
    // elsewhere.
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "joint_preview_waybill", "waybill-print/joint-cp/ble-print-waybill.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "joint_taking_select_printer", "waybill-print/joint-cp/bluetooth-devices-list.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "joint_taking_select_cplist", "waybill-print/joint-cp/cp-select-list.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "joint_taking_print_mailno", "waybill-print/joint-cp/print-mailno.js", "null");
    // The device center pages share the device-center folder, while device_ble_demo below points
    // at a script in demo instead.
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "device_center", "device-center/device-center.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "device_detail", "device-center/device-detail.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "device_setting", "device-center/device-setting.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "device_ble_demo", "demo/ble_demo.js", "null");
    // The scan-code pages use their own bluetooth-devices-list.js, which is a different file from
    // the joint-cp one despite having the same name.
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "scan_code_taking_select_printer", "scan-code/bluetooth-devices-list.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "scan_code_printer_status", "scan-code/print-scancode.js", "null");
    addWeexPage("courier-products", "bluetooth-biz", "1.2.7", "scan_code_print_preview", "scan-code/preview-scancode.js", "null");

  }
}
