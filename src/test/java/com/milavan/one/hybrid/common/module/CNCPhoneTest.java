package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCPhoneTest {

    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((HybridResponse) data);
        }
    };

    @Test
    public void callOpensTheDialerAndTheCallLogNeedsItsPermission() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCPhone phone = new CNCPhone();
        phone.mWXSDKInstance = new WXSDKInstance(page);

        phone.call("13800000000", callback);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        phone.call(" ", callback);
        assertTrue(got.get(0).success);
        assertFalse(got.get(1).success);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        phone.getPhoneRecords(null, null, callback);
        assertFalse(got.get(2).success);
        assertEquals("没有权限", got.get(2).message);
        assertFalse(phone.checkPhonePermission());
    }
}
