package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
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
public class CNCPhotoTest {
    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void pageRemovesItsPhotoAndAnEmptyPathFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        File photo = new File(app.getCacheDir(), "sign_Android.jpg");
        assertTrue(photo.createNewFile());

        page.callModule("CNCPhoto", "removePhoto", args(photo.getPath(), callback));
        page.callModule("CNCPhoto", "removePhoto", args("", callback));

        assertFalse(photo.exists());
        assertTrue(got.get(0).success);
        assertEquals("1004", got.get(1).code);
        assertEquals(2, got.size());
    }
}
