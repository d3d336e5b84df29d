package com.milavan.hybridenginesdk.hybrid;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHWVModule;
import com.milavan.minisdk.MiniConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHybridTest {

    /** Records what the engine sends back to the page. */
    static class Page extends WVCallBackContext {
        final List<String> ok = new ArrayList<>();
        final List<String> err = new ArrayList<>();

        Page() {
            super(null);
        }

        @Override
        public void success(String data) {
            ok.add(data);
        }

        @Override
        public void successAndKeepAlive(String data) {
            ok.add(data);
        }

        @Override
        public void error(String data) {
            err.add(data);
        }
    }

    private CNHWVModule module;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(app);
        CNHBridEngineer.init();
        module = new CNHWVModule();
        module.initialize(app, null);
        // the application as the start-up task MiniTask hands it to the mini SDK
        new MiniConfig.Builder().setApplication(app).build();
    }

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
    }

    private Page call(String method, String params) {
        Page page = new Page();
        JSONObject req = new JSONObject();
        req.put("method", method);
        req.put("params", params);
        assertTrue(module.execute("invoke", req.toJSONString(), page));
        return page;
    }

    /** PermissionHybrid.checkPermissions. */
    @Test
    public void permissionsAreAllGrantedOrTheAnswerIsFalse() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        Page granted = call("checkPermissions", "{\"permissions\":[\"android.permission.CAMERA\"]}");
        Page mixed = call("checkPermissions", "{\"permissions\":[\"android.permission.CAMERA\",\"android.permission.READ_CONTACTS\"]}");
        Page none = call("checkPermissions", "{\"permissions\":[]}");

        assertEquals(true, JSON.parseObject(granted.ok.get(0)).getBoolean("hasPerm"));
        assertEquals(false, JSON.parseObject(mixed.ok.get(0)).getBoolean("hasPerm"));
        assertEquals("permission is null.", JSON.parseObject(none.err.get(0)).getString("errMsg"));
    }

    /** VibratorHybrid. */
    @Test
    public void vibrationStartsWithThePatternAndIsCancelled() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Page open = call("openVibrator", "{\"patter\":[0,300,200,300],\"repeat\":-1}");
        assertEquals(1, open.ok.size());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300L, shadowOf(vibrator).getPattern()[1]);

        Page cancel = call("cancelVibrator", "{}");
        assertEquals(1, cancel.ok.size());
        assertFalse(shadowOf(vibrator).isVibrating());
        Page bad = call("openVibrator", "{\"patter\":[]}");
        assertEquals("vibrator params error", JSON.parseObject(bad.err.get(0)).getString("errMsg"));
    }
}
