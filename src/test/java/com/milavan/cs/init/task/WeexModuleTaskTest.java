package com.milavan.cs.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.bgx.login.scan.ScanAuthActivity;
import com.milavan.cs.base.CNCWBAccount;
import com.milavan.cs.home.CNCHomeTabBar;
import com.milavan.cs.login.mtop.WXMtopModule;
import com.milavan.cs.platform.event.CNEventModule;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeexModuleTaskTest {

    @Test
    public void registersTheShellModulesAndTheScanLoginAction() {
        Application app = RuntimeEnvironment.getApplication();
        new WeexModuleTask("BgxWeexModule", true).doTask();
        assertEquals(CNCHomeTabBar.class, WXModuleManager.getModuleClass("CNCHomeTabBar"));
        assertEquals(WXMtopModule.class, WXModuleManager.getModuleClass("CNCMtop"));
        assertEquals(CNCWBAccount.class, WXModuleManager.getModuleClass("CNCWBAccount"));
        assertEquals(CNEventModule.class, WXModuleManager.getModuleClass("CNEvent"));
        assertNull(WeexManager.getAction("other"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WeexManager.getAction("scanLogin").handle(page, "https://qr.example/login?c=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanAuthActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("https://qr.example/login?c=1", scan.getStringExtra("KEY_SCAN_URL"));
    }
}
