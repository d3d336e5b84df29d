package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNWXToastModuleTest {

    @Test
    public void pageToastShowsCenteredMessage_longFromFourSeconds() throws Exception {
        WXSDKEngine.registerModule("toast", CNWXToastModule.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        // a message without text shows nothing
        page.callModule("toast", "toast", new JSONArray(Arrays.<Object>asList(URLEncoder.encode("{\"duration\":2}", "utf-8"))));
        assertNull(ShadowToast.getLatestToast());

        page.callModule("toast", "toast", new JSONArray(Arrays.<Object>asList(URLEncoder.encode("{\"message\":\"Saved\",\"duration\":5}", "utf-8"))));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        page.callModule("toast", "toast", new JSONArray(Arrays.<Object>asList(URLEncoder.encode("{\"message\":\"Done\",\"duration\":2}", "utf-8"))));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
