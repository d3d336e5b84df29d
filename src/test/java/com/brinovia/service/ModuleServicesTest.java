package com.brinovia.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brinovia.bean.QuickConnectionParam;
import com.brinovia.controler.FscBleCentralCallbacksImp;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ModuleServicesTest {

    @Test
    public void theModuleServicesAreDeclaredForBinding() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> service : Arrays.asList(SmartLinkService.class, AtCommandService.class, OTASPPService.class)) {
            assertNotNull(service.getName(), app.getPackageManager().resolveService(new Intent(app, service), 0));
        }
    }

    @Test
    public void quickConnectPicksTheNamedModuleAndStopsScanningAfterItsLimit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SmartLinkService service = Robolectric.setupService(SmartLinkService.class);

        service.connect(new QuickConnectionParam(activity, "FSC-BT", "", "AT+DATA"));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
        shadowOf(other).setName("Phone");
        scan.onLeScan(other, -40, new byte[0]);
        assertFalse(service.connected);
        BluetoothDevice module = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
        shadowOf(module).setName("FSC-BT");
        scan.onLeScan(module, -40, new byte[0]);
        assertTrue(service.connected);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void atCommandsAreAnsweredOneByOneWhenReplyEndsWithOkOrError() {
        AtCommandService service = Robolectric.setupService(AtCommandService.class);
        service.sendCommands(Arrays.asList("AT+VER", "AT+NAME"), false);
        shadowOf(Looper.getMainLooper()).idle();

        AtSppCallback spp = new AtSppCallback(service);
        spp.packetReceived("V1.0\r\nO".getBytes(), null, null);
        assertTrue(service.getReplies().isEmpty());
        spp.packetReceived("K\r\n".getBytes(), null, null);
        spp.packetReceived("ERROR".getBytes(), null, null);
        spp.packetReceived("OK".getBytes(), null, null);

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("AT+VER", "V1.0\r\nOK");
        expected.put("AT+NAME", "ERROR");
        assertEquals(expected, service.getReplies());
    }

    @Test
    public void firmwareUpdateReportsErrorCodeWhenTheModuleCannotBeReached() throws Exception {
        final List<String> progress = new ArrayList<>();
        OTASPPService service = Robolectric.setupService(OTASPPService.class);
        service.startOta("not a mac", new byte[]{1}, new FscBleCentralCallbacksImp() {
            @Override
            public void otaProgressUpdate(int percent, int status) {
                progress.add(percent + "/" + status);
            }
        });
        for (int i = 0; i < 100 && progress.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("0/121"), progress);
    }
}
