package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCPayTest {

    private final List<HybridResponse> got = new CopyOnWriteArrayList<>();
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
    public void unpaidOrUnauthorisedAnswersReachThePageAsFailures() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCPay pay = new CNCPay();
        pay.mWXSDKInstance = new WXSDKInstance(page);
        pay.getAuthCode("app_id=1&sign=x", callback);
        pay.doPay("order=1&sign=x", callback);
        for (int i = 0; i < 50 && got.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, got.size());
        assertFalse(got.get(0).success);
        assertFalse(got.get(1).success);
    }
}
