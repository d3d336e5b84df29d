package com.milavan.one.hybrid.common.module.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.WeexSDKManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleModuleTest {
    private final List<Object> replies = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            replies.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            replies.add(data);
        }
    };

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @After
    public void tearDown() {
        // the BLE manager keeps this test's adapter; later tests get a new one
        ReflectionHelpers.setStaticField(com.milavan.btlibrary.ble.BleManager.class, "instance", null);
    }

    @Test
    public void pageOpensAdapterAndGetsEachScannedDeviceAndBadOptionsFail() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        page.callModule("BLE", "openBluetoothAdapter", args(callback));
        page.callModule("BLE", "onBluetoothDeviceFound", args(callback));
        page.callModule("BLE", "startBluetoothDevicesDiscovery", args(callback));
        BluetoothDevice scale = adapter.getRemoteDevice("00:11:22:33:44:C0");
        shadowOf(scale).setName("SCALE-1");
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(0, new ScanResult(scale, null, -40, 0L));
        }
        page.callModule("BLE", "stopBluetoothDevicesDiscovery", args(callback));

        assertEquals(true, ((JSONObject) replies.get(0)).get("success"));
        assertEquals(true, ((JSONObject) replies.get(1)).get("success"));
        JSONObject found = ((JSONArray) replies.get(2)).getJSONObject(0);
        assertEquals("SCALE-1", found.get("name"));
        assertEquals("00:11:22:33:44:C0", found.get("deviceId"));
        assertEquals(4, replies.size());

        replies.clear();
        page.callModule("BLE", "createBLEConnection", args("{\"name\":\"x\"}", callback));
        page.callModule("BLE", "closeBLEConnection", args("", callback));
        page.callModule("BLE", "getConnectedBluetoothDevices", args(callback));
        for (Object reply : replies) {
            assertEquals(false, ((JSONObject) reply).get("success"));
        }
        assertEquals(3, replies.size());
    }

    @Test
    public void connectedDeviceListsShortIdsAndCharacteristicValuesGoAsHex() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        page.callModule("BLE", "openBluetoothAdapter", args(callback));
        page.callModule("BLE", "onBLECharacteristicValueChange", args(callback));
        replies.clear();

        String id = "00:11:22:33:44:C1";
        String device = "{\"deviceId\":\"" + id + "\"";
        page.callModule("BLE", "createBLEConnection", args(device + "}", callback));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(id)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(id);
        assertEquals(true, ((JSONObject) replies.get(0)).get("success"));

        page.callModule("BLE", "getBLEDeviceServices", args(device + "}", callback));
        page.callModule("BLE", "getBLEDeviceCharacteristics", args(device + ",\"serviceId\":\"fff0\"}", callback));
        assertEquals("FFF0", ((JSONObject) replies.get(1)).getJSONObject("data")
                .getJSONArray("services").getJSONObject(0).get("serviceId"));
        assertEquals("FFF1", ((JSONObject) replies.get(2)).getJSONObject("data")
                .getJSONArray("characteristics").getJSONObject(0).get("characteristicId"));

        String ids = device + ",\"serviceId\":\"FFF0\",\"characteristicId\":\"0xfff1\"";
        page.callModule("BLE", "writeBLECharacteristicValue", args(ids + ",\"value\":\"0aff\"}", callback));
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, shadowOf(gatt).getLatestWrittenBytes());
        page.callModule("BLE", "writeBLECharacteristicValue", args(ids + "}", callback));
        assertEquals(true, ((JSONObject) replies.get(3)).get("success"));
        assertEquals(false, ((JSONObject) replies.get(4)).get("success"));

        page.callModule("BLE", "readBLECharacteristicValue", args(ids + "}", callback));
        JSONObject read = (JSONObject) replies.get(5);
        assertEquals("0aff", read.get("value"));
        assertEquals(id, read.get("deviceId"));
        assertEquals("FFF1", read.get("characteristicId"));
    }
}
