package com.milavan.btplugin;

import com.milavan.one.hybrid.common.module.bluetooth.BleModule;
import com.milavan.one.hybrid.common.module.bluetooth.BluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.CNBluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.DynamicPrintModule;
import com.milavan.one.hybrid.common.module.bluetooth.PrinterProtocolModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Registers the Bluetooth and printer plug-ins (Weex modules built on the Bluetooth library) under
 * the names the script pages use.
 */
public class PluginManager {

    public static void registerWeexPlugins() {
        try {
            WXSDKEngine.registerModule("CNCBluetoothPrinterManager", BluetoothModule.class);
            WXSDKEngine.registerModule("CNCDynamicPrint", DynamicPrintModule.class);
            WXSDKEngine.registerModule("CNCBluetoothPrinterProtocol", PrinterProtocolModule.class);
            WXSDKEngine.registerModule("BLE", BleModule.class);
            WXSDKEngine.registerModule("CNBluetooth", CNBluetoothModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
