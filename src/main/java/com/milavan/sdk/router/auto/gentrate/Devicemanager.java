/*
 * Registers the device-manager module's pages as routes, mostly cloud-device and real-name
 * screens. After the superclass call receives the routes map, fourteen add calls each name one
 * page with the same first three arguments. The pages are split between the Legox and Weex adders,
 * and the final argument is a version string given per page.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Devicemanager extends BaseRouter {
    public void registerRoutes(HashMap<String, RouterModel> routes) {
        super.registerRoutes(routes);
        // The page names my-cloud-device and cloud-device both register the same script path,
        // ble-device/my-cloud-device.js, under different names.
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "my-cloud-device", "ble-device/my-cloud-device.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device", "ble-device/my-cloud-device.js", "0.0.16");
        this.addWeexPage("courier-products", "device-manager", "0.20210609.83783", "scan_cloud_device_qrcode", "ble-device/scan-cloud-device-qrcode.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "bind-cloud-device", "ble-device/bind-cloud-device.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "not-support", "ble-device/not-support.js", "0.0.16");
        // Here and at add-cloud-device-setting, the final argument repeats the module version
        // passed third, while the other pages pass 0.0.16.
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-setting-detail", "ble-device/cloud-device-setting-detail.js", "0.20210609.83783");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "select-cloud-device-stage", "ble-device/select-cloud-device-stage.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "add-cloud-device-setting", "ble-device/add-cloud-device-setting.js", "0.20210609.83783");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-customers", "ble-device/cloud-device-customers.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "add-cloud-device-info", "ble-device/add-cloud-device-info.js", "0.0.16");
        this.addLegoxPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-real-name", "real-name/cloud-device-real-name.js", "0.0.16");
        // Only the three real-name scan and card-verify pages carry a query,
        // bizSessionType=type_session_default, which differs from the person session type used by
        // the delivery platform pages.
        this.addWeexPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-verify-scan", "real-name/scan/collect-verify-scan.js?bizSessionType=type_session_default", "0.0.16");
        this.addWeexPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-verify-scan-result", "real-name/scan/verify-scan-result.js?bizSessionType=type_session_default", "0.0.16");
        this.addWeexPage("courier-products", "device-manager", "0.20210609.83783", "cloud-device-card-verify-entry", "real-name/card-verify/card-verify-entry.js?bizSessionType=type_session_default", "0.0.16");
    }
}
