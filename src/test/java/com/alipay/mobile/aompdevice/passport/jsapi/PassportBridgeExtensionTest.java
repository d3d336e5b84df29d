package com.alipay.mobile.aompdevice.passport.jsapi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompdevice.passport.AuthenticationDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The page's readPassport checks its access key and the reader, then waits for the chip behind a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportBridgeExtensionTest {

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, null);
        RVProxy.set(RVExecutorService.class, null);
        ShadowNfcAdapter.setNfcHardwareExists(false);
    }

    private static <T> T proxy(Class<T> type, String method, Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> method.equals(m.getName()) ? answer : null));
    }

    private static PassportBridgeExtension extension() {
        PassportBridgeExtension extension = new PassportBridgeExtension();
        extension.onInitialized();
        return extension;
    }

    @Test
    public void readPassport_waitsForTheChipUntilTheUserCancels() {
        Application app = RuntimeEnvironment.getApplication();
        RVProxy.set(RVEnvironmentService.class, proxy(RVEnvironmentService.class, "getApplicationContext", app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContext api = proxy(ApiContext.class, "getActivity", activity);
        List<JSONObject> replies = new ArrayList<>();
        BridgeCallback callback = (response, keep) -> replies.add(response);

        ShadowNfcAdapter.setNfcHardwareExists(false);
        PassportBridgeExtension extension = extension();
        extension.readPassport("", "900101", false, "300101", "tip", 30, null, "paper", api, callback);
        assertEquals(2, replies.get(0).getIntValue("error"));
        extension.readPassport("E1234567", "900101", false, "300101", "tip", 30, null, "paper", api, callback);
        assertEquals("NFC_UNSUPPORTED", replies.get(1).getString("error"));

        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(app));
        nfc.setEnabled(false);
        extension = extension();
        extension.readPassport("E1234567", "900101", false, "300101", "tip", 30, null, "paper", api, callback);
        assertEquals("NFC_DISABLED", replies.get(2).getString("error"));

        nfc.setEnabled(true);
        extension.readPassport("E1234567", "900101", false, "300101", "Hold it still", 30, null, "paper", api, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, nfc.getEnabledActivity());
        assertTrue(Arrays.asList(nfc.getTechLists()[0]).contains(IsoDep.class.getName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthenticationDialog && dialog.isShowing());
        assertEquals(app.getString(com.milavan.cs.R.string.aomp_passport_auth_ready), ((AuthenticationDialog) dialog).getStatus().toString());
        assertEquals(3, replies.size());

        dialog.findViewById(android.R.id.button2).performClick();
        assertEquals("USER_CANCELLED", replies.get(3).getString("error"));
        assertSame(activity, nfc.getDisabledActivity());
    }

    @Test
    public void leavingThePageWhileWaitingAnswersOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        RVProxy.set(RVEnvironmentService.class, proxy(RVEnvironmentService.class, "getApplicationContext", app));
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        List<JSONObject> replies = new ArrayList<>();
        extension().readPassport("E1234567", "900101", false, "300101", "tip", 30, null, "paper",
                proxy(ApiContext.class, "getActivity", page.get()), (response, keep) -> replies.add(response));
        shadowOf(Looper.getMainLooper()).idle();

        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // past the scan timeout
        assertEquals(1, replies.size());
        assertEquals("USER_CANCELLED", replies.get(0).getString("error"));
    }
}
