package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNCToastTest {

    @Test
    public void showToastsTheMessageAndAnswersSuccess() {
        final List<Object> got = new ArrayList<>();
        CNCToast toast = new CNCToast();
        toast.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        toast.show("saved", 2000, 0, new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(data);
            }
        });

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, got.size());
        assertTrue(((HybridResponse) got.get(0)).success);
    }
}
