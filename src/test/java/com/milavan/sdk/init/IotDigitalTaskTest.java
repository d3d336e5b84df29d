package com.milavan.sdk.init;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.easybt.BtManager;
import com.milavan.easybt.bluetooth.ClassicBluetooth;
import com.milavan.easybt.callback.classic.CbtCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.SharePreferenceHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs in a sandbox of its own (IotIniter instrumented, which changes nothing in it): the
 * analytics helper keeps the account service it finds when first loaded, and an earlier test class
 * may have loaded it before any was registered, which drops every event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.sdk.init.IotIniter")
public class IotDigitalTaskTest {
    private TestGateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetConfigCenter();
        gateway = new TestGateway(app); // registers the config service and the account service
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        BtManager.getInstance().setGlobalConnectListener(null);
        for (String mac : new String[]{"00:11:22:33:44:91", "00:11:22:33:44:92", "00:11:22:33:44:93"}) {
            BtManager.getInstance().disconnect(mac);
        }
        gateway.close();
        resetConfigCenter();
    }

    private static void resetConfigCenter() throws Exception {
        Field helper = Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field prefs = SharePreferenceHelper.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private void startTask(boolean report) {
        ConfigCenter.updateRemoteConfigMaps(app, Collections.singletonMap("iot_info_report",
                new ConfigModel().setHandle_name("iot").setPage_url("{\"report\":" + report + "}")));
        new TaskGenerator().createTask(TaskGenerator.IOT_DIGITAL).doRun(() -> { });
    }

    /** Connects a paired classic device through the Bluetooth library, as the printer screens do. */
    private BluetoothSocket connect(String mac, String name) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        ClassicBluetooth cbt = BtManager.getInstance().connectCbt(new BtDevice(device), new CbtCallback() {
            @Override public void onStartConnect() { }
            @Override public void onConnectFail(BtDevice d, BleException e) { }
            @Override public void onConnectSuccess(ClassicBluetooth c) { }
            @Override public void onDisConnected(boolean active, BtDevice d) { }
        });
        return cbt.getmBluetoothSocket();
    }

    private static List<String> events(String id) {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            if (item.msg.startsWith("send ") && item.msg.contains(id)) {
                sent.add(item.msg);
            }
        }
        return sent;
    }

    private static byte[] read(BluetoothSocket socket, int n) throws Exception {
        byte[] b = new byte[n];
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(b);
        return b;
    }

    @Test
    public void aConnectedPrinterIsAskedForItsInfoAndReportedWhenTheSwitchIsOn() throws Exception {
        startTask(true);
        BluetoothSocket socket = connect("00:11:22:33:44:91", "BTP-P39-01");
        OutputStream printer = shadowOf(socket).getInputStreamFeeder();
        printer.write("HPRT;v2;5A;BTP-P39".getBytes(StandardCharsets.US_ASCII));
        printer.flush();
        assertEquals("[29, 40, 65, 2, 0, 0, 16]", java.util.Arrays.toString(read(socket, 7)));
        assertEquals("[16, 4, 5]", java.util.Arrays.toString(read(socket, 3)));
        printer.write(new byte[]{0, 0, 0, 0x12});
        printer.flush();
        for (int i = 0; i < 100 && events("iot_printer_c").isEmpty(); i++) {
            Thread.sleep(20);
        }
        String event = events("iot_printer_c").get(0);
        assertTrue(event, event.contains("man=HPRT"));
        assertTrue(event, event.contains("mode=BTP-P39"));
        assertTrue(event, event.contains("ele=90"));
        assertTrue(event, event.contains("exc=12"));
        assertTrue(event, event.contains("mac=00:11:22:33:44:91"));
    }

    @Test
    public void switchOffInstallsNoListenerAndAnUnknownPrinterReplyIsNotReported() throws Exception {
        startTask(false);
        assertNull(BtManager.getInstance().getGlobalConnectListener());

        startTask(true);
        BluetoothSocket socket = connect("00:11:22:33:44:92", "CC3-77");
        OutputStream printer = shadowOf(socket).getInputStreamFeeder();
        printer.write(new byte[]{1, 2, 3}); // not the 25-byte CC3 answer
        printer.flush();
        read(socket, 7);
        Thread.sleep(400);
        assertTrue(events("iot_printer_c").isEmpty());
        assertEquals(0, shadowOf(socket).getOutputStreamSink().available()); // no status query follows
    }

    @Test
    public void aScaleThatAnswersTheInfoQueryAtOnceIsReported() throws Exception {
        startTask(true);
        BtManager.getInstance().init(app);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:93");
        shadowOf(device).setName("BT24-01");
        BtManager.getInstance().connectBle(new BtDevice(device), null);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic port = new BluetoothGattCharacteristic(UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(port);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(port);
        // the scale answers as soon as the info query is written: ACK, info source, maker, model 24, battery 90
        final byte[] ack = new byte[20];
        ack[0] = 0x51;
        ack[2] = (byte) 0x83;
        System.arraycopy("SCALECO".getBytes(StandardCharsets.US_ASCII), 0, ack, 3, 7);
        ack[10] = 0x24;
        ack[11] = 0x5A;
        final BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                link.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                link.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                link.onCharacteristicWrite(g, c, status);
                BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(c.getUuid(),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
                reply.setValue(ack);
                link.onCharacteristicChanged(g, reply);
            }
        });

        shadowOf(gatt).notifyConnection("00:11:22:33:44:93");
        for (int i = 0; i < 100 && events("iot_scales_c").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, events("iot_scales_c").size());
        String event = events("iot_scales_c").get(0);
        assertTrue(event, event.contains("man=SCALECO"));
        assertTrue(event, event.contains("ele=90"));
        assertTrue(event, event.contains("mac=00:11:22:33:44:93"));
    }
}
