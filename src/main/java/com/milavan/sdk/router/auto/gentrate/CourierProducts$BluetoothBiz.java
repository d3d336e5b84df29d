/*
 * Registers twelve page routes for the bluetooth-biz module under the courier-products group. The
 * constructor hands the incoming target map and a fixed group, module and version to CommonRoutes,
 * and registerRoutes passes a route key, a script path and a version for each page to the
 * inherited builder.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$BluetoothBiz extends CommonRoutes {

    /**
     * The params map is not read here; it goes straight to the superclass, and every route below
     * repeats the version 1.2.1 given here.
     */
    public CourierProducts$BluetoothBiz(Map<String, Target> params) {
        super(params, "courier-products", "bluetooth-biz", "1.2.1");
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("taking_select_printer", "device-mange/bluetooth-devices-list.js", "1.2.1");
        // Query text after the question mark stays part of the path argument. This key and
        // taking_select_printer also appear in CourierProducts$CourierSdk with other scripts and
        // versions.
        builder.addWeexPageWithSwitcher("voice_input", "device-mange//voice-edit-info.js?softInput=resize", "1.2.1");
        builder.addWeexPageWithSwitcher("waybill_service_open", "waybill/waybill-service-open.js", "1.2.1");
        builder.addWeexPageWithSwitcher("waybill_service_query", "waybill/waybill-service-query.js", "1.2.1");
        builder.addWeexPageWithSwitcher("joint_preview_waybill", "waybill-print/joint-cp/ble-print-waybill.js", "1.2.1");
        builder.addWeexPageWithSwitcher("joint_taking_select_printer", "waybill-print/joint-cp/bluetooth-devices-list.js", "1.2.1");
        builder.addWeexPageWithSwitcher("joint_taking_select_cplist", "waybill-print/joint-cp/cp-select-list.js", "1.2.1");
        builder.addWeexPageWithSwitcher("joint_taking_print_mailno", "waybill-print/joint-cp/print-mailno.js", "1.2.1");
        builder.addWeexPageWithSwitcher("device_center", "device-center/device-center.js", "1.2.1");
        builder.addWeexPageWithSwitcher("device_detail", "device-center/device-detail.js", "1.2.1");
        builder.addWeexPageWithSwitcher("device_setting", "device-center/device-setting.js", "1.2.1");
        builder.addWeexPageWithSwitcher("device_ble_demo", "demo/ble_demo.js", "1.2.1");
    }
}
