package com.milavan.sdk.init;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.btlibrary.BleDeviceManager;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.bridge.WXModuleManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueToothPrinterTaskTest {

    @After
    public void tearDown() throws Exception {
        PrinterManager.getInstance().clearPrinter();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetBle();
    }

    private static void resetBle() throws Exception {
        Field f = BleDeviceManager.class.getDeclaredField("bleApi");
        f.setAccessible(true);
        f.set(BleDeviceManager.getInstance(), null);
    }

    private static void registerConfig() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
    }

    @Test
    public void printerTaskRegistersTheBundledDriversAndThePrinterModules() {
        registerConfig();
        PrinterManager.getInstance().clearPrinter();
        new TaskGenerator().createTask("Printer").doRun(() -> { });
        List<String> names = Arrays.asList(PrinterManager.getInstance().getPrintersName());
        assertTrue(names.toString(), names.contains("CNCPC"));
        assertTrue(names.toString(), names.contains("XP-P325B"));
        assertTrue(WXModuleManager.hasModule("CNCBluetoothPrinterManager"));
        assertTrue(WXModuleManager.hasModule("CNBluetooth"));
    }

    @Test
    public void bleTaskReadiesTheDeviceManagerForConnections() throws Exception {
        resetBle();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        new TaskGenerator().createTask("BLE").doRun(() -> { });
        assertFalse(BleDeviceManager.getInstance().connect(device, null));
        registerConfig();
        new TaskGenerator().createTask("BLE").doRun(() -> { });
        assertTrue(BleDeviceManager.getInstance().connect(device, null));
    }
}
