package com.honeywell.license;

import android.app.Application;
import android.provider.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.honeywell.barcode.DecodeManager;
import com.honeywell.misc.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Decoder licence activation. The native licence manager is absent here: with the decoder
 * package instrumented its native calls answer 0, i.e. every activation server refuses, and the
 * licence check stays in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.honeywell.barcode")
public class ActivationManagerTest {

    @After
    public void tearDown() {
        DecodeManager.destroyInstance();
    }

    @Test
    public void aRefusedActivationLeavesTheDecoderInactiveAndIsReportedToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ActivationResult.FAILED_UNKNOWN, ActivationManager.activate(app, "KEY-1"));
        assertFalse(ActivationManager.isActivated(app));
        assertEquals(ActivationResult.FAILED_UNKNOWN, ActivationManager.activateEntitlement(app, "ENT-1"));
        assertFalse(ActivationManager.isActivated(app));

        final AtomicReference<ActivationResult> told = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ActivationManager.activateAsync(app, "KEY-1", result -> {
            told.set(result);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(ActivationResult.FAILED_UNKNOWN, told.get());
    }

    @Test
    public void proxyLocalFileAndLocalServerActivationsAndDeactivationAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        DecodeManager decoder = DecodeManager.getInstance(app);
        assertEquals(0, decoder.activateWithProxy("KEY-1", "http://localhost:1", "user:pass"));
        assertEquals(0, decoder.activateWithLocalFile("/sdcard/licence.bin", "ENT-1".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0, decoder.activateWithLocalServer("ENT-1", "KEY-1", new byte[]{1, 2}));
        assertFalse(ActivationManager.isActivated(app));
        assertFalse(ActivationManager.isDeactivateAllowed(app, "KEY-1"));
        assertEquals(ActivationResult.FAILED_UNKNOWN, ActivationManager.deactivate(app, "KEY-1"));
    }

    @Test
    public void theDeviceInfoSentForActivationCarriesAHashedIdNotTheDevicesOwn() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        byte[] info = DeviceInfo.getDeviceInfo(app);
        assertEquals(0, info[info.length - 1]);
        String json = new String(info, 0, info.length - 1, StandardCharsets.UTF_8);
        com.alibaba.fastjson.JSONObject sent = com.alibaba.fastjson.JSON.parseObject(json);
        assertFalse(json, json.contains("a1b2c3d4e5f60718"));
        assertFalse(json, sent.getString("id").isEmpty());
        byte[] again = DeviceInfo.getDeviceInfo(app);
        assertEquals(json, new String(again, 0, again.length - 1, StandardCharsets.UTF_8)); // the same id every time
        assertTrue(json, sent.getString("app").startsWith(app.getPackageName() + "."));
    }
}
