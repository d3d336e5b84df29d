package com.alipay.android.phone.bluetoothsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEPeripheralManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGattServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEPeripheralBridgeExtensionTest {
    private static final String SERVICE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";

    private final List<JSONObject> replies = new ArrayList<>();
    private final BridgeCallback callback = (response, keep) -> replies.add(response);
    private BLEPeripheralBridgeExtension extension;
    private ApiContext page;

    @Before
    public void setUp() {
        RVProxy.set(RVEnvironmentService.class, (RVEnvironmentService) Proxy.newProxyInstance(
                RVEnvironmentService.class.getClassLoader(), new Class<?>[]{RVEnvironmentService.class},
                (proxy, method, args) -> "getApplicationContext".equals(method.getName()) ? RuntimeEnvironment.getApplication() : null));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new ApiContext() {
            public Activity getActivity() { return activity; }
            public android.content.Context getAppContext() { return activity; }
            public String getAppId() { return "app"; }
            public String getPluginId() { return null; }
            public String getSourceProcess() { return null; }
            public boolean isFromRemote() { return false; }
            public void sendEvent(String event, JSONObject data, SendToWorkerCallback cb) { }
        };
        extension = new BLEPeripheralBridgeExtension();
        extension.onInitialized();
    }

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, null);
    }

    @Test
    public void servesAServiceWhoseCharacteristicCentralsReadAndWrite() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        extension.openBLEPeripheral(page, "", "", callback);
        assertTrue(replies.get(0).getBooleanValue("isSupportPeripheral"));

        String characteristics = "[{\"characteristicId\":\"" + CHARACTERISTIC.toUpperCase() + "\",\"value\":\"0102\","
                + "\"properties\":{\"read\":true,\"write\":true,\"notify\":true},\"permission\":{\"readable\":true,\"writeable\":true}}]";
        assertTrue(extension.addPeripheralService(SERVICE, characteristics).get().getBooleanValue("success"));
        assertTrue(extension.updateCharacteristic(SERVICE, CHARACTERISTIC, "0a0b").get().getBooleanValue("success"));

        ShadowBluetoothGattServer server = shadowOf(manager().getBluetoothGattServer());
        BluetoothGattService service = manager().getBluetoothGattServer().getService(UUID.fromString(SERVICE));
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(CHARACTERISTIC));
        assertArrayEquals(new byte[]{0x0a, 0x0b}, characteristic.getValue());

        // a central reads the value, then writes a new one and wants an answer
        BluetoothDevice central = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        server.getGattServerCallback().onCharacteristicReadRequest(central, 1, 0, characteristic);
        server.notifyOnCharacteristicWriteRequest(central, 2, characteristic, false, true, 0, new byte[]{7});
        assertArrayEquals(new byte[]{0x0a, 0x0b}, server.getResponses().get(0));
        assertArrayEquals(new byte[]{7}, characteristic.getValue());

        assertTrue(extension.closeBLEPeripheral().get().getBooleanValue("success"));
        assertTrue(server.isClosed());
    }

    @Test
    public void refusesWhatTheAdapterOrTheServiceCannotServe() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        extension.openBLEPeripheral(page, "", "", callback);
        assertEquals(10001, replies.get(0).getIntValue("error"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        extension.openBLEPeripheral(page, "", "", callback);
        assertEquals(2, extension.addPeripheralService(SERVICE, "[]").get().getIntValue("error"));
        assertEquals(10022, extension.updateCharacteristic(SERVICE, CHARACTERISTIC, "01").get().getIntValue("error"));
        extension.addPeripheralService(SERVICE, "[{\"characteristicId\":\"" + CHARACTERISTIC + "\"}]");
        assertEquals(10024, extension.updateCharacteristic(SERVICE, "0000fff2-0000-1000-8000-00805f9b34fb", "01")
                .get().getIntValue("error"));
        // big data goes only through the "qingting" command channel
        assertEquals(3, extension.updateCharacteristicBigData(SERVICE, CHARACTERISTIC, "{}").get().getIntValue("error"));
        assertEquals(10022, extension.removePeripheralService("0000fff9-0000-1000-8000-00805f9b34fb").get().getIntValue("error"));
    }

    @Test
    public void removesAServiceByTheIdItWasAddedWith() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        extension.openBLEPeripheral(page, "", "", callback);
        extension.addPeripheralService(SERVICE, "[{\"characteristicId\":\"" + CHARACTERISTIC + "\"}]");
        assertTrue(extension.removePeripheralService(SERVICE).get().getBooleanValue("success"));
    }

    @Test
    public void aLongWriteInFragmentsStoresTheWholeValue() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        extension.openBLEPeripheral(page, "", "", callback);
        extension.addPeripheralService(SERVICE, "[{\"characteristicId\":\"" + CHARACTERISTIC + "\","
                + "\"properties\":{\"write\":true},\"permission\":{\"writeable\":true}}]");
        ShadowBluetoothGattServer server = shadowOf(manager().getBluetoothGattServer());
        BluetoothGattCharacteristic characteristic = manager().getBluetoothGattServer()
                .getService(UUID.fromString(SERVICE)).getCharacteristic(UUID.fromString(CHARACTERISTIC));
        BluetoothDevice central = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        server.notifyOnCharacteristicWriteRequest(central, 1, characteristic, true, true, 0, new byte[]{1, 2});
        server.notifyOnCharacteristicWriteRequest(central, 2, characteristic, true, true, 2, new byte[]{3});
        assertArrayEquals(new byte[]{1, 2, 3}, characteristic.getValue());
    }

    private BLEPeripheralManager manager() throws Exception {
        Field field = BLEPeripheralBridgeExtension.class.getDeclaredField("mBlePeripheralManager");
        field.setAccessible(true);
        return (BLEPeripheralManager) field.get(extension);
    }
}
